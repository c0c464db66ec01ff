/*
 * Carries the nickname, the avatar and the profile text to update, each set on its own. A field
 * that is never set stays null.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body updating the nickname, the avatar or the profile text.
 */
@Keep
public class UpdateBaseUserInfoRequestBody {
    private String nickname;
    private String avatar;
    private String profile;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Profile is the only field with a getter, so it is the only one code can read back from this
     * body.
     */
    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
