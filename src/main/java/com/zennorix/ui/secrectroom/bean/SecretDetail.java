/*
 * Models one post with its author, type, text, images, voice, creation time and open flag. It also
 * carries comment, praise and record lists, two participants' names, ids and photos, room
 * background and status, and several loose info fields. It is mostly a data holder passed as a
 * Parcelable, where the Parcel constructor and writeToParcel walk all thirty fields in one order.
 * userId and createTime carry Paging annotations of the ID and TIME types. repalce copies the
 * message-level fields from one instance onto another and leaves the participant and room fields
 * alone.
 */
package com.zennorix.ui.secrectroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorix.annotation.Paging;

import java.util.ArrayList;
import java.util.List;

/**
 * 秘密花园model
 */
public class SecretDetail implements Parcelable {
    /**
     * Declared ahead of the fields; the framework finds CREATOR by name, so its position in the
     * class does not matter. newArray only allocates an array of nulls.
     */
    public static final Creator<SecretDetail> CREATOR = new Creator<SecretDetail>() {
        @Override
        public SecretDetail createFromParcel(Parcel source) {
            return new SecretDetail(source);
        }

        @Override
        public SecretDetail[] newArray(int size) {
            return new SecretDetail[size];
        }
    };
    private String msgId;
    /**
     * Tagged as the ID-type paging field; createTime below is tagged as the TIME type.
     */
    @Paging(Paging.TYPE.ID)
    private String userId;
    private int modelType;
    private String content;
    private String imgs;
    private String voice;
    /**
     * createTime is a long, so it is parceled with writeLong and readLong instead of as a string
     * like most fields.
     */
    @Paging(Paging.TYPE.TIME)
    private long createTime;
    /**
     * isOpen is an int and is written with writeInt; this class gives its values no meaning.
     */
    private int isOpen;
    /**
     * Both lists start empty, but the Parcel constructor replaces them with whatever was written,
     * which is null if a null list was parceled. The setters also accept null.
     */
    private List<Comment> commentList = new ArrayList<>();
    private List<Praise> praiseList = new ArrayList<>();
    private String strMyName;
    /**
     * StrOtherName, StrOtherPhotoUrl and Status begin with a capital letter, so their setters
     * assign them without this., for example Status = status in setStatus.
     */
    private String StrOtherName;
    private String strMyUserId;
    private String strOtherUserId;
    private String strMyphotoUrl;
    private String StrOtherPhotoUrl;
    private int count;
    private String background;
    private String updateby;
    private String Status;
    /**
     * Unlike commentList and praiseList, recordList has no default, so getRecordList returns null
     * until it is set or read from a parcel.
     */
    private List<RecordList> recordList;
    private String intro;
    private String info1;
    private String info2;
    private String flag;
    private String nickname;
    private String headPhoto;
    private String groupId;
    private String title;
    private String ext;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<RecordList> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordList> recordList) {
        this.recordList = recordList;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Leaves commentList and praiseList empty, recordList null, every other object field null and
     * every number zero.
     */
    public SecretDetail() {
    }

    public String getStrMyUserId() {
        return strMyUserId;
    }

    public void setStrMyUserId(String strMyUserId) {
        this.strMyUserId = strMyUserId;
    }

    public String getStrOtherUserId() {
        return strOtherUserId;
    }

    public void setStrOtherUserId(String strOtherUserId) {
        this.strOtherUserId = strOtherUserId;
    }

    public String getStrMyName() {
        return strMyName;
    }

    public void setStrMyName(String strMyName) {
        this.strMyName = strMyName;
    }

    public String getStrOtherName() {
        return StrOtherName;
    }

    public void setStrOtherName(String strOtherName) {
        StrOtherName = strOtherName;
    }

    public String getStrMyphotoUrl() {
        return strMyphotoUrl;
    }

    public void setStrMyphotoUrl(String strMyphotoUrl) {
        this.strMyphotoUrl = strMyphotoUrl;
    }

    public String getStrOtherPhotoUrl() {
        return StrOtherPhotoUrl;
    }

    public void setStrOtherPhotoUrl(String strOtherPhotoUrl) {
        StrOtherPhotoUrl = strOtherPhotoUrl;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getUpdateby() {
        return updateby;
    }

    public void setUpdateby(String updateby) {
        this.updateby = updateby;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public int getModelType() {
        return modelType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getImgs() {
        return imgs;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoice() {
        return voice;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setPraiseList(List<Praise> praiseList) {
        this.praiseList = praiseList;
    }

    public List<Praise> getPraiseList() {
        return praiseList;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo2() {
        return info2;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public String getInfo1() {
        return info1;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    /**
     * Returns the same static CREATOR instance as the public field.
     */
    public static Creator<SecretDetail> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        return "SecretDetail{" +
                "msgId='" + msgId + '\'' +
                ", userId='" + userId + '\'' +
                ", modelType=" + modelType +
                ", content='" + content + '\'' +
                ", imgs='" + imgs + '\'' +
                ", voice='" + voice + '\'' +
                ", createTime=" + createTime +
                ", isOpen=" + isOpen +
                ", commentList=" + commentList +
                ", praiseList=" + praiseList +
                ", strMyName='" + strMyName + '\'' +
                ", StrOtherName='" + StrOtherName + '\'' +
                ", strMyUserId='" + strMyUserId + '\'' +
                ", strOtherUserId='" + strOtherUserId + '\'' +
                ", strMyphotoUrl='" + strMyphotoUrl + '\'' +
                ", StrOtherPhotoUrl='" + StrOtherPhotoUrl + '\'' +
                ", count='" + count + '\'' +
                ", background='" + background + '\'' +
                ", updateby='" + updateby + '\'' +
                ", Status='" + Status + '\'' +
                ", recordList=" + recordList +
                ", intro='" + intro + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                '}';
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    /**
     * Reads in exactly the order writeToParcel writes: strings plus int modelType, long createTime
     * and int isOpen, with the three typed lists at their fixed positions. A mismatch in one read
     * shifts every later field; for example, reading createTime with readInt would misread it and
     * everything after it.
     */
    protected SecretDetail(Parcel in) {
        this.msgId = in.readString();
        this.userId = in.readString();
        this.modelType = in.readInt();
        this.content = in.readString();
        this.imgs = in.readString();
        this.voice = in.readString();
        this.createTime = in.readLong();
        this.isOpen = in.readInt();
        // createTypedArrayList first reads the element count, then builds each element with that
        // class's CREATOR.
        this.commentList = in.createTypedArrayList(Comment.CREATOR);
        this.praiseList = in.createTypedArrayList(Praise.CREATOR);
        this.strMyName = in.readString();
        this.StrOtherName = in.readString();
        this.strMyUserId = in.readString();
        this.strOtherUserId = in.readString();
        this.strMyphotoUrl = in.readString();
        this.StrOtherPhotoUrl = in.readString();
        this.count = in.readInt();
        this.background = in.readString();
        this.updateby = in.readString();
        this.Status = in.readString();
        this.recordList = in.createTypedArrayList(RecordList.CREATOR);
        this.intro = in.readString();
        this.info1 = in.readString();
        this.info2 = in.readString();
        this.flag = in.readString();
        this.nickname = in.readString();
        this.headPhoto = in.readString();
        this.groupId = in.readString();
        this.title = in.readString();
        this.ext = in.readString();
    }

    /**
     * 用msg的信息替换secretDetail的信息并返回secretDetail
     */
    public SecretDetail repalce(SecretDetail secretDetail, SecretDetail msg) {
        // Works only on its two arguments: secretDetail is overwritten from msg, and the receiver
        // instance is neither read nor changed. Only these ten fields are copied; names, photos,
        // background, status, records and info fields of secretDetail keep their values.
        secretDetail.setMsgId(msg.getMsgId());
        secretDetail.setUserId(msg.getUserId());
        secretDetail.setModelType(msg.getModelType());
        secretDetail.setContent(msg.getContent());
        secretDetail.setImgs(msg.getImgs());
        secretDetail.setVoice(msg.getVoice());
        secretDetail.setCreateTime(msg.getCreateTime());
        secretDetail.setIsOpen(msg.getIsOpen());
        // The praise and comment lists are assigned by reference, so both objects share the same
        // list instances afterwards, and an edit to either list shows through both.
        secretDetail.setPraiseList(msg.getPraiseList());
        secretDetail.setCommentList(msg.getCommentList());
        return secretDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgId);
        dest.writeString(this.userId);
        dest.writeInt(this.modelType);
        dest.writeString(this.content);
        dest.writeString(this.imgs);
        dest.writeString(this.voice);
        dest.writeLong(this.createTime);
        dest.writeInt(this.isOpen);
        // writeTypedList writes the size and then each element through its own writeToParcel; a
        // null list is written as a marker and read back as null.
        dest.writeTypedList(this.commentList);
        dest.writeTypedList(this.praiseList);
        dest.writeString(this.strMyName);
        dest.writeString(this.StrOtherName);
        dest.writeString(this.strMyUserId);
        dest.writeString(this.strOtherUserId);
        dest.writeString(this.strMyphotoUrl);
        dest.writeString(this.StrOtherPhotoUrl);
        // count sits between the photo URLs and background, and its position must stay aligned
        // with the readInt in the constructor.
        dest.writeInt(this.count);
        dest.writeString(this.background);
        dest.writeString(this.updateby);
        dest.writeString(this.Status);
        dest.writeTypedList(this.recordList);
        dest.writeString(this.intro);
        dest.writeString(this.info1);
        dest.writeString(this.info2);
        dest.writeString(this.flag);
        dest.writeString(this.nickname);
        dest.writeString(this.headPhoto);
        dest.writeString(this.groupId);
        dest.writeString(this.title);
        // ext is the last value, so any new field belongs after it here and after ext in the
        // constructor.
        dest.writeString(this.ext);
    }
}
