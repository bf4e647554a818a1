package com.torreza.typewhilewalk.utils;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torreza.typewhilewalk.R;

/**
 * The banner of a screen and the full-screen ad, shown while the Pro version is not bought.
 */
public class AdMobUtils {

    private AdView mAdView;

    /**
     * adView is the screen's AdView, which carries its ad size and unit id in the layout.
     */
    public AdMobUtils(View adView, Activity activity) {
        mAdView = (AdView) adView;
    }

    public void loadAdMob() {
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    public void destroyAd() {
        mAdView.destroy();
    }

    /**
     * Loads a full-screen ad and shows it as soon as it has loaded.
     */
    public static void generateFullAdd(Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.home_interstitial_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
