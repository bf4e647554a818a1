/*
 * Callback handing back the request code of a permission result.
 */
package com.torreza.typewhilewalk.listeners;

public interface OnPermissionResult {
    void OnResult(int requestCode);
}
