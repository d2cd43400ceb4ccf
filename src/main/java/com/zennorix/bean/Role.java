/*
 * Models one role a user holds, and it can travel between Android components because it implements
 * Parcelable. Most members are plain accessors; the logic sits in the display-name fallback from
 * remark to nickname, the remark getter that normalises null-like text, and the paired parcel
 * writer and reader, which must list the same fifteen values in the same order. The empty
 * constructor keeps the field defaults, the one-argument constructor and getInstant fill only
 * module fields, and the Parcel constructor overwrites every field.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class Role implements Parcelable
{
    private String userModuleId;

    private String cover;

    private String status;

    /**
     * nickName, reMark and description start as empty strings, but the setters and the Parcel
     * constructor can replace them with null.
     */
    private String nickName = "";

    private String reMark = "";

    private String description = "";

    private String moduleName;

    private String headPhoto;

    /**
     * Starts at 4 for instances built by a constructor or getInstant; the Parcel constructor
     * replaces it with whatever value was written.
     */
    private int relation = 4;

    private String openDate;

    private String moduleNumber;

    private String isOpen;

    private List<Permissions> permissions;

    private int noReadMsgCount = 0;

    private boolean isSelected = false;

    public Role()
    {


    }

    /**
     * Returns the remark when it is non-empty after getReMark's normalisation, else the stored
     * nickname. Example: reMark "Null" becomes "" and the nickname is returned; reMark "Team lead"
     * is returned as is. A null nickname is returned as null.
     */
    public String getDiaplayName()
    {
        return TextUtils.isEmpty(getReMark()) ? getNickName() : getReMark();
    }

    /**
     * Only counts above zero return true, so a negative count is treated as no unread messages.
     */
    public boolean hasUnreadMessage()
    {
        return noReadMsgCount > 0;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public int getRelation()
    {
        return relation;
    }

    public void setRelation(int relation)
    {
        this.relation = relation;
    }

    public int getNoReadMsgCount()
    {
        return noReadMsgCount;
    }

    public void setNoReadMsgCount(int noReadMsgCount)
    {
        this.noReadMsgCount = noReadMsgCount;
    }

    public void setUserModuleId(String userModuleId)
    {
        this.userModuleId = userModuleId;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

    public void setHeadPhoto(String headPhoto)
    {
        this.headPhoto = headPhoto;
    }

    public void setOpenDate(String openDate)
    {
        this.openDate = openDate;
    }

    public void setModuleNumber(String moduleNumber)
    {
        this.moduleNumber = moduleNumber;
    }

    public void setIsOpen(String isOpen)
    {
        this.isOpen = isOpen;
    }

    public void setPermissions(List<Permissions> permissions)
    {
        this.permissions = permissions;
    }

    public String getUserModuleId()
    {
        return userModuleId;
    }

    public String getCover()
    {
        return cover;
    }

    public String getStatus()
    {
        return status;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getDescription()
    {
        return description;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public String getHeadPhoto()
    {
        return headPhoto;
    }

    /**
     * This getter writes back: null, "NULL", "null" and "Null" turn the field itself into "", so
     * later reads and writeToParcel see the empty string. Other casings such as "nULL" are kept.
     */
    public String getReMark()
    {
        if (reMark == null || reMark.equals("NULL") || reMark.equals("null") || reMark.equals("Null")) reMark = "";
        return reMark;
    }

    public void setReMark(String reMark)
    {
        this.reMark = reMark;
    }

    public String getOpenDate()
    {
        return openDate;
    }

    public String getModuleNumber()
    {
        return moduleNumber;
    }

    public String getIsOpen()
    {
        return isOpen;
    }

    public List<Permissions> getPermissions()
    {
        return permissions;
    }

    public Role(String moduleNumber)
    {
        this.moduleNumber = moduleNumber;
    }

    /**
     * Builds a Role with only moduleName and moduleNumber set; every other field keeps its
     * declared default, such as relation 4 and an unread count of 0.
     */
    public static Role getInstant(String name, String type)
    {
        Role instant = new Role();
        instant.setModuleName(name);
        instant.setModuleNumber(type);
        return instant;
    }

    /**
     * Zero tells the platform that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that Role(Parcel) reads back one for one. Adding,
     * removing or reordering a value here without the same change there shifts every later read.
     * reMark is written from the field directly, so it is normalised only if getReMark ran first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.userModuleId);
        dest.writeString(this.cover);
        dest.writeString(this.status);
        dest.writeString(this.nickName);
        dest.writeString(this.reMark);
        dest.writeString(this.description);
        dest.writeString(this.moduleName);
        dest.writeString(this.headPhoto);
        dest.writeInt(this.relation);
        dest.writeString(this.openDate);
        dest.writeString(this.moduleNumber);
        dest.writeString(this.isOpen);
        // Each element is flattened through Permissions' own Parcelable code; a null list is
        // written as a marker and read back as null.
        dest.writeTypedList(this.permissions);
        dest.writeInt(this.noReadMsgCount);
        // The boolean is sent as a single byte, 1 or 0, to match readByte() != 0 on the way in.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads every field in writeToParcel's order and overrides the field initialisers, so a null
     * written for nickName comes back as null, not as the empty default.
     */
    protected Role(Parcel in)
    {
        this.userModuleId = in.readString();
        this.cover = in.readString();
        this.status = in.readString();
        this.nickName = in.readString();
        this.reMark = in.readString();
        this.description = in.readString();
        this.moduleName = in.readString();
        this.headPhoto = in.readString();
        this.relation = in.readInt();
        this.openDate = in.readString();
        this.moduleNumber = in.readString();
        this.isOpen = in.readString();
        this.permissions = in.createTypedArrayList(Permissions.CREATOR);
        this.noReadMsgCount = in.readInt();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * The platform looks up this static field by name to rebuild Role instances from a parcel;
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<Role> CREATOR = new Creator<Role>()
    {
        @Override
        public Role createFromParcel(Parcel source)
        {
            return new Role(source);
        }

        @Override
        public Role[] newArray(int size)
        {
            return new Role[size];
        }
    };
}
