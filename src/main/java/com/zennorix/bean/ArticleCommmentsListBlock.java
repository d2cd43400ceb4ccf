/*
 * Models one page of comment results: page number, page size, total record count, the entries and
 * a last-page flag. The nested ListEntity holds a single comment with its numeric ids, creation
 * time, level, content, raw at-users JSON, target id, and the sender's and recipient's ids,
 * nicknames and head photos. Both are plain mutable beans. Nothing here computes paging: the
 * total, the page fields and the last-page flag are exactly what the setters stored, and they are
 * not checked against the size of the list.
 */
package com.zennorix.bean;

import java.util.List;

public class ArticleCommmentsListBlock {
    private int pageNo;
    private int pageSize;
    /**
     * Records as supplied; it need not equal list.size(), which only covers the current page.
     */
    private int totalRecords;
    /**
     * Null until setList is called; getList returns this reference itself, not a copy.
     */
    private List<ListEntity> list;
    /**
     * A primitive boolean that reads false until set, so an unset page looks like it is not the
     * last one.
     */
    private boolean lasePage;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setLasePage(boolean lasePage) {
        this.lasePage = lasePage;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public boolean isLasePage() {
        return lasePage;
    }

    /**
     * Static, so entries can be created without an enclosing page object.
     */
    public static class ListEntity {
        /**
         * The ids and times in this class are primitive longs, so any value never set reads as 0
         * rather than null.
         */
        private long commentInfoId;
        private long createTime;
        /**
         * Stored as given; no rule for its values is kept here.
         */
        private int level;
        private String fromUserHeadPhoto;
        private long toUserId;
        /**
         * Raw JSON text, passed through without parsing.
         */
        private String atUsersJson;
        private String commentContent;
        /**
         * The recipient's head photo is stored as a plain string, while the sender's is in
         * fromUserHeadPhoto.
         */
        private String toUserHeadPhoto;
        /**
         * Stores the id of the item the comment belongs to, as a long, unlike the string infoId in
         * ArticleComment.
         */
        private long targetId;
        private String fromUserNickname;
        private long fromUserId;
        private String toUserNickname;

        public void setCommentInfoId(long commentInfoId) {
            this.commentInfoId = commentInfoId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setFromUserHeadPhoto(String fromUserHeadPhoto) {
            this.fromUserHeadPhoto = fromUserHeadPhoto;
        }

        public void setToUserId(long toUserId) {
            this.toUserId = toUserId;
        }

        public void setAtUsersJson(String atUsersJson) {
            this.atUsersJson = atUsersJson;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public void setToUserHeadPhoto(String toUserHeadPhoto) {
            this.toUserHeadPhoto = toUserHeadPhoto;
        }

        public void setTargetId(long targetId) {
            this.targetId = targetId;
        }

        public void setFromUserNickname(String fromUserNickname) {
            this.fromUserNickname = fromUserNickname;
        }

        public void setFromUserId(long fromUserId) {
            this.fromUserId = fromUserId;
        }

        public void setToUserNickname(String toUserNickname) {
            this.toUserNickname = toUserNickname;
        }

        public long getCommentInfoId() {
            return commentInfoId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getLevel() {
            return level;
        }

        public String getFromUserHeadPhoto() {
            return fromUserHeadPhoto;
        }

        public long getToUserId() {
            return toUserId;
        }

        public String getAtUsersJson() {
            return atUsersJson;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getToUserHeadPhoto() {
            return toUserHeadPhoto;
        }

        public long getTargetId() {
            return targetId;
        }

        public String getFromUserNickname() {
            return fromUserNickname;
        }

        public long getFromUserId() {
            return fromUserId;
        }

        public String getToUserNickname() {
            return toUserNickname;
        }
    }
}
