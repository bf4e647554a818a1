/*
 * Callback reporting one action, with a boolean telling whether it was accepted.
 */
package com.torreza.typewhilewalk.listeners;

public interface OnDialogListener {
    void onAction(boolean accept);
}
