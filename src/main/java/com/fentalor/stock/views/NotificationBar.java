/*
 * Shows either a no-network notice strip or a rotating marquee of server messages; showMarquee
 * hides the notice and showNetNotice hides the marquee. Messages arrive through setMessages,
 * addMessages or setMarqueeDataList and become MarqueeItem entries in messageList. That list is
 * handed to the MarqueeFactory, which builds one TextView per entry. Child views and list entries
 * must stay in the same order, because page changes, clicks, the info button and removals all
 * address both by position. Each page change refreshes the close and info buttons from the item's
 * MessageStrategy, and clicks run handleItemClick before the optional MarqueeListener hears of
 * them.
 */
package com.fentalor.stock.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.util.OnPageChangedListener;
import com.fentalor.stock.R;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.LocaleUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.bean.MessageStrategy;
import com.yx.basic.model.http.api.user.response.MessageResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通知栏提示控件,同时含有网络通知条目,以及用于消息推送通知条目
 */
public class NotificationBar extends FrameLayout {
    private final String TAG = NotificationBar.class.getSimpleName();

    /**
     * Optional; every call site checks for null, so clearing it with null is allowed.
     */
    private MarqueeListener listener;

    private int selectedIndex = -1;

    /**
     * Line count for items whose strategy has no maxLine; a change only reaches views the adapter
     * builds afterwards.
     */
    private int maxLines = MessageStrategy.DEFAULT_MAX_LINE;

    // 网络通知条
    private View notificationLayout;
    // 滚动通知容器
    private ViewGroup marqueeContainer;
    // 滚动小喇叭
    private com.gongwen.marqueen.MarqueeView<TextView, MarqueeItem> marqueeView;
    // 关闭、切换、详情按键
    private View marqueeCloseView, marqueeNextView, marqueeInfoView;
    // 滚动通知适配器
    private MarqueeFactory<TextView, MarqueeItem> marqueeAdapter;
    // 滚动通知条目
    private List<MarqueeItem> messageList=new ArrayList<>();

