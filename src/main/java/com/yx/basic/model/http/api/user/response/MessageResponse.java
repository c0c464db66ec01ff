/*
 * Wraps a page of messages. Each ResponseMessage carries an id, a title, content, type codes, a
 * start time and a MessageStrategy payload that says how it behaves. All of its fields have
 * setters, so code can build or change a message as well as read it. LoginOut and AssetChange are
 * separate notice shapes that sit in the same class.
 */
package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A page of messages.
 */
@Keep
public class MessageResponse {
    /**
     * Stays null when the answer has no message list, so callers check before iterating.
     */
    private List<ResponseMessage> messageList;

    public List<ResponseMessage> getMessageList() {
        return messageList;
    }

    /**
     * One message and how it behaves when shown.
     */
    @Keep
    public static class ResponseMessage {
        private long msgId;
        private String title;
        private String content;
        private int msgType;
        private int pushType;
        private long startTime;
        /**
         * The behaviour payload is a MessageStrategy from the user bean package, written with its
         * full name here.
         */
        private com.yx.basic.model.http.api.user.bean.MessageStrategy customContent;

        public long getMsgId() {
            return msgId;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public int getPushType() {
            return pushType;
        }

        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public com.yx.basic.model.http.api.user.bean.MessageStrategy getCustomContent() {
            return customContent;
        }

        /**
         * Assigns the same customContent field as setMessageStrategy, so whichever of the two is
         * called last wins.
         */
        public void setCustomContent(com.yx.basic.model.http.api.user.bean.MessageStrategy customContent) {
            this.customContent = customContent;
        }

        /**
         * Another way to write customContent, the field that getCustomContent returns.
         */
        public void setMessageStrategy(com.yx.basic.model.http.api.user.bean.MessageStrategy strategy) {
            this.customContent = strategy;
        }
    }

    /**
     * Kick-out notice of a session.
     */
    @Keep
    public static class LoginOut {
        /**
         * Public fields with no accessors, read and written directly.
         */
        public String message;
        public String sessionId;
    }

    /**
     * Notice that the account's assets changed.
     */
    @Keep
    public static class AssetChange {
    }
}
