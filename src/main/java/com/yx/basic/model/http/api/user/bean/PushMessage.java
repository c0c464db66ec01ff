/*
 * Holds one pushed message: a long timestamp, an int type, text fields for title, summary, content
 * and link, and a MessageStrategy. Values go in only through the setters, since the class declares
 * no getters. Every field starts at its default.
 */
package com.yx.basic.model.http.api.user.bean;

public class PushMessage {

    private long timestamp;
    private int type;
    private String title;
    private String summary;
    private String content;
    private String link;
    private MessageStrategy strategy;

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStrategy(MessageStrategy strategy) {
        this.strategy = strategy;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
