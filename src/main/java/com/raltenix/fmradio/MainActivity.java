/*
 * Runs the main screen: a toolbar plus a navigation drawer whose expandable list chooses which
 * fragment fills the container or fires one-off actions such as rate, share, tour and external
 * links. Group positions in the click listener follow the order in which prepareListData adds
 * headers, so the two must change together. Only group 1 has children: genre entries built by
 * pairing the sub_categories resource with genresId by index. Back presses and activity results
 * are passed on to the fragments the fragment manager holds. onCreate also starts a service,
 * initialises the ad SDK and shows a promotion dialog until "dontShow" has been saved as true.
 */
package com.raltenix.fmradio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.raltenix.fmradio.common.AppRater;
import com.raltenix.fmradio.common.BaseThemeActivity;
import com.raltenix.fmradio.common.Utilities;
import com.raltenix.fmradio.ourApps.OurAppsActivity;
import com.raltenix.fmradio.productTour.ProductTourActivity;
import com.raltenix.fmradio.settings.SettingsActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseThemeActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * App ID passed to StartAppSDK.init in onCreate.
     */
    public static String APP_ID="YOUR_STARTAPP_APP_ID";
    private DrawerLayout drawer;
    String[] genres;
    /**
     * Paired by index with the sub_categories string array. prepareListData reads genresId[i] for
     * every genre, so that resource must have no more than these nine entries.
     */
    String[] genresId = {"32", "61", "163", "220", "110", "242", "250", "89", "282"};
    private ViewPager mViewPager;
    private String TAG = "MainActivity";
    ExpandableListView expListView;
    NavigationAdapter listAdapter;
    /**
     * Header order fixes the group positions used by the group click listener.
     */
    List<String> listDataHeader;
    /**
     * Keyed by header text. Only the shoutcast header has an entry.
     */
    HashMap<String, List<GenreModel>> listDataChild;
    public static String SKU = "noads";
    /**
     * Latest state of the "don't show" checkbox, read by both promotion dialog buttons.
     */
    boolean isCheck;
    private Dialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Initialised before the layout is inflated.
        StartAppSDK.init(this,APP_ID,true);
        setContentView(R.layout.activity_main);


        // Must be loaded before prepareListData, which pairs each entry with genresId.
        genres = getResources().getStringArray(R.array.sub_categories);

        startService(new Intent(getBaseContext(), NotificationKillService.class));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A title-less, non-cancelable loader dialog with a transparent window background.
        alertDialog = new Dialog(MainActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.loader);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this, android.R.color.transparent));

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Links the toolbar's drawer icon to the drawer. syncState makes the icon match the
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(this);

        // A recreated activity keeps the screen its fragment manager restored.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new AllStationsFragment()).commit();

        expListView = (ExpandableListView) navigationView.findViewById(R.id.navigationList);


        // preparing list data
        prepareListData();

        // Built after prepareListData, which creates both collections the adapter needs.
        listAdapter = new NavigationAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Positions follow the header order: 0 stations, 1 shoutcast genres, 2 favourites,
                // 3 chat, 4 requests, 5 rate, 6 share, 7 tour, 8 other apps, 9 external site.
                switch (groupPosition) {
                    case 0:
                        // The swap runs 300 ms after closeDrawer below has been called, possibly
                        // after the user has left, so it commits allowing state loss. The
                        // instanceof check avoids replacing a fragment that is already showing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!(getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllStationsFragment)) {

                                    getSupportFragmentManager().beginTransaction().replace(R.id.container, new AllStationsFragment()).commitAllowingStateLoss();
                                }
                            }
                        }, 300);

                        break;
                    case 2:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!(getSupportFragmentManager().findFragmentById(R.id.container) instanceof FavoriteFragment)) {

                                    getSupportFragmentManager().beginTransaction().replace(R.id.container, new FavoriteFragment()).commitAllowingStateLoss();
                                }
                            }
                        }, 300);

                        break;
                    case 3:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!(getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment)) {

                                    getSupportFragmentManager().beginTransaction().replace(R.id.container, new ChatFragment()).commitAllowingStateLoss();
                                }
                            }
                        }, 300);

                        break;
                    case 4:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!(getSupportFragmentManager().findFragmentById(R.id.container) instanceof RequestFragment)) {

                                    getSupportFragmentManager().beginTransaction().replace(R.id.container, new RequestFragment()).commitAllowingStateLoss();
                                }
                            }
                        }, 300);

                        break;

                    case 1:
                        break;
                    case 5:
                        // The rating dialog gets an editor for the private "apprater" preferences,
                        // so it can write there.
                        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();


                        AppRater.showRateDialog(MainActivity.this, editor);
                        break;

                    case 6:
                        // Sends the store link as plain text to any app that handles ACTION_SEND.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,
                                "https://play.google.com/store/apps/details?id=com.raltenix.fmradio");
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                        // Each action also sends an analytics event with its own category and
                        // label.
                        AppController.getTracker().send(new HitBuilders.EventBuilder()
                                .setCategory("App share")
                                .setLabel("FM Radio")
                                .build());
                        break;
                    case 7:
                        Intent productTour = new Intent(MainActivity.this, ProductTourActivity.class);
                        startActivity(productTour);
                        AppController.getTracker().send(new HitBuilders.EventBuilder()
                                .setCategory("App Tour")
                                .setLabel("FM Radio")
                                .build());
                        break;
                    case 8:
                        Intent ourApps = new Intent(MainActivity.this, OurAppsActivity.class);
                        startActivity(ourApps);
                        AppController.getTracker().send(new HitBuilders.EventBuilder()
                                .setCategory("Our Apps")
                                .setLabel("Installs Screens")
                                .build());
                        break;
                    case 9:
                        Intent shoutcast = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.shoutcast.com/"));
                        startActivity(shoutcast);
                        AppController.getTracker().send(new HitBuilders.EventBuilder()
                                .setCategory("Shoutcast")
                                .setLabel("Redirect")
                                .build());
                        break;
                    default:
                        break;
                }

                // the shoutcast group only expands, so the drawer stays open
                if (groupPosition != 1) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                // Returning false keeps the default handling, so group 1 expands or collapses. The
                // other groups have no children.
                return false;
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Only group 1 has children. The chosen genre's id and name go to the fragment as
                // arguments.
                if (groupPosition == 1) {
                    GenreModel genre = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                    AllStationsShoutcastFragment allStationsShoutcastFragment = new AllStationsShoutcastFragment();

                    Bundle arg = new Bundle();
                    arg.putString("parentGenreId", genre.getId());
                    arg.putString("parentGenreName", genre.getName());
                    allStationsShoutcastFragment.setArguments(arg);
                    // Committed directly within the click, unlike the delayed swaps in the group
                    // listener.
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, allStationsShoutcastFragment).commit();
                    drawer.closeDrawer(GravityCompat.START);

                }


                // True marks the child click as handled.
                return true;
            }
        });

        // The promotion dialog appears on every creation until a button has saved "dontShow" as
        // true.
        if (!Utilities.getSaveBoolean(this, "dontShow"))
            showAppsAds();
    }

    /*
       * Preparing the list data
       */
    private void prepareListData() {
        // Rebuilt from scratch. Header text doubles as the map key, so two headers with equal text
        // would share children.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<GenreModel>>();

        // Adding header data
        listDataHeader.add(getResources().getString(R.string.radio_stations));
        listDataHeader.add(getResources().getString(R.string.radio_stations_shoutcast));
        listDataHeader.add(getResources().getString(R.string.fav_stations));
        listDataHeader.add(getResources().getString(R.string.chat));
        listDataHeader.add(getResources().getString(R.string.request_stations));

        // Adding child data
        List<GenreModel> shoutcastCategories = new ArrayList<GenreModel>();

        // Pairs by index, so genres[0] goes with "32", genres[1] with "61", and so on.
        for (int i = 0; i < genres.length; i++) {
            shoutcastCategories.add(new GenreModel(genres[i], genresId[i]));
        }


        listDataHeader.add(getResources().getString(R.string.rate));
        listDataHeader.add(getResources().getString(R.string.share));
        listDataHeader.add(getResources().getString(R.string.product_tour));
        listDataHeader.add(getResources().getString(R.string.our_apps));
        listDataHeader.add(getResources().getString(R.string.visit_shoutcast));


        // Only the shoutcast header gets children. The other headers have no map entry.
        listDataChild.put(listDataHeader.get(1), shoutcastCategories); // Header, Child data

    }


    @Override
    public void onBackPressed() {
        // An open drawer takes the back press for itself.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Every fragment implementing OnBackPressed receives the press. The activity's own
            // handling runs only when getFragments returns null.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof OnBackPressed) {
                        ((OnBackPressed) fragment).onBackPressed();
                    }
                }
            } else {
                super.onBackPressed();
            }
        }
    }


    /**
     * Shows a non-cancelable promotion dialog. Either button saves the checkbox state under
     * "dontShow", so the choice is stored only when a button is pressed.
     */
    public void showAppsAds() {
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.apps_ads_dialog, null);

        CheckBox dontShow = (CheckBox) view.findViewById(R.id.skip);
        dontShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
            }
        });
        dontShow.setText(R.string.dont_show);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Teaserflix");
        alertDialogBuilder.setIcon(R.drawable.logo_teaserflix);
        alertDialogBuilder.setMessage("If you are true fan of movies than this app is for you").setView(view).setCancelable(false)
                .setPositiveButton("Install",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (isCheck) {
                                    Utilities.saveBoolean(MainActivity.this, "dontShow", true);
                                } else {
                                    Utilities.saveBoolean(MainActivity.this, "dontShow", false);
                                }

                                AppController.getTracker().send(new HitBuilders.EventBuilder()
                                        .setCategory("App install redirect successful")
                                        .setLabel("Teaserflix")
                                        .build());
                                // A market: URI opens the store listing in the store app.
                                Uri uri = Uri.parse("market://details?id=com.flixteaser");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        })
                .setNegativeButton("Later",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isCheck) {
                                    Utilities.saveBoolean(MainActivity.this, "dontShow", true);
                                } else {
                                    Utilities.saveBoolean(MainActivity.this, "dontShow", false);
                                }

                                AppController.getTracker().send(new HitBuilders.EventBuilder()
                                        .setCategory("App install redirect unsuccessful")
                                        .setLabel("Teaserflix")
                                        .build());
                                dialog.cancel();
                            }
                        }).show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Logs the message and shows it to the user in an error alert.
     */
    void complain(String message) {
        Log.e(TAG, "" + message);
        alert("Error: " + message);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Applies the pop_enter/pop_exit animations whenever the activity closes.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens SettingsActivity. Any other item goes to the default handling.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUsername(String username) {
        // Stored under the "Username" key through Utilities.saveData.
        Utilities.saveData(this, "Username", username);
    }

    /**
     * Drawer menu items are consumed with no action. Navigation goes through the expandable list
     * instead.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to every fragment the fragment manager holds.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    void alert(String message) {
        android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(this);
        bld.setMessage(message);
        // A null listener makes OK simply dismiss the dialog.
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

}
