/*
 * Talks to the registration server over HTTP GET with OkHttp and reads its XML replies.
 * registerDevice stores the user id from the reply. getUserInfo later sends that stored id and
 * saves the created, modified and server dates it gets back. Both methods share the
 * UserPreferences instance made in the constructor. Each request is enqueued, so the OnUserInput
 * listener is called on an OkHttp worker thread rather than the caller's thread.
 */
package com.torreza.typewhilewalk.utils;

import android.content.Context;

import com.torreza.typewhilewalk.listeners.OnUserInput;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class HttpCall {
    /**
     * Base URL of the registration server (a setting: runs and tests point it at the stand-in
     * server, e.g. "http://127.0.0.1:PORT/").
     */
    public static String BASE_URL = "https://apps.vendor.example/";

    /**
     * One client per instance; each call builds a new request on it.
     */
    private OkHttpClient client;
    private UserPreferences mPreference;

    public HttpCall(Context context) {
        client = new OkHttpClient();
        mPreference = new UserPreferences(context);
    }

    // Builds a parser that does not process doctypes or external entities from server responses
    private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // Feature not supported by this parser implementation
        }
        factory.setExpandEntityReferences(false);
        return factory.newDocumentBuilder();
    }

    public void registerDevice(String url, final OnUserInput onUserInput) {

        // The argument is appended to the query as is, without encoding, so it must already be
        // URL-safe.
        String base_url = BASE_URL + "users/rest_add.xml?data=" + url;

        final Request request = new Request.Builder()
                .url(base_url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.showLog("failure Response " + e.getMessage());

                onUserInput.onNegativeInput();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = null;
                // The body is read once into a string, and a response without a body is a negative
                // answer. The HTTP status is not checked here, so any body is parsed.
                if (response.body() != null) {
                    responseData = response.body().string();

                    try {
                        DocumentBuilder db = newDocumentBuilder();
                        InputSource inputSource = new InputSource();
                        inputSource.setCharacterStream(new StringReader(responseData));
                        Document doc = db.parse(inputSource);
                        // Takes the first user element and the first user_id inside it. If either
                        // is absent, the dereference of the null item throws. The catch turns that
                        // into a negative answer, so nothing is stored.
                        Element eElement = (Element) doc.getElementsByTagName("user").item(0);

                        String userId = eElement.getElementsByTagName("user_id").item(0).getTextContent();

                        AppUtils.showLog("User Id : " + userId);

                        mPreference.setUserId(userId);

                    } catch (Exception e) {
                        e.printStackTrace();
                        onUserInput.onNegativeInput();
                        return;
                    }
                } else {
                    onUserInput.onNegativeInput();
                    return;
                }
                AppUtils.showLog("Register : \n" + responseData);

                // Reached only once the user id was read and stored, so a listener receives one
                // answer.
                onUserInput.onPositiveInput();
            }
        });

    }

    public void getUserInfo(final OnUserInput onUserInput) {
        // Sends the id saved by registerDevice, so registration must have stored one first.
        String base_url = BASE_URL + "users/rest_send_user_details.xml?id=" + mPreference.getUserId();
        final Request request = new Request.Builder()
                .url(base_url)
                .addHeader("Content-Type", "application/json")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                onUserInput.onNegativeInput();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.body() != null) {
                    String responseData = response.body().string();
                    // A non-success status with a body is a negative answer.
                    if (response.isSuccessful()) {
                        try {
                            AppUtils.showLog("Get info : \n" + responseData);

                            // This method reports its own parse failures, and it also sends the
                            // positive answer on success.
                            parseAndSetUserInfo(responseData, onUserInput);

                        } catch (Exception e) {
                            e.printStackTrace();
                            onUserInput.onNegativeInput();
                        }
                    } else {
                        onUserInput.onNegativeInput();
                    }
                } else {
                    onUserInput.onNegativeInput();
                }
            }
        });
    }

    private void parseAndSetUserInfo(String responseData, OnUserInput onUserInput) {

        // Each value stays empty unless it is found, and an empty created skips all date parsing.
        String created = "", modified = "", todaysDate = "";
        try {

            if (responseData != null) {
                DocumentBuilder db = newDocumentBuilder();
                InputSource inputSource = new InputSource();
                inputSource.setCharacterStream(new StringReader(responseData));
                Document doc = db.parse(inputSource);
                Element eElement = (Element) doc.getElementsByTagName("user").item(0);
                // Without a user element nothing is read, and the method ends with a positive
                // answer.
                if (eElement != null) {

                    // A value is read only when the user element carries an attribute of that
                    // name. The text then comes from the first element of that name, searched in
                    // the whole document for todays_date and inside user for the other two.
                    if (eElement.hasAttribute("todays_date"))
                        todaysDate = doc.getElementsByTagName("todays_date").item(0).getTextContent();
                    if (eElement.hasAttribute("created"))
                        created = eElement.getElementsByTagName("created").item(0).getTextContent();

                    if (eElement.hasAttribute("modified"))
                        modified = eElement.getElementsByTagName("modified").item(0).getTextContent();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onUserInput.onNegativeInput();
            return;
        }

        // The formatter is not shared between calls, which matters because SimpleDateFormat is not
        // thread-safe. Text is read in the device's default time zone and stored as epoch
        // milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (!created.isEmpty()) {

                Date createdDate = simpleDateFormat.parse(created);
                simpleDateFormat.parse("2018-07-31 00:00:00");
                mPreference.setUserCreatedDate(createdDate.getTime());

                // modified and todaysDate are parsed only when created is present. If either is
                // empty or malformed, it throws ParseException after the created date is already
                // saved, giving a negative answer with only some preferences written.
                Date modifiedDate = simpleDateFormat.parse(modified);
                mPreference.setUserModifiedDate(modifiedDate.getTime());

                Date today = simpleDateFormat.parse(todaysDate);
                mPreference.setCurrentServerDate(today.getTime());
            }

        } catch (ParseException e) {
            e.printStackTrace();
            onUserInput.onNegativeInput();
            return;
        }
        // Reached only when nothing above failed, so one method fires for one response.
        onUserInput.onPositiveInput();
    }
}
