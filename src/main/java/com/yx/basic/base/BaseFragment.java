/*
 * Base fragment that keeps one visible flag, true only while it and every ancestor fragment are
 * resumed, not hidden and marked visible to the user. Pause, resume, hide/show and
 * user-visible-hint changes all funnel into dispatchVisible or dispatchInvisible. These flip the
 * flag, push the change down to child BaseFragments, then call onVisibilityChanged,
 * dispatchVisible(boolean) and onVisibleChanged in that order. It also caches the inflated root
 * view, relays rx bus Counter and Toggle events to hooks, and can pad the root view below the
 * status bar.
 */
package com.yx.basic.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle4.components.support.RxFragment;
import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.Counter;
import com.yx.basic.model.Toggle;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * @Description: 基础类，提供activity对象
 */
public class BaseFragment extends RxFragment {

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name; TAG and
     * logTag hold the same string.
     */
    protected String tag = getClass().getSimpleName();
    protected String TAG = tag;
    protected String logTag = tag;
    /**
     * Set only when the host is a BaseActivity; otherwise it stays null while activity is still
     * set.
     */
    protected BaseActivity hostActivity;
    /**
     * Kept across view destruction when keepViewOnDestroy returns true, letting onCreateView hand
     * back the same view.
     */
    private View rootView;
    protected Activity activity;
    private boolean visible;
    /**
     * Cleared by onVisibilityChanged whenever the fragment becomes visible.
     */
    protected boolean loadPending = false;

    /**
     * An already invisible fragment returns at once, so repeated pause, hide and hint calls fire
     * the hooks only once.
     */
    private synchronized void dispatchInvisible() {
        if (!visible) {
            return;
        }
        visible = false;
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).dispatchInvisible();
            }
        }
        AppLog.verbose(tag, "onVisibleChange inVisable");
        onVisibilityChanged(visible);
        dispatchVisible(visible);
        onVisibleChanged(visible);
    }

    private boolean computeVisible() {
        // Example: a resumed, shown child whose parent is hidden yields false, because the loop
        // checks every ancestor in turn.
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint();
        if (visible) {
            Fragment parent = getParentFragment();
            while (parent != null && visible) {
                visible = parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint();
                if (parent instanceof BaseFragment) {
                    // A BaseFragment ancestor must also hold its own visible flag, so a child
                    // cannot become visible before its parent has dispatched.
                    visible &= ((BaseFragment) parent).isVisibleState();
                }
                parent = parent.getParentFragment();
            }
        }
        return visible;
    }

    private synchronized void dispatchVisible() {
        if (visible || !computeVisible()) {
            return;
        }
        // Set before visiting children so that their computeVisible sees this fragment as visible;
        // otherwise every child would fail the ancestor check.
        visible = true;
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).dispatchVisible();
            }
        }
        AppLog.verbose(tag, "onVisibleChange visable");
        onVisibilityChanged(visible);
        dispatchVisible(visible);
        onVisibleChanged(visible);
    }

    /**
     * Returns null while getLayoutId keeps its -1 default, so onCreateView falls back to
     * super.onCreateView. initView runs on the inflated view before it is returned.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        if (getLayoutId() != -1) {
            View view = inflater.inflate(getLayoutId(), container, false);
            if (view != null) {
                initView(view);
                return view;
            }
        }
        return null;
    }

    protected int getLayoutId() {
        return -1;
    }

    protected void initView(View rootView) {

    }

    protected void initData() {

    }

    public Fragment withArguments(Bundle arguments) {
        setArguments(arguments);
        return this;
    }

    protected final boolean isVisibleState() {
        return visible;
    }

    /** The host activity under the name Kotlin subclasses read it by (mActivity). */
    protected Activity getMActivity() {
        return activity;
    }


    /**
     * page visibility changed
     *
     * @param visible 可见状态
     */
    protected void onVisibilityChanged(boolean visible) {
        if (visible) {
            loadPending = false;
        }
    }

    /**
     * Told after onVisibilityChanged each time the visible state flips.
     */
    protected void dispatchVisible(boolean visible) {
    }

    /**
     * Told last each time the visible state flips.
     */
    protected void onVisibleChanged(boolean visible) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the flag without calling any hook, so the next dispatchVisible is not skipped by
        // its already-visible check.
        visible = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof BaseActivity) {
            hostActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs in onCreate before the Counter subscription, so no view exists yet.
        initData();
        SingleManager.getRxBus().toAutoLifecycleObservable(this, Counter.class).subscribe(new NextObserver<Counter>() {
            @Override
            public void onNext(Counter counter) {
                // A count of 0 reports true; any other count, such as 2, reports false.
                onRxBusVisible(counter.getCount() == 0);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the root view was kept, the cached view is returned and initView is not run again.
        if (rootView != null) {
            return rootView;
        }
        rootView = createContentView(inflater, container);
        return rootView != null ? rootView : super.onCreateView(inflater, container, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is dropped unless keepViewOnDestroy returns true, so the next
        // onCreateView inflates a new one.
        if (!keepViewOnDestroy()) {
            rootView = null;
        }
    }

    protected boolean keepViewOnDestroy() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchInvisible();
        } else {
            dispatchVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this instanceof Toggleable) {
            // The enabled state is read from network availability on every start and again on each
            // Toggle event, on the main thread; the Toggle payload itself is not read.
            boolean enabled = NetworkUtils.isNetworkAvailable(activity);
            ((Toggleable) (this)).setEnabled(enabled);
            SingleManager.getRxBus().toAutoLifecycleObservable(this, Toggle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new NextObserver<Toggle>() {

                @Override
                public void onNext(Toggle toggle) {
                    boolean enabled = NetworkUtils.isNetworkAvailable(activity);
                    ((Toggleable) (BaseFragment.this)).setEnabled(enabled);
                }
            });
        }
    }

    /**
     * 是否需要动态设置顶部padding 以适配状态栏高度
     */
    protected boolean needsStatusBarPadding() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (needsStatusBarPadding()) {
            //需要statusbat高度适配则结合状态栏高度
            int statusBarDistance = UIUtil.getStatusBarHeight(getContext());
            // Adds to the existing padding: a top padding of 16 px with a 24 px status bar gives
            // 40 px.
            int paddingTop = view.getPaddingTop() + statusBarDistance;
            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints feed the same dispatch as pause and hide.
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    public void onMessage(String message) {

    }

    protected void onRxBusVisible(boolean visibility) {

    }

    /**
     * Ends a subscription when this screen is destroyed.
     */
    public <T> com.trello.rxlifecycle4.LifecycleTransformer<T> getLifecycleProvider() {
        return bindToLifecycle();
    }

    /**
     * Returns the same transformer as getLifecycleProvider. RxLifecycle's bindToLifecycle
     * completes the stream at the lifecycle event opposite to the one current when it was applied;
     * for example, a stream subscribed during onResume ends at onPause.
     */
    public <T> com.trello.rxlifecycle4.LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
}
