/*
 * A dialog-styled activity that presents an app update either as a tip page or as a download page,
 * chosen by the pageMode extra. The tip page shows the title, version and bolded notes. Its update
 * button opens the store page on the googleplay channel, or otherwise switches to the download
 * page. The download page starts UpdateHelper's download at once and tracks it with an int state
 * that the listener callbacks set. Those callbacks also redraw the progress views on the UI
 * thread, and the state decides what the buttons do. Forced updates (updateMode 1) hide the close
 * and choice buttons and ignore Back.
 */
package com.fentalor.stock.module.update.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.update.api.CheckUpdateResponse;
import com.fentalor.stock.update.ApkInstaller;
import com.fentalor.stock.update.UpdateDownloadListener;
import com.fentalor.stock.update.UpdateHelper;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.basic.utils.log.ElkLog;
import com.yx.basic.utils.log.ElkLogDao;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

public class UpdateDialogActivity extends BaseActivity {

    /**
     * A static flag shared by all instances. It is set in onResume and cleared in onStop only when
     * another activity has become current.
     */
    public static boolean visible = false;

    /**
     * Any pageMode other than PAGE_MODE_TIP shows the download page.
     */
    public static int PAGE_MODE_TIP = 0;
    public static int PAGE_MODE_DOWNLOAD = 1;

    /**
     * A static handle, so it outlives the activity. finish disposes it when it is set.
     */
    public static Disposable downloadSubscription;

    private CheckUpdateResponse response;

    /**
     * onProgress moves the state to DOWNLOADING, onSuccess to DONE and onFailure to FAILED.
     * onStart does not change it, so it stays IDLE until the first progress callback.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_DOWNLOADING = 1;
    private final int STATE_DONE = 2;
    private final int STATE_FAILED = 3;
    private int pageMode = 0;

    private int state = STATE_IDLE;
    /**
     * Built once the download succeeds and kept so the install buttons can reopen the installer.
     * It stays null if ApkInstaller returns none.
     */
    private Intent installIntent;

    private ViewGroup contentLayout;
    private TextView updateButton;
    /**
     * Exists only for non-forced updates, which is why every use checks it for null.
     */
    private TextView confirmButton;

    private ProgressBar progressBar;
    private TextView progressText;
    private ImageView logoView;

    public UpdateDownloadListener downloadListener;


    private void initDownloadCallback() {
        // The state is written on whatever thread delivers each callback. Only the view updates
        // are posted with runOnUiThread.
        downloadListener = new UpdateDownloadListener() {
            @Override
            public void onStart() {
                // 下载之前
                runOnUiThread(() -> {
                    showDownloadStart();
                });
            }

            @Override
            public void onProgress(long curr, long total) {
                // 下载中
                state = STATE_DOWNLOADING;
                runOnUiThread(() -> {
                    showProgress(curr, total);
                });
            }

            @Override
            public void onSuccess(File file) {
                // 下载完成
                state = STATE_DONE;
                runOnUiThread(() -> {
                    showDownloadSuccess(file);
                });
            }

            @Override
            public void onFailure(String linkUrl,
                                  CosXmlClientException clientExcepion,
                                  CosXmlServiceException serviceException,
                                  String message) {
                // 下载失败
                state = STATE_FAILED;
                runOnUiThread(() -> {
                    showDownloadFailed();
                });
                // The failure report is queued from the callback's thread and does not wait for
                // the UI.
                reportUpgradeError(linkUrl, clientExcepion, serviceException, message);
            }

            private void showDownloadFailed() {
                if (confirmButton != null) {
                    confirmButton.setBackground(ResourceUtils.getDrawableFrom(BaseApplication.getInstance(),
                            R.drawable.shape_bg_download_able));
                    confirmButton.setTextColor(ResourceUtils.getColorFrom(BaseApplication.getInstance(),
                            R.color.white));
                    confirmButton.setText(R.string.retry_download);
                }
                logoView.setImageDrawable(ResourceUtils.getDrawableFrom(BaseApplication.getInstance(),
                        R.drawable.ic_download_wrong));
                progressBar.setVisibility(View.GONE);
                progressText.setText(R.string.download_fail);
                // Re-enables the single update button as a retry action. onUpdateClick then
                // restarts the download because the state is FAILED.
                updateButton.setEnabled(true);
                updateButton.setText(R.string.retry_download);
            }

            private void showDownloadSuccess(File file) {
                progressText.setText(R.string.update_download_success);
                logoView.setImageDrawable(ResourceUtils.getDrawableFrom(BaseApplication.getInstance(),
                        R.drawable.ic_done));
                if (confirmButton != null) {
                    confirmButton.setBackground(ResourceUtils
                            .getDrawableFrom(BaseApplication.getInstance(), R.drawable.shape_bg_download_able));
                    confirmButton.setTextColor(
                            ResourceUtils.getColorFrom(BaseApplication.getInstance(), R.color.white));
                    confirmButton.setText(R.string.install);
                }

                progressBar.setVisibility(View.GONE);
                updateButton.setEnabled(true);
                updateButton.setText(R.string.click_install);

                // The installer opens automatically once. After that, the intent is reused when an
                // install button is tapped.
                installIntent = ApkInstaller.INSTANCE.getInstallIntent(file);
                if (installIntent != null) {
                    startActivity(installIntent);
                }
            }

            private void showProgress(long curr, long total) {
                // Integer percent: 3,500,000 of 7,000,000 bytes gives 50. total must be non-zero.
                // A retry calls this with 0 and 100, which shows 0%.
                long progress = curr * 100 / total;
                logoView.setImageDrawable(ResourceUtils.getDrawableFrom(BaseApplication.getInstance(),
                        R.drawable.ic_download));
                progressText.setText(String.format(BaseApplication.getInstance().getString(R.string.update_process),
                        progress));
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) progress);
                updateButton.setEnabled(false);
                updateButton.setText(R.string.download_new_version_tip);
                if (confirmButton != null) {
                    confirmButton.setBackground(ResourceUtils
                            .getDrawableFrom(BaseApplication.getInstance(), R.drawable.shape_bg_download_stroke));
                    confirmButton.setTextColor(
                            ResourceUtils.getColorFrom(BaseApplication.getInstance(), R.color.dialogOkBtnTextColor));
                    confirmButton.setText(R.string.background_download);
                }
            }

