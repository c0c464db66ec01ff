package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;
import com.yx.basic.model.http.api.user.response.MessageResponse;

import java.util.List;

/**
 * The title bar of a screen: back button on the left, title in the middle, up to two buttons on
 * the right, and below it the notification bar (server notices, no-network hint).
 */
public class TitleBar extends LinearLayout {

    private final View titleBarLayout;
    private final TextView leftView;
    private final ImageView leftImageView;
    private final TextView leftRightView;
    private final TextView titleView;
    private final ImageView titleRightImageView;
    private final ProgressBar loadingView;
    private final TextView rightLeftView;
    private final TextView rightView;
    private final NotificationBar notificationBar;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        leftView = findViewById(R.id.title_left_tv);
        leftImageView = findViewById(R.id.title_left_iv);
        leftRightView = findViewById(R.id.title_left_right_tv);
        titleView = findViewById(R.id.title_tv);
        titleRightImageView = findViewById(R.id.title_right_iv);
        loadingView = findViewById(R.id.title_loading);
        rightLeftView = findViewById(R.id.title_right_left_tv);
        rightView = findViewById(R.id.title_right_tv);
        notificationBar = findViewById(R.id.title_notification_bar);
        leftView.setOnClickListener(this::onLeftClick);
        // A layout may give the title as android:text and the right button's word as app:rightText.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, R.attr.rightText});
        titleView.setText(a.getText(0));
        rightView.setText(a.getText(1));
        a.recycle();
    }

    /** The back button closes its screen unless a listener is set. */
    private void onLeftClick(View view) {
        if (getContext() instanceof android.app.Activity) {
            ((android.app.Activity) getContext()).onBackPressed();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleTextColorResId(int colorRes) {
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBackgroundColorResId(int colorRes) {
        titleBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Shows the right button as an icon. */
    public void setRightImg(int drawableRes) {
        rightView.setText(null);
        rightView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        rightView.setVisibility(VISIBLE);
    }

    /** Shows the button left of the right one as an icon. */
    public void setRightLeftImg(int drawableRes) {
        rightLeftView.setText(null);
        rightLeftView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        rightLeftView.setVisibility(VISIBLE);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setLeftViewOnClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightViewOnClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setMarqueeDatasList(List<MessageResponse.ResponseMessage> messages) {
        notificationBar.setMarqueeDatasList(messages);
    }

    /** The network is back: the no-network hint goes. */
    public void enable() {
        notificationBar.closeNetNotice();
    }

    /** The network is lost: the no-network hint shows under the title. */
    public void disable() {
        notificationBar.showNetNotice();
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public View getTitleBarLayout() {
        return titleBarLayout;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getLeftRightView() {
        return leftRightView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getTitleRightImageView() {
        return titleRightImageView;
    }

    public TextView getRightLeftView() {
        return rightLeftView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public NotificationBar getNotificationBar() {
        return notificationBar;
    }
}
