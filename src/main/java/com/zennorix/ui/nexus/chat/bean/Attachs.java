/*
 * Plain holder of one report attachment with three string properties, each read and written
 * through its getter and setter. It does no checking, so any value, null included, is kept exactly
 * as given.
 */
package com.zennorix.ui.nexus.chat.bean;

/**
 * One attachment of a user report. A list of these is sent as JSON in the report request, so the
 * field names are the JSON keys: attachName, attachType ("article" or "img") and url.
 */
public class Attachs {
    private String attachName;
    private String attachType;
    private String url;

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
