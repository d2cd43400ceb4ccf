/*
 * Extends GNotify with two plain properties, the head photo and nickname of the user a tip is
 * about, each kept as given and exposed through a matching getter and setter pair.
 */
package com.zennorix.ui.nexus.notify.bean;

import com.zennorix.bean.GNotify;

/**
 * A plain tip in the notify list (type -1), e.g. "X已经同意您的加群请求": who it is about, their
 * head photo, and the tip text (GNotify's message). Stored as JSON in the notify row's content.
 */
public class TipNotify extends GNotify {
    private String headphoto;
    private String nickName;

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
