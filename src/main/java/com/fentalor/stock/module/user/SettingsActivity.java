/*
 * Settings screen with rows for the profile, logout, language, quote colour, skin, quote type,
 * cache, message settings and a debug row. setupViews, run from onCreate, finds each view, binds
 * the message badge to the title bar and fills the rows. onResume and applyStatusBarStyle refresh
 * the rows that other screens can change. The public onClick handler sends row taps to
 * sub-screens, dialogs or login. A language or colour change is sent to the server first when
 * logged in, applied locally at once when not, then posted on the RxBus. Outside debug builds, ten
 * quick title taps toggle a persisted debug row.
 */
package com.fentalor.stock.module.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.QuoteChangeEvent;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.update.UpgradeDownloader;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.debug.DebugActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.CommonNextItemView;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.model.Offset;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.ActivityResultListener;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.webcache.CacheConstants;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.AppEnv;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.FileUtils;
import com.yx.basic.util.LocaleUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.UserConfigRequest;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.brirotix.support.language.LanguageManager;

import userdata.UserDataCleaner;

public class SettingsActivity extends BaseActivity {

    private TitleBar titleBar;
    private CommonNextItemView languageItem;
    private CommonNextItemView mineInfoItem;
    private CommonNextItemView quoteColorItem;
    private CommonNextItemView skinItem;
    /**
     * Label of the active language, written by refreshLanguageText. LanguageAdapter2 compares each
     * item's text with it to highlight the current choice, so labels must come from the same
     * string resources.
     */
    private String currentLanguage;

    private CommonNextItemView quoteItem;
    private CommonNextItemView debugInfoItem;
    private SwitchCompat smartSortSwitch;

    /**
     * Counts title taps. resetTapCountTask sets it back to 0 two seconds after the latest tap.
     */
    private int debugTapCount = 0;
    /**
     * Held as a single instance so removeCallbacks can cancel the pending reset before each new
     * post.
     */
    private Runnable resetTapCountTask = this::resetTapCount;
    private TextView logoutText;
    /**
     * Kept so onLanguageSelected can dismiss the dialog once a row is chosen.
     */
    private CommonDialog languageDialog;
    private UserLoader userLoader = new UserLoader();

