/*
 * Callback with two no-argument choices, one to copy and one to delete.
 */
package com.torreza.typewhilewalk.listeners;

public interface OnSingleThreadDeleteListener {
    void onCopy();
    void onDelete();
}