    public NotificationBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * An index outside messageList, or an item without a strategy, leaves the buttons as they
     * were.
     */
    private void updateButtons(int index) {
        // 获取滚动条中当前显示的Item
        if (index >= 0 && index < messageList.size()) {
            final MarqueeItem displayedItem = messageList.get(index);
            if (displayedItem == null || displayedItem.strategy == null) {
                return;
            }

            // 关闭按键事件
            if (displayedItem.strategy.getClickClose() == 1) {
                // A close flag of 1 shows the button and binds it to this item.
                marqueeCloseView.setVisibility(View.VISIBLE);
                marqueeCloseView.setClickable(true);
                // The lambda looks up the item's current index at click time. removeItem uses that
                // index for both the child view and the list entry.
                marqueeCloseView.setOnClickListener(v -> {
                    int currentIndex = messageList.indexOf(displayedItem);
                    if (currentIndex >= 0) {
                        removeItem(displayedItem, currentIndex, v);
                    }
                });
            } else {
                marqueeCloseView.setVisibility(View.GONE);
                marqueeCloseView.setClickable(false);
            }

            // The switch button stays hidden for every item.
            marqueeNextView.setVisibility(View.GONE);

            // 交互类型
            if (displayedItem.strategy.getClickResult() != 2 &&
                    displayedItem.strategy.getClickResult() != 3) {
                // The info button shows only for click results 2 and 3, the two results
                // handleItemClick acts on.
                marqueeInfoView.setVisibility(View.GONE);
            } else {
                marqueeInfoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * onItemRemoved runs before the item leaves the list, so index still refers to it; onItemClick
     * runs after the bar's own handling of a click.
     */
    public interface MarqueeListener<T> {
        /**
         * 关闭触发
         *
         * @param item  关闭条目
         * @param index 位置
         */
        default void onItemRemoved(T item, int index) {
        }

        /**
         * An item came into view (no action by default).
         *
         * @param item  shown item
         * @param index position
         */
        default void onItemShow(Object item, int index) {
        }

        /**
         * 点击事件
         *
         * @param item  点击条目
         * @param index 位置
         */
        void onItemClick(T item, int index);
    }

    /**
     * Reached from taps on a page and from the info button; index addresses messageList. Result 3
     * hands the jump page URL to GotoUriResolver, and result 2 opens a dialog. Any other result
     * only reaches the listener, which is told even when the item or its strategy is null.
     */
    private void handleItemClick(int index) {
        if(messageList == null || messageList.isEmpty()){
            return;
        }

        final MarqueeItem item = messageList.get(index);
        // 3: 跳转页面; 2: 弹窗展示补充说明
        if (item != null && item.strategy != null) {
            if (item.strategy.getClickResult() == 3) {
                GotoUriResolver.canHandleUrl(getContext(), item.strategy.getJumpPageUrl());
            } else if (item.strategy.getClickResult() == 2) {
                String content = item.getStrategy().getResultSupplement();
                // Traditional Chinese prefers the Hk supplement and English the Us one, each only when it
                // is non-empty. Otherwise the default supplement is kept.
                if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_TW && !TextUtils.isEmpty(item.getStrategy().getResultSupplementHk())) {
                    content = item.getStrategy().getResultSupplementHk();
                } else if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN && !TextUtils.isEmpty(item.getStrategy().getResultSupplementUs())) {
                    content = item.getStrategy().getResultSupplementUs();
                }
                // Even when every supplement is null, the dialog still gets a non-null message.
                if (content == null) {
                    content = "";
                }
                // The cast requires the bar's context to be an Activity; the dialog title is
                // empty.
                DialogHelper.showConfirmDialogWithTitle((Activity) getContext(), "", content, null);
            }
        }
        if (listener != null) {
            listener.onItemClick(item, index);
        }
    }

    /**
     * 获取滚动条中最长的字符长度
     *
     */
    private String getMaxLength() {
        if (messageList != null && messageList.size()>0) {
            // Only a strictly longer content moves maxIndex, so the first longest entry wins:
            // lengths 4, 9, 9 return the entry at index 1. An empty list gives an empty string.
            int maxIndex = 0;
            for (int i = 1; i < messageList.size(); i++) {
                MarqueeItem itemB = messageList.get(maxIndex);
                MarqueeItem itemC = messageList.get(i);
                if (itemC.content.length() > itemB.content.length()) {
                    maxIndex = i;
                }
            }
            return messageList.get(maxIndex).content;
        }
        return "";
    }

    /**
     * 隐藏指定视图
     *
     * @param v 控件
     */
    private void hideView(View v) {
        // Views already GONE are left alone. Others shrink vertically and fade over 300 ms and
        // become GONE only when the animation ends, which is why the show paths animate scaleY and
        // alpha back to 1.
        if (v.getVisibility() != View.GONE) {
            v.animate()
                    .setDuration(300)
                    .scaleY(0.0f)
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            v.setVisibility(GONE);
                        }
                    })
                    .start();
        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        // Attaching the inflated layout to this bar lets the findViewById calls below reach its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_notification_bar, this, true);
        notificationLayout = findViewById(R.id.ll_notification);
        View noNetNotificationBtn = findViewById(R.id.tv_network_notice);
        // Tapping the no-network text opens the settings dialog; the close icon only hides that
        // strip.
        noNetNotificationBtn.setOnClickListener(this::onNoNetClick);

        View notificationCloseBtn = notificationLayout.findViewById(R.id.mCloseIv);
        notificationCloseBtn.setOnClickListener(this::onCloseClick);
        // 滚动通知容器
        marqueeContainer = findViewById(R.id.ll_marquee);
        marqueeView = findViewById(R.id.marquee_view);
        // 关闭通知栏,有则显示,无则隐藏
        marqueeCloseView = findViewById(R.id.iv_marquee_close);
        // 交互弹窗,有则显示,无则隐藏
        marqueeInfoView = findViewById(R.id.iv_marquee_info);
        // The info button acts on whichever page is displayed at tap time.
        marqueeInfoView.setOnClickListener(this::onInfoClick);
        // 切换
        marqueeNextView = findViewById(R.id.iv_marquee_next);

