package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Role with its groups. Every String starts as "" and groups starts as an empty list, so a new
 * instance returns no nulls until a setter stores one. relation starts at 0 here, not at 4 as in
 * Role.
 */
public class RoleMembers implements Parcelable
{
    private String moduleId = "";
    private String moduleName = "";
    private String moduleNumber = "";
    private List<Groups> groups = new ArrayList<>(0);
    private boolean isSelected = false;
    private int noReadMsgCount = 0;
    private int relation = 0;
    private String headPhoto = "";
    private String description = "";
    private String nickName = "";
    private String cover = "";

    public RoleMembers()
    {
    }

    public String getModuleId()
    {
        return moduleId;
    }

    public void setModuleId(String moduleId)
    {
        this.moduleId = moduleId;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

    public String getModuleNumber()
    {
        return moduleNumber;
    }

    public void setModuleNumber(String moduleNumber)
    {
        this.moduleNumber = moduleNumber;
    }

    public List<Groups> getGroups()
    {
        return groups;
    }

    public void setGroups(List<Groups> groups)
    {
        this.groups = groups;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public int getNoReadMsgCount()
    {
        return noReadMsgCount;
    }

    public void setNoReadMsgCount(int noReadMsgCount)
    {
        this.noReadMsgCount = noReadMsgCount;
    }

    public int getRelation()
    {
        return relation;
    }

    public void setRelation(int relation)
    {
        this.relation = relation;
    }

    public String getHeadPhoto()
    {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto)
    {
        this.headPhoto = headPhoto;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public String getCover()
    {
        return cover;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The order differs from the field declarations but must match RoleMembers(Parcel) exactly.
     * groups is written last, and any new field has to go into the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.moduleId);
        dest.writeString(this.moduleName);
        dest.writeString(this.moduleNumber);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.noReadMsgCount);
        dest.writeInt(this.relation);
        dest.writeString(this.headPhoto);
        dest.writeString(this.description);
        dest.writeString(this.nickName);
        dest.writeString(this.cover);
        // Each element is written with Parcel's generic value writing, so Groups must be a type
        // that writeValue accepts.
        dest.writeList(this.groups);
    }

    /**
     * Reads in the same order writeToParcel writes. Strings that were written as null come back
     * null, replacing the "" defaults.
     */
    protected RoleMembers(Parcel in)
    {
        this.moduleId = in.readString();
        this.moduleName = in.readString();
        this.moduleNumber = in.readString();
        this.isSelected = in.readByte() != 0;
        this.noReadMsgCount = in.readInt();
        this.relation = in.readInt();
        this.headPhoto = in.readString();
        this.description = in.readString();
        this.nickName = in.readString();
        this.cover = in.readString();
        // A fresh list is created before reading, so groups is never null after unparcelling. A
        // list written as null comes back empty.
        this.groups = new ArrayList<Groups>();
        in.readList(this.groups, List.class.getClassLoader());
    }

    /**
     * Android finds this by the name CREATOR when unparcelling, so it must stay public static
     * final.
     */
    public static final Parcelable.Creator<RoleMembers> CREATOR = new Parcelable.Creator<RoleMembers>()
    {
        @Override
        public RoleMembers createFromParcel(Parcel source)
        {
            return new RoleMembers(source);
        }

        @Override
        public RoleMembers[] newArray(int size)
        {
            return new RoleMembers[size];
        }
    };
}
