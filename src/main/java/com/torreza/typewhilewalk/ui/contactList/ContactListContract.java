/*
 * Pairs the contact-list presenter, which adds a contact query, with its view, which needs only
 * the BaseView callbacks.
 */
package com.torreza.typewhilewalk.ui.contactList;

import com.torreza.typewhilewalk.ui.base.BaseContract;
import com.torreza.typewhilewalk.ui.base.BaseView;

import java.util.ArrayList;

public interface ContactListContract {

    interface ContactListPresenter extends BaseContract<ContactListView> {

        ArrayList<ModelContact> getContactList();
    }

    interface ContactListView extends BaseView {

    }
}
