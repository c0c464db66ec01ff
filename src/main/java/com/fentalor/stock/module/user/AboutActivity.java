/*
 * Shows the app's about screen: the version label, organization texts, links to agreement pages
 * and the official site, and a version button for update checks. onCreate reads the key_upgrade
 * extra and starts checkUpdate. handleUpdateResponse caches the result in updateInfo and restyles
 * the button. Clicks on the button go to handleUpdateClick, which starts a new check while no
 * result is cached, or else picks a toast, a store page or the in-app update dialog. updateCall
 * holds the pending request so that only one is live, and onDestroy disposes it.
 */
package com.fentalor.stock.module.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;
import com.fentalor.stock.update.UpdateHelper;
import com.fentalor.stock.databinding.ActivityAboutBinding;
import com.fentalor.stock.module.config.bean.OrganizationInfoResponse;
import com.fentalor.stock.module.update.api.CheckUpdateResponse;
import com.fentalor.stock.module.update.api.UpdateLoader;
import com.fentalor.stock.module.update.view.UpdateDialogActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ConfigManager;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseBindActivity;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.AppInfo;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class AboutActivity extends BaseBindActivity<ActivityAboutBinding> implements View.OnClickListener {
    /**
     * Holds the latest update request, so checkUpdate can dispose a pending one before starting
     * another and only the newest response reaches handleUpdateResponse.
     */
    private Disposable updateCall;
    /**
     * The last successful check result. It stays null until a check succeeds, and while it is null
     * a click on the version button starts a new check instead of acting.
     */
    private CheckUpdateResponse updateInfo;
    /**
     * Set from the launch extra and never reset, so every successful check that reports an update
     * goes straight on into handleUpdateClick.
     */
    private boolean upgradeRequested = false;

    @Override
    protected void initListeners() {
        binding.titleBar.setLeftViewOnClickListener(this::onBackClick);
        // The label is the version_name string, a literal V, then the app version name, for
        // example "…V2.5.0" for version 2.5.0.
        binding.tvVersion.setText(String.format("%sV%s", getString(R.string.version_name), AppInfo.getVersionName(this)));
        // Clicks on the version button are throttled to one per second
        com.jakewharton.rxbinding4.view.RxView.clicks(binding.versionBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(this::onCheckUpdateClick, this::logError);
        binding.tvRegisterAgreement.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        binding.disclaimerTv.setOnClickListener(this);
        binding.appLink.setOnClickListener(this);
    }

    /**
     * If handleUpdateClick throws here, RxJava routes the error to logError and the click stream
     * ends, so later taps on the button are ignored.
     */
    private void onCheckUpdateClick(Unit unit) throws Throwable {
        handleUpdateClick();
    }

    private void logError(Throwable e) throws Throwable {
        AppLog.exception(logTag, e);
    }

    /**
     * A failed response changes nothing and leaves updateInfo as it was, null on first load, so
     * the next click retries the check. On success the button switches to either the new-version
     * style or the up-to-date style.
     */
    private void handleUpdateResponse(BaseResponse response) throws Throwable {
        if (response.isSuccess()) {
            updateInfo = (CheckUpdateResponse) response.getData();
            if (((CheckUpdateResponse) response.getData()).update) {
                binding.versionBtn.setText(R.string.check_new_version);
                binding.versionBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_bg_update));
                // Sets the flag that handleUpdateClick reads before it chooses a store page or
                // dialog, so an upgrade requested at launch goes straight to that choice.
                UpdateHelper.getInstance().setDialogShown(true);
                if (upgradeRequested) {
                    handleUpdateClick();
                }
            } else {
                binding.versionBtn.setText(R.string.current_version_is_latest);
                binding.versionBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_bg_version));
            }
        }
    }

    public static void start(Context context) {
        startWithUpgrade(context, false);
    }

    /**
     * The boolean is stored under key_upgrade, which onCreate reads back.
     */
    public static void startWithUpgrade(Context context, boolean upgrade) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("key_upgrade", upgrade);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private void showUpdateDialog(CheckUpdateResponse response) {
        // On the channel compared here, no in-app dialog is launched. handleUpdateClick sends that
        // channel to its own store page instead.
        if (TextUtils.equals(AppConfig.getApkChannel(), "googleplay")) {
            return;
        }
        UpdateDialogActivity.launch(this, response, UpdateDialogActivity.PAGE_MODE_DOWNLOAD);
    }

    /**
     * There are three outcomes. With no cached result it starts checkUpdate. With a result that
     * has no update it shows a toast. With an update it either opens a store page or the dialog,
     * or, when the flag is unset, it first sets the flag, restyles the button and shows a toast,
     * so a later click acts.
     */
    private void handleUpdateClick() {
        CheckUpdateResponse info = this.updateInfo;
        if (info != null) {
            if (info.update) {
                if (UpdateHelper.getInstance().isDialogShown()) {
                    // Pick the store or the in-app dialog depending on channel and settings
                    if (CommonUtils.isHuaweiChannel() && CommonUtils.isHuaweiAppMarketInstalled(this) && !this.updateInfo.mainland) {
                        // The callback passed to openAppStore shows the in-app dialog from the
                        // cached result.
                        CommonUtils.openAppStore(this, getPackageName(), this::showCachedUpdateDialog);
                    } else if (TextUtils.equals(AppConfig.getApkChannel(), "googleplay")) {
                        CommonUtils.openOwnGooglePlayPage(this);
                    } else if (GlobalSettingManager.getInstance().isAppUpgradeFromGooglePlay() && CommonUtils.isEnabled()) {
                        // When the store page cannot be opened, the in-app dialog is shown as the
                        // fallback.
                        if (!CommonUtils.openOwnGooglePlayPage(this)) {
                            showUpdateDialog(this.updateInfo);
                        }
                    } else {
                        showUpdateDialog(this.updateInfo);
                    }
                } else {
                    UpdateHelper.getInstance().setDialogShown(true);
                    binding.versionBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_bg_update));
                    binding.versionBtn.setText(R.string.check_new_version);
                    DialogHelper.showToastResIdLong(R.string.have_new_version);
                }
            } else {
                DialogHelper.showToastResIdLong(R.string.current_version_is_latest);
            }
        } else {
            checkUpdate();
        }
    }

    private void showCachedUpdateDialog() {
        showUpdateDialog(updateInfo);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * The response is observed on the main thread because handleUpdateResponse touches views.
     * Errors are only printed and leave updateInfo unchanged.
     */
    public void checkUpdate() {
        Disposable disposable = this.updateCall;
        if (disposable != null && !disposable.isDisposed()) {
            this.updateCall.dispose();
        }
        this.updateCall = new UpdateLoader().checkAppUpdate(AppConfig.getChannel()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleUpdateResponse, e -> e.printStackTrace());
    }

    @Override
    public void onClick(View view) {
        // Each link opens a web page with an empty title. Three of them build an API URL that
        // differs only in its key parameter, and app_link opens the official site from the
        // organization info.
        switch (view.getId()) {
            case R.id.app_link:
                CommonWebViewActivity.start(this, "", ConfigManager.INSTANCE.getOrganizationInfo().getOfficialSite());
                break;
            case R.id.disclaimer_tv:
                CommonWebViewActivity.start(this, "", UrlConfig.buildApiUrl("/webapp/market/generator.html?key=Disclaimer_3"));
                break;
            case R.id.tv_privacy_policy:
                CommonWebViewActivity.start(this, "", UrlConfig.buildApiUrl("/webapp/market/generator.html?key=AGR009"));
                break;
            case R.id.tv_register_agreement:
                CommonWebViewActivity.start(this, "", UrlConfig.buildApiUrl("/webapp/market/generator.html?key=AGR008"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read before checkUpdate starts, so the flag is already set whenever the response is
        // handled.
        upgradeRequested = getIntent().getBooleanExtra("key_upgrade", false);
        checkUpdate();
        // The same organization info supplies the texts set here and the target of the app_link
        // click.
        OrganizationInfoResponse response = ConfigManager.INSTANCE.getOrganizationInfo();
        String appName = getString(R.string.app_name);
        String aboutText = String.format(getString(R.string.about_pattern), appName);
        String introduction = response.getIntroduction();
        String desc = response.getDesc();
        String officialSite = response.getOfficialSite();
        String copyrightText = String.format(getString(R.string.all_right_reserved_pattern), response.getEnFullName());
        binding.tvAbout.setText(aboutText);
        binding.tvIntroduction.setText(introduction);
        binding.tvOrgDesc.setText(desc);
        binding.appLink.setText(officialSite);
        binding.tvCopyright.setText(copyrightText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a late response from updating the views of a destroyed activity.
        Disposable disposable = this.updateCall;
        if (disposable != null && !disposable.isDisposed()) {
            this.updateCall.dispose();
        }
    }
}
