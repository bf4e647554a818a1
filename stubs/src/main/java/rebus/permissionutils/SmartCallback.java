// Stand-in for rebus.permissionutils.SmartCallback (library not served): the answers of one ask in short.
package rebus.permissionutils;

public interface SmartCallback {

    void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever);
}