    /**
     * Confirm runs clearCache; cancel is given a null action.
     */
    private void showClearCacheDialog() {
        DialogHelper.showDialogWithCancelText(
                this,
                getString(R.string.clear_cache_confirm),
                getString(R.string.ok),
                this::clearCache,
                getString(R.string.cancel),
                null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLoginState();
        refreshSkinText();
        refreshQuoteType();
    }

    /**
     * Must run before any refresh call, because every refresh method writes to views found here.
     */
    private void setupViews() {
        setContentView(R.layout.activity_settings);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setRightImg(R.drawable.ic_message_black);
        // Bound here and unbound in onDestroy.
        MessageBadgeManager.getInstance().bind(titleBar.getRightView());
        titleBar.getRightView().setOnClickListener(this::onMessageClick);
        titleBar.getTitleView().setOnClickListener(this::onTitleTap);
        mineInfoItem = findViewById(R.id.mine_info);
        logoutText = findViewById(R.id.logout_tv);
        languageItem = findViewById(R.id.language_switch);
        quoteColorItem = findViewById(R.id.quote_color);
        skinItem = findViewById(R.id.skin_setting);
        quoteItem = findViewById(R.id.quote_setting);
        smartSortSwitch = findViewById(R.id.smart_sort_switch);
        // The switch starts from the stored smart-sort setting, and each toggle is written
        // straight back.
        smartSortSwitch.setChecked(SingleManager.getOptStockManager().isSmartSortEnabled());
        smartSortSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) ->
                        SingleManager.getOptStockManager().setSmartSortEnabled(isChecked));
        refreshLanguageText();
        refreshQuoteColor();
        refreshQuoteType();
        debugInfoItem = findViewById(R.id.debug_info);
        debugInfoItem.setMessage(AppEnv.getCurrentEnvName());
        // Shown on debug builds, or when the flag saved by the title-tap gesture is true.
        debugInfoItem.setVisibility(
                AppConfig.isDebugBuild()
                                || SharedPrefsHolder.getSharedPrefs()
                                        .getBoolean("key_debug_info_show")
                        ? View.VISIBLE
                        : View.GONE);
        refreshLoginState();
    }

    private void clearCache() {
        clearCacheInBackground();
    }

    private void onMessageClick(View v) {
        MessageCenterActivity.openMessageCenter(this);
    }

    /**
     * Each tap restarts the two-second reset window. Exactly the tenth tap of an unbroken chain
     * toggles the debug row and saves its new visibility; later taps in that chain do nothing
     * until the count resets. E.g. ten taps, each under two seconds apart, flip the row; a longer
     * pause starts over at 0.
     */
    private void onTitleTap(View v) {
        // debug 版本不进行响应
        if (AppConfig.isDebugBuild()) return;
        debugTapCount++;

        SingleManager.getHandlerTools().removeCallbacks(resetTapCountTask);
        SingleManager.getHandlerTools().postDelayed(resetTapCountTask, 2000);
        if (debugTapCount == 10) {
            debugInfoItem.setVisibility(
                    debugInfoItem.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            SharedPrefsHolder.getSharedPrefs()
                    .putBoolean(
                            "key_debug_info_show", debugInfoItem.getVisibility() == View.VISIBLE);
        }
    }

    private void resetTapCount() {
        debugTapCount = 0;
    }

    /**
     * Starts the server logout and, without waiting for its result, runs the local logout and
     * guest login.
     */
    private void logout2() {
        requestLogout();
        UserUtil.logoutAndGuestLogin(this, null, false);
    }

    private void onLanguageSelected(int index) {
        changeLanguage(index);
        languageDialog.dismiss();
    }

    /**
     * which is the chosen row index and is stored directly as the colour value. Choosing the
     * current value returns at once.
     */
    private void onQuoteColorSelected(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        if (which == SingleManager.getUserInfo().getLineColorHk()) {
            return;
        }

        // Logged out: the value is applied, the row redrawn and the change posted right away.
        // Logged in: this happens only after the server accepts the change.
        if (!SingleManager.getUserInfo().isLoggedIn()) {
            SingleManager.getUserInfo().setLineColorHk(which);
            refreshQuoteColor();
            SingleManager.getRxBus().post(new QuoteChangeEvent(SingleManager.getUserInfo().getLineColorHk()));
            return;
        }

        UserConfigRequest request = new UserConfigRequest();
        request.setLineColorHk(which);
        userLoader
                .modifyUserConfig(request)
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(this))
                .subscribe(
                        new ResponseCallback<BaseResponse<Object>>() {
                            @Override
                            public void onNext(BaseResponse<Object> stringResponse) {
                                if (stringResponse.isSuccess()) {
                                    SingleManager.getUserInfo().setLineColorHk(which);
                                    refreshQuoteColor();
                                    SingleManager.getRxBus()
                                            .post(new QuoteChangeEvent(SingleManager.getUserInfo().getLineColorHk()));
                                } else {
                                    DialogHelper.showToast(stringResponse.getMsg());
                                }
                            }
                        });
    }

    private void requestLogout() {
        // A fresh loader for this call only; the field loader is not used here.
        UserLoader userLoader = new UserLoader();
        userLoader
                .logout()
                .compose(new LoadingTransformer<>(this, getString(R.string.logouting)))
                .compose(bindToLifecycle())
                .subscribe(
                        new ResponseCallback<BaseResponse<Object>>() {
                            // On failure the token is still cleared and the rows refreshed, but
                            // UserDataCleaner.clear runs only on the success path.
                            @Override
                            public void onError(Throwable e) {
                                SingleManager.getUserInfo().clearToken();
                                refreshLoginState();
                            }

                            @Override
                            public void onNext(BaseResponse<Object> objectBaseResponse) {
                                SingleManager.getUserInfo().clearToken();
                                UserDataCleaner.clear();
                                refreshLoginState();
                            }
                        });
    }

    /**
     * Logged in: shows logout and blanks the profile row message. Logged out: hides logout and
     * shows the not-logged-in text. The environment name on the debug row is refreshed either way,
     * when that row has been found.
     */
    private void refreshLoginState() {
        if (SingleManager.getUserInfo().isLoggedIn()) {
            logoutText.setVisibility(View.VISIBLE);
            mineInfoItem.setMessage("");
            mineInfoItem.setVisibility(View.VISIBLE);
        } else {
            logoutText.setVisibility(View.GONE);
            mineInfoItem.setMessageTextColor(ResourceUtils.getColor(R.color.textColorPrimary));
            mineInfoItem.setMessage(getString(R.string.not_login));
        }

        if (debugInfoItem != null) {
            debugInfoItem.setMessage(AppEnv.getCurrentEnvName());
        }
    }

    /**
     * Row order must match changeLanguage: index 0 traditional Chinese, 1 simplified Chinese, 2
     * English.
     */
    private void showLanguageDialog() {
        CharSequence[] languages = {
                getString(R.string.traditional_chinese),
                getString(R.string.simplified_chinese),
                getString(R.string.english)
        };
        languageDialog =
                DialogHelper.showAdapterDialog(
                        this,
                        "",
                        new LanguageAdapter2(languages, this::onLanguageSelected),
                        1,
                        Gravity.CENTER,
                        true);
    }

    /**
     * Index 0 is the green-rise label and index 1 the red-rise label, matching refreshQuoteColor,
     * where value 1 means red-rise. The current row text is passed to the dialog.
     */
    private void showQuoteColorDialog() {
        CharSequence[] colors = {
                getString(R.string.green_rise_and_fall_red), getString(R.string.red_rise_and_fall_green)
        };
        DialogHelper.showQuoteColorDialog(
                this,
                colors,
                quoteColorItem.getMessageTv().getText(),
                true,
                Gravity.CENTER,
                0,
                this::onQuoteColorSelected);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    /**
     * Any language type other than ZH_TW or ZH_CN is shown as English.
     */
    private void refreshLanguageText() {
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_TW) {
            languageItem.setMessage(getString(R.string.traditional_chinese));
            currentLanguage = getString(R.string.traditional_chinese);
        } else if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_CN) {
            languageItem.setMessage(getString(R.string.simplified_chinese));
            currentLanguage = getString(R.string.simplified_chinese);
        } else {
            languageItem.setMessage(getString(R.string.english));
            currentLanguage = getString(R.string.english);
        }
    }

    // 将选中项转换为语言类型，与当前语言不同时才切换
    private void changeLanguage(int index) {
        // Maps index to language value: 0 to 2, 1 to 1, anything else to 3. E.g. English at index
        // 2 gives 3 and locale "en_US". If the value equals the current type, nothing changes.
        int languageHk;
        if (index == 0) {
            languageHk = 2;
        } else if (index == 1) {
            languageHk = 1;
        } else {
            languageHk = 3;
        }
        if (languageHk == AppConfig.getLanguageType()) {
            return;
        }

        String language;
        if (languageHk == 1) {
            language = "zh_CN";
        } else if (languageHk == 2) {
            language = "zh_HK";
        } else {
            language = "en_US";
        }
        // 登陆情况下 更新网络信息
        if (SingleManager.getUserInfo().isLoggedIn()) {
            // Logged in: the language manager, user info, locale and bus event change only after
            // the server accepts; then the screen finishes.
            UserConfigRequest request = new UserConfigRequest();
            request.setLanguageHk(languageHk);
            userLoader
                    .modifyUserConfig(request)
                    .compose(bindToLifecycle())
                    .compose(new LoadingTransformer<>(this))
                    .subscribe(
                            new ResponseCallback<BaseResponse<Object>>() {
                                @Override
                                public void onNext(BaseResponse<Object> stringResponse) {
                                    if (stringResponse.isSuccess()) {
                                        LanguageManager.getInstance().setLanguage(language);
                                        SingleManager.getUserInfo().setLanguageHk(languageHk);
                                        LocaleUtils.setLanguage(SettingsActivity.this, languageHk);
                                        SingleManager.getRxBus().post(new Offset(languageHk));
                                        finish();
                                    } else {
                                        DialogHelper.showToast(stringResponse.getMsg());
                                    }
                                }
                            });
        } else {
            // Logged out: applied at once. Here finish comes before the bus post, the reverse of
            // the logged-in branch.
            LanguageManager.getInstance().setLanguage(language);
            SingleManager.getUserInfo().setLanguageHk(languageHk);
            LocaleUtils.setLanguage(SettingsActivity.this, languageHk);
            finish();
            SingleManager.getRxBus().post(new Offset(languageHk));
        }
    }

    private void refreshQuoteColor() {
        int resId;
        // Value 1 selects the red-rise icon and label; any other value, including 0, selects the
        // green-rise pair.
        if (SingleManager.getUserInfo().getLineColorHk() == 1) {
            resId = R.drawable.ic_red_green;
            quoteColorItem.setMessage(getString(R.string.red_rise_and_fall_green));
        } else {
            resId = R.drawable.ic_green_red;
            quoteColorItem.setMessage(getString(R.string.green_rise_and_fall_red));
        }
        Drawable drawable = getDrawable(resId);
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so a 16×20 dp box is set
            // first. A null drawable just clears the left icon.
            drawable.setBounds(0, 0, UIUtil.dpToPx(16), UIUtil.dpToPx(20));
        }
        quoteColorItem.getMessageTv().setCompoundDrawables(drawable, null, null, null);
    }

    private void refreshQuoteType() {
        // A missing key defaults to true, so the traditional label is shown.
        boolean isOld =
                SharedPrefsHolder.getSharedPrefs()
                        .getBoolean("key_user_quote_type", true);
        if (isOld) {
            quoteItem.setMessage(ResourceUtils.getString(R.string.quote_traditional));
        } else {
            quoteItem.setMessage(ResourceUtils.getString(R.string.quote_standard));
        }
    }

    private void refreshSkinText() {
        // Value 2 means follow system and 1 means night; any other stored value shows the white
        // skin label.
        int type =
                SharedPrefsHolder.getSharedPrefs()
                        .getInt("key_skin_mode");
        if (type == 2) {
            skinItem.setMessage(ResourceUtils.getString(R.string.follow_system));
        } else if (type == 1) {
            skinItem.setMessage(ResourceUtils.getString(R.string.night_skin));
        } else {
            skinItem.setMessage(ResourceUtils.getString(R.string.white_skin));
        }
    }

    /**
     * Deletes the image cache and several app directories on a pool thread. The success toast is
     * requested from that thread after every delete call returns.
     */
    private void clearCacheInBackground() {
        // 另起线程操作，不阻止UI显示
        SingleManager.getThreadPool()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.clearCache(SettingsActivity.this);
                                FileUtils.delete(UpgradeDownloader.Companion.getUpdateDir());
                                FileUtils.delete(AppConfig.publicDownloadsDir);
                                FileUtils.delete(AppConfig.appDir + "settle/");
                                FileUtils.delete(AppConfig.cameraDir);
                                FileUtils.delete(CacheConstants.webappDir);
                                DialogHelper.showToastResId(R.string.clear_cache_success);
                            }
                        });
    }

    /**
     * Dispatches row taps by view id. Ids without a case are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_settings:
                if (SingleManager.getUserInfo().isLoggedIn()) {
                    MessageSettingActivity.start(this);
                } else {
                    // Logged out: opens login for a result, and continues to message settings only
                    // if it returns RESULT_OK and the user is now logged in.
                    startActivityWithCallback(
                            new Intent(this, LoginActivity.class),
                            new ActivityResultListener<BaseActivity>() {
                                @Override
                                public void onActivityResult(
                                        BaseActivity activity, int requestCode, int resultCode, Intent data) {
                                    if (resultCode == RESULT_OK && SingleManager.getUserInfo().isLoggedIn()) {
                                        MessageSettingActivity.start(SettingsActivity.this);
                                    }
                                }
                            });
                }
                break;
            case R.id.language_switch:
                showLanguageDialog();
                break;
            case R.id.skin_setting:
                SkinSettingActivity.start(this);
                break;
            case R.id.quote_setting:
                QuoteSettingActivity.start(this);
                break;
            case R.id.clear_cache:
                showClearCacheDialog();
                break;
            case R.id.mine_info:
                if (SingleManager.getUserInfo().isLoggedIn()) {
                    UserInfoActivity.start(this);
                } else {
                    LoginActivity.startLogin(this);
                }
                break;
            case R.id.quote_color:
                showQuoteColorDialog();
                break;
            case R.id.debug_info:
                startActivity(new Intent(this, DebugActivity.class));
                break;
            case R.id.logout_tv:
                    // Confirm runs logout2; cancel is given a null action.
                    DialogHelper.buildDialog(
                            this,
                            "",
                            getString(R.string.exit),
                            getString(R.string.confirm),
                            () -> logout2(),
                            getString(R.string.cancel),
                            null,
                            true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Re-runs refreshLoginState whenever the status bar style is applied, so the row texts and
     * colours are reset.
     */
    @Override
    protected void applyStatusBarStyle(boolean dark) {
        super.applyStatusBarStyle(dark);
        refreshLoginState();
    }

    /**
     * titleBar must have been set by setupViews, since its right view is unbound here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBadgeManager.getInstance().unbind(titleBar.getRightView());
    }

    public interface ItemSelectListener {
        /**
         * 回调接口
         *
         * @param index 第几项被选中
         */
        void onItemSelected(int index);
    }

    /**
     * Inner, not static, so it can read currentLanguage and inflate with the activity. A row is
     * highlighted when its text equals currentLanguage, and the last row hides its divider.
     */
    class LanguageAdapter2 extends RecyclerView.Adapter<LanguageAdapter2.ItemViewHolder> {

        private CharSequence[] items;
        private ItemSelectListener listener;

        public LanguageAdapter2(CharSequence[] items, ItemSelectListener itemSelectListener) {
            this.items = items;
            listener = itemSelectListener;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(SettingsActivity.this).inflate(R.layout.language_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            if (currentLanguage.equals(items[position].toString())) {
                holder.labelView.setTextColor(ResourceUtils.getColor(R.color.textColorPrimary));
            } else {
                holder.labelView.setTextColor(ResourceUtils.getColor(R.color.textColorDefault_light));
            }
            holder.labelView.setText(items[position]);
            // The click reports the position captured when the row was bound.
            holder.labelView.setOnClickListener(
                    view -> {
                        notifyItemClicked(position, view);
                    });
            if (position == items.length - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        /**
         * Forwards only the position; with a null listener, taps do nothing.
         */
        private void notifyItemClicked(int position, View itemView) {
            if (listener != null) {
                listener.onItemSelected(position);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private android.widget.TextView labelView;
            private View dividerView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                labelView = itemView.findViewById(R.id.text_tv);
                this.dividerView = itemView.findViewById(R.id.divider_view);
            }
        }
    }
}
