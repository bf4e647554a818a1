/*
 * Read-only value classes for one nearby-search answer, nested the way the answer is: a PlaceList
 * holds Results, each Result holds Photos and a Geometry, and the Geometry holds a Location. Each
 * field is set once by its constructor and no class has setters, so a reader gets exactly what the
 * parser passed in.
 */
package com.torreza.typewhilewalk.model;

import java.util.List;

/**
 * The parts of a Places nearby-search answer that PlaceActivity lists, as DataParser reads them.
 */
public class PlaceModels {

    /**
     * The answer's "results" array.
     */
    public static class PlaceList {
        private List<Result> results;

        public PlaceList(List<Result> results) {
            // Keeps the caller's list object itself, not a copy, so later changes to that list
            // show here.
            this.results = results;
        }

        public List<Result> getResults() {
            return results;
        }
    }

    /**
     * One place. photos is null when the answer has none.
     */
    public static class Result {
        private String name;
        private String vicinity;
        private String icon;
        private List<Photo> photos;
        /**
         * Coordinates are reached through the Geometry, as getGeometry().getLocation(), rather
         * than held on the Result.
         */
        private Geometry geometry;

        public Result(String name, String vicinity, String icon, List<Photo> photos, Geometry geometry) {
            this.name = name;
            this.vicinity = vicinity;
            this.icon = icon;
            this.photos = photos;
            this.geometry = geometry;
        }

        public String getName() {
            return name;
        }

        public String getVicinity() {
            return vicinity;
        }

        public String getIcon() {
            return icon;
        }

        public List<Photo> getPhotos() {
            return photos;
        }

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Photo {
        /**
         * Kept as a plain string; nothing here checks it or builds a request from it.
         */
        private String photoReference;

        public Photo(String photoReference) {
            this.photoReference = photoReference;
        }

        public String getPhotoReference() {
            return photoReference;
        }
    }

    public static class Geometry {
        private Location location;

        public Geometry(Location location) {
            this.location = location;
        }

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {
        private double lat;
        private double lng;

        public Location(double lat, double lng) {
            // Primitives, so a Location always carries two numbers and has no way to mark either
            // one as missing.
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
