/*
 * Binds the item_tag layout, whose root is itself a TextView, so the binding needs no lookups by
 * ID.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

import java.util.Objects;

public final class ItemTagBinding implements ViewBinding {
   @NonNull
   private final TextView rootView;

   @NonNull
   public final TextView tag;

   private ItemTagBinding(@NonNull TextView rootView, @NonNull TextView tag) {
      this.rootView = rootView;
      this.tag = tag;
   }

   @Override
   @NonNull
   public TextView getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
      View root = inflater.inflate(R.layout.item_tag, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ItemTagBinding bind(@NonNull View rootView) {
      // A null root is rejected with a NullPointerException whose message is "rootView", before
      // the cast below.
      Objects.requireNonNull(rootView, "rootView");
      // The whole layout is the tag view; a root of any other type throws ClassCastException.
      TextView tag = (TextView)rootView;
      // The same view is passed twice, so getRoot and tag return one object.
      return new ItemTagBinding(tag, tag);
   }
}
