/*
 * Holds navigation sections, each with a title, an icon and a list of Label entries. Every class
 * only exposes getters, so the whole tree is filled when the answer is parsed. Field names are the
 * keys the JSON is matched against, since none carries a SerializedName.
 */
package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Navigation entries grouped under titled sections.
 */
@Keep
public class NavigationResponse {
    /**
     * Null when the answer has no list, and so is each section's labels list.
     */
    private List<NavigationType> list;

    public List<NavigationType> getList() {
        return list;
    }

    /**
     * A section title and its entries.
     */
    @Keep
    public static class NavigationType {
        private String text;
        private String icon;
        private List<Label> labels;

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        public List<Label> getLabels() {
            return labels;
        }
    }

    /**
     * One entry; its red point shows until the user saw the current time stamp.
     */
    @Keep
    public static class Label {
        /**
         * Each entry has its own id, display text, jump method code and jump address.
         */
        private long id;
        private String text;
        private int jumpMethod;
        private String jumpAddress;
        /**
         * Both the flag and the time stamp come back as given, and this class derives neither from
         * the other.
         */
        private boolean redPoint;
        private long redPointTimeStamp;

        public long getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public int getJumpMethod() {
            return jumpMethod;
        }

        public String getJumpAddress() {
            return jumpAddress;
        }

        public long getRedPointTimeStamp() {
            return redPointTimeStamp;
        }

        public boolean isRedPoint() {
            return redPoint;
        }
    }
}
