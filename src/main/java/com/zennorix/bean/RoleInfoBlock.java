/*
 * Holds the profile of a single role as ten fields, with a plain setter and getter for each;
 * nothing is checked or converted, and unset Strings stay null.
 */
package com.zennorix.bean;

public class RoleInfoBlock
{
    /**
     * userModuleId is a String here but a long in RoleListItemBlock.RolesEntity, so ids passed
     * between them must be parsed or formatted.
     */
    private String userModuleId;
    private String cover;
    private String status;
    private String nickName;
    private String description;
    private String headPhoto;
    /**
     * relation is a String here while Role stores an int, and openDate is a long here while Role
     * keeps a String, so copying between the two classes needs explicit conversion.
     */
    private String relation;
    /**
     * openDate defaults to 0 when never set, and the class assigns it no unit.
     */
    private long openDate;
    private String moduleNumber;
    private String isOpen;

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

    public void setHeadPhoto(String headPhoto)
    {
        this.headPhoto = headPhoto;
    }

    public void setRelation(String relation)
    {
        this.relation = relation;
    }

    public void setOpenDate(long openDate)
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

    public String getHeadPhoto()
    {
        return headPhoto;
    }

    public String getRelation()
    {
        return relation;
    }

    public long getOpenDate()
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
}
