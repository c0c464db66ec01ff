/*
 * Holds the feedback text, the contact's area code and phone number, and the paths of images
 * already uploaded, each filled by a setter before sending.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Body of a feedback: text, contact and uploaded image paths.
 */
@Keep
public class FeedbackRequestBody {
    private String content;
    private String areaCode;
    private String phoneNumber;
    private List<String> filePath;

    public void setContent(String content) {
        this.content = content;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setFilePath(List<String> filePath) {
        this.filePath = filePath;
    }
}
