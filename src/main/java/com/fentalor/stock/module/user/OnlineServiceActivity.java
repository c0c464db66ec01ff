/*
 * Opens the online customer-service chat in the shared web view screen, with a signed URL built
 * fresh for each intent. buildServiceUrl takes a new nonce, the current time and the user's web
 * token, hashes them into a signature, and appends the hash and the same three values as query
 * parameters. languageParam adds the chat language taken from the app setting.
 */
package com.fentalor.stock.module.user;

import android.content.Context;
import android.content.Intent;

import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.Md5Utils;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.LocaleUtils;

public class OnlineServiceActivity extends CommonWebViewActivity {

    /**
     * Puts the title, the freshly built URL and the close-button flag into the extras that
     * CommonWebViewActivity is given.
     */
    public static Intent newIntent(Context context, String title, boolean closeBtnVisible) {
        Intent intent = new Intent(context, OnlineServiceActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", buildServiceUrl());
        intent.putExtra("key_close_btn_visible", closeBtnVisible);
        return intent;
    }

    private static String buildServiceUrl() {
        // A new id from the shared snowflake generator on every call, so no two intents carry the
        // same nonce.
        long nonce = SingleManager.getSnowflakeIdTools().nextId();
        long timestamp = System.currentTimeMillis();
        long token = SingleManager.getUserInfo().getWebToken();
        // The signature covers nonce, timestamp and token together with the service key
        String signatureUrl = Md5Utils.sha1Hex("nonce=" + nonce + "&timestamp=" + timestamp + "&web_token=" + token + "&YOUR_SIGNING_KEY");
        // The fixed parameters come first. Each appended part starts with "&" so the query stays
        // well formed.
        StringBuilder stringBuilder = new StringBuilder("https://chat.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID&group_id=YOUR_GROUP_ID");
        stringBuilder.append(languageParam());
        stringBuilder.append("&signature=");
        stringBuilder.append(signatureUrl);
        // The web token is sent twice, once as c_cf_uuid and once as web_token.
        stringBuilder.append("&c_cf_uuid=").append(token);
        stringBuilder.append("&nonce=").append(nonce);
        stringBuilder.append("&timestamp=").append(timestamp);
        stringBuilder.append("&web_token=").append(token);
        return stringBuilder.toString();
    }

    /**
     * ZH_CN gives zh-cn and EN gives en-us. Every other language type falls back to zh-HK.
     */
    private static String languageParam() {
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_CN) {
            return "&language=zh-cn";
        } else if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            return "&language=en-us";
        } else {
            return "&language=zh-HK";
        }
    }
}
