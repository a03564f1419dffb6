package com.raltenix.fmradio;

import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.raltenix.fmradio.callbacks.CallbackChatResponse;
import com.raltenix.fmradio.chat.ChatAdapter;
import com.raltenix.fmradio.chat.ChatMessage;
import com.raltenix.fmradio.common.Utilities;
import com.raltenix.fmradio.common.fragments.BaseFragment;
import com.raltenix.fmradio.datasource.ApiService;

import java.util.ArrayList;

/**
 * A chat shared by everyone using the app. The user's name is asked once and kept as "Username";
 * each message also carries the device's ANDROID_ID. The list shows what the server answers, both
 * when the screen opens and after each message sent.
 */
public class ChatFragment extends BaseFragment implements OnBackPressed, CallbackChatResponse {

    private ListView messagesList;
    private EditText messageTxt;
    private ApiService apiService;
    private ChatAdapter adapter;
    private String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = new ApiService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getActivity().getResources().getString(R.string.chat));
        deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        messagesList = (ListView) view.findViewById(R.id.messages);
        messageTxt = (EditText) view.findViewById(R.id.messageTxt);
        Button send = (Button) view.findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageTxt.getText().toString();
                // An empty message is not sent.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                apiService.sendMessage(new ChatMessage(Utilities.getSaveData(getActivity(), "Username"), text, deviceId), ChatFragment.this);
                messageTxt.setText("");
            }
        });

        if (Utilities.getSaveData(getActivity(), "Username") == null) {
            askUsername();
        }
        apiService.getMessages(this);
    }

    /**
     * Asks for the name shown with the user's messages. An empty answer is not saved, so the
     * question comes back the next time the screen opens.
     */
    private void askUsername() {
        final EditText nameTxt = new EditText(getActivity());
        nameTxt.setHint(R.string.chat_name_hint);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.chat_name_title)
                .setView(nameTxt)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameTxt.getText().toString();
                        if (!TextUtils.isEmpty(name)) {
                            Utilities.saveData(getActivity(), "Username", name);
                        }
                    }
                }).show();
    }

    /**
     * Shows every message, newest at the bottom. A reply without a body leaves the list as it was.
     */
    @Override
    public void response(ArrayList<ChatMessage> messages) {
        if (getActivity() != null && messages != null) {
            adapter = new ChatAdapter(getActivity(), messages);
            messagesList.setAdapter(adapter);
            messagesList.setSelection(messages.size() - 1);
        }
    }

    @Override
    public void failure(Throwable t) {
        t.printStackTrace();
    }
}
