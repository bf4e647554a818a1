package com.torreza.typewhilewalk;

import com.torreza.typewhilewalk.utils.HttpCall;

import java.io.File;
import java.io.IOException;

import stubs.server.StubServer;

/**
 * Starts the stand-in server (stubs.server.StubServer) on a free port of 127.0.0.1 and points every
 * server setting at it: HttpCall.BASE_URL, PlaceActivity.PLACES_BASE_URL and twitter4j's
 * twitter4j.* system properties. Stop it in @After; the settings then point at a closed port.
 */
public final class TestServer {

    private TestServer() {
    }

    /** Serves the places of stubs/server/places.tsv. */
    public static StubServer start() throws IOException {
        return start(new File("stubs/server/places.tsv"));
    }

    public static StubServer start(File placesFile) throws IOException {
        StubServer server = new StubServer(0, placesFile);
        server.start();
        pointAt(server.getBaseUrl());
        return server;
    }

    /** baseUrl ends with "/", e.g. "http://127.0.0.1:8080/". */
    public static void pointAt(String baseUrl) {
        HttpCall.BASE_URL = baseUrl;
        PlaceActivity.PLACES_BASE_URL = baseUrl;
        System.setProperty("twitter4j.oauth.requestTokenURL", baseUrl + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", baseUrl + "oauth/authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", baseUrl + "oauth/authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", baseUrl + "oauth/access_token");
        System.setProperty("twitter4j.restBaseURL", baseUrl + "1.1/");
    }
}
