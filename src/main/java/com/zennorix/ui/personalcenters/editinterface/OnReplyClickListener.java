/*
 * Callback that hands a listener the comment data to reply to.
 */
package com.zennorix.ui.personalcenters.editinterface;

import com.zennorix.bean.CommentData;

public interface OnReplyClickListener {
    public void reply(CommentData commentsEntity);
}
