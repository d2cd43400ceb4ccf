/*
 * Holds one version-check result as five plain fields, filled through the no-argument constructor
 * and setters, with no comparison or download logic of its own.
 */
package com.zennorix.bean;

/**
 * 版本检查结果
 */
public class CheckUpdate {
    /**
     * This is the integer form of the version, separate from the display string versionNumber. It
     * defaults to 0 when absent.
     */
    private int innerVersionNumber;
    private String versionNumber;
    private String versionDesc;
    private String downloadAddress;
    private String md5;

    public CheckUpdate() {
    }

    public int getInnerVersionNumber() {
        return innerVersionNumber;
    }

    public void setInnerVersionNumber(int innerVersionNumber) {
        this.innerVersionNumber = innerVersionNumber;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public void setDownloadAddress(String downloadAddress) {
        this.downloadAddress = downloadAddress;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
