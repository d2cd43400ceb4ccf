/*
 * Holds one page of list results: the page number, page size, total record count, a list of
 * ListEntity items and a boolean flag named lasePage. Nothing is computed here; the values go in
 * through setters and come out through getters with no checks between them. The nested ListEntity
 * is a flat record per item, made of string, int and long fields, with the same plain setter and
 * getter pairs. A caller typically fills every field, for example from a parsed response, and then
 * reads them back.
 */
package com.zennorix.bean;

import java.util.List;

/**
 * There is no explicit constructor, so a new instance starts with pageNo, pageSize and
 * totalRecords at 0, lasePage false and list null until the setters run.
 */
public class CommentBean {
    /**
     * The three int fields are not checked against one another: totalRecords need not match list
     * size, and pageNo and pageSize accept zero or negative values.
     */
    private int pageNo;
    private int pageSize;
    private int totalRecords;
    /**
     * setList stores the given reference and getList returns it as is, so a caller that edits the
     * returned list changes this bean's contents.
     */
    private List<ListEntity> list;
    /**
     * The name lasePage is kept exactly as written, with accessors setLasePage and isLasePage. It
     * is stored on its own and never derived from the paging numbers.
     */
    private boolean lasePage;


    @Override
    public String toString() {
        // The list is concatenated through its own toString, so each ListEntity's toString appears
        // inline. A list that was never set prints as null.
        return "CommentBean{" +
                "pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", totalRecords=" + totalRecords +
                ", list=" + list +
                ", lasePage=" + lasePage +
                '}';
    }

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
     * Static nested class, so items can be created without any CommentBean instance. Every field
     * starts at its Java default: 0 for numbers and null for strings.
     */
    public static class ListEntity {
        /**
         * Stored as a raw long. Nothing in this class converts or formats it.
         */
        private long createTime;
        private String sex;
        private String backgroundColor;
        private String infoType;
        /**
         * atUsersJson, like imgsJson further down, is kept as a plain string. This class never
         * parses it, so a malformed value is only noticed where it is read.
         */
        private String atUsersJson;
        private String profession;
        private int pityNum;
        private String imgsJson;
        private String mobileType;
        private String title;
        private String coverImgUrl;
        private String htmlUrl;
        private int browseNum;
        private String modelType;
        private String nickName;
        /**
         * praiseFlag, pityFlag and likeFlag are ints rather than booleans, and the setters accept
         * any int value without restricting the range.
         */
        private int praiseFlag;
        /**
         * userId and articleInfoId are longs that default to 0 when no value is set.
         */
        private long userId;
        private String roleType;
        private String toWho;
        private long articleInfoId;
        private String headPhoto;
        private int pityFlag;
        private String content;
        /**
         * The counters commentNum, praiseNum, likeNum, browseNum, pityNum and forwardNum are plain
         * ints with no lower bound check.
         */
        private int commentNum;
        private int praiseNum;
        private int likeFlag;
        private int likeNum;
        private String address;
        private String iconographUrl;
        private int forwardNum;

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and numeric fields are not, so a null
            // string prints as 'null'. Every one of the thirty fields is included, in declaration
            // order.
            return "ListEntity{" +
                    "createTime=" + createTime +
                    ", sex='" + sex + '\'' +
                    ", backgroundColor='" + backgroundColor + '\'' +
                    ", infoType='" + infoType + '\'' +
                    ", atUsersJson='" + atUsersJson + '\'' +
                    ", profession='" + profession + '\'' +
                    ", pityNum=" + pityNum +
                    ", imgsJson='" + imgsJson + '\'' +
                    ", mobileType='" + mobileType + '\'' +
                    ", title='" + title + '\'' +
                    ", coverImgUrl='" + coverImgUrl + '\'' +
                    ", htmlUrl='" + htmlUrl + '\'' +
                    ", browseNum=" + browseNum +
                    ", modelType='" + modelType + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", praiseFlag=" + praiseFlag +
                    ", userId=" + userId +
                    ", roleType='" + roleType + '\'' +
                    ", toWho='" + toWho + '\'' +
                    ", articleInfoId=" + articleInfoId +
                    ", headPhoto='" + headPhoto + '\'' +
                    ", pityFlag=" + pityFlag +
                    ", content='" + content + '\'' +
                    ", commentNum=" + commentNum +
                    ", praiseNum=" + praiseNum +
                    ", likeFlag=" + likeFlag +
                    ", likeNum=" + likeNum +
                    ", address='" + address + '\'' +
                    ", iconographUrl='" + iconographUrl + '\'' +
                    ", forwardNum=" + forwardNum +
                    '}';
        }

        /**
         * Each setter in this group is a direct assignment with no validation or copying, so
         * passing null clears a string field.
         */
        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setInfoType(String infoType) {
            this.infoType = infoType;
        }

        public void setAtUsersJson(String atUsersJson) {
            this.atUsersJson = atUsersJson;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public void setPityNum(int pityNum) {
            this.pityNum = pityNum;
        }

        public void setImgsJson(String imgsJson) {
            this.imgsJson = imgsJson;
        }

        public void setMobileType(String mobileType) {
            this.mobileType = mobileType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCoverImgUrl(String coverImgUrl) {
            this.coverImgUrl = coverImgUrl;
        }

        public void setHtmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
        }

        public void setBrowseNum(int browseNum) {
            this.browseNum = browseNum;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPraiseFlag(int praiseFlag) {
            this.praiseFlag = praiseFlag;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public void setToWho(String toWho) {
            this.toWho = toWho;
        }

        public void setArticleInfoId(long articleInfoId) {
            this.articleInfoId = articleInfoId;
        }

        public void setHeadPhoto(String headPhoto) {
            this.headPhoto = headPhoto;
        }

        public void setPityFlag(int pityFlag) {
            this.pityFlag = pityFlag;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public void setLikeFlag(int likeFlag) {
            this.likeFlag = likeFlag;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setIconographUrl(String iconographUrl) {
            this.iconographUrl = iconographUrl;
        }

        public void setForwardNum(int forwardNum) {
            this.forwardNum = forwardNum;
        }

        /**
         * Each getter returns the stored field directly. Unset strings come back as null and unset
         * numbers as 0.
         */
        public long getCreateTime() {
            return createTime;
        }

        public String getSex() {
            return sex;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getInfoType() {
            return infoType;
        }

        public String getAtUsersJson() {
            return atUsersJson;
        }

        public String getProfession() {
            return profession;
        }

        public int getPityNum() {
            return pityNum;
        }

        public String getImgsJson() {
            return imgsJson;
        }

        public String getMobileType() {
            return mobileType;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public String getModelType() {
            return modelType;
        }

        public String getNickName() {
            return nickName;
        }

        public int getPraiseFlag() {
            return praiseFlag;
        }

        public long getUserId() {
            return userId;
        }

        public String getRoleType() {
            return roleType;
        }

        public String getToWho() {
            return toWho;
        }

        public long getArticleInfoId() {
            return articleInfoId;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public int getPityFlag() {
            return pityFlag;
        }

        public String getContent() {
            return content;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public int getLikeFlag() {
            return likeFlag;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public String getAddress() {
            return address;
        }

        public String getIconographUrl() {
            return iconographUrl;
        }

        public int getForwardNum() {
            return forwardNum;
        }
    }
}
