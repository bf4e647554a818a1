/*
 * Registers RySmsObserver on the SMS URI in onCreate and unregisters it in onDestroy, so the
 * observer is registered exactly while the service exists.
 */
package com.torreza.typewhilewalk.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.torreza.typewhilewalk.utils.Constants;
import com.torreza.typewhilewalk.utils.RySmsObserver;

/**
 * Watches the phone's SMS provider with RySmsObserver while it runs.
 */
public class SendSmsService extends Service {

    private RySmsObserver smsObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        smsObserver = new RySmsObserver(new Handler(), this);
        // true also reports changes to any URI under SMS_URI; the Handler made here delivers
        // onChange on the main thread, where onCreate runs.
        getContentResolver().registerContentObserver(Constants.SMS_URI, true, smsObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(smsObserver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
