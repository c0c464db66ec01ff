/*
 * Shows the signed-in user's avatar, nickname and profile from the shared user record, and lets
 * the user replace the avatar. The avatar path starts at a picker (album or camera) and goes
 * through onActivityResult to the system crop screen. handleCropResult or handlePickResult then
 * picks the file, and uploadAvatar sends it to object storage. updateAvatarUrl saves the returned
 * URL on the server, and loadUserInfo refreshes the shared record and the views. The fields
 * cameraFile and avatarFile carry the working files between these steps, so each step reads what
 * an earlier one stored.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fentalor.stock.R;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.search.AlbumActivity;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.CommonNextItemView;
import com.fentalor.stock.views.ProfileEditView;
import com.fentalor.stock.views.TitleBar;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.album.data.AlbumFile;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.UpdateBaseUserInfoRequestBody;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.FileUtils;
import com.yx.basic.util.ImageUtils;
import com.yx.basic.util.PermissionUtils;
import com.yx.basic.utils.cos.CosManager;
import com.yx.basic.utils.log.AppLog;

import kotlin.Unit;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 用户资料页
 */
public class UserInfoActivity extends BaseActivity {
    /**
     * The album and camera codes open pickers. The two crop codes record which picker fed the
     * crop, so a cancelled crop can reopen that same picker.
     */
    private static final int REQUEST_CODE_ALBUM = 100;
    private static final int REQUEST_CODE_CAMERA = 101;
    private static final int REQUEST_CODE_CROP_ALBUM = 10001;
    private static final int REQUEST_CODE_CROP_CAMERA = 10002;
    private TitleBar titleBar;
    private ImageView avatarView;
    private CommonNextItemView nicknameView;
    private ProfileEditView profileView;
    private UserLoader userLoader = new UserLoader();
    /**
     * cameraFile is where the camera writes its photo. avatarFile starts as the crop output named
     * in startCrop and is replaced by whichever saved or picked file is finally uploaded.
     */
    private File cameraFile;
    private File avatarFile;
    /**
     * Created on the first upload and reused after that.
     */
    private CosManager cosManager;

    private void startCrop(Uri data, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
        // The millisecond timestamp prefix gives each crop a new name, so a later crop does not
        // overwrite an earlier avatar file.
        String imgName = (System.currentTimeMillis() + "_avatar.jpg");
        avatarFile = new File(AppConfig.publicPicturesDir + imgName);
        FileUtils.ensureFile(avatarFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On Android N and later this flag lets the receiving crop app read the source URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // From API 30 the crop output goes to a new MediaStore entry under the public pictures
        // path, with the same display name. Older versions write straight into avatarFile.
        if (Build.VERSION.SDK_INT >= 30) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, AppConfig.publicPicturesPath);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imgName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // When no activity resolves the intent the launch is still attempted, and any exception
        // becomes a failure toast instead of a crash.
        if (intent.resolveActivity(getPackageManager()) == null) {
            try {
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                DialogHelper.showToast(getString(R.string.open_crop_fail));
            }
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    private void openCamera() {
        // A new timestamped file is used for each capture. onActivityResult checks that it exists
        // before cropping.
        cameraFile = new File(AppConfig.publicPicturesDir, System.currentTimeMillis() + ".jpg");
        Intent intent = AppInfo.buildCameraIntent(this, cameraFile);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void dismissLoading() {
        DialogHelper.dismissWaitingDialog();
    }

    @Override
    protected void initListeners() {
        // Wires the views and fills them from the cached user record. No network fetch happens
        // here; loadUserInfo runs only after an edit or an avatar upload.
        titleBar = findViewById(R.id.title_bar);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.nickname_view);
        profileView = findViewById(R.id.profile_view);

        titleBar.setRightImg(R.drawable.ic_message_black);
        // Paired with the unbind in onDestroy.
        MessageBadgeManager.getInstance().bind(titleBar.getRightView());
        titleBar.getRightView().setOnClickListener(this::openMessageCenter);

        refreshUserInfoViews();
    }

    /**
     * Fetches the aggregated user info, writes it into the shared record from SingleManager and
     * redraws. A failed response leaves the views unchanged, and bindToLifecycle drops the result
     * if the activity goes away first.
     */
    private void loadUserInfo() {
        userLoader.getUserInfoAggregation()
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<UserInfoResponse>>() {
                    @Override
                    public void onNext(BaseResponse<UserInfoResponse> mBaseResponse) {
                        super.onNext(mBaseResponse);
                        if (mBaseResponse.isSuccess()) {
                            SingleManager.getUserInfo().updateUserInfo(mBaseResponse.getData());
                            refreshUserInfoViews();
                        }
                    }
                });
    }

    private void refreshUserInfoViews() {
        String avatarUrl = SingleManager.getUserInfo().getAvatar();
        String nickName = SingleManager.getUserInfo().getNickname();
        String profile = SingleManager.getUserInfo().getProfile();
        // A null or empty avatar URL shows the default drawable. Otherwise the URL is loaded with
        // that drawable as the placeholder.
        if (TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadResourceId(this, R.drawable.ic_avatar_default, avatarView);
        } else {
            ImageLoader.loadImage(this, avatarUrl, avatarView, R.drawable.ic_avatar_default);
        }
        nicknameView.getMessageTv().setText(nickName);
        profileView.getMessageTV().setText(profile);
    }

    private void showAvatarOptions() {
        DialogHelper.showBottomImageDialog(this,
                Arrays.asList(getString(R.string.select_from_gallery),
                        getString(R.string.capture),
                        getString(R.string.watch_avatar),
                        getString(R.string.cancel)),
                (dialog, itemView, itemId, itemText) -> {
                    // Item ids follow the list order: 0 is album, 1 is camera and 2 is view
                    // avatar. Item 3 (cancel) has no case, so nothing is started. Album and camera
                    // each open only after their permission request emits.
                    switch (itemId) {
                        case 0:
                            PermissionUtils.requestVideoPermissions(this)
                                    .subscribe(unit->openAlbum(unit));
                            break;
                        case 1:
                            PermissionUtils.requestCameraPermissions(this)
                                    .subscribe(this::takePhoto);
                            break;
                        case 2:
                            AvatarViewActivity.start(this);
                            break;
                    }
                },
                false, null);
    }

    private void openAlbum(Unit unit) throws Throwable {
        // AppConfig directories are initialised before the album opens; startCrop later builds its
        // output path from AppConfig.publicPicturesDir.
        AppConfig.initDirs(getApplicationContext());
        Intent intent = AlbumActivity.newIntent(this, true, 1);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    private void takePhoto(Unit unit) throws Throwable {
        openCamera();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserInfoActivity.class));
    }

