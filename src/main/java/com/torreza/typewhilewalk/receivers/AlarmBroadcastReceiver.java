/*
 * Starts ShakeAndLaunchService whenever a broadcast arrives, without checking the intent's action.
 */
package com.torreza.typewhilewalk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.torreza.typewhilewalk.services.ShakeAndLaunchService;
import com.torreza.typewhilewalk.utils.AppUtils;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.showLog("AlarmBroadcastReceiver");
        // From Android O on, a background start goes through startForegroundService, and the
        // service must then call startForeground soon after; older versions use startService.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, new Intent(context, ShakeAndLaunchService.class));
        } else {
            context.startService(new Intent(context, ShakeAndLaunchService.class));
        }
    }
}
