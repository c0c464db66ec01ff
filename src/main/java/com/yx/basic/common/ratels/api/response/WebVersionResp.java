package com.yx.basic.common.ratels.api.response;

import androidx.annotation.Keep;

import d.a.a.v.c_2;

@Keep
public class WebVersionResp {

    @c_2("appType")
    private String mAppType;
    @c_2("cosBucket")
    private String mCosBucket;
    @c_2("cosPath")
    private String mCosPath;
    @c_2("createName")
    private String mCreateName;
    @c_2("createTime")
    private String mCreateTime;
    /**
     * The int fields default to 0 when the key is absent or never set, so an id, priorityLevel or
     * status of 0 can also mean missing.
     */
    @c_2("id")
    private int mId;
    @c_2("keyInfo")
    private String mKeyInfo;
    @c_2("md5")
    private String mMd5;
    @c_2("name")
    private String mName;
    @c_2("priorityLevel")
    private int mPriorityLevel;
    @c_2("remark")
    private String mRemark;
    @c_2("resourcePath")
    private String mResourcePath;
    @c_2("status")
    private int mStatus;
    @c_2("updateName")
    private String mUpdateName;
    @c_2("updateTime")
    private String mUpdateTime;
    @c_2("version")
    private String mVersion;

    /**
     * Plain accessors with no checks. Setters accept null and any int, and getters may return null
     * for every String field.
     */
    public String getAppType() {
        return mAppType;
    }

    public String getCosBucket() {
        return mCosBucket;
    }

    public String getCosPath() {
        return mCosPath;
    }

    public String getCreateName() {
        return mCreateName;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public int getId() {
        return mId;
    }

    public String getKeyInfo() {
        return mKeyInfo;
    }

    public String getMd5() {
        return mMd5;
    }

    public String getName() {
        return mName;
    }

    public int getPriorityLevel() {
        return mPriorityLevel;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getResourcePath() {
        return mResourcePath;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getUpdateName() {
        return mUpdateName;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setAppType(String appType) {
        mAppType = appType;
    }

    public void setCosBucket(String cosBucket) {
        mCosBucket = cosBucket;
    }

    public void setCosPath(String cosPath) {
        mCosPath = cosPath;
    }

    public void setCreateName(String createName) {
        mCreateName = createName;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setKeyInfo(String keyInfo) {
        mKeyInfo = keyInfo;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPriorityLevel(int priorityLevel) {
        mPriorityLevel = priorityLevel;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public void setResourcePath(String resourcePath) {
        mResourcePath = resourcePath;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setUpdateName(String updateName) {
        mUpdateName = updateName;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    @Override
    public String toString() {
        // Every field is printed, including keyInfo and md5. A null String prints inside the
        // quotes, so a null mVersion gives mVersion='null', the same as the literal text "null".
        return "WebVersionResp{" +
            "mAppType='" + mAppType + '\'' +
            ", mCosBucket='" + mCosBucket + '\'' +
            ", mCosPath='" + mCosPath + '\'' +
            ", mCreateName='" + mCreateName + '\'' +
            ", mCreateTime='" + mCreateTime + '\'' +
            ", mId=" + mId +
            ", mKeyInfo='" + mKeyInfo + '\'' +
            ", mMd5='" + mMd5 + '\'' +
            ", mName='" + mName + '\'' +
            ", mPriorityLevel=" + mPriorityLevel +
            ", mRemark='" + mRemark + '\'' +
            ", mResourcePath='" + mResourcePath + '\'' +
            ", mStatus=" + mStatus +
            ", mUpdateName='" + mUpdateName + '\'' +
            ", mUpdateTime='" + mUpdateTime + '\'' +
            ", mVersion='" + mVersion + '\'' +
            '}';
    }
}