    private void openMessageCenter(View view) {
        MessageCenterActivity.openMessageCenter(this);
    }

    private void updateAvatarUrl(String avatarUrl) {
        UpdateBaseUserInfoRequestBody requestBody = new UpdateBaseUserInfoRequestBody();
        requestBody.setAvatar(avatarUrl);

        // The request is disposed at onDestroy and shows a loading dialog while in flight. On
        // success the info is reloaded so the new avatar URL comes back from the server; otherwise
        // the server message is toasted.
        userLoader.updateBaseUserInfo(requestBody)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onError(Throwable mThrowable) {
                        super.onError(mThrowable);
                        AppLog.errorWithCause(logTag, "修改头像错误", mThrowable);
                    }

                    @Override
                    public void onNext(BaseResponse<Object> mBaseResponse) {
                        super.onNext(mBaseResponse);
                        if (mBaseResponse.isSuccess()) {
                            loadUserInfo();
                        } else {
                            DialogHelper.showToast(mBaseResponse.getMsg());
                        }
                    }
                });
    }

    private void handleCropResult(Intent data) {
        // When the data intent is null or carries no bitmap in its data extra, the result is
        // handled as a file or URI result instead.
        if (data == null || data.getParcelableExtra("data") == null) {
            handlePickResult(data);
            return;
        }
        runOnUiThread(this::dismissLoading);
        Bitmap bitmap = data.getParcelableExtra("data");
        // The returned bitmap is saved under avatarFile's name. On success the saved file replaces
        // avatarFile and is uploaded with showLoading false.
        ImageUtils.saveImageWithCallback(this, bitmap, avatarFile.getName(), new ImageUtils.ImageCallback() {
            private void showFailure() {
                DialogHelper.dismissWaitingDialog();
                DialogHelper.showToast(getString(R.string.update_avatar_fail));
            }

            @Override
            public void onFailure(String mMsg) {
                // Dialog and toast calls are posted with runOnUiThread, so they run on the main
                // thread whichever thread invokes the callback.
                runOnUiThread(this::showFailure);
            }

            @Override
            public void onSuccess(File mFile) {
                avatarFile = mFile;
                uploadAvatar(mFile, false);
            }

        }, false);
    }

    private void handlePickResult(Intent resultData) {
        // Every branch ends in an upload with showLoading true. Without a usable URI or path it
        // falls back to avatarFile, the crop output named in startCrop, and uploadAvatar itself
        // skips a file that does not exist.
        if (resultData == null || resultData.getData() == null) {
            uploadAvatar(avatarFile, true);
            return;
        }
        String path = FileUtils.getPathFromUri(this, resultData.getData());
        if (TextUtils.isEmpty(path)) {
            uploadAvatar(avatarFile, true);
            return;
        }
        File resultFile = new File(path);
        avatarFile = resultFile;
        if (!resultFile.exists()) {
            uploadAvatar(avatarFile, true);
            return;
        }
        uploadAvatar(resultFile, true);
    }

    private void uploadAvatar(File file, boolean showLoading) {
        // A null or missing file ends the flow silently, with no toast.
        if (file == null || !file.exists()) {
            return;
        }
        if (cosManager == null) {
            cosManager = new CosManager(CosManager.getWebStaticBucket(), "get");
        }

        // The object key joins the user id and file name with no separator. For example, user id
        // 42 and 1234_avatar.jpg give /avatar/421234_avatar.jpg.
        String fileName = "/avatar/" + SingleManager.getUserInfo().getUserId() + file.getName();
        // Results come back through the TransferCallback below. Each handler posts its work to the
        // main thread before touching dialogs or starting the server update.
        cosManager.uploadFile("/config-manager/api/get-cred-app/v1", fileName, file.getPath(), null, new CosManager.TransferCallback() {
            private void showUploadFailure() {
                DialogHelper.dismissWaitingDialog();
                DialogHelper.showToast(getString(R.string.update_avatar_fail));
            }

            private void hideLoading() {
                DialogHelper.dismissWaitingDialog();
            }

            // The storage access URL becomes the new avatar value sent to the server;
            // updateAvatarUrl then shows its own loading dialog for that request.
            private void onUploadSuccess(CosXmlResult mCosXmlResult) {
                String url = mCosXmlResult.accessUrl;
                updateAvatarUrl(url);
                DialogHelper.dismissWaitingDialog();
            }

            @Override
            public void onStart2() {
                // When showLoading is false the start event is ignored. When it is true, the event
                // dismisses the waiting dialog on the main thread.
                if (!showLoading) {
                    return;
                }
                runOnUiThread(this::hideLoading);
            }

            @Override
            public void onSuccess2(CosXmlResult mCosXmlResult) {
                runOnUiThread(() -> onUploadSuccess(mCosXmlResult));
            }

            @Override
            public void onFailure(String clientMsg, CosXmlClientException mCosXmlClientException, CosXmlServiceException mCosXmlServiceException, String coroutineStack) {
                runOnUiThread(this::showUploadFailure);
            }

            @Override
            public void onProgress(long mProgress, long mMax) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album returns its selection in the images extra. Only the first item is used,
        // cropped to a 1:1 square with 300 by 300 output.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
            List<AlbumFile> list = data.getParcelableArrayListExtra("images");
            if (list == null || list.isEmpty()) {
                return;
            }
            File oldFile = new File(list.get(0).getPath());
            Uri uri = FileUtils.getFileUri(oldFile, this);
            startCrop(uri, 1, 1, 300, 300, REQUEST_CODE_CROP_ALBUM);
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // A missing photo, for example when the camera wrote nothing, stops the flow here.
            if (cameraFile == null || !cameraFile.exists()) {
                return;
            }
            Uri uri = FileUtils.getFileUri(cameraFile, this);
            startCrop(uri, 1, 1, 300, 300, REQUEST_CODE_CROP_CAMERA);
        } else if (requestCode == REQUEST_CODE_CROP_ALBUM) {
            if (resultCode == RESULT_OK) {
                handleCropResult(data);
            } else {
                startActivityForResult(AlbumActivity.newIntent(this, true, 1), REQUEST_CODE_ALBUM);
            }
        } else if (requestCode == REQUEST_CODE_CROP_CAMERA) {
            if (resultCode == RESULT_OK) {
                handleCropResult(data);
            } else {
                openCamera();
            }
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.avatar_layout:
                showAvatarOptions();
                break;
            case R.id.nickname_view:
                // The callback receives the activity instance, which is cast back to this class,
                // and reloads user info only when the editor returns RESULT_OK.
                UpdateNicknameActivity.launch(this, (activity, requestCode, resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        ((UserInfoActivity) activity).loadUserInfo();
                    }
                });
                break;
            case R.id.profile_view:
                UpdateProfileActivity.start(this, (activity, requestCode, resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        ((UserInfoActivity) activity).loadUserInfo();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the badge binding made in initListeners.
        MessageBadgeManager.getInstance().unbind(titleBar.getRightView());
        // Files under AppConfig.cameraDir are deleted on the shared thread pool, off the main
        // thread. listFiles can return null, and that case is checked.
        SingleManager.getThreadPool().execute(() -> {
            File saveFileDir = new File(AppConfig.cameraDir);
            if (saveFileDir.exists()) {
                File[] files = saveFileDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
