/*
 * Sends a station request and confirms it. onCreate makes the ApiService, and onViewCreated binds
 * both fields and a send listener. That listener validates the input and calls requestStation with
 * this fragment as the callback. A successful reply shows a toast and clears the fields; a failure
 * is only printed, so the typed text stays for another try.
 */
package com.raltenix.fmradio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.raltenix.fmradio.callbacks.CallbackRequestResponse;
import com.raltenix.fmradio.common.Utilities;
import com.raltenix.fmradio.common.fragments.BaseFragment;
import com.raltenix.fmradio.datasource.ApiService;
import com.raltenix.fmradio.response.RequestsModel;

/**
 * Lets the user ask for a station to be added: a frequency and a station name, both required.
 */
public class RequestFragment extends BaseFragment implements OnBackPressed, CallbackRequestResponse {

    private EditText frequencyTxt;
    private EditText stationTxt;
    private ApiService apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before the view exists, so the send listener never sees it unset.
        apiService = new ApiService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getActivity().getResources().getString(R.string.request_stations));
        frequencyTxt = (EditText) view.findViewById(R.id.frequency);
        stationTxt = (EditText) view.findViewById(R.id.station);
        Button send = (Button) view.findViewById(R.id.sendRequest);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so a field holding only spaces counts as filled.
                String frequency = frequencyTxt.getText().toString();
                String station = stationTxt.getText().toString();
                // Each empty field is marked; nothing is sent until both are filled.
                boolean valid = true;
                // Both checks run without an early return, so both fields can show an error at
                // once; e.g. an empty frequency with a filled station marks only the frequency and
                // sends nothing.
                if (TextUtils.isEmpty(frequency)) {
                    frequencyTxt.setError(getString(R.string.field_is_required));
                    valid = false;
                }
                if (TextUtils.isEmpty(station)) {
                    stationTxt.setError(getString(R.string.field_is_required));
                    valid = false;
                }
                if (valid) {
                    // Nothing here blocks further taps while a request is under way, so each tap
                    // with valid fields sends one request.
                    apiService.requestStation(new RequestsModel(frequency, station), RequestFragment.this);
                }
            }
        });
    }

    /**
     * The server echoes the stored request. The fields are cleared for the next one.
     */
    @Override
    public void response(RequestsModel request) {
        // The reply can arrive after the fragment has left its activity; nothing is shown or
        // cleared then, nor for a reply without a body.
        if (getActivity() != null && request != null) {
            Utilities.toast(getActivity(), getString(R.string.request_sent));
            frequencyTxt.setText("");
            stationTxt.setText("");
        }
    }

    @Override
    public void failure(Throwable t) {
        // The fields are left as they are, so the same request can be sent again.
        t.printStackTrace();
    }
}
