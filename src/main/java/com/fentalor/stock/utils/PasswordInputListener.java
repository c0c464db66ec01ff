/*
 * Connects a digit-grid password view to the trade-token request. On the last digit it closes the
 * dialog, sends the normalized password with a loading indicator, and passes the reply to
 * TradeTokenCallback, which reads this listener's activity and callback fields. Typing before
 * completion does nothing.
 */
package com.fentalor.stock.utils;

import android.app.Activity;

import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;

class PasswordInputListener implements GridPasswordView.OnPasswordChangedListener {
    final CommonDialog dialog;
    final UserLoader loader;
    final Activity activity;
    final UserUtil.TradeCallback callback;

    PasswordInputListener(CommonDialog commonDialog, UserLoader userLoader, Activity activity, UserUtil.TradeCallback tradeCallback) {
        this.dialog = commonDialog;
        this.loader = userLoader;
        this.activity = activity;
        this.callback = tradeCallback;
    }

    @Override
    public void onComplete(String psw) {
        this.dialog.dismiss();
        this.loader.getTradeToken(TextNormalizer.normalize(psw))
                .compose(new LoadingTransformer<>(this.activity))
                .subscribe(new TradeTokenCallback(PasswordInputListener.this));
    }

    @Override
    public void onChanged(String psw) {
    }
}
