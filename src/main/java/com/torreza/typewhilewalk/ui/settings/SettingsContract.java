/*
 * Pairs the settings view and presenter interfaces; the view adds nothing to BaseView.
 */
package com.torreza.typewhilewalk.ui.settings;

import com.torreza.typewhilewalk.adpaters.SpinnerItemInfo;
import com.torreza.typewhilewalk.ui.base.BaseContract;
import com.torreza.typewhilewalk.ui.base.BaseView;

import java.util.ArrayList;

public interface SettingsContract {

    interface SettingsView extends BaseView {
    }

    interface SettingsPresenter extends BaseContract<SettingsView> {
        /**
         * Builds one item per entry of string array list_id, flagging the one at savedindex.
         */
        ArrayList<SpinnerItemInfo> populateList(final int list_id, int savedindex);
    }
}
