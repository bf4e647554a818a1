/*
 * Callback reporting either a positive or a negative user input, with no arguments.
 */
package com.torreza.typewhilewalk.listeners;

public interface OnUserInput {
    void onPositiveInput();
    void onNegativeInput();
}
