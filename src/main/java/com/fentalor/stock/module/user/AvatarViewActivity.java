/*
 * Shows the current user's avatar, or a default image when there is no URL. Tapping the image
 * closes the screen. The download button asks PermissionUtils for permissions and then saves the
 * avatar. The bitmap is loaded and written as a JPEG on the shared thread pool. The file is then
 * passed to the media scanner, and a toast reports success or failure.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.PermissionUtils;
import com.yx.basic.utils.log.AppLog;

import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;

public class AvatarViewActivity extends BaseActivity {
    private ImageView avatarView;
    private TextView downloadView;

    /**
     * initDirs runs before saveAvatar, which builds the file path from
     * AppConfig.publicPicturesDir.
     */
    private void onAvatarFetched(String avatarUrl, Unit unit) throws Throwable {
        AppConfig.initDirs(getApplicationContext());
        saveAvatar(avatarUrl);
    }

    private void onDownloadClick(String avatarUrl, View view) {
        // Saving happens only when the permission stream emits. No error handler is passed to
        // subscribe here.
        PermissionUtils.requestVideoPermissions(this).subscribe(unit -> onAvatarFetched(avatarUrl, unit));
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AvatarViewActivity.class));
    }

    private void saveAvatar(String avatarUrl) {
        // An empty URL saves nothing and shows no toast.
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        // The directory string is joined directly to avatar_download, the current millisecond time
        // and .jpg, so it must end with a path separator for the file to land inside it.
        File file = new File(AppConfig.publicPicturesDir + "avatar_download" + System.currentTimeMillis() + ".jpg");
        SingleManager.getThreadPool().execute(new Runnable() {
            private void onScanCompleted(String path, Uri uri) {
                AppLog.info(logTag, "MediaScannerConnection " + path);
            }

            @Override
            public void run() {
                // Runs on a thread-pool thread, so the bitmap load does not block the main thread.
                // A null bitmap only shows the failure toast.
                Bitmap bitmap = ImageLoader.loadBitmap(AvatarViewActivity.this, avatarUrl);
                if (bitmap != null) {
                    try {
                        FileOutputStream stream = new FileOutputStream(file);
                        // The finally block closes the stream even if compress or flush throws,
                        // and the outer catch then shows the failure toast.
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.flush();
                        } finally {
                            stream.close();
                        }
                        // Make the saved image visible in the gallery
                        MediaScannerConnection.scanFile(
                                AvatarViewActivity.this,
                                new String[]{file.getAbsolutePath()},
                                new String[]{"image/jpeg"},
                                (path, uri) -> onScanCompleted(path, uri)
                        );
                        // The toast names the directory, not the full file name.
                        DialogHelper.showToast(String.format(
                                AvatarViewActivity.this.getString(R.string.save_success_path),
                                AppConfig.publicPicturesDir
                        ));
                    } catch (Exception e) {
                        AppLog.exception(logTag, e);
                        DialogHelper.showToastResId(R.string.save_fail);
                    }
                } else {
                    DialogHelper.showToastResId(R.string.save_fail);
                }
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initListeners() {
        avatarView = (ImageView) findViewById(R.id.avatar_iv);
        downloadView = (TextView) findViewById(R.id.download_tv);
        String avatarUrl = SingleManager.getUserInfo().getAvatar();
        // Without an avatar URL there is nothing to download, so the button is hidden and the
        // default image is shown.
        if (TextUtils.isEmpty(avatarUrl)) {
            downloadView.setVisibility(View.GONE);
            ImageLoader.loadResourceId(this, R.drawable.ic_avatar_default, avatarView);
        } else {
            downloadView.setVisibility(View.VISIBLE);
            ImageLoader.loadSimple(this, avatarUrl, avatarView);
        }
        avatarView.setOnClickListener(this::onBackClick);
        downloadView.setOnClickListener(view -> onDownloadClick(avatarUrl, view));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_avatar_view;
    }
}
