/*
 * Lets the user pick stock-list pictures from the camera or the photo album and passes them to
 * PhotoReviewActivity. A throttled tap on the upload button requests permissions through
 * PermissionUtils, prepares the AppConfig directories, then shows a bottom dialog of photo
 * sources. The album path returns through request code 100 and the camera path through 101. Both
 * are handled in onActivityResult. The camera's target file is kept in photoFile, which is saved
 * and restored with the instance state so the path is still known when the camera result arrives.
 */
package com.fentalor.stock.module.quote.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.jakewharton.rxbinding4.view.RxView;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.album.data.AlbumFile;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.PermissionUtils;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 图片导入自选股
 */
public class PictureToLoadStockActivity extends BaseActivity {
    /**
     * Set by launchCamera before the camera starts and read back for request code 101. It stays
     * null until the camera path has been used or a saved path has been restored.
     */
    private File photoFile;
    private TitleBar titleBar;

    /**
     * The position follows the item order built in showPhotoSourceDialog: 0 is take photo and 1 is
     * album. Position 2, cancel, matches neither branch and does nothing.
     */
    private void onPhotoSourceSelected(MaterialDialog dialog, View itemView,
                                       int position, CharSequence text) {
        if (position == 0) {
            PermissionUtils.requestCameraPermissions(this)
                    .subscribe(this::onCameraPermissionGranted);
        } else if (position == 1) {
            // Request code 100 is the album branch in onActivityResult.
            startActivityForResult(AlbumActivity.newIntent(this, true, 6), 100);
        }
    }


    /**
     * Changing the order of these three items changes which action each position triggers in
     * onPhotoSourceSelected.
     */
    private void showPhotoSourceDialog() {
        List<CharSequence> items = Arrays.asList(getString(R.string.addstock_photo_take_photo),
                getString(R.string.addstock_photo_album),
                getString(R.string.common_cancel));
        DialogHelper.showBottomImageDialog(this, items, this::onPhotoSourceSelected, false, null);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PictureToLoadStockActivity.class);
        context.startActivity(intent);
    }


    /**
     * The file name is the current millisecond count plus ".jpg", so each launch gets a new path.
     * Request code 101 routes the result to the camera branch.
     */
    private void launchCamera() {
        photoFile = new File(AppConfig.cameraDir, System.currentTimeMillis() + ".jpg");
        Intent intent = AppInfo.createCameraIntent(this, photoFile);
        startActivityForResult(intent, 101);
    }

    private void onCameraPermissionGranted(kotlin.Unit granted) throws Throwable {
        launchCamera();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListeners() {
        super.initListeners();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(ResourceUtils.getString(R.string.addstock_photo_upload_title));
        // The subscription is disposed on DESTROY. throttleFirst passes the first tap and drops
        // any further taps within the following second.
        RxView.clicks(findViewById(R.id.btn_upload))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                //防止快速点击
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new NextObserver<kotlin.Unit>() {
                    @Override
                    public void onNext(kotlin.Unit unit) {
                        super.onNext(unit);
                        PermissionUtils.requestVideoPermissions(PictureToLoadStockActivity.this)
                                .subscribe(PictureToLoadStockActivity.this::onUploadConfirmed);
                    }
                });

    }

    /**
     * Runs before the dialog is shown, so the AppConfig directories are prepared before
     * launchCamera can read AppConfig.cameraDir.
     */
    private void onUploadConfirmed(kotlin.Unit granted) throws Throwable {
        AppConfig.initDirs(this.getApplicationContext());
        showPhotoSourceDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The album result carries the chosen files under the "images" key. Only a non-empty
            // list opens the review screen.
            ArrayList<AlbumFile> images = data.getParcelableArrayListExtra("images");
            if (CollectionUtils.isNotEmpty(images)) {
                startActivity(PhotoReviewActivity.newIntent(this, images));
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // The review screen opens only if the file now exists. The single path is wrapped in a
            // one-item AlbumFile list so PhotoReviewActivity gets the same type as from the album.
            if (photoFile != null && photoFile.exists()) {
                ArrayList<AlbumFile> albumFiles = new ArrayList<>();
                AlbumFile albumFile = new AlbumFile();
                albumFile.setPath(photoFile.getPath());
                albumFiles.add(albumFile);
                startActivity(PhotoReviewActivity.newIntent(this, albumFiles));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only when a camera file was prepared. On restore a missing key leaves
        // photoFile unchanged.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("photoFile");
        if (path != null) {
            photoFile = new File(path);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_to_add_stock;
    }
}
