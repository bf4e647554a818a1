// Stand-in for rebus.permissionutils.PermissionEnum (library not served): the runtime
// permissions the app asks for, each tied to its android.Manifest name.
package rebus.permissionutils;

import android.Manifest;

public enum PermissionEnum {
    CAMERA(Manifest.permission.CAMERA),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    READ_SMS(Manifest.permission.READ_SMS),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    String getPermission() {
        return permission;
    }
}
