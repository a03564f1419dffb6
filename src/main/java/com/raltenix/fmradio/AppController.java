/*
 * Application subclass holding app-wide singletons: two Retrofit clients and a Google Analytics
 * tracker. Each client is built with a Gson converter on the first request for its base URL and
 * reused afterwards, and the tracker is set up in onCreate. Other code reaches them through the
 * static getters; getTracker and getInstance return null until onCreate has run.
 */
package com.raltenix.fmradio;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;
    private static Retrofit retrofitTechAssert, retrofitShoutCast;
    public static final String BASE_URL_SHOUTCAST = "http://api.shoutcast.com/";
    public static final String BASE_URL_TECH_ASSERT = "http://stations.example/api/";


    private static Tracker mTracker;
    private static final String PROPERTY_ID="UA-XXXXXXXX-X";
    private static GoogleAnalytics analytics;


    public static Retrofit  getClientTechAssert() {
        // Built only on the first call; later calls return the same client.
        if (retrofitTechAssert == null) {
            OkHttpClient okClient = new OkHttpClient();
            retrofitTechAssert = new Retrofit.Builder().baseUrl(BASE_URL_TECH_ASSERT).client(okClient).addConverterFactory(GsonConverterFactory.create()).build();
        }

        return retrofitTechAssert;
    }
    public static Retrofit  getClientShoutCast() {
        if (retrofitShoutCast == null)
            retrofitShoutCast  = new Retrofit.Builder().baseUrl(BASE_URL_SHOUTCAST).client(new OkHttpClient()).addConverterFactory(GsonConverterFactory.create()).build();

        return retrofitShoutCast;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are stored locally and dispatched every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);

        mTracker = analytics.newTracker(PROPERTY_ID); // Replace with actual tracker/property Id
        // Turns on uncaught-exception reports, advertising id collection and automatic screen
        // tracking for activities.
        mTracker.enableExceptionReporting(true);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.enableAutoActivityTracking(true);

    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }


    public static Tracker getTracker() {
        return mTracker;
    }
}
