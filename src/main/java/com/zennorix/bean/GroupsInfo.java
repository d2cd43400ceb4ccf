/*
 * A named grouping of chats that belongs to a user and can be passed between Android components as
 * a Parcelable. Its crowd list starts null and is created on the first add. Removal and lookup
 * match entries by crowd id. writeToParcel and the Parcel constructor must read and write the same
 * fields in the same order for a round trip to work.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorix.core.bean.RecentChatData;
import com.zennorix.ui.nexus.group.bean.ChatGroupInfoBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupsInfo implements Parcelable {
    /**
     * 群聊分组id
     */
    private String groupId;

    /**
     * 群聊分组名称
     */
    private String name;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 创建人
     */
    private Long createBy;

    /**
     * 群聊列表
     */
    private List<ChatGroupInfoBean> crowdList;


    /**
     * Creates the list lazily, so a new GroupsInfo holds no list until something is added.
     * Duplicates are not checked, so adding the same chat twice stores it twice.
     */
    public  void addCrowd(ChatGroupInfoBean chatGroupInfoBean){
        if(crowdList == null){
            crowdList= new ArrayList<ChatGroupInfoBean>();
        }
        crowdList.add(chatGroupInfoBean);
    }

    /**
     * Uses the same lazy creation as addCrowd. A null argument makes addAll throw
     * NullPointerException.
     */
    public  void addCrowdList(List<ChatGroupInfoBean> chatGroupInfoBeans){
        if(crowdList == null){
            crowdList = new ArrayList<ChatGroupInfoBean>();
        }
        crowdList.addAll(chatGroupInfoBeans);
    }

    /**
     * Goes through the iterator so entries can be dropped while looping without a
     * ConcurrentModificationException. Every entry with a matching crowd id is removed, not just
     * the first. A null groupId matches nothing, because equals(null) is false.
     */
    public void removeCrowd(String groupId) {
        if (crowdList != null) {
            Iterator<ChatGroupInfoBean> iter = crowdList.iterator();
            while (iter.hasNext()) {
                ChatGroupInfoBean group = iter.next();
                if (group.getCrowdId() != null && group.getCrowdId().equals(groupId)) {
                    iter.remove();

                }
            }
        }
    }

    /**
     * Treats a list that was never created the same as an empty one.
     */
    public boolean isEmpty() {
        return crowdList == null || crowdList.isEmpty();
    }

    /**
     * Stops at the first entry whose crowd id equals groupId. Entries with a null crowd id are
     * skipped, and a null groupId never matches.
     */
    public boolean existGroup(String groupId) {

        boolean exist = false;
        if (crowdList != null) {
            for (ChatGroupInfoBean group : crowdList) {
                if (group.getCrowdId() != null && group.getCrowdId().equals(groupId)) {
                    exist = true;
                    break;
                }
            }
        }

        return exist;
    }

    /**
     * Returns null rather than an empty list when no crowd list exists, so callers must check for
     * null. An existing but empty list gives an empty result.
     */
    public List<RecentChatData>  getRecentChatData(){
        List<RecentChatData> recentChatDatas;
        if(crowdList == null){
            recentChatDatas = null;
        }else{
            recentChatDatas= new ArrayList<RecentChatData>();
            for (ChatGroupInfoBean group:crowdList) {
                recentChatDatas.add(group.convertToRecent());
            }
        }
        return recentChatDatas;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getCreateBy() {
        return createBy;
    }

    public void setCreateBy(Long createBy) {
        this.createBy = createBy;
    }

    public  List<ChatGroupInfoBean> getCrowdList() {
        return crowdList;
    }

    public  void setCrowdList(List<ChatGroupInfoBean> crowdList) {
        this.crowdList = crowdList;
    }

    @Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Uses writeValue for the Long fields so null survives the trip. The field order here must
	 * match the constructor that reads the Parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.name);
        dest.writeString(this.userId);
        dest.writeValue(this.createTime);
        dest.writeValue(this.createBy);
        dest.writeTypedList(this.crowdList);
	}

    public GroupsInfo() {
    }
    /**
     * Reads the fields back in the exact order writeToParcel wrote them. Each crowd entry is
     * rebuilt through ChatGroupInfoBean.CREATOR.
     */
    protected GroupsInfo(Parcel in) {
        this.groupId = in.readString();
        this.name = in.readString();
        this.userId = in.readString();
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.createBy = (Long) in.readValue(Long.class.getClassLoader());
        this.crowdList = in.createTypedArrayList(ChatGroupInfoBean.CREATOR);
    }


    /**
     * Android uses this to rebuild GroupsInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GroupsInfo> CREATOR = new Parcelable.Creator<GroupsInfo>() {
		@Override
        public GroupsInfo createFromParcel(Parcel source) {
            return new GroupsInfo(source);
        }

		@Override
        public GroupsInfo[] newArray(int size) {
            return new GroupsInfo[size];
        }
	};
}
