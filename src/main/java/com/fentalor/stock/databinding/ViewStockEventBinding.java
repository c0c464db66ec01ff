/*
 * Gives typed access to the three views of view_stock_event: an icon, a MarqueeView and a close
 * image. They are reached after inflate has merged that layout into a parent, or after bind has
 * been pointed at a container that already holds it. bind checks the ids in the order icon,
 * marquee, close and reports the first one it cannot find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.gongwen.marqueen.MarqueeView;

/**
 * Binding for view_stock_event. The scrolling stock events line with its close button. All views are required.
 */
public final class ViewStockEventBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final ImageView ivNewsIcon;

    /**
     * Typed as the library's MarqueeView, so the element with id marquee_stock_event must be of
     * that class or a subclass.
     */
    @NonNull
    public final MarqueeView marqueeStockEvent;

    @NonNull
    public final ImageView ivClose;

    private ViewStockEventBinding(@NonNull ViewGroup rootView, @NonNull ImageView ivNewsIcon, @NonNull MarqueeView marqueeStockEvent, @NonNull ImageView ivClose) {
        this.rootView = rootView;
        this.ivNewsIcon = ivNewsIcon;
        this.marqueeStockEvent = marqueeStockEvent;
        this.ivClose = ivClose;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockEventBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The merged children go straight into parent, which then serves as this binding's root.
        inflater.inflate(R.layout.view_stock_event, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewStockEventBinding bind(@NonNull View rootView) {
        // Updated before each lookup so the error path can name the view that was missing.
        int id;
        missingId: {
            id = R.id.iv_news_icon;
            ImageView ivNewsIcon = rootView.findViewById(id);
            if (ivNewsIcon == null) {
                break missingId;
            }

            id = R.id.marquee_stock_event;
            MarqueeView marqueeStockEvent = rootView.findViewById(id);
            if (marqueeStockEvent == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            return new ViewStockEventBinding((ViewGroup) rootView, ivNewsIcon, marqueeStockEvent, ivClose);
        }
        // For a layout lacking iv_close this yields a message ending in :id/iv_close; the icon and
        // marquee found earlier are discarded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
