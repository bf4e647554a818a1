// Stand-in for rebus.permissionutils.PermissionManager (library not served): asks for runtime
// permissions, sorts the answers into granted, denied and denied forever, runs the ask-again
// explanation and calls the callbacks.
package rebus.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PermissionManager {

    // Asks waiting for their answer, by request code. FragmentActivity accepts only the lower
    // 16 bits of a request code.
    private static final Map<Integer, PermissionManager> PENDING = new HashMap<>();
    private static int lastRequestCode = 0x3c00;

    private final ArrayList<PermissionEnum> permissionsAsked = new ArrayList<>();
    private final ArrayList<PermissionEnum> permissionsGranted = new ArrayList<>();
    private final ArrayList<PermissionEnum> permissionsDeniedForever = new ArrayList<>();
    // The permissions of the request now waiting for its answer.
    private ArrayList<PermissionEnum> requested = new ArrayList<>();
    private FullCallback fullCallback;
    private SmartCallback smartCallback;
    private AskAgainCallback askAgainCallback;
    private boolean askAgain;
    private Activity activity;

    private PermissionManager() {
    }

    public static PermissionManager Builder() {
        return new PermissionManager();
    }

    public PermissionManager permission(PermissionEnum... permissions) {
        permissionsAsked.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionManager callback(FullCallback callback) {
        fullCallback = callback;
        return this;
    }

    public PermissionManager callback(SmartCallback callback) {
        smartCallback = callback;
        return this;
    }

    public PermissionManager askAgain(boolean askAgain) {
        this.askAgain = askAgain;
        return this;
    }

    public PermissionManager askAgainCallback(AskAgainCallback callback) {
        askAgainCallback = callback;
        return this;
    }

    /**
     * Asks for the permissions not yet granted. When all are granted already, the callbacks run
     * at once; otherwise they run when the answer reaches {@link #handleResult}.
     */
    public void ask(Activity activity) {
        this.activity = activity;
        ArrayList<PermissionEnum> missing = new ArrayList<>();
        for (PermissionEnum permission : permissionsAsked) {
            if (PermissionUtils.isGranted(activity, permission)) {
                if (!permissionsGranted.contains(permission)) permissionsGranted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            finish(new ArrayList<PermissionEnum>());
        } else {
            request(missing);
        }
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        deliver(requestCode, permissions, grantResults);
    }

    public static void handleResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        deliver(requestCode, permissions, grantResults);
    }

    private void request(ArrayList<PermissionEnum> permissions) {
        requested = permissions;
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) names[i] = permissions.get(i).getPermission();
        int requestCode;
        synchronized (PENDING) {
            lastRequestCode = lastRequestCode >= 0xffff ? 0x3c01 : lastRequestCode + 1;
            requestCode = lastRequestCode;
            PENDING.put(requestCode, this);
        }
        ActivityCompat.requestPermissions(activity, names, requestCode);
    }

    private static void deliver(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager manager;
        synchronized (PENDING) {
            manager = PENDING.remove(requestCode);
        }
        if (manager != null) manager.onAnswer(permissions, grantResults);
    }

    /**
     * A denied permission whose rationale the system no longer shows was denied with "don't ask
     * again": it is denied forever. A permission missing from the answer (a cancelled request)
     * counts as denied.
     */
    private void onAnswer(String[] permissions, int[] grantResults) {
        ArrayList<PermissionEnum> denied = new ArrayList<>();
        for (PermissionEnum permission : requested) {
            int index = Arrays.asList(permissions).indexOf(permission.getPermission());
            if (index >= 0 && index < grantResults.length
                    && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted.add(permission);
            } else if (index >= 0 && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index])) {
                permissionsDeniedForever.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (askAgain && askAgainCallback != null && !denied.isEmpty()) {
            explainAndAskAgain(denied);
        } else {
            finish(denied);
        }
    }

    private void explainAndAskAgain(final ArrayList<PermissionEnum> denied) {
        askAgainCallback.showRequestPermission(new AskAgainCallback.UserResponse() {
            @Override
            public void result(boolean askAgain) {
                if (askAgain) {
                    request(denied);
                } else {
                    finish(denied);
                }
            }
        });
    }

    private void finish(ArrayList<PermissionEnum> denied) {
        if (fullCallback != null) {
            fullCallback.result(new ArrayList<>(permissionsGranted), denied,
                    new ArrayList<>(permissionsDeniedForever), new ArrayList<>(permissionsAsked));
        }
        if (smartCallback != null) {
            smartCallback.result(permissionsGranted.size() == permissionsAsked.size(),
                    !permissionsDeniedForever.isEmpty());
        }
    }
}