            // Only the views change here; the state stays as it was.
            private void showDownloadStart() {
                progressText.setText(String.format(BaseApplication.getInstance().getString(R.string.update_process),
                        0));
                progressBar.setVisibility(View.VISIBLE);
                updateButton.setEnabled(false);
                updateButton.setText(R.string.download_new_version_tip);
            }
        };
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_update;
    }

    private void setupWindow() {
        setFinishOnTouchOutside(false);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The width is the screen height from UIUtil minus 32 dp on each side. For example, 2000
        // px minus 2 x 96 px at density 3 gives 1808 px.
        lp.width = UIUtil.getScreenHeight(this) - UIUtil.dpToPx(32) * 2;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setGravity(Gravity.CENTER);
    }

    private void onCancelClick(View view) {
        UpdateHelper.getInstance().cancelUpdate();
        finish();
    }

    /**
     * When done, this reopens the installer. When failed, onProgress(0, 100) first sets
     * DOWNLOADING and resets the views, so a second tap takes the else branch. In the idle or
     * downloading state, the loader is released and the dialog closes.
     */
    private void onConfirmClick(View view) {
        if (state == STATE_DONE) {
            if (installIntent != null) {
                startActivity(installIntent);
            }
        } else if (state == STATE_FAILED) {
            // 失败重试
            downloadListener.onProgress(0, 100);
            startDownload();
        } else {
            // 转后台
            UpdateHelper.getInstance().releaseLoader();
            finish();
        }
    }

    private void onUpdateClick(View view) {
        // While DOWNLOADING, the button is disabled and the tap does nothing.
        switch (state) {
            case STATE_IDLE:
                // 开始下载
                downloadListener.onStart();
                startDownload();
                break;
            case STATE_DONE:
                // 请求跳转
                if (installIntent != null) {
                    startActivity(installIntent);
                }
                break;
            case STATE_FAILED:
                // 失败重试
                downloadListener.onProgress(0, 100);
                startDownload();
                break;
            default:
                break;
        }
    }

    private void onCloseClick(View view) {
        UpdateHelper.getInstance().cancelUpdate();
        finish();
    }

    private void onTipUpdateClick(View v) {

        // The store channel updates through its own page instead of an in-app download.
        if (TextUtils.equals(AppConfig.getApkChannel(),"googleplay")){
            CommonUtils.openOwnGooglePlayPage(this);
        }else {
            showDownloadView();
        }
    }

    //gp渠道不需要自己下载更新，
    private void showDownloadView() {
        // The same channel check is repeated here, so even pageMode download never builds this
        // page on googleplay.
        if (TextUtils.equals(AppConfig.getApkChannel(),"googleplay")){
            return;
        }
        // Replaces the tip page's contents in place, inside the same window.
        contentLayout.removeAllViews();

        ViewGroup viewGroup =
                (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog_update_download, null);
        logoView = viewGroup.findViewById(R.id.iv_download_logo);
        progressText = viewGroup.findViewById(R.id.tv_progress);
        progressBar = viewGroup.findViewById(R.id.pb_progressbar);
        progressBar.setMax(100);
        updateButton = viewGroup.findViewById(R.id.tv_update);

        // For non-forced updates, the single update button is hidden and confirm and cancel
        // choices are added.
        if (response.updateMode != 1) {
            updateButton.setVisibility(View.GONE);
            View extra = LayoutInflater.from(this).inflate(R.layout.layout_download_choice,
                    viewGroup, false);
            viewGroup.addView(extra);
            confirmButton = viewGroup.findViewById(R.id.tv_confirm);
            TextView cancelButton = viewGroup.findViewById(R.id.tv_cancel);
            cancelButton.setOnClickListener(v -> {
                onCancelClick(v);
            });
            confirmButton.setOnClickListener(v -> {
                onConfirmClick(v);
            });
        }

        // init callback
        initDownloadCallback();

        updateButton.setOnClickListener(v -> {
            onUpdateClick(v);
        });
        contentLayout.addView(viewGroup);
        // The download begins as soon as this page is shown, while the state is still IDLE.
        startDownload();
    }

    private void showTipView() {
        contentLayout.removeAllViews();
        ViewGroup viewGroup =
                (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog_update_tip, null);
        TextView title = viewGroup.findViewById(R.id.tv_title);
        title.setText(response.title);

        TextView tips = viewGroup.findViewById(R.id.tv_tips);
        tips.setText(getString(R.string.find_new_version, response.versionNo));

        TextView content = viewGroup.findViewById(R.id.tv_content);
        content.setText(response.getContentSpan());

        viewGroup.findViewById(R.id.ic_close).setOnClickListener(v -> {
            onCloseClick(v);
        });
        // A forced update hides the close icon, so the user can only proceed to update.
        viewGroup.findViewById(R.id.ic_close).setVisibility(response.updateMode == 1 ?
                View.GONE :
                View.VISIBLE);

        viewGroup.findViewById(R.id.tv_update).setOnClickListener(v -> {
            onTipUpdateClick(v);
        });
        contentLayout.addView(viewGroup);
    }

    /**
     * The intent is started from the current activity, not the passed context. If there is no
     * current activity, the resulting exception is logged and nothing opens.
     */
    public static void launch(Context context, CheckUpdateResponse response, int pageMode) {
        try {
            Intent intent = new Intent(context, UpdateDialogActivity.class);
            // The serialized response is read back in initListeners.
            intent.putExtra("data", response);
            intent.putExtra("pageMode", pageMode);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            BaseApplication.getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            AppLog.exception("UpdateDialogActivity", e);
        }
    }

    @SuppressLint("CheckResult")
    private void startDownload() {
        UpdateHelper.getInstance().loadUpdate(response, downloadListener);
    }

    /**
     * Runs on the thread pool. It prefers the client exception's code and message, then the
     * service exception's, and otherwise records the plain message with a null code.
     */
    private void reportUpgradeError(String linkUrl, CosXmlClientException clientExcepion, CosXmlServiceException serviceException, String message) {
        SingleManager.getThreadPool().execute(()-> {
            ElkLog log = new ElkLog();
            log.setUrl(linkUrl);
            log.setType("UpgradeError");
            if (clientExcepion != null) {
                log.setCode("" + clientExcepion.errorCode);
                log.setDesc(clientExcepion.errorMessage);
            } else if (serviceException != null) {
                log.setCode(serviceException.getErrorCode());
                log.setDesc(serviceException.getErrorMessage());
            } else {
                log.setCode(null);
                log.setDesc(message);
            }
            ElkLogDao.insertLog(log);
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Disposes the shared static subscription, if any, as this dialog closes.
        if (downloadSubscription != null) {
            downloadSubscription.dispose();
        }
        overridePendingTransition(0,0);
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return false;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        contentLayout = findViewById(R.id.content_layout);
        // A missing pageMode defaults to 0, the tip page.
        pageMode = getIntent().getIntExtra("pageMode", 0);
        response = (CheckUpdateResponse) getIntent().getSerializableExtra("data");
        // Without a response there is nothing to show, and both page builders read it, so the
        // dialog closes at once.
        if (response == null) {
            finish();
            return;
        }
        if (pageMode == PAGE_MODE_TIP) {
            showTipView();
        } else {
            showDownloadView();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored for forced updates.
        if (response.updateMode != 1) {
            super.onBackPressed();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //设置为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Throwable throwable) {
            AppLog.exception(logTag, throwable);
        }
        setupWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag stays true if this dialog is still the current activity, for example when the
        // whole app goes to the background.
        if (BaseApplication.getCurrentActivity() != null
                && BaseApplication.getCurrentActivity() != this) {
            visible = false;
        }
    }
}
