/*
 * Base screen for the app's activities. In onCreate it first sends the user away when a screen
 * needs a login or a trade account, then builds the content view and styles the status and
 * navigation bars for the active skin. It then runs the initViews, initListeners and initData
 * hooks in that order. Afterwards it listens on the shared Rx bus: Label events finish the screen
 * and Counter events restyle the status bar. On configuration changes it can follow the system
 * night mode by loading or leaving a skin and posting a Counter with the new mode. It can also
 * hide the keyboard on outside touches, and it routes activity results through
 * ActivityResultManager.
 */
package com.yx.basic.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.core.content.ContextCompat;

import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.yx.basic.R;
import com.yx.basic.base.contract.Marker;
import com.yx.basic.base.contract.Tag;
import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.MmkvStore;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.Counter;
import com.yx.basic.model.Label;
import com.yx.basic.model.Toggle;
import com.yx.basic.util.LocaleUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.SafetyUtil;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.basic.utils.log.ElkLog;

import com.brirotix.support.skin.SkinResources;
import com.brirotix.support.skin.SkinLoaderListener;
import com.brirotix.support.skin.SkinManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class BaseActivity extends RxAppCompatActivity {
    /**
     * Simple name of the runtime subclass, so log lines name the concrete screen; TAG holds the
     * same string.
     */
    protected String logTag = getClass().getSimpleName();
    protected String TAG = logTag;
    protected boolean hasResumed = false;
    /**
     * Looked up in onCreate after the layout is set; its top padding becomes the status bar height
     * when isStatusBarPaddingEnabled returns true.
     */
    protected View contentView;
    /**
     * activity是否允许显示横屏竖屏引导浮层
     */
    protected boolean overlayEnabled = true;
    /**
     * activity从后台恢复至前台，需要遮盖一层蒙板
     */
    private View resumeOverlay;
    /**
     * Every use checks it for null first; it is made visible only in portrait and only while
     * overlayEnabled is true.
     */
    private View orientationOverlay;

    /**
     * 处理强制关闭
     */
    private void onForceClose(Label event) throws Throwable {
        // Bound as the Label subscriber in onCreate, so every BaseActivity that finished onCreate
        // closes when any Label is posted.
        AppLog.verbose(logTag, "force close app， reason:" + event.value);
        finish();
    }

    private void onSkinModeChanged(Counter event) throws Throwable {
        // A count of 0 means dark. onConfigurationChanged posts Counter(0) after the night skin
        // loads and Counter(1) after leaving it.
        boolean isDarkSkin = (event.getCount() == 0);
        applyStatusBarStyle(isDarkSkin);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // 保留传入的uiMode，其余沿用base context的配置
        if (overrideConfiguration != null) {
            // Keep the requested uiMode, copy the base context's whole configuration, then put
            // uiMode back, so only the night/day bits come from the override.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through LocaleUtils before it is attached, so this activity
        // resolves its resources through the wrapped context.
        super.attachBaseContext(LocaleUtils.wrapContext(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Only ACTION_DOWN is checked, and only when a subclass turns on
            // shouldHideKeyboardOnTouch (off by default).
            if ((ev.getAction() == MotionEvent.ACTION_DOWN) && shouldHideKeyboardOnTouch()) {
                View v = getCurrentFocus();
                if (isTouchOutsideEditText(v, ev)) {
                    hideKeyboard(v);
                }
            }
            // Any Throwable from dispatch is logged and swallowed, and the event is then reported
            // as not consumed.
            return super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
            AppLog.exception(logTag, e);
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    @NonNull
    public AppCompatDelegate getDelegate() {
        // Swaps AppCompat's default delegate for the skin library's, passing this activity as both
        // the activity and the callback.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    protected void initContentView() {
        // -1 is the default from getLayoutResId and means no layout. Subclasses that return an id
        // get it set here; the others must set content themselves.
        if (getLayoutResId() != -1) {
            setContentView(getLayoutResId());
        }
    }

    /**
     * 判断是否点击了输入框以外的地方,此方法用来判断
     * 隐藏键盘的
     */
    protected boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Focus that is not an EditText, including null, counts as inside, so the result is false
        // and the keyboard stays.
        boolean isInsideEditView = true;
        // 判断是不是点击了输入框以外的地方
        if (v instanceof EditText) {
            int[] l = {0, 0};
            // Edges come from the view's position in its window. For example, a view at (20, 100)
            // sized 200x50 gives left 20, right 220, top 100 and bottom 150, so a touch at (300,
            // 120) is outside.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            isInsideEditView = (event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom);
        }
        return !isInsideEditView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.verbose(logTag, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Every result is passed on to ActivityResultManager, the same manager that
        // startActivityWithCallback launches through.
        ActivityResultManager.dispatchResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MmkvStore prefsHolder = SharedPrefsHolder.getSharedPrefs();
        // A stored value of 2 means follow the system. Any other value skips the skin switching
        // but still updates the orientation overlay below.
        int skinMode = prefsHolder.getInt("key_skin_mode");
        if (skinMode == 2) {
            // 跟随系统
            int sysTheme = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            final int nextMode;
            if (sysTheme == Configuration.UI_MODE_NIGHT_YES) {
                // The night skin is already active, so there is nothing to load. This return also
                // skips the orientation check at the end.
                if (!SkinResources.getInstance().isDefaultSkin()) {
                    return;
                }
                // Posted as Counter(0) once night.skin loads, which onSkinModeChanged treats as
                // dark.
                nextMode = 0;
                String nightSkinName = "night.skin";
                // The final argument is the loading strategy given to the skin manager: 0 here,
                // and -1 in the branch that goes back to light.
                SkinManager.getInstance().loadSkin(nightSkinName, new SkinLoaderListener() {
                    @Override
                    public void onFailed(String e) {
                        AppLog.error(logTag, "load skin failed: " + e);
                    }

                    @Override
                    public void onSuccess() {
                        AppLog.info(logTag, "load skin success.");
                        // The bus delivers this to every subscribed BaseActivity, and each one
                        // restyles its status bar.
                        SingleManager.getRxBus().post(new Counter(nextMode));
                    }

                    @Override
                    public void onStart() {
                        AppLog.info(logTag, "load skin start.");
                    }
                }, 0);
            } else if (sysTheme == Configuration.UI_MODE_NIGHT_NO) {
                // Already on the default skin. This return also skips the orientation check at the
                // end.
                if (SkinResources.getInstance().isDefaultSkin()) {
                    return;
                }
                // Posted as Counter(1) on success, which onSkinModeChanged treats as light.
                nextMode = 1;
                SkinManager.getInstance().loadSkin("", new SkinLoaderListener() {
                    @Override
                    public void onFailed(String e) {
                        AppLog.error(logTag, "load skin failed: " + e);
                    }

                    @Override
                    public void onSuccess() {
                        AppLog.info(logTag, "load skin success.");
                        // 切回普通模式，发布 Counter(1)
                        SingleManager.getRxBus().post(new Counter(nextMode));
                    }

                    @Override
                    public void onStart() {
                        AppLog.info(logTag, "load skin start.");
                    }
                }, -1);
            }
        }
        // check orientation
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            if (orientationOverlay != null) {
                // Landscape hides the overlay no matter what overlayEnabled says.
                orientationOverlay.setVisibility(View.GONE);
            }
        } else {
            // 竖屏
            if ((orientationOverlay != null) && overlayEnabled) {
                // Portrait shows it only when overlayEnabled allows it.
                orientationOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.verbose(logTag, "onCreate");
        // Screens implementing Tag need a login. A user who is not logged in is sent to the
        // user_login route, which gets this screen's own intent in a list under
        // key_pending_intents.
        if (this instanceof Tag && !SingleManager.getUserInfo().isLoggedIn()) {
            // 强制未登陆用户跳转登陆
            Intent intent = SingleManager.getGotoNativeTools().buildIntent(this,
                    SingleManager.getGotoNativeTools().getNativeRoute("user_login"));
            ArrayList<Intent> intents = new ArrayList<>();
            intents.add(getIntent());
            intent.putParcelableArrayListExtra("key_pending_intents", intents);
            startActivity(intent);
            finish();
            // Returning early skips the layout, the init hooks and the bus subscriptions for this
            // instance.
            return;
        } else if (this instanceof Marker && !SingleManager.getUserInfo().hasTradeAccount()) {
            SingleManager.getGotoNativeTools().navigate(this, SingleManager.getGotoNativeTools().getNativeRoute("main_trade"));
            finish();
            return;
        }
        // The layout must be set before contentView is looked up and before initViews runs, so
        // child views can be found there.
        initContentView();

        View decorView = getWindow().getDecorView();
        contentView = decorView.findViewById(android.R.id.content);
        if (isStatusBarPaddingEnabled()) {
            // Top padding equal to the status bar height keeps the content below the status bar.
            contentView.setPadding(0, UIUtil.getStatusBarHeight(this), 0, 0);
        }
        // A non-default skin uses the night status bar color. With the default skin, API 23 and up
        // asks for light bar styling, while older versions get a gray status bar and lose the
        // padding just added.
        if (!SkinResources.getInstance().isDefaultSkin()) {
            setWindowStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.statusBarColorNight));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API >= 23
                UIUtil.applyLightNavigationBar(this, true);
            } else {
                // API < 23，设置固定颜色
                getWindow().setStatusBarColor(Color.GRAY);
                // Undoes the status bar padding set above, for this older-API path only.
                contentView.setPadding(0, 0, 0, 0);
            }
        }
        // All three hooks are empty by default and run only after the content view exists.
        initViews();
        initListeners();
        initData();
        // When SafetyUtil reports a failed check, a dialog is shown whose confirm button ends up
        // closing screens through a Label.
        if (!SafetyUtil.isSafe()) {
            showInvalidSignatureDialog();
        }
        // 全局事件处理
        SingleManager.getRxBus().toAutoLifecycleObservable(this, Label.class).subscribe(this::onForceClose);
        SingleManager.getRxBus().toAutoLifecycleObservable(this, Counter.class).subscribe(this::onSkinModeChanged);
    }

    protected int getLayoutResId() {
        return -1;
    }

    protected void initViews() {
        // for implementation
    }

    protected void initListeners() {
        // for implementation
    }

    protected void initData() {
        // for implementation
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.verbose(logTag, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.verbose(logTag, "onPause");
        // Hidden on pause; onResume shows it again when overlayEnabled is true.
        if (resumeOverlay != null) {
            resumeOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.verbose(logTag, "onResume");
        // hasResumed is set back to false on every resume.
        hasResumed = false;
        if ((resumeOverlay != null) && overlayEnabled) {
            resumeOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.verbose(logTag, "onStart");
        if (this instanceof Toggleable) {
            ((Toggleable) this).setEnabled(NetworkUtils.isNetworkConnected(this));
            // The state is set again on the main thread whenever a Toggle event is posted.
            SingleManager.getRxBus().toAutoLifecycleObservable(this, Toggle.class).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NextObserver<Toggle>() {
                        @Override
                        public void onNext(Toggle value) {
                            ((Toggleable) BaseActivity.this).setEnabled(NetworkUtils.isNetworkConnected(BaseActivity.this));
                        }
                    });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.verbose(logTag, "onStop");
    }

    protected void applyStatusBarStyle(boolean isDark) {
        // false gives a white status bar with light navigation styling; true gives the night color
        // with dark navigation styling.
        if (!isDark) {
            // 普通模式，白色状态栏
            UIUtil.setStatusBarColor2(this, Color.WHITE);
            UIUtil.setLightNavigationBar(this);
        } else {
            // 黑暗模式
            UIUtil.setStatusBarColor2(this, ContextCompat.getColor(this, R.color.statusBarColorNight));
            UIUtil.setDarkNavigationBar(this);
        }
    }

    public void setWindowStatusBarColor(Window window, int color) {
        // Below API 23 nothing changes, so older devices keep the window's existing status bar
        // color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View v = window.findViewById(android.R.id.content);
        if (v != null) {
            // Removes any foreground drawable drawn over the content.
            v.setForeground(null);
        }
        // Dark navigation styling is applied only while a non-default skin is active, and it is
        // told whether status bar padding is enabled.
        if (!SkinResources.getInstance().isDefaultSkin()) {
            UIUtil.applyDarkNavigationBar(this, isStatusBarPaddingEnabled());
        }
    }

    protected void showInvalidSignatureDialog() {
        String errMsg = getString(R.string.basic_app_singnature_invalid);
        SingleManager.getTipTools().showConfirm(this,
                errMsg,
                getString(R.string.basic_app_singnature_invalid_desc),
                getString(R.string.basic_confirm),
                () -> {
                    // Confirming records the event through ElkLog and posts a Label carrying the
                    // message, which finishes every subscribed BaseActivity.
                    ElkLog.insert("Signature", "-1", "Singnature", errMsg, "");
                    SingleManager.getRxBus().post(new Label(errMsg));
                }, null, null, false);
    }

    /**
     * Off by default; each subclass opts in to the keyboard hiding in dispatchTouchEvent.
     */
    protected boolean shouldHideKeyboardOnTouch() {
        return false;
    }

    /**
     * On by default; return false to keep content under the status bar.
     */
    protected boolean isStatusBarPaddingEnabled() {
        return true;
    }

    protected void showKeyboard(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    public <T extends BaseActivity> void startActivityWithCallback(Intent intent, ActivityResultListener<T> listener) {
        // The listener is cast to the BaseActivity-typed form the manager takes; the type
        // parameter only helps callers.
        ActivityResultManager.startForResult(this, intent, (ActivityResultListener<BaseActivity>) listener);
    }

    /**
     * Ends a subscription when this screen is destroyed.
     */
    public <T> com.trello.rxlifecycle4.LifecycleTransformer<T> getLifecycleProvider() {
        // Returns RxLifecycle's bindToLifecycle transformer, which completes the stream at the
        // lifecycle event that matches the one where it was bound.
        return bindToLifecycle();
    }

    public <T> com.trello.rxlifecycle4.LifecycleTransformer<T> bindLifecycle() {
        // The same transformer as getLifecycleProvider, under a second name.
        return bindToLifecycle();
    }
}
