/*
 * Wraps one inflated comment row, which holds an avatar image and a comment text, in a typed
 * holder. inflate creates the layout and passes it to bind, or bind is called on an existing root.
 * bind finds both views by id and builds the holder only if both exist, and otherwise throws
 * naming the missing one.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Holds typed references to the views of the item_ipocenter_comments_comment layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class ItemIpocenterCommentsCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final TextView commentTv;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ItemIpocenterCommentsCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarIv, @NonNull TextView commentTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.commentTv = commentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIpocenterCommentsCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // The detached form, with a null parent and no attaching, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIpocenterCommentsCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view equal to the row root; attaching is handled by
    // the addView below.
    View root = inflater.inflate(R.layout.item_ipocenter_comments_comment, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or NullPointerException is thrown
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIpocenterCommentsCommentBinding bind(@NonNull View rootView) {
    // id holds whichever id is being searched, so after a break it names the absent view.
    // avatar_iv is checked before comment_tv, so it is reported when both are missing.
    int id;
    missingId: {
      id = R.id.avatar_iv;
      ImageView avatarIv = rootView.findViewById(id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.comment_tv;
      TextView commentTv = rootView.findViewById(id);
      if (commentTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though both children
      // were found.
      return new ItemIpocenterCommentsCommentBinding((LinearLayout) rootView, avatarIv, commentTv);
    }
    // Converts the integer id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
