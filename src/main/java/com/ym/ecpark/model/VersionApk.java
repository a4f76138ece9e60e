/*
 * Holds one version-check record describing a release, where to fetch it and its update flags,
 * plus a hash for a data file. The three constructors fill nothing, only the id, or everything
 * except the update mode and the hash; setters store values unchanged. getHash is the only
 * accessor that alters its result, returning an empty string instead of null.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class VersionApk implements Serializable {
    private static final long serialVersionUID = 6135668710075686037L;
    private long id;
    /**
     * Primitive int, so a record built by any constructor holds 0 until setUpdateMode is called.
     */
    private int updateMode; //根据updateMode来判断是数据更新还是版本更新 0:更新数据 1：更新版本
    private String createdate;
    private String versionno;
    private String os;
    private String upgradeUrl;
    private int channelMark;
    private int isCompulsionStatus;
    private String remarks;
    private String versionnostr;
    private String hash;//数据文件的md5.

    public VersionApk() {

    }

    /**
     * Takes a boxed Long that is unboxed into the long field, so passing null throws
     * NullPointerException.
     */
    public VersionApk(Long id) {
        this.id = id;
    }

    /**
     * Leaves updateMode at 0 and hash null, so callers that need either must set it afterwards;
     * the id parameter is unboxed as in the single-argument constructor.
     */
    public VersionApk(Long id, String versionno, String createdate, String os, String upgradeUrl,
                      int channelMark, int isCompulsionStatus, String remarks, String versionnostr) {
        this.id = id;
        this.versionno = versionno;
        this.createdate = createdate;
        this.os = os;
        this.upgradeUrl = upgradeUrl;
        this.channelMark = channelMark;
        this.isCompulsionStatus = isCompulsionStatus;
        this.remarks = remarks;
        this.versionnostr = versionnostr;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreatedate() {
        return this.createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getVersionno() {
        return this.versionno;
    }

    public void setVersionno(String versionno) {
        this.versionno = versionno;
    }

    public String getOs() {
        return this.os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getUpgradeUrl() {
        return this.upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public int getChannelMark() {
        return this.channelMark;
    }

    public void setChannelMark(int channelMark) {
        this.channelMark = channelMark;
    }

    public int getIsCompulsionStatus() {
        return this.isCompulsionStatus;
    }

    public void setIsCompulsionStatus(int isCompulsionStatus) {
        this.isCompulsionStatus = isCompulsionStatus;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getVersionnostr() {
        return this.versionnostr;
    }

    public void setVersionnostr(String versionnostr) {
        this.versionnostr = versionnostr;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public String getHash() {
        // Maps null to "", so callers can call equals or length on the result without a null
        // check; setHash(null) followed by getHash() gives "".
        if (hash == null) {
            return "";
        }
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }


}
