/*
 * Scrapes radio stations for one country from a website's category pages and saves them as a JSON
 * file. Each listing page goes through two chained background tasks. getHtmlAsync collects station
 * page links, then getMp3Async fetches each of those pages and pulls an mp3 stream address out of
 * its HTML. The shared page counter moves from 1 up to totalPages. The links list is rebuilt for
 * each page, while radioList gathers stations across all pages. After the last page, the stations
 * are written as a JSON array to external storage. The constructor starts the whole chain.
 */
package com.raltenix.fmradio;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.raltenix.fmradio.radioList.RadioModelForDowloading;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class GetStations {

    private static final String TAG = "GetStations";
    Activity context;
    private String country;
    private String countryID;
    /**
     * Hrefs of the current listing page only. onPreExecute replaces the list, and getMp3Async
     * reads it.
     */
    private ArrayList<String> links;
    /**
     * 1-based index of the listing page being processed. getMp3Async.onPostExecute increments it
     * until it reaches totalPages.
     */
    private int page = 1;
    /**
     * Number of the last listing page to fetch. With 0 or 1, only page 1 is read, because the
     * check 1 < totalPages then fails.
     */
    private int totalPages;
    /**
     * Stations from every page. The list is never cleared and is serialised once, after the final
     * page.
     */
    private ArrayList<RadioModelForDowloading> radioList = new ArrayList<>();

    /**
     * Starts the scrape at once. AsyncTask requires execute to be called on the UI thread, so the
     * object must be created there.
     */
    public GetStations(Activity activity, String country, String countryId, int totalPages) {
        this.context = activity;
        this.country = country;
        this.countryID = countryId;
        this.totalPages = totalPages;
        new getHtmlAsync().execute();
    }

    class getHtmlAsync extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh list per page, so links from earlier pages are not fetched again.
            links = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            Document doc = null;
            try {
                // Page 1 uses the bare category path. Later pages append /page/N, so page 3
                // requests .../category/<country>/page/3.
                if (page == 1) {
                    doc = Jsoup.connect("http://www.liveonlineradio.net/category/" + country).get();
                } else {
                    doc = Jsoup.connect("http://www.liveonlineradio.net/category/" + country + "/page/" + page).get();
                }
                Elements elements = doc.select("a");
                for (int i = 0; i < elements.size(); i++) {
                    String link = elements.get(i).attr("href");
                    // Keeps anchors whose href contains the country string and ends in .htm. A
                    // repeated href is added once per occurrence.
                    if (link.contains(country) && link.endsWith(".htm")) {
                        links.add(link);
                        Log.e(TAG, "onPostExecute:" + link);
                    }
                }
            } catch (IOException e) {
                // On a network failure, links keeps whatever was collected, possibly nothing.
                // onPostExecute still runs, so the chain continues.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Started from onPostExecute, so the link list is complete before any station page is
            // fetched.
            new getMp3Async().execute();
        }
    }

    class getMp3Async extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String url = null;
            for (int i = 0; i < links.size(); i++) {
                try {
                    // Each station page gets a 10-second timeout. A failing page is skipped by the
                    // catch below, and the loop goes on.
                    Document docTemp = Jsoup.connect(links.get(i)).timeout(10000).get();
                    String html = docTemp.html();

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    // The day in dd-MM-yyyy form is used as both createdAt and updatedAt.
                    String formattedDate = df.format(c.getTime());
                    UUID uuid = UUID.randomUUID();
                    String uuidString = uuid.toString();

                    // Only the first UUID group is kept as objectId: the 8 hex characters before
                    // the first dash.
                    String uuidArray[] = uuidString.split("-");


                    // The address ends at the first ".mp3" quote after the marker; one quoted
                    // earlier on the page is not the stream.
                    if (html.contains("file=http") && html.indexOf(".mp3\"", html.indexOf("file=http")) != -1) {
                        int markerIndex = html.indexOf("file=http");
                        Log.i(TAG, "IndexOf:" + html.substring(markerIndex));
                        url = html.substring(markerIndex, html.indexOf(".mp3\"", markerIndex) + 4);
                        Log.e("title", docTemp.title());
                        String streamUrl = url.replace("file=", "").trim();
                        Log.i("URL", streamUrl);
                        // The page title becomes the name. Am and Fm are empty, featured is false
                        // and position is 0.
                        radioList.add(new RadioModelForDowloading(docTemp.title(), streamUrl, "", "", countryID, uuidArray[0], formattedDate, formattedDate, false, 0));
                    } else if (html.contains("file: 'http") && html.indexOf(".mp3'", html.indexOf("file: 'http")) != -1) {
                        url = html.substring(html.indexOf("file: 'http") - 1, html.indexOf(".mp3'", html.indexOf("file: 'http")) + 4);
                        Log.e("title", docTemp.title());
                        // Removing the "file: '" marker and trimming leaves the stream address.
                        String streamUrl = url.replace("file: '", "").trim();
                        Log.i("URL", streamUrl);

                        radioList.add(new RadioModelForDowloading(docTemp.title(), streamUrl, "", "", countryID, uuidArray[0], formattedDate, formattedDate, false, 0));
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // More pages remain, so the counter advances and the two-task chain restarts.
            // radioList carries over.
            if (page < totalPages) {
                page++;
                new getHtmlAsync().execute();
            } else {
                // Last page done: every gathered station becomes one JSON object in an array.
                JSONArray array=new JSONArray();
                for (int i = 0; i < radioList.size(); i++) {
                    JSONObject jsonObject=new JSONObject();
                    try {
                        // Keys mirror the model getters: Url, countryId, createdAt, name,
                        // objectId, updatedAt, Am, Fm, featured, position.
                        jsonObject.put("Url",radioList.get(i).getUrl());
                        jsonObject.put("countryId",radioList.get(i).getCountryId());
                        jsonObject.put("createdAt",radioList.get(i).getCreatedAt());
                        jsonObject.put("name",radioList.get(i).getName());
                        jsonObject.put("objectId",radioList.get(i).getObjectId());
                        jsonObject.put("updatedAt",radioList.get(i).getUpdatedAt());
                        jsonObject.put("Am",radioList.get(i).getAm());
                        jsonObject.put("Fm",radioList.get(i).getFm());
                        jsonObject.put("featured",radioList.get(i).isFeatured());
                        jsonObject.put("position",radioList.get(i).getPosition());
                        array.put(i,jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on the main thread from onPostExecute, after the last page only.
                downloadAndStoreJson(array.toString());
            }
        }
    }

    /**
     * Writes the JSON in the platform default charset to <external storage>/<country>.json. An
     * existing file is overwritten. Errors are printed, not rethrown.
     */
    private void downloadAndStoreJson(String json) {

        byte[] bytesJson = json.getBytes();
        File fileToSaveJson = new File(Environment.getExternalStorageDirectory().getPath()+ "/" + country + ".json");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileToSaveJson));
            try {
                bos.write(bytesJson);
                bos.flush();
            } finally {
                // Closed in a finally block, so the stream is released even when the write fails.
                bos.close();
            }
        } catch (FileNotFoundException fileNotFound) {
            fileNotFound.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            System.gc();
        }
    }

}
