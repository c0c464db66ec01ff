package com.fentalor.stock.badge;

import android.view.View;

import com.fentalor.stock.badge2.BadgeManager;
import com.fentalor.stock.module.push.api.MessageLoader;
import com.fentalor.stock.module.push.api.bean.IpoMsgResponse;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.response.MessageResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.quote.conduct.packet.PushMessageInPacket;

/**
 * Red dots of unread messages on the views bound to it, and the TCP messages of the user.
 * The unread flag is kept per user under "key_msg_<userId>".
 */
public class MessageBadgeManager {

    /** Handles one pushed message; returns true when the default handling is not wanted. */
    public interface PushHandler {
        boolean handle(MessageResponse.ResponseMessage message);
    }

    private static volatile MessageBadgeManager instance;

    private final MessageHandleTools tools;

    private MessageBadgeManager() {
        tools = new MessageHandleTools(BaseApplication.getInstance());
    }

    public static MessageBadgeManager getInstance() {
        if (instance == null) {
            synchronized (MessageBadgeManager.class) {
                if (instance == null) {
                    instance = new MessageBadgeManager();
                }
            }
        }
        return instance;
    }

    public void bind(View view) {
        tools.addBadge(view);
    }

    public void bind(View view, int offsetX, int offsetY) {
        tools.showBadge(view, offsetX, offsetY);
    }

    public void unbind(View view) {
        tools.removeBadge(view);
    }

    /** Redraws the dots and asks the server for the IPO and ECM red points of a logged-in user. */
    public void refresh() {
        tools.refresh();
        if (!SingleManager.getUserInfo().isLoggedIn()) {
            return;
        }
        new MessageLoader().queryIpoMsg().subscribe(new NextObserver<BaseResponse<IpoMsgResponse>>() {
            @Override
            public void onNext(BaseResponse<IpoMsgResponse> response) {
                if (response.isSuccess() && response.getData() != null) {
                    IpoMsgResponse data = response.getData();
                    if (data.getCount() > 0) {
                        BadgeManager.getInstance().refreshBadge("msg_ipo_");
                    }
                    if (data.getEcmSubCount() > 0) {
                        BadgeManager.getInstance().refreshBadge("msg_ecm_");
                    }
                }
            }
        });
    }

    public void clear() {
        tools.clearBadges();
    }

    /** A new message arrived: the dots show until the messages are read. */
    public void notifyChanged() {
        SharedPrefsHolder.getSharedPrefs().putBoolean("key_msg_" + SingleManager.getUserInfo().loadUid(), true);
        tools.refresh();
    }

    public void markAllRead() {
        tools.clearBadges();
    }

    public void markAllUnread() {
        notifyChanged();
    }

    public void handlePacket(PushMessageInPacket packet) {
        tools.onTcpMessage(packet.getData());
    }
}
