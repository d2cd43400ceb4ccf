/*
 * An immutable event holding where a comment change applies and the comment itself. Every value is
 * set once in the constructor and is only read afterwards through getters; there are no setters.
 */
package com.zennorix.ui.secrectroom.secretevent;

import com.zennorix.ui.secrectroom.bean.Comment;

/**
 * 评论事件: a comment to add or delete on the item at position1; position2 is the comment's index
 * inside that item's comment list.
 */
public class CommentEvent {

    /**
     * @param position1 列表中的位置
     * @param position2 评论的位置
     * @param type      类型(1:添加 2:删除)
     * @param comment   评论
     */
    public CommentEvent(int position1, int position2, int type, Comment comment) {
        // The values are stored as given. Neither the positions nor the type are checked, so a
        // negative position or a type other than 1 or 2 is kept as passed.
        this.position1 = position1;
        this.position2 = position2;
        this.type = type;
        this.comment = comment;
    }

    private int position1;

    private int position2;

    /**
     * 类型(1:添加 2:删除)
     */
    private int type;

    /**
     * May be null if the sender passes null; it is not checked here.
     */
    private Comment comment;

    public int getPosition1() {
        return position1;
    }

    public int getPosition2() {
        return position2;
    }

    public int getType() {
        return type;
    }

    public Comment getComment() {
        return comment;
    }
}
