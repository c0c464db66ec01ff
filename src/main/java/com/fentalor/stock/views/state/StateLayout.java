/*
 * Wraps one content child and four placeholder screens (loading, empty, error, timeout) in a
 * frame, showing one at a time. The loading view is inflated during construction; the others are
 * inflated on first access by their ensure methods. Each placeholder is added as a child the first
 * time it is shown. switchView then hides the view in currentView and shows the new one. Styling
 * read from XML attributes is kept in fields and applied to a placeholder's text views when that
 * placeholder is built. Tapping the error or timeout placeholder calls the OnReloadListener.
 */
package com.fentalor.stock.views.state;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.fentalor.stock.R;
import com.yx.basic.util.UIUtil;
import com.brirotix.support.skin.widget.SkinFrameLayout;

/**
 * currentView is the only record of what is on screen, so every show method must go through
 * switchView and then update it. If currentView is bypassed, an older view stays visible.
 */
public class StateLayout extends SkinFrameLayout {

    /**
     * TOP moves the content of the default placeholders to the top with padding, and CENTER leaves
     * them as inflated. The value is read only when a placeholder is built, and on each
     * showLoadingView call.
     */
    public enum StateGravity {
        CENTER,
        TOP
    }

    /**
     * setStateStyle uses this to pick the text colours, icons and background. The field starts at
     * DARK, so an explicit DARK call changes nothing until LIGHT has been set.
     */
    public enum StateStyle {
        LIGHT,
        DARK
    }

    /**
     * The same listener serves the default and the replaced error and timeout views. When it is
     * null, a tap does nothing.
     */
    public interface OnReloadListener {
        void onReload();
    }

    /**
     * Used as the placeholder height when the stateHeight attribute is absent, converted from
     * 200dp to pixels.
     */
    private int defaultHeight = UIUtil.dpToPx(200F);

    /**
     * Only its height is read elsewhere. Each placeholder copies it when first added, and
     * setStateHeight changes it.
     */
    private FrameLayout.LayoutParams layoutParams;

    /**
     * Null until the showLoadingView call at the end of construction. switchView hides this view
     * on the next switch.
     */
    private View currentView;
    /**
     * The first child that is not a placeholder. It is set once and hidden as soon as it is added.
     */
    private View customView;

    /**
     * The loading view has no layout attribute and is not lazy. It is always inflated from this id
     * in readAttributes.
     */
    private int defaultLoadingLayoutId = R.layout.layout_loading;
    private View loadingView;

    private int defaultErrorLayoutId = R.layout.layout_error;
    /**
     * Comes from the errorLayout attribute, or the default id. Comparing it with the default
     * decides whether the ll_error gravity tweak is applied.
     */
    private int errorLayoutId;
    private View errorView;
    private OnReloadListener reloadListener;

    private int defaultTimeoutLayoutId = R.layout.layout_timeout;
    private int timeoutLayoutId;
    private View timeoutView;

    private int defaultEmptyLayoutId = R.layout.layout_empty;
    private int emptyLayoutId;
    private View emptyView;

    private Drawable background;

    /**
     * -1 means "not set" for the icon and padding fields below. The apply*Style methods skip such
     * fields, leaving the layout's own values.
     */
    private int emptyIconRes = -1;
    private int emptyDrawablePadding = -1;
    private String emptyText;
    /**
     * Starts at 14sp in pixels, not -1, so applyEmptyStyle always sets a size even without the
     * attribute. The same holds for the other text size fields.
     */
    private int emptyTextSize = UIUtil.spToPx(14F);
    private ColorStateList emptyTextColor;

    private int errorIconRes = -1;
    private int errorDrawablePadding = -1;
    private String errorText;
    private int errorTextSize = UIUtil.spToPx(14F);
    private ColorStateList errorTextColor;

    /**
     * In applyErrorStyle, false makes the refresh text INVISIBLE, so it keeps its space.
     * setErrorRefresh uses GONE instead.
     */
    private boolean errorRefreshVisible = true;
    private String errorRefreshText;
    private ColorStateList errorRefreshTextColor;
    private int errorRefreshTextSize = UIUtil.spToPx(14F);

    private int timeoutIconRes = -1;
    private int timeoutDrawablePadding = -1;
    private String timeoutText;
    private int timeoutTextSize = UIUtil.spToPx(14F);
    private ColorStateList timeoutTextColor;

    private boolean timeoutRefreshVisible = true;
    private String timeoutRefreshText;
    private int timeoutRefreshTextSize = UIUtil.spToPx(14F);
    private ColorStateList timeoutRefreshTextColor;

