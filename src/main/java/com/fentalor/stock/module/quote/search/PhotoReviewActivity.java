/*
 * Recognizes stocks in a photo. Images from the "images" extra are sent as soon as the screen
 * starts; after that, the retry action asks for storage permission and offers a camera shot or up
 * to six album images. requestRecognition compresses the first selected image, uploads it through
 * UserLoader and shows one of four views in contentLayout: loading, results, empty or network
 * error. Each view is created lazily once and then reused. Request codes 100 (album) and 101
 * (camera) connect startActivityForResult to onActivityResult.
 */
package com.fentalor.stock.module.quote.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.search.view.EmptyResultView;
import com.fentalor.stock.module.quote.search.view.NetErrorView;
import com.fentalor.stock.module.quote.search.view.PictureRecognitionView;
import com.fentalor.stock.module.quote.search.view.ResultView;
import com.fentalor.stock.module.quote.search.view.SuccessResultView;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.album.data.AlbumFile;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.ImageUtils;
import com.yx.basic.util.PermissionUtils;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.PhotoToStockRequest;
import com.yx.basic.model.http.api.user.response.PhotoToStockResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PhotoReviewActivity extends BaseActivity {

    private TitleBar titleBar;

    private ViewGroup contentLayout;

    private ResultView loadingView;

    private ResultView errorView;

    private ResultView emptyView;

    private SuccessResultView resultView;

    private Disposable uploadDisposable;

    /**
     * When a response is not a success but its code is in this list, the empty view is shown
     * instead of the error view.
     */
    private final int[] successCodes = new int[]{910001, 910002, 910003, 910005};

    private ArrayList<AlbumFile> selectedImages = new ArrayList<>();

    /**
     * Assigned just before the camera starts. After result 101, the capture counts only if this
     * file exists.
     */
    private File cameraFile;

    /**
     * Holds the storage-permission subscription so requestPickPermission can dispose the previous
     * one before asking again.
     */
    private Disposable loadDisposable;


    /**
     * 返回一个跳转到PhotoReviewActivity的Intent
     * @param context
     * @param images
     * @return
     */
    public static Intent newIntent(Context context, ArrayList<AlbumFile> images) {
        Intent intent = new Intent(context,PhotoReviewActivity.class);
        intent.putExtra("images", images);
        return intent;
    }

    private void requestPickPermission() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        loadDisposable = PermissionUtils.requestStoragePermission(this)
                .subscribe(ignored -> onPickPermissionGranted(ignored));
    }

    private void onPickPermissionGranted(Unit ignored) throws Throwable {
        // App directories are initialised before the picker opens; the camera path does this again
        // before it uses AppConfig.cameraDir.
        AppConfig.initDirs(this.getApplicationContext());
        showPickDialog();
    }

    private void showPickDialog() {
        DialogHelper.showBottomImageDialog(this,
                Arrays.asList(new CharSequence[]{
                        getString(R.string.addstock_photo_take_photo),
                        getString(R.string.addstock_photo_album),
                        getString(R.string.common_cancel)
                }),
                (dialog, itemView, position, text) -> onPickOptionSelected(dialog, itemView, position, text),
                false,
                null);
    }

    private void onPickOptionSelected(MaterialDialog dialog, View itemView, int position, CharSequence text) {

        // Position 0 opens the camera after camera permission, 1 opens AlbumActivity in choice
        // mode with a limit of 6, and any other position (cancel) does nothing.
        switch (position) {
            case 0:
                //相机
                PermissionUtils.requestCameraPermission(this)
                        .subscribe(ignored -> onCameraPermissionGranted(ignored));
                break;
            case 1:
                // 相册
                startActivityForResult(AlbumActivity.newIntent(this,true, 6), 100);
                break;
            default:

                // 取消
                break;
        }
    }

    private void onCameraPermissionGranted(Unit ignored) throws Throwable {
        AppConfig.initDirs(this.getApplicationContext());
        openCamera();
    }

    private void openCamera() {
        // The name comes from the current millisecond time, so each capture writes a new file in
        // the camera directory.
        cameraFile = new File(AppConfig.cameraDir, System.currentTimeMillis()+".jpg");
        startActivityForResult(AppInfo.getCameraIntent(this, cameraFile),101);
    }

    private void showLoading() {
        if (loadingView == null) {
            loadingView = new PictureRecognitionView(contentLayout);
        }
        loadingView.show();
    }

    private void showEmpty() {
        if (emptyView == null) {
            emptyView = new EmptyResultView(contentLayout, retryAction);
        }
        emptyView.show();
    }

    /**
     * Shared by the empty and error views: retrying restarts the whole permission and pick flow
     * rather than re-uploading the same image.
     */
    public Runnable retryAction = () -> requestPickPermission();

    private void showError() {
        if (errorView == null) {
            errorView = new NetErrorView(contentLayout, retryAction);
        }
        errorView.show();
    }

    private void showResults(List<PhotoToStockResponse.ArrListBean> response) {
        // With the US market disabled, entries whose market equals "us" in any case are removed
        // from the response list in place before it is displayed.
        if (!SingleManager.getFeatureStrategy().isUsMarketEnabled()){

            Iterator<PhotoToStockResponse.ArrListBean> iterator = response.iterator();
            while (iterator.hasNext()){
                PhotoToStockResponse.ArrListBean bean = iterator.next();
                if ("us".equalsIgnoreCase(bean.market)){
                    iterator.remove();
                }
            }
        }

        if (resultView == null) {
            resultView = new SuccessResultView(contentLayout);
        }
        resultView.show();
        resultView.setData(response);
    }


    public void requestRecognition() {
        // Any upload still running is disposed first, so only the latest selection's response
        // reaches the views.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        if (selectedImages == null || selectedImages.size() == 0) {
            return;
        }
        // Only the first selected image is used; 2 * 1024 * 1024 = 2,097,152 is passed as the size
        // argument to compress.
        uploadDisposable = ImageUtils.compress(selectedImages.get(0).getPath(),2 * 1024 * 1024L)
                .flatMap(compressedImgPath -> {
                    File file = new File(compressedImgPath);
                    if (file.exists()) {
                        return new UserLoader().getStockFromPhoto(file, new PhotoToStockRequest("ALL"));
                    } else {
                        return null;
                    }
                })
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(response -> onRecognizeResponse(response),
                        throwable -> onRecognizeError(throwable));
    }


    /**
     * Linear scan of the list; for example, 910003 returns true and 200 returns false.
     */
    private boolean isSuccessCode(int code) {
        for (int i = 0; i < successCodes.length; i++) {
            if (successCodes[i] == code) {
                return true;
            }
        }
        return false;
    }

    private void onRecognizeError(Throwable throwable) throws Throwable {
        AppLog.error(logTag, throwable.getMessage());
        AppLog.exception(logTag, throwable);
        showError();
    }

    private void onRecognizeResponse(BaseResponse<PhotoToStockResponse> response) throws Throwable {
        // Example: a success with an empty arr_list shows the empty view; a failure with code
        // 910002 also shows the empty view; a failure with any code outside the list shows the
        // error view.
        if (response.isSuccess() && response.getData() != null) {
            if (CollectionUtils.isNotEmpty(response.getData().arr_list)) {
                showResults(response.getData().arr_list);
            } else {
                showEmpty();
            }
        } else {
            if (isSuccessCode(response.getCode())) {
                showEmpty();
            } else {
                showError();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The album result replaces the selection and starts recognition; a cancelled or empty
        // result leaves the current view as it is.
        if (requestCode == 100 && resultCode == RESULT_OK){

            // 相册
            ArrayList<AlbumFile> files = data.getParcelableArrayListExtra("images");
            if (CollectionUtils.isNotEmpty(files)) {
                selectedImages.clear();
                selectedImages.addAll(files);
                showLoading();
                requestRecognition();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // 拍照
            if (cameraFile != null && cameraFile.exists()) {
                showLoading();
                AlbumFile file = new AlbumFile();
                file.setPath(cameraFile.getPath());
                selectedImages.clear();
                selectedImages.add(file);
                requestRecognition();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_review;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // With no images extra the selection stays empty, and requestRecognition returns without
        // sending anything.
        ArrayList<AlbumFile> images = getIntent().getParcelableArrayListExtra("images");
        if (images != null) {
            selectedImages.addAll(images);
        }
        titleBar = findViewById(R.id.layout_title);
        titleBar.setTitle(ResourceUtils.getString(R.string.addstock_photo_result));
        contentLayout = findViewById(R.id.layout_content);
        showLoading();

        requestRecognition();
    }
}
