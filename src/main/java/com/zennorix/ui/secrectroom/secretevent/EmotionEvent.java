/*
 * Holds an emotion action for the list row at a given position. SecretCloseViewHolder posts one
 * over EventBus with type 1 and a new Praise when the user picks an emoji.
 */
package com.zennorix.ui.secrectroom.secretevent;

import com.zennorix.ui.secrectroom.bean.Praise;

public class EmotionEvent {

    /**
     * 表情事件
     *
     * @param position
     */
    public EmotionEvent(int position,int type,Praise praise) {
        this.position = position;
        this.type = type;
        this.praise = praise;
    }

    /**
     * 类型(1:添加)
     */
    private int type;

    private Praise praise;

    public Praise getPraise() {
        return praise;
    }

    private int position;

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }


}
