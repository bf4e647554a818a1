package com.torreza.typewhilewalk.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.receivers.AlarmBroadcastReceiver;
import com.torreza.typewhilewalk.utils.Shaker;
import com.torreza.typewhilewalk.utils.UserPreferences;

/**
 * Foreground service behind the shake-and-launch setting: a shake while the app is in the
 * background opens it. HomeActivity starts and stops it as the setting says.
 */
public class ShakeAndLaunchService extends Service {

    private static final int NOTIFICATION_ID = 3617;
    private static final String CHANNEL_ID = "shake_and_launch";
    private static final long RESTART_DELAY_MS = 1000;

    /**
     * False while a screen of the app is resumed (BaseActivity). A process started only for this
     * service has no screen, so it starts true.
     */
    public static boolean isAppInBackground = true;

    private static ShakeAndLaunchService sInstance;

    private Shaker mShaker;

    public static ShakeAndLaunchService getInstance() {
        return sInstance;
    }

    /**
     * Whether a service of the given class runs in this app.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mShaker = new Shaker(this);
        mShaker.start(new Shaker.OnShakeListener() {
            @Override
            public void onShake() {
                if (isAppInBackground) {
                    // The launcher's intent brings the app's task back, or starts the app.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each foreground start must be answered with startForeground.
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_STICKY;
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.shake_launch_channel_name),
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.shake_launch_notification_text))
                .build();
    }

    /**
     * HomeActivity stops the service only when the setting is off. Stopped while it is still on,
     * the service was stopped by the system, and AlarmBroadcastReceiver starts it again.
     */
    @Override
    public void onDestroy() {
        mShaker.stop();
        sInstance = null;
        if (new UserPreferences(this).getEnableShakeAndLaunch() == 1) {
            PendingIntent restartIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmBroadcastReceiver.class), 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + RESTART_DELAY_MS, restartIntent);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
