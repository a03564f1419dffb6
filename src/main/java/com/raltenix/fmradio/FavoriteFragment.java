/*
 * Shows the saved favourites and opens the player for the one tapped. onResume calls
 * showFavorites, which parses "favList" into RadioListModel rows and replaces both radioList and
 * the adapter. The click listener is set once in onViewCreated and reads radioList at click time,
 * so it always indexes the list currently shown. The tapped station is handed over through
 * PlayerModel's static instance before PlayerActivity starts.
 */
package com.raltenix.fmradio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raltenix.fmradio.common.Utilities;
import com.raltenix.fmradio.common.fragments.BaseFragment;
import com.raltenix.fmradio.player.PlayerActivity;
import com.raltenix.fmradio.player.PlayerModel;
import com.raltenix.fmradio.radioList.RadioListAdapter;
import com.raltenix.fmradio.radioList.RadioListModel;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import lb.library.PinnedHeaderListView;

/**
 * Lists the stations PlayerActivity saved as favourites ("favList", a JSON array of PlayerModel).
 * The list is read again every time the screen comes back into view, so a station marked or
 * unmarked in the player shows up here on return.
 */
public class FavoriteFragment extends BaseFragment implements OnBackPressed {

    private PinnedHeaderListView channels;
    /**
     * Replaced with a new list, not cleared, on each refresh; the click listener reads this field
     * rather than keeping its own reference.
     */
    private ArrayList<RadioListModel> radioList = new ArrayList<>();
    private RadioListAdapter adapter;
    private Gson gson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getActivity().getResources().getString(R.string.fav_stations));
        channels = (PinnedHeaderListView) view.findViewById(R.id.channels);
        channels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), PlayerActivity.class);
                // Set before startActivity so the player finds this station as the current
                // PlayerModel when it starts.
                PlayerModel.setInstance(new PlayerModel(radioList.get(position).getObjectId(), radioList.get(position).getUrl(), radioList.get(position).getName(), false, false, false));
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done here rather than in onViewCreated so that returning from the player, which may have
        // changed "favList", refreshes the rows.
        showFavorites();
    }

    /**
     * Rebuilds the list from the saved favourites, parsed the way PlayerActivity parses them.
     */
    private void showFavorites() {
        radioList = new ArrayList<>();
        // Null when nothing was ever saved; the list is then empty, and the adapter is still
        // replaced so old rows disappear.
        String saved = Utilities.getSaveData(getActivity(), "favList");
        if (saved != null) {
            try {
                JSONArray jsonArray = new JSONArray(saved);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Each object is turned back into JSON text and read by Gson, so PlayerModel's
                    // field names must match the saved keys.
                    PlayerModel favModel = gson.fromJson(obj.toString(), PlayerModel.class);
                    // Both empty strings are placeholders, and true marks every row as a
                    // favourite.
                    radioList.add(new RadioListModel(favModel.getName(), favModel.getUrl(), "", "", favModel.getId(), true));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter = new RadioListAdapter(getActivity(), radioList);
        channels.setAdapter(adapter);
    }
}
