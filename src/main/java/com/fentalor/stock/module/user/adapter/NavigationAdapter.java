/*
 * Displays a RecyclerView list that mixes section headers and tappable entries, both taken from
 * one list of NavigationResponse objects. getItemViewType maps each object's class to a view type:
 * 0 for NavigationType and 1 for anything else. onCreateViewHolder turns that type into a
 * TitleViewHolder or an ElementViewHolder, and onBindViewHolder casts the object back to match. An
 * entry shows a red dot while NavigationRedPointCache reports one for its label. Tapping the entry
 * clears the dot and then hands the label's jump method and address to CommonUtils.handleJump.
 */
package com.fentalor.stock.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.fentalor.stock.R;
import com.fentalor.stock.cache.NavigationRedPointCache;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ImageRequestManager;
import com.yx.basic.model.http.api.user.response.NavigationResponse;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds NavigationType headers and Label entries in display order. The list is used as passed
     * in, without copying, so its order decides which header each entry falls under.
     */
    private List<Object> items;

    private Context context;

    /**
     * Glide options that TitleViewHolder applies to every header icon.
     */
    private RequestOptions requestOptions;

    private ImageRequestManager imageLoader;

    public NavigationAdapter(Context context, List<Object> items, RequestOptions requestOptions, ImageRequestManager imageLoader) {
        this.context = context;
        this.items = items;
        this.requestOptions = requestOptions;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemViewType(int position) {
        // This is the only type test, so any object that is not a NavigationType becomes type 1.
        // onBindViewHolder then casts it to Label.
        if (items.get(position) instanceof NavigationResponse.NavigationType) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no other method reads items.
        if (items != null) {
            return items.size();
        }

        return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class chosen in onCreateViewHolder decides the cast here. A NavigationType
        // placed at a Label position would fail the cast.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind((NavigationResponse.NavigationType) items.get(position));
        } else if (holder instanceof ElementViewHolder) {
            ((ElementViewHolder) holder).bind((NavigationResponse.Label) items.get(position));
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 comes only from NavigationType in getItemViewType. Every other type gets the item
        // layout.
        if (viewType == 0) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.navigation_title, parent, false));
        }

        return new ElementViewHolder(LayoutInflater.from(context).inflate(R.layout.navigation_item, parent, false));
    }


    class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private ImageView iconView;

        TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.title_tv);
            iconView = (ImageView)itemView.findViewById(R.id.icon_iv);
        }


        public void bind(NavigationResponse.NavigationType navigationType) {
            titleView.setText(navigationType.getText());
            // The icon is loaded as a bitmap through the shared loader with the adapter's
            // requestOptions, into the holder's ImageView.
            imageLoader.asBitmap().load(navigationType.getIcon()).apply(requestOptions).into(iconView);

        }

    }


    public class ElementViewHolder extends RecyclerView.ViewHolder {

        public View dividerView;

        public TextView titleView;

        /**
         * The dot's visibility is the per-row state that onItemClick checks. bind resets it from
         * the cache, so a recycled view does not keep the previous row's dot.
         */
        private final View dotView;

        ElementViewHolder(@NonNull View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.divider_view);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            dotView = itemView.findViewById(R.id.view_dot);
        }

        private void openLabel(NavigationResponse.Label label) {
            // Makes the same jump as the direct path in onItemClick. This method is the target of
            // the delayed runnable.
            CommonUtils.handleJump(context, label.getJumpMethod(), label.getJumpAddress(), false);
        }

        private void onItemClick(NavigationResponse.Label label, View view) {
            // The dot is hidden and checkStatus is called only while the dot is visible, so later
            // taps on the same row don't save again.
            if (dotView.getVisibility() == View.VISIBLE) {
                dotView.setVisibility(View.GONE);
                NavigationRedPointCache.checkStatus(label);
            }

            // When the host is MainActivity, the jump waits 250 ms on the title view's handler.
            // This lets the hidden dot be drawn before the jump. Other contexts jump at once.
            if (context instanceof MainActivity) {
                titleView.postDelayed(() -> openLabel(label), 250);
            } else {
                CommonUtils.handleJump(context, label.getJumpMethod(), label.getJumpAddress(), false);
            }
        }


        public void bind(NavigationResponse.Label label) {
            titleView.setText(label.getText());
            // Visibility is read from the cache on every bind. A label already checked through
            // checkStatus shows no dot after its row is rebound, as long as the cache records that
            // check.
            dotView.setVisibility(NavigationRedPointCache.hasRedPoint(label) ? View.VISIBLE : View.GONE);
            // The listener captures this label, so each rebind replaces the previous row's
            // listener.
            titleView.setOnClickListener(view -> onItemClick(label, view));
        }
    }


}
