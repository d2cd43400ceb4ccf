/*
 * Carries a comment for the item named by infoId in one of two forms, CommentData or WorldComment.
 * Each constructor fills one form and leaves the other null, so receivers must check which getter
 * returns non-null. The setters can change either form later.
 */
package com.zennorix.ui.main.event;

import com.zennorix.bean.CommentData;
import com.zennorix.ui.main.bean.WorldComment;

public class WorldCommentEvent
{
    private String infoId;

    private CommentData commentData;

    private WorldComment worldComment;

    public WorldCommentEvent(String infoId, CommentData commentData) {
        this.infoId = infoId;
        this.commentData = commentData;
    }

    public WorldCommentEvent(String infoId, WorldComment worldComment) {
        this.infoId = infoId;
        this.worldComment = worldComment;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public CommentData getCommentData() {
        return commentData;
    }

    public void setCommentData(CommentData commentData) {
        this.commentData = commentData;
    }

    public WorldComment getWorldComment() {
        return worldComment;
    }

    public void setWorldComment(WorldComment worldComment) {
        this.worldComment = worldComment;
    }
}
