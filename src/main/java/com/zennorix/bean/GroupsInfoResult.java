/*
 * Carries back one grouping together with the crowd ids that were handled, and can be parcelled.
 * The grouping is written as a nested Parcelable and the ids as a string list, in that order, and
 * they are read back in the same order.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GroupsInfoResult implements Parcelable {
    /**
     * 分组信息
     */
    private GroupsInfo crowdGroup;
    /**
     * 已处理群组的id列表
     */
    private List<String> okCrowdIds;

    public GroupsInfo getCrowdGroup() {
        return crowdGroup;
    }

    public void setCrowdGroup(final GroupsInfo crowdGroup) {
        this.crowdGroup = crowdGroup;
    }

    public List<String> getOkCrowdIds() {
        return okCrowdIds;
    }

    public void setOkCrowdIds(final List<String> okCrowdIds) {
        this.okCrowdIds = okCrowdIds;
    }

    public GroupsInfoResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the grouping through its own writeToParcel with flag 0. A null grouping is
        // written as null and read back as null.
        dest.writeParcelable(this.crowdGroup, 0);
        dest.writeStringList(this.okCrowdIds);
    }

    /**
     * Reads in the order writeToParcel wrote. GroupsInfo's class loader is passed so the nested
     * grouping can be found and rebuilt.
     */
    protected GroupsInfoResult(Parcel in) {
        this.crowdGroup = in.readParcelable(GroupsInfo.class.getClassLoader());
        this.okCrowdIds = in.createStringArrayList();
    }

    public static final Parcelable.Creator<GroupsInfoResult> CREATOR = new Parcelable.Creator<GroupsInfoResult>() {
        @Override
        public GroupsInfoResult createFromParcel(Parcel source) {
            return new GroupsInfoResult(source);
        }

        @Override
        public GroupsInfoResult[] newArray(int size) {
            return new GroupsInfoResult[size];
        }
    };
}
