package com.yx.basic.common.webview.handler.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * A title bar button asked for by the page: its kind ("hide", "text", "icon" or "custom_icon"),
 * its place (1 is the left one of the right pair), what it shows and the page function to call
 * on click.
 */
@Keep
public class TitleBarButton {
    private String type;
    private int position;
    private String text;
    private String iconName;
    private String iconUrl;
    private String callback;

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public String getIconName() {
        return iconName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCallback() {
        return callback;
    }

    /**
     * The kind is known and carries what it needs to show.
     */
    public boolean isValid() {
        if (type == null) {
            return false;
        }
        switch (type) {
            case "hide":
                return true;
            case "text":
                return !TextUtils.isEmpty(text);
            case "icon":
                return !TextUtils.isEmpty(iconName);
            case "custom_icon":
                return !TextUtils.isEmpty(iconUrl);
            default:
                return false;
        }
    }
}
