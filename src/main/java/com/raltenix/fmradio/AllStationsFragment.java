/*
 * Shows a paged list of radio stations, filtered by a country picked in a spinner and an optional
 * text query, and opens the player for a tapped station. Every fetch calls
 * apiService.getStationsResponse with the shared countryId, currentPage and query fields. Each
 * reply arrives in response(), which replaces radioList when it is empty and appends to it
 * otherwise. So each path that starts a new listing first empties radioList and sets currentPage
 * to 1, while the scroll listener only advances the page. addSearchView adds the search card to
 * fmLayout and hideSearchBar removes it, with isSearchViewAdded recording which state holds.
 */
package com.raltenix.fmradio;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenix.fmradio.callbacks.CallbackStationResponse;
import com.raltenix.fmradio.common.EndlessScrollListener;
import com.raltenix.fmradio.common.Utilities;
import com.raltenix.fmradio.common.fragments.BaseFragment;
import com.raltenix.fmradio.countryData.CountryAdapter;
import com.raltenix.fmradio.countryData.CountryModel;
import com.raltenix.fmradio.datasource.ApiService;
import com.raltenix.fmradio.player.PlayerActivity;
import com.raltenix.fmradio.player.PlayerModel;
import com.raltenix.fmradio.radioList.RadioListAdapter;
import com.raltenix.fmradio.radioList.RadioListModel;
import com.raltenix.fmradio.response.StationsResponse;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lb.library.PinnedHeaderListView;

