/*
 * Callback reporting a selected color and a selected font, each as an int.
 */
package com.torreza.typewhilewalk.listeners;

public interface OnColorPickerListener {
    void onSelectColor(int color);
    void onFontSelection(int font);
}
