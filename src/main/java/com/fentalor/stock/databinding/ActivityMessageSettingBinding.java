/*
 * Gives typed access to the views of the activity_message_setting layout: a nested container, a
 * message switch row, a close tip text, a title bar and two more rows for news and system notices.
 * inflate creates the view tree and hands it to bind, which resolves six ids and throws on the
 * first one that is absent, so every field is set once. The root view is held privately and
 * returned by getRoot.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.CommonNextItemView;
import com.fentalor.stock.views.TitleBar;

/**
 * Typed references to the views of the activity_message_setting layout.
 */
public final class ActivityMessageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A separate LinearLayout found inside the root by id, not the root itself; bind requires the
   * mLayoutContainer id to be present.
   */
  @NonNull
  public final LinearLayout mLayoutContainer;

  /**
   * mSwitchMessage, newsNoti and systemNoti share one view type, so only their ids in bind tell
   * them apart; swapping ids in the layout would swap these fields silently.
   */
  @NonNull
  public final CommonNextItemView mSwitchMessage;

  @NonNull
  public final TextView mTextCloseTip;

  @NonNull
  public final TitleBar mTitleBar;

  @NonNull
  public final CommonNextItemView newsNoti;

  @NonNull
  public final CommonNextItemView systemNoti;

  private ActivityMessageSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mLayoutContainer, @NonNull CommonNextItemView mSwitchMessage, @NonNull TextView mTextCloseTip, @NonNull TitleBar mTitleBar, @NonNull CommonNextItemView newsNoti, @NonNull CommonNextItemView systemNoti) {
    this.rootView = rootView;
    this.mLayoutContainer = mLayoutContainer;
    this.mSwitchMessage = mSwitchMessage;
    this.mTextCloseTip = mTextCloseTip;
    this.mTitleBar = mTitleBar;
    this.newsNoti = newsNoti;
    this.systemNoti = systemNoti;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only provides layout params; addView below
    // attaches, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_message_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageSettingBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.mLayoutContainer;
      LinearLayout mLayoutContainer = rootView.findViewById(id);
      if (mLayoutContainer == null) {
        break missingId;
      }

      id = R.id.mSwitchMessage;
      CommonNextItemView mSwitchMessage = rootView.findViewById(id);
      if (mSwitchMessage == null) {
        break missingId;
      }

      id = R.id.mTextCloseTip;
      TextView mTextCloseTip = rootView.findViewById(id);
      if (mTextCloseTip == null) {
        break missingId;
      }

      id = R.id.mTitleBar;
      TitleBar mTitleBar = rootView.findViewById(id);
      if (mTitleBar == null) {
        break missingId;
      }

      id = R.id.news_noti;
      CommonNextItemView newsNoti = rootView.findViewById(id);
      if (newsNoti == null) {
        break missingId;
      }

      id = R.id.system_noti;
      CommonNextItemView systemNoti = rootView.findViewById(id);
      if (systemNoti == null) {
        break missingId;
      }

      // Runs only if all six lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ActivityMessageSettingBinding((LinearLayout) rootView, mLayoutContainer, mSwitchMessage, mTextCloseTip, mTitleBar, newsNoti, systemNoti);
    }
    // Reached by a break with id set to the first lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
