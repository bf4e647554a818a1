package com.torreza.typewhilewalk.ui.inboxList;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One stored SMS: its thread, the contact it belongs to and the message itself. Every text field
 * starts as "" (the sms_table columns are NOT NULL), and the message id starts as a number of its
 * own, so messages whose id is never set still tell their threads apart.
 */
public class ModelInbox {

    private static final AtomicLong NEXT_MESSAGE_ID = new AtomicLong(System.currentTimeMillis() * 1000);

    private String threadId = "";
    private String contactId = "";
    private String contactName = "";
    private String contactNumber = "";
    private String contactUri = "";
    private String messageId = String.valueOf(NEXT_MESSAGE_ID.incrementAndGet());
    private String messageContent = "";
    private String date = "";
    private String type = "";
    private boolean unread;

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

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

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
