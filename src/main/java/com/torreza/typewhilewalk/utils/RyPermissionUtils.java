/*
 * Keeps an activity and answers every activity result with false, marking it as not handled.
 */
package com.torreza.typewhilewalk.utils;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

public class RyPermissionUtils implements PreferenceManager.OnActivityResultListener {
    private Activity mActivity;

    public RyPermissionUtils(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
