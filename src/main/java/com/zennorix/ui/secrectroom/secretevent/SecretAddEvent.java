/*
 * An immutable event holding a list position, a change type and the SecretDetail it concerns. All
 * three are set only in the constructor and read through getters.
 */
package com.zennorix.ui.secrectroom.secretevent;

import com.zennorix.ui.secrectroom.bean.SecretDetail;

/**
 * 秘密添加/删除事件 for the item at position.
 */
public class SecretAddEvent {

    /**
     * @param position     列表中的位置
     * @param type         类型(1:添加 2:删除)
     * @param secretDetail 秘密
     */
    public SecretAddEvent(int position, int type, SecretDetail secretDetail) {
        // Nothing is validated. Any int position and type are kept as passed, and secretDetail may
        // be null.
        this.position = position;
        this.type = type;
        this.secretDetail = secretDetail;
    }

    private int position;

    /**
     * 类型(1:添加 2:删除)
     */
    private int type;

    private SecretDetail secretDetail;

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public SecretDetail getSecretDetail() {
        return secretDetail;
    }
}
