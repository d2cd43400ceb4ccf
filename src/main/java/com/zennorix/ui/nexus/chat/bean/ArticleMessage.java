/*
 * Chat message that carries a shared article in two forms: an ArticleDetailData object for the UI,
 * and a Base64-encoded JSON string in the inherited content field. getInstance builds the JSON
 * with getArticleJsonBody, encodes it and stores both forms. parseContent does the reverse for a
 * received message: it decodes content, parses it into ArticleJsonBody and rebuilds the
 * ArticleDetailData. For Parcelable transport, the article object is written after the superclass
 * fields, and the Parcel constructor reads them back in the same order.
 */
package com.zennorix.ui.nexus.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.secret.Base64Util;
import com.zennorix.utils.DLog;

public class ArticleMessage extends Message {


    /**
     * Decoded article, set by getInstance, by parseContent or from a Parcel; a plain new instance
     * holds null until one of these runs.
     */
    private ArticleDetailData articleDetailData;

    /**
     * Sets both the object and its encoded content, so the message can be sent without calling
     * parseContent.
     */
    public static ArticleMessage getInstance(ArticleDetailData articleDetailData){
        ArticleMessage articleMessage=new ArticleMessage();
        articleMessage.setArticleDetailData(articleDetailData);
        // getBytes() without a charset uses the platform default, so content is Base64 of the JSON
        // text in that encoding.
        articleMessage.setContent(Base64Util.encode(getArticleJsonBody(articleDetailData).getBytes()));
        return   articleMessage;
    }

    public ArticleMessage() {
        // Marks the message as an article; the Parcel constructor does not pass through here.
        setType(TYPE_ARTICLE);
    }

    /**
     * Copies eleven article fields into the wire body, logs it and serializes it with fastjson.
     * Only the value of getImgJsonListFirstUrl is sent as the image.
     */
    public static  String getArticleJsonBody(ArticleDetailData articleDetailData){
        ArticleJsonBody articleJsonBody=new ArticleJsonBody();
        articleJsonBody.setArticleId(articleDetailData.getArticleInfoId());
        articleJsonBody.setArticleTitle(articleDetailData.getTitle());
        articleJsonBody.setArticleImageUrl(articleDetailData.getImgJsonListFirstUrl());
        articleJsonBody.setArticleDesc(articleDetailData.getContent());
        articleJsonBody.setInfoType(articleDetailData.getInfoType());
        articleJsonBody.setModelType(articleDetailData.getModelType());
        articleJsonBody.setForwardUrl(articleDetailData.getForwardUrl());
        articleJsonBody.setHtmlUrl(articleDetailData.getHtmlUrl());
        articleJsonBody.setNickName(articleDetailData.getNickName());
        articleJsonBody.setHeadPhoto(articleDetailData.getHeadPhoto());
        articleJsonBody.setCreateTime(articleDetailData.getCreateTime());
        DLog.e(articleJsonBody.toString());
        return JSON.toJSONString(articleJsonBody);
    }
    /**
     * Inverse of getArticleJsonBody: copies the same eleven fields into a new ArticleDetailData,
     * so a round trip keeps only those fields.
     */
    public static ArticleDetailData ArticleMessageToArticleDetailData(ArticleJsonBody articleJsonBody){
        ArticleDetailData articleDetailData=new ArticleDetailData();
        articleDetailData.setArticleInfoId(articleJsonBody.getArticleId());
        articleDetailData.setTitle(articleJsonBody.getArticleTitle());
        articleDetailData.setImgJsonListFirstUrl(articleJsonBody.getArticleImageUrl());
        articleDetailData.setContent(articleJsonBody.getArticleDesc());
        articleDetailData.setInfoType(articleJsonBody.getInfoType());
        articleDetailData.setModelType(articleJsonBody.getModelType());
        articleDetailData.setForwardUrl(articleJsonBody.getForwardUrl());
        articleDetailData.setHtmlUrl(articleJsonBody.getHtmlUrl());
        articleDetailData.setNickName(articleJsonBody.getNickName());
        articleDetailData.setHeadPhoto(articleJsonBody.getHeadPhoto());
        articleDetailData.setCreateTime(articleJsonBody.getCreateTime());
        DLog.e(articleDetailData.toString());
        return articleDetailData;
    }
    /**
     * Rebuilds articleDetailData from content. It does nothing when content is empty or
     * Base64Util.decode returns null, and any earlier value stays in place.
     */
    public void parseContent() {
        if(!TextUtils.isEmpty(getContent())){
            byte[] bytes = Base64Util.decode(getContent());
            if(bytes!=null){
                // A fastjson exception on malformed JSON is not caught here and reaches the
                // caller.
                ArticleJsonBody articleJsonBody= JSON.parseObject(bytes, ArticleJsonBody.class);
                DLog.e(articleJsonBody.toString());
                articleDetailData =ArticleMessageToArticleDetailData(articleJsonBody);
            }

        }
    }

