package com.raltenix.fmradio;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.raltenix.fmradio.callbacks.CallbackShoutcastStationResponse;
import com.raltenix.fmradio.callbacks.CallbackSubCategoriesResponse;
import com.raltenix.fmradio.common.Utilities;
import com.raltenix.fmradio.common.fragments.BaseFragment;
import com.raltenix.fmradio.datasource.ApiService;
import com.raltenix.fmradio.player.PlayerActivity;
import com.raltenix.fmradio.player.PlayerModel;
import com.raltenix.fmradio.response.ShoutcastStationResponse;
import com.raltenix.fmradio.response.SubCategoryResponse;
import com.raltenix.fmradio.shoutcast.ShoutcastAdapter;
import com.raltenix.fmradio.shoutcast.ShoutcastStationModel;
import com.raltenix.fmradio.shoutcast.SubCategoryAdapter;
import com.raltenix.fmradio.shoutcast.SubCategoryModel;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import lb.library.PinnedHeaderListView;

public class AllStationsShoutcastFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, OnBackPressed, CallbackSubCategoriesResponse, CallbackShoutcastStationResponse {
    private ArrayList<SubCategoryModel> categoryList;
    private Spinner mSubCategorySpinner;
    private PinnedHeaderListView channels;
    private ApiService apiService;
    private static final String TAG = "AllStationsShoutcastFragment";
    private SubCategoryAdapter adapter;
    private ShoutcastAdapter shoutcastAdapter;
    private ArrayList<ShoutcastStationModel> list;
    Gson gson;
    private String parentId;
    /**
     * Only slot 0 is used: it holds the clicked position as text, which doInBackground parses
     * back. Each task is handed its own copy, so a later tap cannot change an earlier task's.
     */
    private static String[] myTaskParams = new String[3];
    private int position_;
    private boolean doubleBackToExitPressedOnce;
    int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = new ApiService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_stations_shoutcast, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        channels = (PinnedHeaderListView) view.findViewById(R.id.channels);
        // Arguments must carry "parentGenreId" and "parentGenreName", the latter becoming the
        // title.
        parentId = getArguments().getString("parentGenreId");
        getActivity().setTitle(getArguments().getString("parentGenreName"));
        gson = new Gson();
        mSubCategorySpinner = (Spinner) view.findViewById(R.id.mSubCategorySpinner);
        mSubCategorySpinner.setOnItemSelectedListener(this);
        // The spinner has no adapter until this reply arrives, so no station request is made
        // before then.
        apiService.getSubCategories(parentId, Utilities.SHOUTCAST_KEY, "json", this);
        channels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                myTaskParams[0] = "" + position;
                // Each tap starts its own task; the position is later looked up in list, which a
                // station reply must already have filled.
                new getStationUrl().execute(myTaskParams.clone());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_music, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity only when pressed twice within 1500 ms; the first press shows
        // a toast and sets the flag.
        if (doubleBackToExitPressedOnce) {
            getActivity().finish();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(getActivity(), "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 1500);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Sends the chosen subgenre's id along with "500", "json", the key and "audio/mpeg"; the
        // position indexes categoryList as the subgenre reply set it.
        apiService.getShoutcastStationsResponse(categoryList.get(position).getId(), "500", "json", Utilities.SHOUTCAST_KEY, "audio/mpeg", this);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void response(SubCategoryResponse.Response.Data.GenreList obj) {
        // categoryList is emptied first, so a reply without genres leaves it empty while the
        // spinner keeps any earlier adapter.
        categoryList = new ArrayList<>();
        if (getActivity() != null & obj.getGenre() != null)
            if (obj.getGenre().size() > 0) {
                categoryList = obj.getGenre();
                adapter = new SubCategoryAdapter(getActivity(), categoryList);
                mSubCategorySpinner.setAdapter(adapter);
            }
    }

    @Override
    public void response(ShoutcastStationResponse obj) {
        shoutcastAdapter = new ShoutcastAdapter(getActivity(), obj.getResponse().getData().getStationsList().getStation());
        // list is read from the same reply as the adapter's data, so tapped positions are looked
        // up in it.
        list = obj.getResponse().getData().getStationsList().getStation();
        channels.setAdapter(shoutcastAdapter);
    }

    @Override
    public void failure(Throwable t) {

    }

    /**
     * Runs off the main thread because readURLs opens a network connection.
     */
    class getStationUrl extends AsyncTask<String, String, Boolean> {
        private ArrayList<String> urls;

        @Override
        protected Boolean doInBackground(String... params) {
            int pos = Integer.parseInt(params[0]);
            // The station id at the tapped position builds the address of its tunein playlist.
            String url = "http://yp.shoutcast.com//sbin/tunein-station.m3u?id=" + list.get(pos).getId();
            urls = readURLs(url);
            if (urls != null && urls.size() > 0) {
                Intent i = new Intent(getActivity(), PlayerActivity.class);
                PlayerModel.setInstance(new PlayerModel(list.get(pos).getId(), urls.get(0), list.get(pos).getName(), false, false, false));
                startActivity(i);
            } else
                Utilities.toast(getActivity(), "Please try some other station");
            return null;
        }

        // Collects the http:// stream lines of the playlist at the given address
        ArrayList<String> readURLs(String url) {
            if (url == null)
                return null;
            ArrayList<String> allUrls = new ArrayList<>();
            try {
                URL playlist = new URL(url);
                BufferedReader in = new BufferedReader(new InputStreamReader(playlist.openStream()));
                try {
                    String str;
                    while ((str = in.readLine()) != null) {
                        if (str.startsWith("http://")) {
                            allUrls.add(str);
                        }
                    }
                } finally {
                    // The finally closes the reader even when readLine throws, before the outer
                    // catch turns the error into null.
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return allUrls;
        }
    }
}
