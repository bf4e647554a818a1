package com.torreza.typewhilewalk.ui.contactList;

/**
 * One phone number of a contact. The fields start as "" because Contact_table's columns are
 * NOT NULL and the list filter reads name and number.
 */
public class ModelContact {

    private String contactId = "";
    private String contactName = "";
    private String contactNumber = "";
    private String contactUri = "";

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactUri() {
        return contactUri;
    }

    public void setContactUri(String contactUri) {
        this.contactUri = contactUri;
    }
}
