/*
 * Callback with one no-argument method, called when a service has finished.
 */
package com.torreza.typewhilewalk.listeners;

public interface OnServiceListener {
    void onServiceFinished();
}
