/*
 * Builds picker options from a string-array resource read through the base presenter's context;
 * list position equals array index, the value the fragment stores.
 */
package com.torreza.typewhilewalk.ui.settings;

import com.torreza.typewhilewalk.adpaters.SpinnerItemInfo;
import com.torreza.typewhilewalk.ui.base.BasePresenter;

import java.util.ArrayList;

public class SettingsPresenter extends BasePresenter<SettingsContract.SettingsView> implements SettingsContract.SettingsPresenter {

    @Override
    public ArrayList<SpinnerItemInfo> populateList(int list_id, int savedindex) {
        ArrayList<SpinnerItemInfo> spinner_items = new ArrayList<>();
        String[] spin_data = getContext().getResources().getStringArray(list_id);

        for (int i = 0; i < spin_data.length; i++) {
            // With three entries and savedindex 1, only the second item gets true; an index
            // outside the array flags none.
            spinner_items.add(new SpinnerItemInfo(spin_data[i], i == savedindex));
        }
        return spinner_items;
    }
}
