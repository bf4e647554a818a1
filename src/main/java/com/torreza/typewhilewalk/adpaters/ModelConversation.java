/*
 * A plain mutable holder for one conversation row. Each field is set and read only through its
 * getter and setter, with no checks, so null or empty values are kept exactly as given.
 */
package com.torreza.typewhilewalk.adpaters;

/**
 * One message row of a conversation. opened is true while the row's delete/copy menu is shown.
 */
public class ModelConversation {

    /**
     * Every string field starts null; nothing in this class gives it a default.
     */
    private String id;
    private String address;
    private String message;
    private String messageDate;
    private String messageType;
    /**
     * Starts false, so a newly built row has its menu closed until something sets it.
     */
    private boolean opened;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