        // Turns each MarqueeItem into a TextView whose content is parsed as HTML.
        marqueeAdapter = new MarqueeFactory<TextView, MarqueeItem>(getContext()) {

            @Override
            protected TextView generateMarqueeItemView(MarqueeItem data) {
                TextView mView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.marquee_notification, null);
                mView.setText(HtmlCompat.fromHtml(data.getContent(), 0));
                // A strategy's maxLine wins; with no strategy or a null maxLine, the bar-wide
                // maxLines applies.
                Integer maxLine = data.getStrategy() == null ? null : data.getStrategy().getMaxLine();
                mView.setLines(maxLine == null ? maxLines : maxLine);

                // The style follows the list size at the moment the view is built: a lone message
                // scrolls sideways on one line, and setSingleLine replaces the line count set
                // above.
                if (messageList.size() == 1) {
                    mView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mView.setSingleLine();
                    mView.setHorizontallyScrolling(true);
                    // -1表示滚动次数不限,否则为自定义次数
                    mView.setMarqueeRepeatLimit(-1);
                    mView.setFocusable(true);
                    mView.setFocusableInTouchMode(true);

                } else {
                    // 多条消息时文字末尾省略显示
                    mView.setEllipsize(TextUtils.TruncateAt.END);
                }
                return mView;
            }
        };

        marqueeView.setMarqueeFactory(marqueeAdapter);
        // 间隔时常
        marqueeView.setFlipInterval(5000);

        // Only the position is used; handleItemClick treats it as an index into messageList.
        marqueeView.setOnItemClickListener((view, item, position) -> onItemClick(view, item, position));
        marqueeView.setOnPageChangedListener(new OnPageChangedListener<TextView, MarqueeItem>() {
            @Override
            public void onPageSelected(TextView view, MarqueeItem item, int position) {
                // Each new page refreshes the close and info buttons for its item.
                updateButtons(position);
            }

            @Override
            public void onPageUnselected(TextView view, MarqueeItem item, int position) {
            }
        });
    }

    /**
     * Opens the system Settings screen from the bar's context.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        getContext().startActivity(intent);
    }

    /**
     * 网络通知栏点击事件
     *
     * @param v 控件
     */
    private void onNoNetClick(View v) {
        // The app name fills the placeholder in the message. The go-setting button opens Settings,
        // and the other button's action is empty.
        DialogHelper.buildDialog((Activity) getContext(),
                getContext().getString(R.string.no_net_title),
                String.format(getContext().getString(R.string.no_net_msg), getContext().getString(R.string.app_name)),
                getContext().getString(R.string.go_setting),
                this::openSettings,
                getContext().getString(R.string.i_know),
                () -> {
                },
                false);
    }

    /**
     * 关闭通知栏,仅针对网络通知栏
     *
     * @param v 控件
     */
    private void onCloseClick(View v) {
        closeNetNotice();
    }

    /**
     * 小喇叭交互条
     *
     * @param v 控件
     */
    private void onInfoClick(View v) {
        // The displayed child index is used as a list index, which holds while children and
        // entries are added and removed together.
        int displayedChild = marqueeView.getDisplayedChild();
        handleItemClick(displayedChild);
    }

    /**
     * @param view     控件
     * @param item     消息条目实体类
     * @param position 位置
     */
    private void onItemClick(TextView view, MarqueeItem item, int position) {
        handleItemClick(position);
    }

    /**
     * 从滚动条中移除该项
     *
     * @param item  条目
     * @param index 位置
     */
    private void removeItem(MarqueeItem item, int index, View v) {
        // Order matters. The listener is told first, and an unread item gets a markMessage
        // request. Then the view and the entry are removed at the same index, and finally the bar
        // hides or stops flipping by the count left.
        AppLog.verbose(TAG, "删除的小黄条----" + item.content);

        if (listener != null) {
            listener.onItemRemoved(item, index);
        }
        // 如果消息未读,需要更改状态为已读
        if (item.isUnread()) {
            // Items of type 0 count as unread; a successful response is only logged, and errors go
            // to the NextObserver handling.
            new UserLoader().markMessage(item.msgId).subscribe(new NextObserver<BaseResponse<Object>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(BaseResponse<Object> response) {
                    super.onNext(response);
                    if (response.isSuccess()) {
                        AppLog.verbose(TAG,"消息已读---"+item.content+"--"+item.msgId);
                    }
                }
            });
        }
        try {
            // If removeViewAt throws, the list entry stays in place, and the child count and index
            // are logged.
            marqueeView.removeViewAt(index);
            messageList.remove(index);
        } catch (Exception e) {
            AppLog.exception(TAG,e);
            AppLog.error(TAG,marqueeView == null ? "小黄条控件为空" : "小黄条数量："+marqueeView.getChildCount() + " 删除位置:" + index);
        }

        // 根据数量判定轮播版UI显示
        if (messageList.size() == 0) {
            // No entries left: the container animates away.
            hideMarquee();
        } else if (messageList.size() == 1) {
            // With one entry left, the marquee stops on it.
            marqueeView.stopFlipping();
        }
    }

    /**
     * 根据消息类型，移除该类型的消息
     * @param type 消息类型
     */
    public void removeMessagesByType(int type) {
        if (messageList != null) {
            // Removing through the iterator avoids the ConcurrentModificationException that a list
            // remove inside the loop would raise.
            Iterator<MarqueeItem> iterator = messageList.iterator();
            while (iterator.hasNext()) {
                MarqueeItem item = iterator.next();
                if (item.type == type) {
                    iterator.remove();
                }
            }

            // 传入副本，避免清空自身后再添加时丢失数据
            setMarqueeDataList(new ArrayList<>(messageList));

            // Once every entry is gone, the container is hidden at once and flipping stops.
            if (messageList.size() == 0) {
                hideAndStopMarquee();
            }
        }
    }

    /**
     * 设定通知消息
     *
     * @param messages 消息列表
     * @param type     消息类型
     */
    public void setMessages(List<MessageResponse.ResponseMessage> messages, int type) {
        // Every message becomes a MarqueeItem tagged with the given type, with its custom content
        // as the strategy. The new list replaces the old one before the bar is shown. A null or
        // empty list only hides the marquee and leaves messageList as it was.
        if (messages != null && messages.size() > 0) {
            List<NotificationBar.MarqueeItem> items = new ArrayList<>();
            for (MessageResponse.ResponseMessage message : messages) {
                NotificationBar.MarqueeItem item = new NotificationBar.MarqueeItem();
                item.setMsgId(message.getMsgId());
                item.setTitle(message.getTitle());
                item.setContent(message.getContent());
                item.setType(type);
                item.setStrategy(message.getCustomContent());
                items.add(item);
            }
            setMarqueeDataList(items);
            showMarquee();
        } else {
            hideMarquee();
        }
    }

    /**
     * 显示滚动广播
     */
    public void showMarquee() {
        // 重置状态
        marqueeView.stopFlipping();

        // The 1 ms animation restores the scale and alpha that hideView left at 0. The container
        // becomes visible at its end only while a network connection is reported.
        if (messageList.size() > 0) {
            marqueeContainer
                    .animate()
                    .scaleY(1.0f)
                    .alpha(1.0f)
                    .setDuration(1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // 网络标记
                            if (NetworkUtils.isNetworkConnected(getContext())) {
                                marqueeContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }).start();
            // The network notice is hidden right away, without animation.
            notificationLayout.setVisibility(GONE);
            // Two or more entries rotate; a single entry gets its buttons set here for index 0 and
            // stays still.
            if (messageList.size() > 1) {
                marqueeView.startFlipping();
            } else {
                updateButtons(0);
                marqueeView.stopFlipping();
            }
        } else {
            hideMarquee();
        }
    }

    /**
     * 显示网络无法使用通知
     */
    public void showNetNotice() {
        // Restores scale and alpha like showMarquee, but shows the notice regardless of network
        // state; the marquee is hidden right away.
        notificationLayout.animate()
                .scaleY(1.0f)
                .alpha(1.0f)
                .setDuration(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        notificationLayout.setVisibility(View.VISIBLE);
                    }
                }).start();
        marqueeContainer.setVisibility(GONE);
    }

    /**
     * 暂停LOOP轮播
     */
    public void pauseMarquee() {
        // Stops the rotation but leaves visibility as it is.
        marqueeView.stopFlipping();
    }

    public void appendMarqueeData(List<MarqueeItem> marqueeDataList) {
        if (marqueeDataList != null) {
            // The whole list is handed to the adapter again; visibility and flipping are left
            // unchanged.
            messageList.addAll(marqueeDataList);
            marqueeAdapter.setData(messageList);
        }
    }

    public ViewGroup getMarqueeNotification() {
        return marqueeContainer;
    }

    /**
     * 追加通知消息
     *
     * @param messages 消息列表
     * @param type     消息类型
     */
    public void addMessages(List<MessageResponse.ResponseMessage> messages, int type) {
        // An empty bar falls back to setMessages, which also shows or hides the marquee. Otherwise
        // messages are appended without calling showMarquee, so flipping is not started here even
        // if the count grows past one.
        if (messageList.size() > 0) {
            if (messages != null && messages.size() > 0) {
                List<NotificationBar.MarqueeItem> items = new ArrayList<>();
                for (MessageResponse.ResponseMessage message : messages) {
                    NotificationBar.MarqueeItem item = new NotificationBar.MarqueeItem();
                    item.setMsgId(message.getMsgId());
                    item.setTitle(message.getTitle());
                    item.setContent(message.getContent());
                    item.setType(type);
                    item.setStrategy(message.getCustomContent());
                    items.add(item);
                }
                appendMarqueeData(items);
            }
        } else {
            setMessages(messages, type);
        }
    }

    /**
     * 清空所有滚动条
     */
    public void clearMarquee() {
        // The container is hidden without animation and flipping stops.
        messageList.clear();
        marqueeAdapter.setData(messageList);
        hideAndStopMarquee();
    }

    /**
     * 隐藏滚动通知条
     */
    public void hideMarquee() {
        // Animated hide; flipping is not stopped here, unlike hideAndStopMarquee.
        hideView(marqueeContainer);
    }

    /**
     * 关闭网络提示条
     */
    public void closeNetNotice() {
        // Messages waiting behind the notice come back through showMarquee.
        hideView(notificationLayout);
        if (messageList.size() > 0) {
            showMarquee();
        }
    }

    /**
     * 隐藏轮播条,并中止轮播
     */
    public void hideAndStopMarquee() {
        marqueeContainer.setVisibility(GONE);
        marqueeView.stopFlipping();
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Each background setter is mirrored on the marquee container so it matches the bar.
        marqueeContainer.setBackground(background);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
        marqueeContainer.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        super.setBackgroundResource(resid);
        marqueeContainer.setBackgroundResource(resid);
    }

    /**
     * 设置小喇叭数据列表
     *
     * @param marqueeDataList 小喇叭数据
     */
    public void setMarqueeDataList(List<MarqueeItem> marqueeDataList) {
        if (marqueeDataList != null) {
            // Clear runs before addAll, so passing messageList itself would leave it empty; a null
            // list changes nothing.
            messageList.clear();
            messageList.addAll(marqueeDataList);
            marqueeAdapter.setData(messageList);
        }
    }

    public void setMarqueeDatasList(List<MessageResponse.ResponseMessage> messages){
        // Type 0 makes these entries count as unread, so closing one sends a markMessage request.
        setMessages(messages, 0);
    }

    /**
     * 设置文字最大行数
     *
     * @param line 行数
     */
    public void setMarqueeMaxLine(int line) {
        // Zero or negative counts are ignored.
        if (line > 0) {
            maxLines = line;
        }
    }

    /**
     * 设置小喇叭背景
     *
     * @param background 背景色
     */
    public void setMarqueeNotificationBgColor(int background) {
        marqueeContainer.setBackgroundColor(background);
    }

    /**
     * 设置通知条目背景
     *
     * @param background 颜色
     */
    public void setNetNotificationBgColor(int background) {
        notificationLayout.setBackgroundColor(background);
    }

    public void setOnMarqueeListener(MarqueeListener listener) {
        // The parameter is a raw type, so items reach the listener as MarqueeItem without a type
        // check.
        this.listener = listener;
    }

    /** Same as setMessages: the bar shows these messages, tagged with the type. */
    public void showMessages(List<MessageResponse.ResponseMessage> messages, int type) {
        setMessages(messages, type);
    }

    /** Drops the messages of the type. */
    public void hideMessage(int type) {
        removeMessagesByType(type);
    }

    public void removeMessage(int type) {
        // Same as hideMessage.
        removeMessagesByType(type);
    }

    /** The marquee flips again while its page is shown. */
    public void startMarquee() {
        showMarquee();
    }

    public void stopMarquee() {
        // Same as pauseMarquee.
        pauseMarquee();
    }

    /** A listener under the name some screens give it. */
    public interface OnMarqueeListener<T> extends MarqueeListener<T> {
    }

    /**
     * One marquee entry. msgId is sent to markMessage, and type both tags the entry for
     * removeMessagesByType and decides isUnread.
     */
    public static class MarqueeItem {
        private long msgId;
        private String content;
        private String title;

        private int type = 0;
        private MessageStrategy strategy;

        public String getContent() {
            return content;
        }

        public MessageStrategy getStrategy() {
            return strategy;
        }

        public int getType() {
            return type;
        }

        public boolean isUnread(){
            return getType() == 0;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStrategy(MessageStrategy strategy) {
            this.strategy = strategy;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }

        public long getId() {
            return msgId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
