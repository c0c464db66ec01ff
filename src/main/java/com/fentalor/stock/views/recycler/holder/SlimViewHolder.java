/*
 * Wraps one RecyclerView row and looks up its child views by id. Each looked-up view is cached, so
 * later calls skip the tree search. Setters look the view up, change it, and return the holder as
 * T, so calls can be chained. A subclass that names itself as T keeps its own type through the
 * chain. Many methods are alternative names that forward to one of the basic setters.
 */
package com.fentalor.stock.views.recycler.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of a SlimAdapter: finds the row's views by id (cached) and sets them, one call per
 * view; every setter returns the holder for chaining.
 */
@SuppressWarnings("unchecked")
public class SlimViewHolder<T extends SlimViewHolder> extends RecyclerView.ViewHolder {

    /**
     * Views found so far, keyed by id.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public SlimViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Searches the row only on a cache miss. An id the row does not contain is stored as null, and
     * SparseArray.get returns null both for that and for a missing key, so the search repeats on
     * each call.
     */
    public <V extends View> V findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast. A view of another type fails with ClassCastException where the caller
        // uses the result.
        return (V) view;
    }

    public <V extends View> V findView(int id) {
        return findViewById(id);
    }

    public <V extends View> V getView(int id) {
        return findViewById(id);
    }

    public View getView() {
        return itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public View getRootView() {
        return itemView;
    }

    public View itemView() {
        return itemView;
    }

    /**
     * getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is removed or an
     * update is pending, so callers must check for it.
     */
    public int getItemPosition() {
        return getAdapterPosition();
    }

    public int position() {
        return getAdapterPosition();
    }

    /**
     * The id must name a TextView in this row. Any other view throws ClassCastException, and a
     * missing id throws NullPointerException.
     */
    public T setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return (T) this;
    }

    public T setTextColor(int id, int color) {
        ((TextView) findViewById(id)).setTextColor(color);
        return (T) this;
    }

    public T setVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
        return (T) this;
    }

    public T setSelected(int id, boolean selected) {
        findViewById(id).setSelected(selected);
        return (T) this;
    }

    public T setImage(int id, int drawableRes) {
        ((ImageView) findViewById(id)).setImageResource(drawableRes);
        return (T) this;
    }

    public T setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return (T) this;
    }

    public T text(int id, CharSequence text) {
        return setText(id, text);
    }

    public T textColor(int id, int color) {
        return setTextColor(id, color);
    }

    /**
     * TextView.setTextSize(float) reads the value as sp, so 14 gives 14 sp.
     */
    public T textSize(int id, float sp) {
        ((TextView) findViewById(id)).setTextSize(sp);
        return (T) this;
    }

    public T setTextSize(int id, float sp) {
        return textSize(id, sp);
    }

    public T visibility(int id, int visibility) {
        return setVisibility(id, visibility);
    }

    public T show(int id) {
        return visible(id);
    }

    /**
     * Uses GONE, so the view also gives up its layout space; invisible keeps the space.
     */
    public T hide(int id) {
        return gone(id);
    }

    public T visible(int id) {
        return visibility(id, View.VISIBLE);
    }

    public T invisible(int id) {
        return visibility(id, View.INVISIBLE);
    }

    public T gone(int id) {
        return visibility(id, View.GONE);
    }

    public T selected(int id, boolean selected) {
        return setSelected(id, selected);
    }

    public T enable(int id, boolean enabled) {
        findViewById(id).setEnabled(enabled);
        return (T) this;
    }

    public T background(int id, int drawableRes) {
        findViewById(id).setBackgroundResource(drawableRes);
        return (T) this;
    }

    /**
     * Forwards through setBackgroundRes to background, which calls setBackgroundResource.
     */
    public T setBackground(int id, int drawableRes) {
        return setBackgroundRes(id, drawableRes);
    }

    public T setBackgroundRes(int id, int drawableRes) {
        return background(id, drawableRes);
    }

    public T image(int id, int drawableRes) {
        return setImage(id, drawableRes);
    }

    public T clicked(int id, View.OnClickListener listener) {
        return setOnClickListener(id, listener);
    }
}