    private StateStyle stateStyle = StateStyle.DARK;
    private StateGravity stateGravity = StateGravity.CENTER;

    /**
     * Passes 0 as defStyleAttr, so only the XML attributes and theme apply.
     */
    public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super(), when the field initializers have already set the defaults that
        // readAttributes falls back on.
        readAttributes(context, attrs);
    }

    /****************************************************************
     * 重要的方法
     ****************************************************************/

    private void addCustomView(View view) {
        // The identity checks keep placeholders out, so the addView calls in the show methods
        // never claim customView. Once customView is set, later ordinary children are added
        // without being tracked or hidden.
        if(customView == null && view != errorView && view != timeoutView && view != loadingView && view != emptyView) {
            customView = view;
            customView.setVisibility(GONE);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in the finally block, even if a read throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StateLayout);
        try {
            // Stays null when stateBackground is absent. The ensure methods then leave each
            // placeholder's own background.
            background = null;
            if (typedArray.hasValue(R.styleable.StateLayout_stateBackground)) {
                background = typedArray.getDrawable(R.styleable.StateLayout_stateBackground);
            }

            // Inflating with a null parent leaves the view without layout params. showLoadingView
            // therefore adds it before touching its height.
            loadingView = LayoutInflater.from(context).inflate(defaultLoadingLayoutId, null);
            if(background != null) {
                loadingView.setBackground(background);
            }

            errorLayoutId = typedArray.getResourceId(R.styleable.StateLayout_errorLayout, defaultErrorLayoutId);
            emptyLayoutId = typedArray.getResourceId(R.styleable.StateLayout_emptyLayout, defaultEmptyLayoutId);
            timeoutLayoutId = typedArray.getResourceId(R.styleable.StateLayout_timeoutLayout, defaultTimeoutLayoutId);

            int stateHeight = defaultHeight;
            if (typedArray.hasValue(R.styleable.StateLayout_stateHeight)) {
                // stateHeight may hold something getDimensionPixelOffset cannot convert. The
                // fallback reads it as a raw int. For example, -1 equals LayoutParams.MATCH_PARENT
                // and later turns on fillViewport.
                try {
                    stateHeight = typedArray.getDimensionPixelOffset(R.styleable.StateLayout_stateHeight, defaultHeight);
                } catch (Exception exception) {
                    stateHeight = typedArray.getInt(R.styleable.StateLayout_stateHeight, defaultHeight);
                }
            }
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, stateHeight);

            // hasValue guards each read, so an absent attribute keeps the field's sentinel or
            // default. The default argument matters only if the value is present but not a
            // resource.
            if (typedArray.hasValue(R.styleable.StateLayout_emptyIcon)) {
                emptyIconRes = typedArray.getResourceId(R.styleable.StateLayout_emptyIcon, R.drawable.ic_empty);
            }
            if (typedArray.hasValue(R.styleable.StateLayout_emptyDrawablePadding)) {
                emptyDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.StateLayout_emptyDrawablePadding, -1);
            }
            if (typedArray.hasValue(R.styleable.StateLayout_emptyText)) {
                emptyText = typedArray.getText(R.styleable.StateLayout_emptyText).toString();
            }
            if (typedArray.hasValue(R.styleable.StateLayout_emptyTextSize)) {
                emptyTextSize = typedArray.getDimensionPixelSize(R.styleable.StateLayout_emptyTextSize, UIUtil.spToPx(14F));
            }
            if (typedArray.hasValue(R.styleable.StateLayout_emptyTextColor)) {
                emptyTextColor = typedArray.getColorStateList(R.styleable.StateLayout_emptyTextColor);
            }

            if (typedArray.hasValue(R.styleable.StateLayout_errorIcon)) {
                errorIconRes = typedArray.getResourceId(R.styleable.StateLayout_errorIcon, R.drawable.ic_error_dark);
            }
            if (typedArray.hasValue(R.styleable.StateLayout_errorDrawablePadding)) {
                errorDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.StateLayout_errorDrawablePadding, -1);
            }
            if (typedArray.hasValue(R.styleable.StateLayout_errorText)) {
                errorText = typedArray.getText(R.styleable.StateLayout_errorText).toString();
            }
            if (typedArray.hasValue(R.styleable.StateLayout_errorTextSize)) {
                errorTextSize = typedArray.getDimensionPixelSize(R.styleable.StateLayout_errorTextSize, UIUtil.spToPx(14F));
            }
            if (typedArray.hasValue(R.styleable.StateLayout_errorTextColor)) {
                errorTextColor = typedArray.getColorStateList(R.styleable.StateLayout_errorTextColor);
            }

            // Read without hasValue, so a missing attribute yields true.
            errorRefreshVisible = typedArray.getBoolean(R.styleable.StateLayout_errorRefreshVisible, true);
            if (typedArray.hasValue(R.styleable.StateLayout_errorRefreshText)) {
                errorRefreshText = typedArray.getText(R.styleable.StateLayout_errorRefreshText).toString();
            }
            if (typedArray.hasValue(R.styleable.StateLayout_errorRefreshTextColor)) {
                errorRefreshTextColor = typedArray.getColorStateList(R.styleable.StateLayout_errorRefreshTextColor);
            }
            if (typedArray.hasValue(R.styleable.StateLayout_errorRefreshTextSize)) {
                errorRefreshTextSize = typedArray.getDimensionPixelSize(R.styleable.StateLayout_errorRefreshTextSize, UIUtil.spToPx(14F));
            }

            if (typedArray.hasValue(R.styleable.StateLayout_timeoutIcon)) {
                timeoutIconRes = typedArray.getResourceId(R.styleable.StateLayout_timeoutIcon, R.drawable.ic_timeout_dark);
            }
            if (typedArray.hasValue(R.styleable.StateLayout_timeoutDrawablePadding)) {
                timeoutDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.StateLayout_timeoutDrawablePadding, -1);
            }
            if (typedArray.hasValue(R.styleable.StateLayout_timeoutText)) {
                timeoutText = typedArray.getText(R.styleable.StateLayout_timeoutText).toString();
            }
            if (typedArray.hasValue(R.styleable.StateLayout_timeoutTextSize)) {
                timeoutTextSize = typedArray.getDimensionPixelSize(R.styleable.StateLayout_timeoutTextSize, UIUtil.spToPx(14F));
            }
            if (typedArray.hasValue(R.styleable.StateLayout_timeoutTextColor)) {
                timeoutTextColor = typedArray.getColorStateList(R.styleable.StateLayout_timeoutTextColor);
            }

            timeoutRefreshVisible = typedArray.getBoolean(R.styleable.StateLayout_timeoutRefreshVisible, true);
            if (typedArray.hasValue(R.styleable.StateLayout_timeoutRefreshText)) {
                timeoutRefreshText = typedArray.getText(R.styleable.StateLayout_timeoutRefreshText).toString();
            }
            if (typedArray.hasValue(R.styleable.StateLayout_timeoutRefreshTextColor)) {
                timeoutRefreshTextColor = typedArray.getColorStateList(R.styleable.StateLayout_timeoutRefreshTextColor);
            }
            if (typedArray.hasValue(R.styleable.StateLayout_timeoutRefreshTextSize)) {
                timeoutRefreshTextSize = typedArray.getDimensionPixelSize(R.styleable.StateLayout_timeoutRefreshTextSize, UIUtil.spToPx(14F));
            }

        } finally {
            typedArray.recycle();
        }
        // Adds the loading view as the first child and makes it current before any XML children
        // arrive. The app therefore starts in the loading state.
        showLoadingView();
    }

    /**
     * Builds the view only once, so stateGravity must be set before first access. That includes
     * getEmptyTextView and every empty setter, not just showEmptyView.
     */
    private void ensureEmptyView() {
        if (emptyView != null) {
            return;
        }

        emptyView = LayoutInflater.from(getContext()).inflate(emptyLayoutId, null);
        // Only the default layout is known to contain ll_empty. Custom layouts are left as
        // inflated.
        if (emptyLayoutId == defaultEmptyLayoutId && stateGravity == StateGravity.TOP) {
            LinearLayout parent = emptyView.findViewById(R.id.ll_empty);
            parent.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // 36dp top padding for the empty, error and timeout screens. The loading screen uses
            // 50dp.
            parent.setPadding(0, UIUtil.dpToPx(36F), 0, 0);
        }

        if (background != null) {
            emptyView.setBackground(background);
        }

        // Attribute styling is applied once, here, and again only through replaceEmptyView with
        // applyStyle true.
        applyEmptyStyle();
    }

    private void ensureErrorView() {
        if (errorView != null) {
            return;
        }

        errorView = LayoutInflater.from(getContext()).inflate(errorLayoutId, null);
        if (errorLayoutId == defaultErrorLayoutId && stateGravity == StateGravity.TOP) {
            LinearLayout parent = errorView.findViewById(R.id.ll_error);
            parent.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            parent.setPadding(0, UIUtil.dpToPx(36F), 0, 0);
        }
        // errorView is assigned above, so the nested ensureErrorView inside getErrorView returns
        // at once. The listener lands on ll_error when present, otherwise on the root.
        getErrorView().setOnClickListener(this::onErrorViewClick);

        if (background != null) {
            errorView.setBackground(background);
        }

        applyErrorStyle();
    }

    private void ensureTimeoutView() {
        if (timeoutView != null) {
            return;
        }

        timeoutView = LayoutInflater.from(getContext()).inflate(timeoutLayoutId, null);
        if (timeoutLayoutId == defaultTimeoutLayoutId && stateGravity == StateGravity.TOP) {
            LinearLayout parent = timeoutView.findViewById(R.id.ll_timeout);
            parent.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            parent.setPadding(0, UIUtil.dpToPx(36F), 0, 0);
        }
        // Same order as in ensureErrorView. timeoutView is set before getTimeoutView re-enters
        // ensureTimeoutView.
        getTimeoutView().setOnClickListener(this::onTimeoutViewClick);

        if (background != null) {
            timeoutView.setBackground(background);
        }

        applyTimeoutStyle();
    }

    private void onErrorViewClick(View view) {
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }

    private void onTimeoutViewClick(View view) {
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }

    /**
     * Bound only to error views passed to replaceErrorView. It behaves the same as
     * onErrorViewClick.
     */
    private void onCustomErrorClick(View view) {
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }

    private void onCustomTimeoutClick(View view) {
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }

    /**
     * Returns early when the view has no tv_empty, for example a custom empty layout. In that case
     * no attribute styling applies.
     */
    private void applyEmptyStyle() {
        TextView tvEmpty = getEmptyTextView();
        if(tvEmpty == null) {
            return;
        }

        if (emptyIconRes != -1) {
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, emptyIconRes, 0, 0);
        }
        if (emptyDrawablePadding != -1) {
            tvEmpty.setCompoundDrawablePadding(emptyDrawablePadding);
        }
        if (emptyText != null) {
            tvEmpty.setText(emptyText);
        }
        if (emptyTextSize != -1) {
            // The size is stored in pixels, so it is set in pixels to avoid scaling twice. At
            // density 2, 14sp becomes 28 and is set as 28px, not 28sp.
            tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyTextSize);
        }
        if (emptyTextColor != null) {
            tvEmpty.setTextColor(emptyTextColor);
        }
    }

    private void applyErrorStyle() {
        TextView tvError = getErrorTextView();
        if(tvError != null) {

            final Context context = getContext();
            if (errorIconRes != -1) {
                // The icon is loaded through ContextCompat and set as a Drawable. Empty and
                // timeout pass the resource id instead. Both place it above the text.
                Drawable drawable = ContextCompat.getDrawable(context, errorIconRes);
                tvError.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
            if (errorDrawablePadding != -1) {
                tvError.setCompoundDrawablePadding(errorDrawablePadding);
            }
            if (errorText != null) {
                tvError.setText(errorText);
            }
            if (errorTextSize != -1) {
                tvError.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTextSize);
            }
            if (errorTextColor != null) {
                tvError.setTextColor(errorTextColor);
            }
        }

        // Handled apart from tv_error, so the refresh text is styled even when the error text view
        // is missing.
        TextView tvRefresh = getErrorRefreshView();
        if(tvRefresh != null) {
            tvRefresh.setVisibility(errorRefreshVisible ? View.VISIBLE : View.INVISIBLE);
            if (errorRefreshText != null) {
                tvRefresh.setText(errorRefreshText);
            }
            if (errorRefreshTextSize != -1) {
                tvRefresh.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorRefreshTextSize);
            }
            if (errorRefreshTextColor != null) {
                tvRefresh.setTextColor(errorRefreshTextColor);
            }
        }

    }

    private void applyTimeoutStyle() {
        TextView tvTimeout = getTimeoutTextView();
        if(tvTimeout != null){
            if (timeoutIconRes != -1) {
                tvTimeout.setCompoundDrawablesWithIntrinsicBounds(0, timeoutIconRes, 0, 0);
            }
            if (timeoutDrawablePadding != -1) {
                tvTimeout.setCompoundDrawablePadding(timeoutDrawablePadding);
            }
            if (timeoutText != null) {
                tvTimeout.setText(timeoutText);
            }
            if (timeoutTextSize != -1) {
                tvTimeout.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeoutTextSize);
            }
            if (timeoutTextColor != null) {
                tvTimeout.setTextColor(timeoutTextColor);
            }
        }


        // tv_refresh is searched within timeoutView only, so it is distinct from the error view's
        // tv_refresh of the same id.
        TextView tvRefresh = getTimeoutRefreshView();
        if(tvRefresh != null) {
            tvRefresh.setVisibility(timeoutRefreshVisible ? View.VISIBLE : View.INVISIBLE);
            if (timeoutRefreshText != null) {
                tvRefresh.setText(timeoutRefreshText);
            }
            if (timeoutRefreshTextSize != -1) {
                tvRefresh.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeoutRefreshTextSize);
            }
            if (timeoutRefreshTextColor != null) {
                tvRefresh.setTextColor(timeoutRefreshTextColor);
            }
        }
    }

    /****************************************************************
     * 重写相关的方法
     ****************************************************************/

    @Override
    public void addView(View child) {
        // Every addView overload and both addViewInLayout overrides call addCustomView first. The
        // content child is captured whichever path adds it.
        addCustomView(child);
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        addCustomView(child);
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addCustomView(child);
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addCustomView(child);
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        addCustomView(child);
        super.addView(child, width, height);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        // addCustomView changes nothing once customView is set, so reaching it from more than one
        // add path is harmless.
        addCustomView(child);
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        addCustomView(child);
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    /****************************************************************
     * 公开的方法
     ****************************************************************/

    public TextView getEmptyTextView() {
        // Builds the empty view if needed. May return null when the layout lacks tv_empty, which
        // is why callers check.
        ensureEmptyView();
        return emptyView.findViewById(R.id.tv_empty);
    }

    public View getEmptyView() {
        ensureEmptyView();
        // Returns the inner ll_empty when present. Height and background changes through this
        // getter therefore reach that container too.
        View parent = emptyView.findViewById(R.id.ll_empty);
        return parent != null ? parent : emptyView;
    }

    public TextView getErrorRefreshView() {
        ensureErrorView();
        return errorView.findViewById(R.id.tv_refresh);
    }

    public TextView getErrorTextView() {
        ensureErrorView();
        return errorView.findViewById(R.id.tv_error);
    }

    public View getErrorView() {
        ensureErrorView();
        View parent = errorView.findViewById(R.id.ll_error);
        return parent != null ? parent : errorView;
    }

    public View getLoadingView() {
        // No ensure step, because loadingView exists from construction onward.
        View parent = loadingView.findViewById(R.id.ll_loading);
        return parent != null ? parent : loadingView;
    }

    public TextView getTimeoutRefreshView() {
        ensureTimeoutView();
        return timeoutView.findViewById(R.id.tv_refresh);
    }

    public TextView getTimeoutTextView() {
        ensureTimeoutView();
        return timeoutView.findViewById(R.id.tv_timeout);
    }

    public View getTimeoutView() {
        ensureTimeoutView();
        View parent = timeoutView.findViewById(R.id.ll_timeout);
        return parent != null ? parent : timeoutView;
    }

    /**
     * The new view is not added here. It becomes a child on the next showEmptyView, because its
     * parent is null. Since emptyView is now non-null, ensureEmptyView will not inflate the
     * default. The new view gets no stored background or gravity tweak.
     */
    public void replaceEmptyView(View view, boolean applyStyle) {
        if(view != null) {
            removeView(emptyView);
            emptyView = view;
            if(applyStyle) {
                applyEmptyStyle();
            }
        }
    }

    public void replaceErrorView(View view, boolean applyStyle) {
        if(view != null) {
            removeView(errorView);
            errorView = view;
            // The new view is not built by ensureErrorView, so its tap listener is bound here, on
            // ll_error if present, otherwise on its root.
            getErrorView().setOnClickListener(this::onCustomErrorClick);
            if(applyStyle) {
                applyErrorStyle();
            }
        }
    }

    public void replaceTimeoutView(View view, boolean applyStyle) {
        if(view != null) {
            removeView(timeoutView);
            timeoutView = view;
            getTimeoutView().setOnClickListener(this::onCustomTimeoutClick);
            if(applyStyle) {
                applyTimeoutStyle();
            }
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Also reaches only placeholders already built. Ones built later use the stored attribute
        // background, not this argument. The null checks also matter if this runs from the
        // superclass constructor, before any placeholder field is set.
        super.setBackground(background);

        if(loadingView != null) {
            loadingView.setBackground(background);
            // The getter finds emptyView or loadingView already set, so nothing is inflated here.
            // When the getter returns the root, the same background is simply set twice.
            if (getLoadingView() != null) {
                getLoadingView().setBackground(background);
            }
        }
        if(emptyView != null) {
            emptyView.setBackground(background);
            if (getEmptyView() != null) {
                getEmptyView().setBackground(background);
            }
        }
        if(errorView != null) {
            errorView.setBackground(background);
            if (getErrorView() != null) {
                getErrorView().setBackground(background);
            }
        }
        if(timeoutView != null) {
            timeoutView.setBackground(background);
            if (getTimeoutView() != null) {
                getTimeoutView().setBackground(background);
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Same propagation as setBackground, for a plain colour.
        super.setBackgroundColor(color);

        if(loadingView != null) {
            loadingView.setBackgroundColor(color);
            if (getLoadingView() != null) {
                getLoadingView().setBackgroundColor(color);
            }
        }
        if(emptyView != null) {
            emptyView.setBackgroundColor(color);
            if (getEmptyView() != null) {
                getEmptyView().setBackgroundColor(color);
            }
        }
        if(errorView != null) {
            errorView.setBackgroundColor(color);
            if (getErrorView() != null) {
                getErrorView().setBackgroundColor(color);
            }
        }
        if(timeoutView != null) {
            timeoutView.setBackgroundColor(color);
            if (getTimeoutView() != null) {
                getTimeoutView().setBackgroundColor(color);
            }
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Same propagation. setStateStyle relies on this to recolour the layout and every built
        // placeholder.
        super.setBackgroundResource(resId);

        if(loadingView != null) {
            loadingView.setBackgroundResource(resId);
            if (getLoadingView() != null) {
                getLoadingView().setBackgroundResource(resId);
            }
        }
        if(emptyView != null) {
            emptyView.setBackgroundResource(resId);
            if (getEmptyView() != null) {
                getEmptyView().setBackgroundResource(resId);
            }
        }
        if(errorView != null) {
            errorView.setBackgroundResource(resId);
            if (getErrorView() != null) {
                getErrorView().setBackgroundResource(resId);
            }
        }
        if(timeoutView != null) {
            timeoutView.setBackgroundResource(resId);
            if (getTimeoutView() != null) {
                getTimeoutView().setBackgroundResource(resId);
            }
        }
    }

    public void setEmptySrc(@DrawableRes int drawableRes) {
        // Inflates the empty view if needed and replaces any icon set from the emptyIcon
        // attribute.
        setEmptySrc(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    public void setEmptySrc(Drawable drawable) {
        TextView tvEmpty = getEmptyTextView();
        if(tvEmpty == null) {
            return;
        }
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public void setEmptyText(@StringRes int textRes) {
        setEmptyText(getContext().getString(textRes));
    }

    /**
     * Changes only the TextView, not emptyText. A later replaceEmptyView with applyStyle true
     * restores the attribute text.
     */
    public void setEmptyText(String text) {
        TextView tvEmpty = getEmptyTextView();
        if(tvEmpty == null) {
            return;
        }
        tvEmpty.setText(text);
    }

    public void setEmptyView(@LayoutRes int layoutRes) {
        // Inflated with a null parent, and replaced without applying attribute styling.
        setEmptyView(LayoutInflater.from(getContext()).inflate(layoutRes, null));
    }

    public void setEmptyView(View view) {
        replaceEmptyView(view, false);
    }

    public void setErrorRefresh(boolean isVisible) {
        TextView tvRefresh = getErrorRefreshView();
        if(tvRefresh != null) {
            // Uses GONE, so the space is released, unlike the INVISIBLE used from the
            // errorRefreshVisible attribute.
            tvRefresh.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setErrorSrc(@DrawableRes int drawableRes) {
        setErrorSrc(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    public void setErrorSrc(Drawable drawable) {
        TextView tvError = getErrorTextView();
        if(tvError != null) {
            tvError.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    public void setErrorText(@StringRes int textRes) {
        setErrorText(getContext().getString(textRes));
    }

    public void setErrorText(String text) {
        TextView tvError = getErrorTextView();
        if(tvError != null) {
            tvError.setText(text);
        }
    }

    public void setErrorView(@LayoutRes int layoutRes) {
        setErrorView(LayoutInflater.from(getContext()).inflate(layoutRes, null));
    }

    public void setErrorView(View view) {
        replaceErrorView(view, false);
    }

    /**
     * Acts only on the current view, either when it is a NestedScrollView or when it contains
     * nested_scroll_view. Each show method passes false unless the stored height is MATCH_PARENT,
     * so the flag is reset on every switch.
     */
    public void setFillViewport(boolean fillViewport) {
        if(currentView != null) {
            if(currentView instanceof NestedScrollView) {
                ((NestedScrollView) currentView).setFillViewport(fillViewport);
            } else {
                NestedScrollView nestedScrollView = currentView.findViewById(R.id.nested_scroll_view);
                if(nestedScrollView != null) {
                    nestedScrollView.setFillViewport(fillViewport);
                }
            }
        }
    }

    public void setLoadingView(@LayoutRes int layoutRes) {
        setLoadingView(LayoutInflater.from(getContext()).inflate(layoutRes, null));
    }

    /**
     * The old view is detached. The new one is added by the next showLoadingView, which also
     * applies the TOP gravity if the new view is a LinearLayout.
     */
    public void setLoadingView(View view) {
        if(view != null) {
            removeView(loadingView);
            loadingView = view;
        }
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    public OnReloadListener getOnReloadListener() {
        return reloadListener;
    }

    /**
     * Affects only placeholders built afterwards, plus the loading view on its next
     * showLoadingView. Placeholders already built keep their gravity.
     */
    public void setStateGravity(StateGravity gravity) {
        this.stateGravity = gravity;
    }

    public void setStateHeight(int height) {
        // Future placeholders copy this value when first added. Existing ones are updated below.
        // For example, setStateHeight(LayoutParams.MATCH_PARENT), which is -1, ends by turning
        // fillViewport on.
        layoutParams.height = height;
        if(loadingView != null) {
            getLoadingView().getLayoutParams().height = height;
        }
        // The attachment check matters because a view inflated with a null parent has no layout
        // params until addView gives it some.
        if(errorView != null && errorView.getParent() != null) {
            getErrorView().getLayoutParams().height = height;
        }
        if(timeoutView != null) {
            getTimeoutView().getLayoutParams().height = height;
        }
        if(emptyView != null) {
            getEmptyView().getLayoutParams().height = height;
        }
        setFillViewport(layoutParams.height == LayoutParams.MATCH_PARENT);
    }

    public void setStateStyle(StateStyle style) {
        // Each lazy placeholder is inflated by the getters below if not yet built. These fixed
        // colours and icons replace any set from attributes.
        if (stateStyle != style) {
            stateStyle = style;
            if(style == StateStyle.DARK) {
                TextView tvEmpty = getEmptyTextView();
                if(tvEmpty != null) {
                    tvEmpty.setTextColor(Color.parseColor("#58687F"));
                }

                TextView tvError = getErrorTextView();
                if(tvError != null){
                    tvError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error_dark, 0, 0);
                    tvError.setTextColor(Color.parseColor("#58687F"));
                }

                TextView tvTimeout = getTimeoutTextView();
                if(tvTimeout != null) {
                    tvTimeout.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_timeout_dark, 0, 0);
                    tvTimeout.setTextColor(Color.parseColor("#58687F"));
                }

                // setBackgroundResource spreads the colour to the layout and every placeholder
                // built by the calls above.
                setBackgroundResource(R.color.colorForeground);
            } else if(style == StateStyle.LIGHT) {
                TextView tvEmpty = getEmptyTextView();
                if(tvEmpty != null) {
                    tvEmpty.setTextColor(Color.parseColor("#B4CEEC"));
                }

                TextView tvError = getErrorTextView();
                if(tvError != null) {
                    tvError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error_light, 0, 0);
                    tvError.setTextColor(Color.parseColor("#B4CEEC"));
                }

                TextView tvTimeout = getTimeoutTextView();
                if(tvTimeout != null) {
                    tvTimeout.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error_light, 0, 0);
                    tvTimeout.setTextColor(Color.parseColor("#B4CEEC"));
                }

                setBackgroundResource(R.color.white);
            }
        }
    }

    public void setTimeoutRefresh(boolean isVisible) {
        // Uses GONE, like setErrorRefresh, unlike the INVISIBLE from the timeoutRefreshVisible
        // attribute.
        TextView tvTimeout = getTimeoutRefreshView();
        if(tvTimeout != null) {
            tvTimeout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTimeoutSrc(@DrawableRes int drawableRes) {
        setTimeoutSrc(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    public void setTimeoutSrc(Drawable drawable) {
        TextView tvTimeout = getTimeoutTextView();
        if(tvTimeout != null) {
            tvTimeout.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    public void setTimeoutText(@StringRes int textRes) {
        setTimeoutText(getContext().getString(textRes));
    }

    public void setTimeoutText(String text) {
        TextView tvTimeout = getTimeoutTextView();
        if(tvTimeout != null) {
            tvTimeout.setText(text);
        }
    }

    public void setTimeoutView(@LayoutRes int layoutRes) {
        // Inflated with a null parent. replaceTimeoutView then binds the reload tap, without
        // styling.
        setTimeoutView(LayoutInflater.from(getContext()).inflate(layoutRes, null));
    }

    public void setTimeoutView(View view) {
        replaceTimeoutView(view, false);
    }

    public void showEmptyView() {
        // A placeholder is added and sized only the first time it is shown. Later shows just
        // switch to it.
        ensureEmptyView();

        if(emptyView != null) {
            if(emptyView.getParent() == null) {
                addView(emptyView);
                // addView has just given the view layout params, so setting the height here is
                // valid. Doing it before addView would fail.
                getEmptyView().getLayoutParams().height = layoutParams.height;
            }

            // switchView must read the old currentView before it is reassigned. Otherwise the
            // previous screen would never be hidden.
            switchView(currentView, emptyView);
            currentView = emptyView;
            setFillViewport(layoutParams.height == LayoutParams.MATCH_PARENT);
        }
    }

    public void showErrorView() {
        ensureErrorView();

        if(errorView != null) {
            if(errorView.getParent() == null) {
                addView(errorView);
                getErrorView().getLayoutParams().height = layoutParams.height;
            }

            switchView(currentView, errorView);
            currentView = errorView;
            setFillViewport(layoutParams.height == LayoutParams.MATCH_PARENT);
        }
    }

    public void showLoadingView() {
        if(loadingView != null) {
            if(loadingView.getParent() == null) {
                addView(loadingView);
                getLoadingView().getLayoutParams().height = layoutParams.height;
            }

            // Checked on every show, not only the first. Only a LinearLayout root gets the top
            // gravity and 50dp padding.
            if(stateGravity == StateGravity.TOP) {
                if (loadingView instanceof LinearLayout) {
                    ((LinearLayout) loadingView).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    loadingView.setPadding(0, UIUtil.dpToPx(50F), 0, 0);
                }
            }

            switchView(currentView, loadingView);
            currentView = loadingView;
            setFillViewport(layoutParams.height == LayoutParams.MATCH_PARENT);
        }
    }

    public void showCustomView() {
        // A content child must have been added first, since customView is used without a null
        // check. When the content is already visible, nothing changes, not even currentView.
        if(customView.getVisibility() != VISIBLE) {
            switchView(currentView, customView);
            currentView = customView;
        }
    }

    /** The content under the layout (as showCustomView); the screens call it by this name too. */
    public void showContent() {
        showCustomView();
    }

    /** The connection failed: the timeout view, whose tap reloads. */
    public void showNoNetwork() {
        showTimeoutView();
    }

    /** The content under the layout, as showCustomView. */
    public void showContentView() {
        showCustomView();
    }

    /** Shows the layout's placeholder (its empty view) over the content. */
    public void showState() {
        showEmptyView();
    }

    /** Shows the content again. */
    public void hideState() {
        showCustomView();
    }

    /**
     * showEmpty, showError and showLoading are plain aliases with no extra steps.
     */
    public void showEmpty() {
        showEmptyView();
    }

    public void showError() {
        showErrorView();
    }

    public void showLoading() {
        showLoadingView();
    }

    public void showTimeoutView() {
        // Same pattern as showEmptyView: build if needed, add and size on first show, switch, then
        // reset fillViewport.
        ensureTimeoutView();

        if(timeoutView != null) {
            if(timeoutView.getParent() == null) {
                addView(timeoutView);
                getTimeoutView().getLayoutParams().height = layoutParams.height;
            }

            switchView(currentView, timeoutView);
            currentView = timeoutView;
            setFillViewport(layoutParams.height == LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Does not add views, so newView must already be a child to appear. Only oldView is hidden,
     * and other children keep their visibility. A null on either side is skipped, as on the first
     * switch, when currentView is null.
     */
    public void switchView(View oldView, View newView) {
        if (oldView != null) {
            oldView.setVisibility(GONE);
        }
        if (newView != null) {
            newView.setVisibility(VISIBLE);
        }
    }

}
