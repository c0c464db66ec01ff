/*
 * Gives typed, non-null access to the views of the activity_new_stock_subscribe layout, whose root
 * is a RelativeLayout. Either inflate overload builds the tree and passes it to bind, which checks
 * twelve IDs in a fixed order and throws on the first one absent. The root is exposed twice,
 * through getRoot() and as containerLayout. The view with ID mPublicModeLayout is exposed not as a
 * view but as a PublicModeLayoutBinding built from it, so its children are reached through that
 * nested binding.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.market.view.UsInternationalSubView;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.banner.CustomBanner;

public final class ActivityNewStockSubscribeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root cast, not from a lookup.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final CustomBanner banner;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final UsInternationalSubView internationalModeLayout;

  @NonNull
  public final RadioButton internationalRadioButton;

  @NonNull
  public final RadioGroup modeRadioGroup;

  /**
   * A nested binding wrapping the view found under mPublicModeLayout, not that view itself.
   */
  @NonNull
  public final PublicModeLayoutBinding publicModeLayout;

  @NonNull
  public final RadioButton publicRadioButton;

  @NonNull
  public final RelativeLayout subModeLayout;

  @NonNull
  public final TextView subModeTipsText;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView subscribeNowText;

  private ActivityNewStockSubscribeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerLayout, @NonNull CustomBanner banner,
      @NonNull LinearLayout bottomLayout, @NonNull UsInternationalSubView internationalModeLayout,
      @NonNull RadioButton internationalRadioButton, @NonNull RadioGroup modeRadioGroup,
      @NonNull PublicModeLayoutBinding publicModeLayout, @NonNull RadioButton publicRadioButton,
      @NonNull RelativeLayout subModeLayout, @NonNull TextView subModeTipsText,
      @NonNull TitleBar titleBar, @NonNull TextView tvOne, @NonNull TextView subscribeNowText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.banner = banner;
    this.bottomLayout = bottomLayout;
    this.internationalModeLayout = internationalModeLayout;
    this.internationalRadioButton = internationalRadioButton;
    this.modeRadioGroup = modeRadioGroup;
    this.publicModeLayout = publicModeLayout;
    this.publicRadioButton = publicRadioButton;
    this.subModeLayout = subModeLayout;
    this.subModeTipsText = subModeTipsText;
    this.titleBar = titleBar;
    this.tvOne = tvOne;
    this.subscribeNowText = subscribeNowText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewStockSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewStockSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and attachment is done by hand below, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_stock_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewStockSubscribeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each step stores its ID in id before the lookup and breaks on null, so after the block id
    // names the first missing view and the later checks are skipped.
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing-ID check is made.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.banner;
      CustomBanner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.mInternationalModeLayout;
      UsInternationalSubView internationalModeLayout = rootView.findViewById(id);
      if (internationalModeLayout == null) {
        break missingId;
      }

      id = R.id.mInternationalRb;
      RadioButton internationalRadioButton = rootView.findViewById(id);
      if (internationalRadioButton == null) {
        break missingId;
      }

      id = R.id.mModeRadioGroup;
      RadioGroup modeRadioGroup = rootView.findViewById(id);
      if (modeRadioGroup == null) {
        break missingId;
      }

      id = R.id.mPublicModeLayout;
      // Held as a plain View because only its presence is checked here.
      View mPublicModeLayout = rootView.findViewById(id);
      if (mPublicModeLayout == null) {
        break missingId;
      }
      // The null check above runs first, so PublicModeLayoutBinding.bind is always given a
      // non-null view. Whatever that binding requires of the included layout is decided by its own
      // bind.
      PublicModeLayoutBinding publicModeLayout = PublicModeLayoutBinding.bind(mPublicModeLayout);

      id = R.id.mPublicRb;
      RadioButton publicRadioButton = rootView.findViewById(id);
      if (publicRadioButton == null) {
        break missingId;
      }

      id = R.id.mSubModeLayout;
      RelativeLayout subModeLayout = rootView.findViewById(id);
      if (subModeLayout == null) {
        break missingId;
      }

      id = R.id.mSubModeTipsTv;
      TextView subModeTipsText = rootView.findViewById(id);
      if (subModeTipsText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tvOne = rootView.findViewById(id);
      if (tvOne == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_now;
      TextView subscribeNowText = rootView.findViewById(id);
      if (subscribeNowText == null) {
        break missingId;
      }

      return new ActivityNewStockSubscribeBinding((RelativeLayout) rootView, containerLayout,
          banner, bottomLayout, internationalModeLayout, internationalRadioButton, modeRadioGroup,
          publicModeLayout, publicRadioButton, subModeLayout, subModeTipsText, titleBar, tvOne,
          subscribeNowText);
    }
    // Converts the stored ID to its full resource name for the exception message. For example, an
    // absent tv_1 yields a message ending in id/tv_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
