/*
 * Pairs a view id with a color string, both set once in the constructor and read only through
 * getters.
 */
package com.torreza.typewhilewalk.model;

public class ModelKeyboardChooser {
    private int viewId;
    private String color;

    public ModelKeyboardChooser(int viewId, String color) {
        this.viewId = viewId;
        this.color = color;
    }

    public int getViewId() {
        return viewId;
    }

    public String getColor() {
        return color;
    }


}
