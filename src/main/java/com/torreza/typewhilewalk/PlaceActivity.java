/*
 * Lists places near a fixed coordinate. onCreate wires a RecyclerView to an adapter over the
 * results list, then getPlaceUrl builds a nearby-search URL and starts a background task. The task
 * downloads the response with DownloadUrl off the main thread, parses it with DataParser on the
 * main thread, appends each result to the list shared with the adapter and refreshes the view.
 */
package com.torreza.typewhilewalk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.torreza.typewhilewalk.adpaters.PlaceAdapter;
import com.torreza.typewhilewalk.model.PlaceModels.PlaceList;
import com.torreza.typewhilewalk.model.PlaceModels.Result;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.DataParser;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PlaceActivity extends Activity {

    /**
     * Base URL of the Places web service (a setting: runs and tests point it at the stand-in
     * server, e.g. "http://127.0.0.1:PORT/").
     */
    public static String PLACES_BASE_URL = "https://maps.googleapis.com/";

    /**
     * The same list instance is handed to the adapter, so rows appear only when places are added
     * to it and mAdapter is then notified.
     */
    private List<Result> results;
    private PlaceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);
        init();
        getPlaceUrl();
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.placeRecyclerView);
        mRecyclerView.setLayoutManager(layoutManager);

        this.results = new ArrayList<>();
        this.mAdapter = new PlaceAdapter(PlaceActivity.this, results);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void getPlaceUrl() {

        AppUtils.showLog("Button is Clicked");

        String url = getUrl();
        // The URL travels at index 1, the position doInBackground reads, so the two indexes must
        // stay in step.
        Object dataTransfer[] = new Object[2];
        dataTransfer[1] = url;

        AppUtils.showLog("onClick" + url);
        new GetNearbyPlacesData().execute(dataTransfer);
        AppUtils.showLog("Nearby Restaurant");

    }

    @NonNull
    private String getUrl() {
        String hospital = "Hospitals";
        String place_lat = "23.012866";
        String place_long = "72.515252";

        // PLACES_BASE_URL must end with a slash because the path is appended to it directly. With
        // the default base, the path becomes
        // maps/api/place/nearbysearch/json?location=23.012866,72.515252&radius=500&type=Hospitals&sensor=true,
        // followed by the key parameter.
        StringBuilder googlePlaceUrl = new StringBuilder(PLACES_BASE_URL + "maps/api/place/nearbysearch/json?");
        googlePlaceUrl.append("location=" + place_lat + "," + place_long);
        googlePlaceUrl.append("&radius=" + 500);   //Distance in meter
        googlePlaceUrl.append("&type=" + hospital);
        googlePlaceUrl.append("&sensor=true");
        googlePlaceUrl.append("&key=" + "YOUR_API_KEY");
        Log.d("getUrl", googlePlaceUrl.toString());
        return (googlePlaceUrl.toString());
    }


    //--------------------------------------------GetNearbyPlacesData-------------------------------------------------//

    @SuppressLint("StaticFieldLeak")
    private class GetNearbyPlacesData extends AsyncTask<Object, String, String> {

        /**
         * googlePlacesData stays null if anything throws before readUrl returns, and that null is
         * what onPostExecute passes to the parser.
         */
        String googlePlacesData;
        String url;

        @Override
        protected String doInBackground(Object... params) {
            try {
                AppUtils.showLog("GetNearbyPlacesData : doInBackground entered");
                url = (String) params[1];
                DownloadUrl downloadUrl = new DownloadUrl();
                googlePlacesData = downloadUrl.readUrl(url);

                AppUtils.showLog("GooglePlacesReadTask : doInBackground Exit");
            } catch (Exception e) {
                AppUtils.showLog("GooglePlacesReadTask" + e.toString());
            }
            return googlePlacesData;
        }

        @Override
        protected void onPostExecute(String result) {
            AppUtils.showLog("GooglePlacesReadTask : onPostExecute Entered");
            DataParser dataParser = new DataParser();
            PlaceList placeLists = dataParser.getPlaceList(result);

            ShowNearbyPlaces(placeLists);

            AppUtils.showLog("GooglePlacesReadTask : onPostExecute Exit");
        }

        private void ShowNearbyPlaces(PlaceList placeList) {

            // A null parse result adds nothing and skips the adapter refresh.
            if (placeList == null)
                return;

            // Results are appended and never cleared, so a second getPlaceUrl call adds its places
            // after the first set. The log line expects every place to have a geometry and a
            // location.
            for (int i = 0; i < placeList.getResults().size(); i++) {
                AppUtils.showLog("onPostExecute : Entered into showing locations");

                Result place = placeList.getResults().get(i);
                results.add(place);

                AppUtils.showLog(place.getName() + ", "
                        + place.getVicinity() + ", "
                        + new LatLng(place.getGeometry().getLocation().getLat(), place.getGeometry().getLocation().getLng())
                        + ", " + place.getIcon());
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    //------------------------------- DownloadUrl---------------------------------------------------//
    public class DownloadUrl {

        /**
         * Connection or read errors inside the try are logged, and an empty string is returned.
         * Only an IOException from closing the stream in finally reaches the caller.
         */
        public String readUrl(String myurl) throws IOException {
            String data = "";
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(myurl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder sb = new StringBuilder();

                String line = "";
                // readLine strips line ends and they are not added back, so the body comes back as
                // a single line, which leaves a JSON payload intact.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                data = sb.toString();
                AppUtils.showLog("downloadUrl " + data);
                br.close();
            } catch (Exception e) {
                AppUtils.showLog("Exception " + e.toString());
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return data;
        }
    }
}
