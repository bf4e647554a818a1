package com.torreza.typewhilewalk.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torreza.typewhilewalk.CameraPreview;
import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.utils.UserPreferences;

/**
 * The floating-window setting below API 26 (RySettingsFragment): a small camera window over
 * other apps, drawn with the overlay permission, until the service is stopped
 * (AppUtils.stopFloatingWindowService at the next launch). Touches pass through it to the app
 * beneath.
 */
public class FloatingWindow extends Service {

    private WindowManager mWindowManager;
    private View mFloatingView;
    private CameraPreview mPreview;

    @Override
    public void onCreate() {
        super.onCreate();
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating_window, null);
        int cameraId = new UserPreferences(this).isBackFacingCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK
                : Camera.CameraInfo.CAMERA_FACING_FRONT;
        mPreview = new CameraPreview(this, cameraId, CameraPreview.LayoutMode.NoBlank);
        ((FrameLayout) mFloatingView.findViewById(R.id.floating_preview)).addView(mPreview);

        // TYPE_PHONE is the overlay type of API 23 to 25, the only versions that start this
        // service.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.floating_window_width),
                getResources().getDimensionPixelSize(R.dimen.floating_window_height),
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(mFloatingView, params);
    }

    @Override
    public void onDestroy() {
        mPreview.stop();
        mWindowManager.removeView(mFloatingView);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
