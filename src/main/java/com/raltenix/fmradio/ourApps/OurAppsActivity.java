/*
 * Shows a fixed grid of promoted apps. onCreate sets up the toolbar with an up arrow, builds a
 * hard-coded list of OurAppsModel entries and hands it to OurAppsAdapter for the GridView.
 * Pressing the home arrow closes the screen.
 */
package com.raltenix.fmradio.ourApps;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;

import com.raltenix.fmradio.R;
import com.raltenix.fmradio.common.BaseThemeActivity;

import java.util.ArrayList;

public class OurAppsActivity extends BaseThemeActivity {

    private GridView apps;
    ArrayList<OurAppsModel> appsModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_apps);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar ran just
        // before it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        apps = (GridView) findViewById(R.id.apps);

        appsModelArrayList = new ArrayList<>();
        appsModelArrayList.add(new OurAppsModel("Teaserflix", "https://downloads.example/teaserflix.apk", "https://play.google.com/store/apps/details?id=com.flixteaser", R.drawable.logo_teaserflix));
        // The third argument is null for this entry, so the adapter must cope with that value
        // being missing.
        appsModelArrayList.add(new OurAppsModel("Movie Geek", "https://downloads.example/movie-geek.apk", null, R.drawable.ic_geek));

        OurAppsAdapter adapter = new OurAppsAdapter(this, appsModelArrayList);
        apps.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar up arrow arrives as android.R.id.home; finish returns to the previous
            // activity on the back stack instead of starting a parent.
            case android.R.id.home:
                finish();
                return true;
        }
        // Any other menu item is left to the base class.
        return super.onOptionsItemSelected(item);
    }
}
