/*
 * Turns the text of a Places nearby-search answer into a PlaceList of Result objects. getPlaceList
 * parses the top-level object, then hands each entry of "results" to getResult, which builds the
 * Geometry, the optional Photo list and the text fields of one place. Any JSONException in either
 * method ends the whole parse with null, so a caller gets every place or none.
 */
package com.torreza.typewhilewalk.utils;

import com.torreza.typewhilewalk.model.PlaceModels.Geometry;
import com.torreza.typewhilewalk.model.PlaceModels.Location;
import com.torreza.typewhilewalk.model.PlaceModels.Photo;
import com.torreza.typewhilewalk.model.PlaceModels.PlaceList;
import com.torreza.typewhilewalk.model.PlaceModels.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the JSON answer of the Places nearby search into PlaceModels.
 */
public class DataParser {

    /**
     * Returns null when the text is not a Places answer (null, empty, not JSON or without a
     * "results" array). A ZERO_RESULTS answer gives an empty list.
     */
    public PlaceList getPlaceList(String jsonData) {
        if (jsonData == null || jsonData.isEmpty())
            return null;
        try {
            JSONArray jsonResults = new JSONObject(jsonData).getJSONArray("results");
            List<Result> results = new ArrayList<>();
            for (int i = 0; i < jsonResults.length(); i++) {
                // One malformed place, such as an entry without geometry, throws here and discards
                // the places already read.
                results.add(getResult(jsonResults.getJSONObject(i)));
            }
            return new PlaceList(results);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Place coordinates are required: a missing "geometry", "location", "lat" or "lng" throws,
     * while a missing "name", "vicinity" or "icon" only becomes an empty string through optString.
     */
    private Result getResult(JSONObject jsonPlace) throws JSONException {
        JSONObject jsonLocation = jsonPlace.getJSONObject("geometry").getJSONObject("location");
        Geometry geometry = new Geometry(new Location(jsonLocation.getDouble("lat"), jsonLocation.getDouble("lng")));

        // photos stays null, not empty, when the place has no "photos" array, so callers must
        // check for null; an array with two entries gives a list of two photo references.
        List<Photo> photos = null;
        JSONArray jsonPhotos = jsonPlace.optJSONArray("photos");
        if (jsonPhotos != null) {
            photos = new ArrayList<>();
            for (int i = 0; i < jsonPhotos.length(); i++) {
                // Each photo entry must carry "photo_reference"; one without it fails the whole
                // place and therefore the whole list.
                photos.add(new Photo(jsonPhotos.getJSONObject(i).getString("photo_reference")));
            }
        }
        return new Result(jsonPlace.optString("name"), jsonPlace.optString("vicinity"),
                jsonPlace.optString("icon"), photos, geometry);
    }
}
