/*
 * Declares the inbox presenter and view contracts; the view must be able to request SMS
 * permission.
 */
package com.torreza.typewhilewalk.ui.inboxList;

import com.torreza.typewhilewalk.ui.base.BaseContract;
import com.torreza.typewhilewalk.ui.base.BaseView;

public interface InboxContract {
    interface InboxPresenter extends BaseContract<InboxView> {

    }

    interface InboxView extends BaseView {
        void askForSMSPermission();
    }
}
