/*
 * Holds one web resource entry from the list that VersionLoader.checkUpdate emits. Gson fills the
 * private fields by the JSON keys named in @SerializedName, so the m-prefixed field names never
 * need to match the wire names. The getters and setters only read and write those fields and do no
 * checking. A key missing from the JSON leaves its String field null and its int field 0. toString
 * prints every field for logging.
 */
package com.yx.basic.common.ratels.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class WebVersionResp {

    @SerializedName("appType")
    private String mAppType;
    @SerializedName("cosBucket")
    private String mCosBucket;
    @SerializedName("cosPath")
    private String mCosPath;
    @SerializedName("createName")
    private String mCreateName;
    @SerializedName("createTime")
    private String mCreateTime;
    /**
     * The numeric keys (id, priorityLevel, status) map to primitive int. An absent or null value
     * therefore stays 0 and cannot be told apart from a real 0.
     */
    @SerializedName("id")
    private int mId;
    @SerializedName("keyInfo")
    private String mKeyInfo;
    @SerializedName("md5")
    private String mMd5;
    @SerializedName("name")
    private String mName;
    @SerializedName("priorityLevel")
    private int mPriorityLevel;
    @SerializedName("remark")
    private String mRemark;
    @SerializedName("resourcePath")
    private String mResourcePath;
    @SerializedName("status")
    private int mStatus;
    @SerializedName("updateName")
    private String mUpdateName;
    @SerializedName("updateTime")
    private String mUpdateTime;
    @SerializedName("version")
    private String mVersion;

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

    /**
     * The setters accept any value, null or empty strings included. They overwrite what Gson
     * loaded, with no link between related fields such as name and version.
     */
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

    /**
     * Every field is printed, keyInfo, md5, createName and updateName included. Logging this
     * object writes all of them out; null strings appear as 'null' inside the quotes.
     */
    @Override
    public String toString() {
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
