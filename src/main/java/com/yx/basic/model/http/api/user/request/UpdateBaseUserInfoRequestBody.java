package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body updating the nickname or the avatar.
 */
@Keep
public class UpdateBaseUserInfoRequestBody {
    private String nickname;
    private String avatar;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
