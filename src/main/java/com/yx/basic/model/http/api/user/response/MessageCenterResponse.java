/*
 * Holds the latest item of five message categories, each under its own JSON key, and reports
 * through hasNewMessage() whether any of them carries the new flag.
 */
package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MessageCenterResponse {

    @SerializedName("system")
    private MessageLatestResponse mSystemNotice;

    @SerializedName(value = "business")
    private MessageLatestResponse mBussinessTips;

    @SerializedName(value = "stockNotify")
    private MessageLatestResponse mStockNotify;

    @SerializedName(value = "news")
    private MessageLatestResponse mNews;

    @SerializedName(value = "activity")
    private MessageLatestResponse mBestActivities;

    /**
     * Checks system, business, stockNotify, news and activity in that order and returns at the
     * first hit; null categories are skipped, so all five null gives false.
     */
    public boolean hasNewMessage() {
        if (mSystemNotice != null && mSystemNotice.hasNewFlag()) {
            return true;
        } else if (mBussinessTips != null && mBussinessTips.hasNewFlag()) {
            return true;
        } else if (mStockNotify != null && mStockNotify.hasNewFlag()) {
            return true;
        } else if (mNews != null && mNews.hasNewFlag()) {
            return true;
        } else return mBestActivities != null && mBestActivities.hasNewFlag();
    }

    @Keep
    public static class MessageLatestResponse extends MessageResponse.ResponseMessage {
        @SerializedName(value = "newFlag")
        private int mNewFlag;

        public int getNewFlag() {
            return mNewFlag;
        }

        /**
         * Only the value 1 counts as new; 0, 2 or an absent key (read as 0) give false.
         */
        public boolean hasNewFlag() {
            return mNewFlag == 1;
        }

        public void setNewFlag(int mNewFlag) {
            this.mNewFlag = mNewFlag;
        }
    }
}
