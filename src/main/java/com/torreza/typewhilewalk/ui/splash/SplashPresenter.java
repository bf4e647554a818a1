/*
 * Runs the server side of the splash flow; each HttpCall callback ends, directly or through
 * getUserInfo, by asking the view to open the main screen. registerUser posts an XML description
 * of the device through HttpCall; on success it chains into getUserInfo, and on failure it leaves
 * at once. getUserInfo leaves the splash screen whatever its outcome. The XML is built from build
 * properties, the locale's display country and a device id that prefers the telephony id and falls
 * back to ANDROID_ID.
 */
package com.torreza.typewhilewalk.ui.splash;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.torreza.typewhilewalk.listeners.OnUserInput;
import com.torreza.typewhilewalk.ui.base.BasePresenter;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.Constants;
import com.torreza.typewhilewalk.utils.HttpCall;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionUtils;

public class SplashPresenter extends BasePresenter<SplashContract.splashView> implements SplashContract.splashPresenter {


    @Override
    public void leaveSplashScreen() {
        getView().startMainActivity();
    }

    @Override
    public void getUserInfo() {

        // Success and failure are treated alike, so a failed lookup does not keep the user on the
        // splash screen.
        new HttpCall(getContext()).getUserInfo(new OnUserInput() {
            @Override
            public void onPositiveInput() {
                leaveSplashScreen();
            }

            @Override
            public void onNegativeInput() {
                leaveSplashScreen();
            }
        });
    }

    @Override
    public void registerUser() {
        // getGeneratedXml returns null when building the XML throws, and that null is passed to
        // registerDevice as is.
        new HttpCall(getContext()).registerDevice(getGeneratedXml(), new OnUserInput() {
            @Override
            public void onPositiveInput() {
                getUserInfo();
            }

            @Override
            public void onNegativeInput() {
                leaveSplashScreen();
            }
        });
    }

    /**
     * Builds a response root holding one user element with one child per device field, and
     * serialises it to a string; returns null if the builder or transformer throws.
     */
    private String getGeneratedXml() {
        String deviceId = getDeviceID();
        String deviceModel = Build.MODEL;
        // SDK holds the API level as a string.
        String deviceVersion = Build.VERSION.SDK;
        String deviceName = Build.MANUFACTURER;
        String deviceOs = "Android";

        String fcmTokenKey = "device_token_";

        // The token value is the prefix plus the device id, e.g. id abc123 gives
        // device_token_abc123; the referral code below reuses the same id.
        String fcmTokenValue = fcmTokenKey + deviceId;
        String email = "user@example.com";
        String countryName = getContext().getResources().getConfiguration().locale.getDisplayCountry();

        String SCREEN_SIZE = "N/A";
        String APPLICATION_NAME = "Type While Walk";
        String APPLICATION_VERSION = "5.3.5";
        String REFERRAL_CODE = deviceId;

        //region XML Generation
        String xmlString = null;
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            // root elements
            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("response");

            Element currentTag = document.createElement("user");

            // Indexes 0 to 10 cover the 11 values and pair each with the element name at the same
            // index in Constants.PARAM_KEY, so both arrays must stay in the same order. A failure
            // at one index is logged, and only that element is left out.
            for (int i = 0; i <= 10; i++) {
                try {
                    Element tagKey = document.createElement(Constants.PARAM_KEY[i]);
                    String[] VALUES = {deviceOs, fcmTokenValue, email, deviceModel, deviceName, deviceVersion, SCREEN_SIZE, APPLICATION_NAME, APPLICATION_VERSION, countryName, REFERRAL_CODE};
                    tagKey.appendChild(document.createTextNode(VALUES[i]));
                    currentTag.appendChild(tagKey);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            rootElement.appendChild(currentTag);
            document.appendChild(rootElement);

            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.transform(domSource, streamResult);

            xmlString = stringWriter.toString();

            AppUtils.showLog("xml string " + xmlString);

        } catch (Exception ex) {
            ex.printStackTrace();
            xmlString = null;
        }
        //endregion
        return xmlString;
    }

    /**
     * Without telephony hardware the id is ANDROID_ID. With it, the telephony device id is used
     * when READ_PHONE_STATE is granted, and ANDROID_ID is used when that id is null, the
     * permission is missing or the lookup throws.
     */
    private String getDeviceID() {
        String deviceID = null;
        if (!hasTelephony())
            deviceID = Settings.System.getString(getContext().getContentResolver(), Settings.System.ANDROID_ID);
        else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (PermissionUtils.isGranted(getContext(), PermissionEnum.READ_PHONE_STATE)) {
                    // The framework check repeats the library's check; if they disagree the method
                    // returns ANDROID_ID at once, skipping the log line below.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                        return Settings.System.getString(getContext().getContentResolver(), Settings.System.ANDROID_ID);
                    deviceID = telephonyManager.getDeviceId();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (deviceID == null)
                deviceID = Settings.System.getString(getContext().getContentResolver(), Settings.System.ANDROID_ID);
        }

        AppUtils.showLog("R-IMEI Number : " + deviceID);

        return deviceID;
    }

    private boolean hasTelephony() {
        PackageManager pm = getContext().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
