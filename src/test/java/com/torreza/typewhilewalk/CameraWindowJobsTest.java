/*
 * Exercises the home screen's camera, the shake-to-launch service and the picture-in-picture and
 * floating-window screens through their views, Robolectric shadows and UserPreferences. setUp
 * fills in two cameras, grants camera and storage permissions, selects the rear camera and empties
 * the pictures folder, so each test starts from the same state. Tests drive the UI with click,
 * which lets the main looper run after each tap, and read services, alarms, toasts and started
 * activities back from the shadows. Services are started by hand from the intents the activities
 * queue, because Robolectric only records those intents.
 */
package com.torreza.typewhilewalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.torreza.typewhilewalk.receivers.AlarmBroadcastReceiver;
import com.torreza.typewhilewalk.services.FloatingWindow;
import com.torreza.typewhilewalk.services.ShakeAndLaunchService;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.torreza.typewhilewalk.ui.pip.PIPActivity;
import com.torreza.typewhilewalk.ui.splash.SplashActivity;
import com.torreza.typewhilewalk.utils.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;
import java.time.Duration;
import java.util.Collections;

/**
 * Camera, shake and launch, and the picture-in-picture and floating windows.
 * The host's camera is ShadowCamera (rear id 0 with a flash, front id 1), its accelerometer
 * ShadowSensorManager.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraWindowJobsTest {

    /**
     * The Robolectric application, taken afresh for each test.
     */
    private Application app;
    /**
     * Preferences shared with the app under test, so values set here are the ones the activities
     * read.
     */
    private UserPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a click left pending by an earlier test would keep ButterKnife's clicks off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Camera id 0 is the rear camera and id 1 the front one, matching the facing constants
        // used as ids.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT));
        // Declares a flash so the torch button has a rear camera it can switch to torch mode.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test starts on the rear camera, as the torch assertions require.
        prefs = new UserPreferences(app);
        prefs.setBackFacingCamera(true);
        // Pictures left by earlier tests are removed so pictureCount and onlyPicture see only this
        // test's files.
        File[] left = picturesFolder().listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
    }

    // ---- camera ----

    @Test
    public void cameraJob_previewOffOnCaptureAndDelete() {
        HomeActivity home = startHome();
        FrameLayout previewLayout = home.findViewById(R.id.preview);
        CameraPreview preview = (CameraPreview) previewLayout.getChildAt(0);
        // Opening home with the camera permission granted starts the preview with an open camera
        // on id 0.
        assertNotNull(preview.mCamera);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());

        // Turning the camera off must release it, remove the preview view and show the background
        // instead; the button then offers to turn it on again.
        click(home, R.id.btnToggleCamera);
        assertNull(preview.mCamera);
        assertEquals(0, previewLayout.getChildCount());
        assertEquals(home.getString(R.string.camera_on).toUpperCase(), title(home, R.id.btnToggleCamera));
        assertNotNull(previewLayout.getBackground());

        click(home, R.id.btnToggleCamera);
        // The camera is turned back on first, since capture with the camera off only shows a
        // toast.
        click(home, R.id.btnCapture);
        File picture = onlyPicture();
        assertEquals(View.VISIBLE, home.findViewById(R.id.small_preview_layout).getVisibility());
        // The small thumbnail opens the large preview of the picture just taken.
        click(home, R.id.small_preview_layout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.big_preview_layout).getVisibility());

        // Deleting removes the file from disk and hides both previews.
        click(home, R.id.btnDeleteImage);
        assertFalse(picture.exists());
        assertEquals(View.GONE, home.findViewById(R.id.small_preview_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.big_preview_layout).getVisibility());
    }

    @Test
    public void cameraButtons_needTheCameraOnAndTheRearCameraForTheTorch() {
        HomeActivity home = startHome();
        // The button's title names the next action, so after switching the torch on it reads
        // "TORCH OFF".
        click(home, R.id.btnToggleTorch);
        assertEquals("TORCH OFF", title(home, R.id.btnToggleTorch));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, preview(home).mCamera.getParameters().getFlashMode());
        click(home, R.id.btnToggleTorch);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, preview(home).mCamera.getParameters().getFlashMode());

        // Switching to the front camera opens id 1 in a single new preview view rather than adding
        // a second one.
        click(home, R.id.btnSwitchCamera);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertEquals("SWITCH TO REAR", title(home, R.id.btnSwitchCamera));
        assertEquals(1, ((FrameLayout) home.findViewById(R.id.preview)).getChildCount());
        // The torch is refused on the front camera with a toast instead of changing the flash
        // mode.
        click(home, R.id.btnToggleTorch);
        assertEquals("Please switch to rear camera for torch.", ShadowToast.getTextOfLatestToast());

        // With the camera off, the torch, switch and capture buttons each answer with a toast and
        // no picture is saved.
        click(home, R.id.btnToggleCamera);
        click(home, R.id.btnToggleTorch);
        assertEquals("Please turn on camera for torch.", ShadowToast.getTextOfLatestToast());
        click(home, R.id.btnSwitchCamera);
        assertEquals("Please turn on camera.", ShadowToast.getTextOfLatestToast());
        click(home, R.id.btnCapture);
        assertEquals("Please turn on camera.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pictureCount());
    }

    @Test
    public void capture_withoutStoragePermissionAsksInsteadOfSaving() {
        // Storage is denied here although setUp granted it, so capture has to request
        // WRITE_EXTERNAL_STORAGE and save nothing.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = startHome();
        click(home, R.id.btnCapture);
        assertEquals(0, pictureCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void sharePicture_offersTheSavedFileThroughTheChooser() {
        HomeActivity home = startHome();
        click(home, R.id.btnCapture);
        File picture = onlyPicture();
        click(home, R.id.btnShareImage);

        // The share button starts a chooser wrapping the send intent rather than the send intent
        // itself.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is offered as a content URI ending in the picture's name, so the receiving app
        // needs the read grant checked below.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.toString().endsWith(picture.getName()));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deleteOfAPictureAlreadyGone_keepsThePreviews() {
        HomeActivity home = startHome();
        click(home, R.id.btnCapture);
        // The picture is deleted from disk behind the activity's back before its delete button is
        // tapped.
        assertTrue(onlyPicture().delete());
        click(home, R.id.btnDeleteImage);
        // When the file is already gone the previews stay visible and no toast is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.small_preview_layout).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraDeniedForever_offersSettings_deniedWithRationale_explainsFirst() {
        HomeActivity home = startHome();
        // The camera is turned off first so the next tap turns it on and asks for the permission
        // again.
        click(home, R.id.btnToggleCamera);
        // By default Robolectric reports no rationale, so this denial is treated as final and a
        // snackbar with a settings action appears.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        askCameraAndDeny(home);
        assertNull(preview(home));
        home.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        // The action opens the app's details page in system settings for a result.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Returning from settings with the permission now granted must open the camera without
        // another tap.
        shadowOf(home).receiveResult(settings.intent, android.app.Activity.RESULT_OK, null);
        assertNotNull(preview(home).mCamera);

        HomeActivity again = startHome();
        click(again, R.id.btnToggleCamera);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // With a rationale reported, the denial shows an explanation dialog titled "Camera"
        // instead of the snackbar.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        askCameraAndDeny(again);
        assertEquals("Camera", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Declining the explanation leaves the camera closed and shows no snackbar.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(again.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action));
        assertNull(preview(again));
    }

    // ---- shake and launch ----

    @Test
    public void shakeJob_settingStartsAndStopsTheServiceWithHomeOpenAndAShakeOpensTheApp() {
        // The accelerometer must be added before the service registers for it, or no shake can
        // reach the service.
        Sensor accelerometer = addAccelerometer();
        // Kept as a controller so the test can later pause and resume the same home screen.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        click(home.get(), R.id.btnSetting);
        CheckBox toggleShake = home.get().findViewById(R.id.toggle_shake);
        assertFalse(toggleShake.isChecked());
        toggleShake.performClick();
        // Ticking the box stores 1 for the shake setting and queues a start intent for the
        // service.
        assertEquals(1, prefs.getEnableShakeAndLaunch());
        Intent start = nextStartedService(ShakeAndLaunchService.class);
        assertNotNull(start);
        // Robolectric only records the start intent, so the service is created and started by hand
        // from it.
        ServiceController<ShakeAndLaunchService> service = Robolectric.buildService(ShakeAndLaunchService.class, start).create().startCommand(0, 1);
        // Home can see the service as running only through this list.
        markRunning(ShakeAndLaunchService.class);

        // Unticked, back to the message, the app left: the service is stopped and a shake opens nothing.
        toggleShake.performClick();
        // Unticking asks the system to stop the service; the test destroys it and empties the
        // running list itself.
        assertEquals(ShakeAndLaunchService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
        // Leaving the app with back and pause puts it in the background, where a shake would
        // otherwise open it.
        home.get().onBackPressed();
        home.pause();
        shake(accelerometer);
        // No activity starts because the service is gone.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Ticked again, back, the app left: the service runs at once and a shake opens the app.
        home.resume();
        click(home.get(), R.id.btnSetting);
        ((CheckBox) home.get().findViewById(R.id.toggle_shake)).performClick();
        start = nextStartedService(ShakeAndLaunchService.class);
        Robolectric.buildService(ShakeAndLaunchService.class, start).create().startCommand(0, 1);
        home.get().onBackPressed();
        home.pause();
        shake(accelerometer);

        Intent opened = shadowOf(app).getNextStartedActivity();
        // The shake opens the launcher activity in a new task, as a start from a service requires.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), opened.getComponent());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void shake_opensTheAppOnlyFromTheBackground_onceForOneShake_andNotForAWalk() {
        Sensor accelerometer = addAccelerometer();
        // Created without an intent, as the system would recreate it.
        Robolectric.buildService(ShakeAndLaunchService.class).create().startCommand(0, 1);
        // The service opens the app only when this static flag says the app is in the background;
        // a shake while it is false is ignored.
        ShakeAndLaunchService.isAppInBackground = false;
        shake(accelerometer);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Robolectric's paused looper advances SystemClock with idleFor, so the next jolt falls
        // more than the one-second gap of Shaker after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShakeAndLaunchService.isAppInBackground = true;
        sensorManager().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{4f, 15f, 6f}).setTimestamp(1).build());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A real shake in the background starts exactly one activity.
        shake(accelerometer);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // Sent at the same clock time as the previous shake, this one falls inside the one-second
        // gap and counts as the same shake.
        shake(accelerometer);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void settings_showTheStoredShakeChoice_andHomeStopsTheServiceWhenItIsOff() {
        prefs.setEnableShakeAndLaunch(1);
        HomeActivity home = startHome();
        click(home, R.id.btnSetting);
        CheckBox toggleShake = home.findViewById(R.id.toggle_shake);
        // The box shows the stored value 1 when settings open.
        assertTrue(toggleShake.isChecked());
        toggleShake.performClick();
        assertEquals(0, prefs.getEnableShakeAndLaunch());

        // The service runs while the setting is 0; a newly created home must notice and stop it.
        ServiceController<ShakeAndLaunchService> service = Robolectric.buildService(ShakeAndLaunchService.class).create();
        markRunning(ShakeAndLaunchService.class);
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(ShakeAndLaunchService.class.getName(), stopped.getComponent().getClassName());

        // Stopped with the setting off: no restart is scheduled.
        service.destroy();
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void serviceStoppedBySystem_isStartedAgainByTheAlarmReceiver() {
        prefs.setEnableShakeAndLaunch(1);
        ServiceController<ShakeAndLaunchService> service = Robolectric.buildService(ShakeAndLaunchService.class).create().startCommand(0, 1);
        // Once started the service runs in the foreground with a notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // Destroying it with the setting on stands in for the system killing it, which schedules
        // an alarm to bring it back.
        service.destroy();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The alarm's pending intent targets AlarmBroadcastReceiver, which restarts the service
        // when fired.
        Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmBroadcastReceiver.class.getName(), alarmIntent.getComponent().getClassName());
        alarms().fireAlarm(alarm);
        idle();
        assertNotNull(nextStartedService(ShakeAndLaunchService.class));
    }

    // ---- picture-in-picture and floating window ----

    @Test
    public void floatingWindowJob_duringTrialOpensPictureInPicture_afterTrialAsksToBuy() {
        HomeActivity home = startHome();
        // The typed message is what the picture-in-picture screen must show.
        typeMessage("walking home");
        CameraPreview homePreview = preview(home);
        click(home, R.id.btnSetting);
        // Camera is denied before ticking, so the floating window first asks for it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ((CheckBox) home.findViewById(R.id.toggle_floating_window)).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The queued system permission screen is consumed so the next read finds the
        // picture-in-picture intent.
        shadowOf(home).getNextStartedActivity(); // the system's permission screen
        int request = shadowOf(home).getLastRequestedPermission().requestCode;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Answering the request with a grant lets the floating-window choice continue to
        // picture-in-picture.
        home.onRequestPermissionsResult(request, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pip = shadowOf(home).getNextStartedActivity();
        assertEquals(PIPActivity.class.getName(), pip.getComponent().getClassName());

        // Built from the intent home started, so it gets the same extras.
        PIPActivity pipActivity = Robolectric.buildActivity(PIPActivity.class, pip).setup().get();
        assertTrue(pipActivity.isInPictureInPictureMode());
        assertEquals("walking home", ((TextView) pipActivity.findViewById(R.id.pip_message)).getText().toString());
        CameraPreview pipPreview = (CameraPreview) ((FrameLayout) pipActivity.findViewById(R.id.pip_preview)).getChildAt(0);
        assertNotNull(pipPreview.mCamera);
        // The camera is taken over from the home screen, which kept it through the switch.
        assertNull(homePreview.mCamera);

        // An account created 30 days before the current server date puts the user past the trial.
        prefs.setUserCreatedDate(daysAgo(30));
        prefs.setCurrentServerDate(Calendar.getInstance().getTimeInMillis());
        HomeActivity expired = startHome();
        click(expired, R.id.btnSetting);
        CheckBox toggle = expired.findViewById(R.id.toggle_floating_window);
        // After the trial the tick is undone, a purchase alert is shown and no screen is started.
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertEquals("Please purchase Pro-Version to use this feature.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(expired).getNextStartedActivity());
    }

    @Test
    public void floatingWindowBeforeOreo_startsOnceTheOverlayIsAllowedInSettings() {
        HomeActivity home = startHome();
        click(home, R.id.btnSetting);
        ShadowSettings.setCanDrawOverlays(false);
        // SDK_INT is forced to N_MR1 only for the tap, so the pre-Oreo overlay path is taken.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            ((CheckBox) home.findViewById(R.id.toggle_floating_window)).performClick();
        } finally {
            // finally puts SDK_INT back even if the tap throws, so the rest of this test and later
            // tests do not run as N_MR1.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        Intent overlay = shadowOf(home).getNextStartedActivity();
        // Without the overlay permission the tap opens the system's overlay settings instead of
        // starting the window.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The system's settings screen answers RESULT_CANCELED whatever the user chose.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        // Home checks canDrawOverlays on return rather than the result code, then starts
        // FloatingWindow and finishes itself.
        assertNotNull(nextStartedService(FloatingWindow.class));
        assertTrue(home.isFinishing());
    }

    @Test
    public void pictureInPicture_withTheCameraOffShowsTheBackground_andFreesTheCameraWhenClosed() {
        // With the camera stored as off, no preview view is added and the background is shown
        // instead.
        prefs.setCameraOn(false);
        ActivityController<PIPActivity> controller = Robolectric.buildActivity(PIPActivity.class).setup();
        FrameLayout previewLayout = controller.get().findViewById(R.id.pip_preview);
        assertEquals(0, previewLayout.getChildCount());
        assertNotNull(previewLayout.getBackground());

        prefs.setCameraOn(true);
        controller = Robolectric.buildActivity(PIPActivity.class).setup();
        CameraPreview preview = (CameraPreview) ((FrameLayout) controller.get().findViewById(R.id.pip_preview)).getChildAt(0);
        // Pausing and stopping the screen must release the camera so other screens can open it.
        controller.pause().stop();
        assertNull(preview.mCamera);
    }

    @Test
    public void floatingWindow_showsTheCameraOverOtherApps_untilTheNextLaunchStopsIt() {
        // Creating the service alone adds its window to the WindowManager, with an open camera
        // inside.
        ServiceController<FloatingWindow> service = Robolectric.buildService(FloatingWindow.class).create();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        // The window added last is the floating one.
        View window = windows.getViews().get(windows.getViews().size() - 1);
        CameraPreview preview = (CameraPreview) ((FrameLayout) window.findViewById(R.id.floating_preview)).getChildAt(0);
        assertNotNull(preview.mCamera);

        // Launching the app from the splash screen stops the floating window.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(FloatingWindow.class.getName(), stopped.getComponent().getClassName());
        // Destroying the stopped service releases its camera and removes its window.
        service.destroy();
        assertNull(preview.mCamera);
        assertFalse(windows.getViews().contains(window));
    }

    // ---- helpers ----

    private static Camera.CameraInfo cameraInfo(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        // Rear and front sensors are given different orientations, 90 and 270.
        info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
        return info;
    }

    private HomeActivity startHome() {
        // setup runs create, start and resume; idling afterwards lets posted work such as opening
        // the camera finish before the test reads the views.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Taps the camera button and answers its permission request with a denial. */
    private static void askCameraAndDeny(HomeActivity home) {
        click(home, R.id.btnToggleCamera);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // A single PERMISSION_DENIED answers the camera request, which holds only that permission.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; ButterKnife takes one tap per frame, so the frame is let run after it. */
    private static void click(HomeActivity home, int id) {
        // Taps through the view's own click listener, as a user would.
        home.findViewById(id).performClick();
        idle();
    }

    private static String title(HomeActivity home, int id) {
        // The buttons are compound views; their caption is the inner cust_circuler_tv text.
        return ((TextView) home.findViewById(id).findViewById(R.id.cust_circuler_tv)).getText().toString();
    }

    private static CameraPreview preview(HomeActivity home) {
        // Returns null when the preview layout has no child, as when the camera is off.
        return (CameraPreview) ((FrameLayout) home.findViewById(R.id.preview)).getChildAt(0);
    }

    private static void typeMessage(String text) {
        // Writes to the static message field of HomeActivity, which is the field the home screen
        // last set up.
        HomeActivity.etMessage.setText(text);
    }

    private static File picturesFolder() {
        // External Pictures folder, subfolder TypeWhileWalk.
        return new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), "TypeWhileWalk");
    }

    private static int pictureCount() {
        String[] names = picturesFolder().list();
        // list returns null when the folder does not exist yet, which counts as no pictures.
        return names == null ? 0 : names.length;
    }

    private static File onlyPicture() {
        File[] files = picturesFolder().listFiles();
        // Fails the test unless exactly one picture exists and it is a .jpg.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        return files[0];
    }

    private Intent nextStartedService(Class<?> serviceClass) {
        Intent intent;
        // Reading removes each intent from the queue, so intents for other services are dropped
        // while searching; null means none was queued.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && serviceClass.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Robolectric keeps no list of running services; this is the list the system would give. */
    private void markRunning(Class<?> serviceClass) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new android.content.ComponentName(app, serviceClass);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private org.robolectric.shadows.ShadowSensorManager sensorManager() {
        // The shadow of the system SensorManager, where the app registers its listeners.
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    private Sensor addAccelerometer() {
        // A default shadow sensor of accelerometer type, added so getDefaultSensor can find it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensorManager().addSensor(accelerometer);
        return accelerometer;
    }

    /** A jolt of about four times gravity. */
    private void shake(Sensor accelerometer) {
        // The timestamp is fixed because Shaker times shakes by SystemClock, not by the event.
        sensorManager().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 25f, 9.8f}).setTimestamp(1).build());
    }

    private ShadowAlarmManager alarms() {
        // Shadow of the system AlarmManager, where the service's restart alarm is recorded.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static long daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // Subtracting days through Calendar handles month and year boundaries, so 30 days back
        // from the 5th lands in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }
}