public class AllStationsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, OnBackPressed, CallbackStationResponse {
    /**
     * Country entries sorted by name; spinner positions index into this list.
     */
    private ArrayList<CountryModel> countryList;
    private Spinner mCountrySpinner;
    private PinnedHeaderListView channels;
    private ArrayList<RadioListModel> radioList = new ArrayList<>();
    private ApiService apiService;
    private static final String TAG = "AllStationsFragment";
    /**
     * countryId "0" is what gets sent when the spinner's first row is picked; an empty query means
     * no text filter.
     */
    private String countryId = "0", query = "";
    private RadioListAdapter adapter;
    LinearLayout fmLayout;
    private CardView mSearchCardLayout;
    private EditText mTxtSearch;
    /**
     * Static, so it is shared by every instance of this fragment and outlives any one of them. It
     * decides whether back and a country change first close the search card.
     */
    public static boolean isSearchViewAdded = false;
    /**
     * Set by the first back press and cleared 1500 ms later; a second press inside that window
     * finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * currentPage is the last page requested; totalPages comes from the most recent reply and caps
     * endless scrolling.
     */
    int currentPage = 1, totalPages = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected run for this fragment, which is
        // how the search action appears.
        setHasOptionsMenu(true);
        apiService = new ApiService();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_stations, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getActivity().getResources().getString(R.string.radio_stations));
        mCountrySpinner = (Spinner) view.findViewById(R.id.countrySpinner);
        mCountrySpinner.setOnItemSelectedListener(this);
        // Names, ids and flags are paired index for index, so countryIds and flags need at least
        // as many entries as country or the loop throws.
        final String[] country = getResources().getStringArray(R.array.country_arrays);
        final String[] countryIds = getResources().getStringArray(R.array.country_id_arrays);
        countryList = new ArrayList<>();
        for (int i = 0; i < country.length; i++)
            countryList.add(new CountryModel(country[i], countryIds[i], flags[i]));
        // Sorting happens after pairing, so each name keeps its own id and flag while the spinner
        // shows them alphabetically, ignoring case.
        Collections.sort(countryList, new Comparator<CountryModel>() {
            @Override
            public int compare(CountryModel s1, CountryModel s2) {
                return s1.getName().compareToIgnoreCase(s2.getName());
            }
        });
        CountryAdapter countryAdapter = new CountryAdapter(getActivity(), countryList);
        mCountrySpinner.setAdapter(countryAdapter);
        fmLayout = (LinearLayout) view.findViewById(R.id.fmLayout);
        channels = (PinnedHeaderListView) view.findViewById(R.id.channels);
        // Nested scrolling exists only from Lollipop on, so the call is guarded; it is switched
        // off while the search card shows and back on when it hides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            channels.setNestedScrollingEnabled(true);
        }
        channels.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        channels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), PlayerActivity.class);
                // The station the list shows: radioList is emptied by a new search or country
                // before its reply, and stays empty when that reply holds nothing.
                RadioListModel station = (RadioListModel) parent.getItemAtPosition(position);
                PlayerModel.setInstance(new PlayerModel(station.getObjectId(), station.getUrl(), station.getName(), false, false, false));
                startActivity(i);
            }
        });
        // Starting empty makes the first reply replace the list rather than append to it.
        radioList = new ArrayList<>();
        // The spinner's first selection (onItemSelected) asks for the first page.
        if (!Utilities.isNetworkAvailable(getActivity()))
            Utilities.toast(getActivity(), getString(R.string.internet_is_required));

        channels.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // Only advances while pages remain: with totalPages 3 and currentPage 1, scrolling
                // requests page 2, then page 3, then nothing more.
                if (currentPage < totalPages) {
                    currentPage++;
                    apiService.getStationsResponse(countryId, String.valueOf(currentPage), query, AllStationsFragment.this);
                }
                return true;
            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Emptying radioList and resetting the page makes response() replace the old country's
        // rows with page 1 of the new one; any search query is dropped on a country change.
        radioList = new ArrayList<>();
        query = "";
        currentPage = 1;
        // Position 0 is whichever entry sorts first, and it always sends "0" whatever that entry's
        // own id is.
        if (position == 0)
            countryId = "0";
        else
            countryId = countryList.get(position).getId();
        apiService.getStationsResponse(countryId, String.valueOf(currentPage), query, AllStationsFragment.this);
        // Closes an open search card, since its query was just cleared.
        if (isSearchViewAdded)
            hideSearchBar();
        // Reports the chosen country name through the tracker that AppController.onCreate sets up.
        AppController.getTracker().send(new HitBuilders.EventBuilder().setCategory("Country Selected").setLabel(countryList.get(position).getName()).build());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Applies the pop enter and exit animations to the activity's pending window transition.
        getActivity().overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Selecting search opens the card; every item still goes on to the superclass.
            case R.id.action_search:
                addSearchView();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While searching, back closes the card and reloads page 1 of the current country without
        // a query, and does not count toward exiting.
        if (isSearchViewAdded) {
            radioList = new ArrayList<>();
            query = "";
            currentPage = 1;
            hideSearchBar();
            apiService.getStationsResponse(countryId, String.valueOf(currentPage), query, AllStationsFragment.this);
        } else if (doubleBackToExitPressedOnce) {
            getActivity().finish();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(getActivity(), "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler is bound to the calling thread's looper, so the reset runs there 1500 ms
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 1500);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
    }

    /**
     * Inflates the search card, wires its search and clear actions, inserts it as fmLayout's first
     * child and fades it in. mSearchCardLayout and mTxtSearch keep hold of the card so
     * hideSearchBar can fade it out and remove it later.
     */
    public void addSearchView() {
        isSearchViewAdded = true;
        mSearchCardLayout = (CardView) LayoutInflater.from(getActivity()).inflate(R.layout.search_view, null, false);
        ImageView search_clear = (ImageView) mSearchCardLayout.findViewById(R.id.search_clear);
        mTxtSearch = (EditText) mSearchCardLayout.findViewById(R.id.searchTxt);
        // Shows the query still in effect, which is empty after any reset.
        mTxtSearch.setText(query);


        // The hint names the country whose id matches countryId. For "0", the first two characters
        // of that name are cut off, so that entry's name needs at least two characters.
        for (int i = 0; i < countryList.size(); i++) {
            if (countryList.get(i).getId().equalsIgnoreCase(countryId)) {
                if (countryId.equalsIgnoreCase("0"))
                    mTxtSearch.setHint(getActivity().getResources().getString(R.string.search_on) + " " + countryList.get(i).getName().substring(2));
                else
                    mTxtSearch.setHint(getActivity().getResources().getString(R.string.search_on) + " " + countryList.get(i).getName());
            }
        }
        mTxtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is acted on. An empty query leaves the list
                // and keyboard as they are but still reports the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    query = mTxtSearch.getText().toString();
                    if (!query.equalsIgnoreCase("")) {
                        radioList = new ArrayList<>();
                        currentPage = 1;
                        apiService.getStationsResponse(countryId, String.valueOf(currentPage), query, AllStationsFragment.this);
                        Utilities.hideKeyboard(getActivity(), mTxtSearch);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets the same way as back while searching: empty list, no query, page
                // 1, card hidden, then a fresh request.
                radioList = new ArrayList<>();
                query = "";
                currentPage = 1;
                hideSearchBar();
                apiService.getStationsResponse(countryId, String.valueOf(currentPage), query, AllStationsFragment.this);
            }
        });
        fmLayout.addView(mSearchCardLayout, 0);
        //Animation
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // The y holder runs from 0 to 0, so only the fade changes what the user sees.
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", 0, 0);
        ObjectAnimator locationAnimation = ObjectAnimator.ofPropertyValuesHolder(mSearchCardLayout, alpha, y).setDuration(400);
        locationAnimation.setRepeatCount(0);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // When the fade starts, the action bar is hidden (the host activity must be a
        // MainActivity) and nested scrolling stops; the keyboard opens once the 400 ms fade ends.
        locationAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ((MainActivity) getActivity()).getSupportActionBar().hide();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    channels.setNestedScrollingEnabled(false);
                mSearchCardLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Utilities.showKeyboard(getActivity(), mTxtSearch);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        locationAnimation.start();
    }

    /**
     * Marks search closed at once, clears the text and fades the card out over 400 ms. It relies
     * on mSearchCardLayout from an earlier addSearchView.
     */
    public void hideSearchBar() {
        isSearchViewAdded = false;
        if (mTxtSearch != null)
            mTxtSearch.getText().clear();
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator locationAnimation = ObjectAnimator.ofPropertyValuesHolder(mSearchCardLayout, alpha).setDuration(400);
        locationAnimation.setRepeatCount(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            channels.setNestedScrollingEnabled(true);
        locationAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Removing the card and restoring the action bar wait for the fade to finish, so the
            // card stays visible while it fades.
            @Override
            public void onAnimationEnd(Animator animation) {
                Utilities.hideKeyboard(getActivity(), mTxtSearch);
                fmLayout.removeView(mSearchCardLayout);
                ((MainActivity) getActivity()).getSupportActionBar().show();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        locationAnimation.start();
    }

    @Override
    public void response(StationsResponse obj) {
        // With a null payload the current list and adapter stay as they are, and a toast is shown
        // instead.
        if (obj.getResponse() != null) {
            // This reply's page count bounds the endless-scroll loader.
            totalPages = obj.getResponse().getTotalPages();
            Log.i(TAG, "response:" + obj.getResponseMessage());
            boolean appended = false;
            // An empty radioList marks a fresh listing, so the reply's own list becomes radioList;
            // otherwise the new page goes after the existing rows. For example, 20 rows shown plus
            // a page of 20 gives 40.
            if (radioList.size() < 1) {
                radioList = obj.getResponse().getStations();
            } else {
                ArrayList<RadioListModel> stations = obj.getResponse().getStations();
                for (int i = 0; i < stations.size(); i++)
                    radioList.add(stations.get(i));
                appended = true;
            }

            // Without an activity the adapter is not rebuilt, and the previous one is set again.
            if (getActivity() != null)
                adapter = new RadioListAdapter(getActivity(), radioList);
            // setAdapter returns the list to the top, so the first visible row is read beforehand
            // and restored only after an appended page, which keeps the reader in place.
            int position = channels.getFirstVisiblePosition();
            channels.setAdapter(adapter);
            if (appended)
                channels.setSelection(position);

        } else
            Utilities.toast(getActivity(), "No Results Found");

    }

    @Override
    public void failure(Throwable t) {
        // Failures are only logged; the list keeps its rows, and a page already counted by
        // onLoadMore stays counted.
        t.printStackTrace();
    }
}