    public ArticleDetailData getArticleDetailData() {
        return articleDetailData;
    }

    public void setArticleDetailData(ArticleDetailData articleDetailData) {
        this.articleDetailData = articleDetailData;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first and the article object last; the Parcel constructor must read
        // them in this same order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.articleDetailData, 0);
    }

    protected ArticleMessage(Parcel in) {
        super(in);
        // Uses ArticleDetailData's class loader so the nested Parcelable class can be resolved
        // while unmarshalling.
        this.articleDetailData= in.readParcelable(ArticleDetailData.class.getClassLoader());
    }
    /**
     * Required by the Parcelable contract; builds instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ArticleMessage> CREATOR = new Parcelable.Creator<ArticleMessage>() {
        @Override
        public ArticleMessage createFromParcel(Parcel source) {
            return new ArticleMessage(source);
        }

        @Override
        public ArticleMessage[] newArray(int size) {
            return new ArticleMessage[size];
        }
    };


    /**
     * JSON wire shape for an article. Each field starts non-null, so a key missing from parsed
     * JSON leaves an empty string, or -1 for createTime.
     */
    private static class ArticleJsonBody{
        private String articleId="";
        private String articleImageUrl="";
        private String articleTitle="";
        private String articleDesc="";
        private String infoType="";// 资讯类型
        private String modelType="";// 模块类型
        private String forwardUrl="";//转发地址

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public void setHtmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
        }

        private String htmlUrl="";//H5地址
        private String nickName="";//用户昵称
        private String headPhoto="";//用户头像
        /**
         * A boxed Long, so a JSON null can be stored; it defaults to -1.
         */
        private Long createTime=-1L;//创建时间

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getArticleImageUrl() {
            return articleImageUrl;
        }

        public void setArticleImageUrl(String articleImageUrl) {
            this.articleImageUrl = articleImageUrl;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getArticleDesc() {
            return articleDesc;
        }

        public void setArticleDesc(String articleDesc) {
            this.articleDesc = articleDesc;
        }

        public String getInfoType() {
            return infoType;
        }

        public void setInfoType(String infoType) {
            this.infoType = infoType;
        }

        public String getModelType() {
            return modelType;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public String getForwardUrl() {
            return forwardUrl;
        }

        public void setForwardUrl(String forwardUrl) {
            this.forwardUrl = forwardUrl;
        }

        /**
         * Used by the DLog calls on both the encode and decode paths.
         */
        @Override
        public String toString() {
            return "ArticleJsonBody{" +
                    "articleId='" + articleId + '\'' +
                    ", articleImageUrl='" + articleImageUrl + '\'' +
                    ", articleTitle='" + articleTitle + '\'' +
                    ", articleDesc='" + articleDesc + '\'' +
                    ", infoType='" + infoType + '\'' +
                    ", modelType='" + modelType + '\'' +
                    ", forwardUrl='" + forwardUrl + '\'' +
                    ", htmlUrl='" + htmlUrl + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", headPhoto='" + headPhoto + '\'' +
                    ", createTime=" + createTime +
                    '}';
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public void setHeadPhoto(String headPhoto) {
            this.headPhoto = headPhoto;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }
    }
}
