/*
 * Pairs one comment with its attached praise and reply info; either part stays null until it is
 * set.
 */
package com.zennorix.ui.main.bean;

/**
 * One shop comment as the comment detail request returns it: the comment itself and its praise
 * and reply information.
 */
public class CommentItem {
    private Comment comment;
    private AttachInfo attachinfo;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public AttachInfo getAttachinfo() {
        return attachinfo;
    }

    public void setAttachinfo(AttachInfo attachinfo) {
        this.attachinfo = attachinfo;
    }
}
