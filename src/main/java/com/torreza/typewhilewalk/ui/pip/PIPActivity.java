package com.torreza.typewhilewalk.ui.pip;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PictureInPictureParams;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torreza.typewhilewalk.CameraPreview;
import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.UserPreferences;

/**
 * The floating-window setting from API 26 (RySettingsFragment): the camera preview, or the
 * background picture while the camera is off, with the message typed on the home screen, in a
 * picture-in-picture window.
 */
@TargetApi(Build.VERSION_CODES.O)
public class PIPActivity extends Activity {

    private FrameLayout mPreviewLayout;
    private CameraPreview mPreview;
    private UserPreferences mPreferences;
    private boolean isPipEntered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);
        mPreferences = new UserPreferences(this);
        mPreviewLayout = findViewById(R.id.pip_preview);

        TextView tvMessage = findViewById(R.id.pip_message);
        // Settings finishes the home screen as it opens this one; its message field stays readable.
        if (HomeActivity.etMessage != null) {
            tvMessage.setText(HomeActivity.getMessage());
        }
        tvMessage.setTextColor(mPreferences.getFontColor());
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getFontSize(mPreferences.getFontSize()));
        tvMessage.setTypeface(AppUtils.getFontStyle(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPreferences.isCameraOn()) {
            int cameraId = mPreferences.isBackFacingCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK
                    : Camera.CameraInfo.CAMERA_FACING_FRONT;
            mPreview = new CameraPreview(this, cameraId, CameraPreview.LayoutMode.NoBlank);
            mPreviewLayout.addView(mPreview);
        } else {
            AppUtils.setBackgroundImage(mPreviewLayout);
        }
    }

    /**
     * The window shrinks once when the screen first shows; a window the user enlarged shrinks
     * again when they leave it (onUserLeaveHint).
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isPipEntered) {
            isPipEntered = true;
            enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
    }

    /**
     * A picture-in-picture window stays visible while paused, so the camera runs until the
     * window is closed or hidden.
     */
    @Override
    protected void onStop() {
        if (mPreview != null) {
            mPreview.stop();
            mPreview = null;
            mPreviewLayout.removeAllViews();
        }
        super.onStop();
    }
}
