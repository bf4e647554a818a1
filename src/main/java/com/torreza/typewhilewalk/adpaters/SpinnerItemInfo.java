package com.torreza.typewhilewalk.adpaters;

/**
 * One choice of a settings list: its name and whether it is the stored choice.
 */
public class SpinnerItemInfo {

    private String itemName;
    private boolean selected;

    public SpinnerItemInfo(String itemName, boolean selected) {
        this.itemName = itemName;
        this.selected = selected;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isSelected() {
        return selected;
    }
}
