/*
 * Runs the app under Robolectric from its launcher activity through the first-launch dialogs to
 * the next screen, printing each screen on the way. A StubServer from TestServer.start() runs for
 * the whole walk and is stopped in the finally block even when a step fails. The default-SMS
 * dialog must be answered before the permission dialog, and a dialog that is not visible is
 * skipped. After the dialogs it idles the main looper until an activity with a component is
 * started, then builds and shows that activity.
 */
package com.torreza.typewhilewalk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephony;

import java.util.Arrays;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (left out of the test run): starts the stand-in server, launches the
 * manifest's launcher activity under Robolectric, answers the first-launch dialogs as a user would
 * and prints each screen it reaches, up to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = TestServer.start();
        System.out.println("Stand-in server on " + server.getBaseUrl());
        try {
            String app = RuntimeEnvironment.getApplication().getPackageName();
            // The launcher activity's class is taken from the manifest through the launch intent,
            // so the walk follows whatever activity the manifest marks as launcher.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            show(activity);
            // click returns true only when the SMS dialog was visible and its OK button was
            // tapped; only then is there a system request to answer.
            if (click(activity, R.id.defaultSmsPermissionDialog, R.id.default_sms_permission_btn_ok)) {
                // Tapping OK is expected to have started a system activity for result; the test
                // answers it as the system would after the user agrees.
                ShadowActivity.IntentForResult change = shadowOf(activity).getNextStartedActivityForResult();
                System.out.println("System dialog: " + change.intent.getAction() + " -> accepted");
                // Marks the app as the default SMS package before the result arrives, so the
                // activity sees the role already held when it checks.
                ShadowTelephony.ShadowSms.setDefaultSmsPackage(app);
                shadowOf(activity).receiveResult(change.intent, Activity.RESULT_OK, null);
                show(activity);
            }
            if (click(activity, R.id.firstPermissionDialog, R.id.permission_btn_ok)) {
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                System.out.println("Permissions asked: " + Arrays.toString(asked.requestedPermissions) + " -> granted");
                // Granting on the application shadow makes later permission checks pass; the
                // following call then tells the activity the same, with one PERMISSION_GRANTED per
                // requested permission.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            // Waits at most 15 seconds of wall time for the next screen.
            long end = System.currentTimeMillis() + 15000;
            Intent next = null;
            // An intent with no component is skipped and the loop reads the next one; the loop
            // stops at the first started activity that names a class.
            while ((next == null || next.getComponent() == null) && System.currentTimeMillis() < end) {
                // Idling runs posted work such as a splash delay, which may be what starts the
                // next activity.
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            if (next == null) {
                throw new AssertionError("no next screen");
            }
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get());
        } finally {
            server.stop();
        }
    }

    private static boolean click(Activity activity, int dialog, int button) {
        // Expects the dialog view to exist in the layout; a hidden dialog means the step is not
        // needed and nothing is tapped.
        if (activity.findViewById(dialog).getVisibility() != View.VISIBLE) {
            return false;
        }
        activity.findViewById(button).performClick();
        return true;
    }

    private static void show(Activity activity) {
        StringBuilder line = new StringBuilder("Screen: " + activity.getClass().getSimpleName());
        // Dialog states are appended only when the layout holds the SMS dialog view, as on the
        // first screen; other screens print just their class name.
        if (activity.findViewById(R.id.defaultSmsPermissionDialog) != null) {
            line.append(activity.findViewById(R.id.defaultSmsPermissionDialog).getVisibility() == View.VISIBLE
                    ? " (default SMS app dialog)" : "")
                    .append(activity.findViewById(R.id.firstPermissionDialog).getVisibility() == View.VISIBLE
                            ? " (permission dialog)" : "");
        }
        System.out.println(line);
    }
}
