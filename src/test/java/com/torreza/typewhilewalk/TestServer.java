package com.torreza.typewhilewalk;

import com.torreza.typewhilewalk.utils.HttpCall;

import java.io.File;
import java.io.IOException;

import stubs.server.StubServer;

/**
 * Starts the stand-in server (stubs.server.StubServer) on 127.0.0.1, at the port of the
 * stubserver.port system property, and points HttpCall.BASE_URL and PlaceActivity.PLACES_BASE_URL
 * at it. twitter4j keeps the twitter4j.* system properties it first reads, so the pom sets them
 * for the whole run, at that port. Stop it in @After; the settings then point at a closed port.
 */
public final class TestServer {

    private TestServer() {
    }

    /** Serves the places of stubs/server/places.tsv. */
    public static StubServer start() throws IOException {
        return start(new File("stubs/server/places.tsv"));
    }

    public static StubServer start(File placesFile) throws IOException {
        StubServer server = new StubServer(Integer.getInteger("stubserver.port", 0), placesFile);
        server.start();
        HttpCall.BASE_URL = server.getBaseUrl();
        PlaceActivity.PLACES_BASE_URL = server.getBaseUrl();
        return server;
    }
}
