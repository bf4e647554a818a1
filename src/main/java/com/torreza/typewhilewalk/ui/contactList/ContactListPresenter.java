/*
 * Loads all contacts through ContactController, using the context given in setContext.
 */
package com.torreza.typewhilewalk.ui.contactList;

import com.torreza.typewhilewalk.database.ContactController;
import com.torreza.typewhilewalk.ui.base.BasePresenter;

import java.util.ArrayList;

public class ContactListPresenter
        extends BasePresenter<ContactListContract.ContactListView>
        implements ContactListContract.ContactListPresenter {

    @Override
    public ArrayList<ModelContact> getContactList() {
        ContactController cc = new ContactController(getContext());
        ArrayList<ModelContact> contactAl = cc.getAllContacts();
        // A null result is replaced by an empty list, so callers such as setupList can call size()
        // without a null check.
        if (contactAl == null) {
            contactAl = new ArrayList<>();
        }
        return contactAl;
    }
}
