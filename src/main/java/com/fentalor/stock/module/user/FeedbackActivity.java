/*
 * Collects a feedback text, an optional contact phone and photos from the album or camera, then
 * sends them in one feedback request. With no photos the request goes out at once. Otherwise each
 * path in imagePaths is uploaded through CosManager with this activity as callback; each success
 * adds its URL to uploadedPaths and increments uploadCount, and the request is sent with those
 * URLs when the count equals the photo count. Upload callbacks move to the UI thread before
 * touching dialogs or lists. A successful submit closes the screen three seconds later.
 */
package com.fentalor.stock.module.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.search.AlbumActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.PhoneInputView;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.LogUploader;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.album.data.AlbumFile;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.FeedbackRequestBody;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.cos.CosManager;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.PermissionUtils;
import com.yx.basic.util.SharedPrefsHolder;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedbackActivity extends BaseActivity implements CosManager.TransferCallback {
    /**
     * Only drives the counter text and its colour. For example, 120 characters shows 120/500, and
     * 500 or more switches the counter to the warning colour.
     */
    private static final int MAX_TEXT_COUNT = 500;

    private EditText adviseEditText;

    private PhoneInputView contactPhoneView;

    private Button submitButton;

    private TextView inputNumTextView;



    private ImageAdapter imageAdapter;
    /**
     * Local paths of picked or captured photos. The same list is passed to ImageAdapter, and its
     * size is the number of successful uploads needed before the request is sent.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * 拍照返回的路径
     */
    private File captureFile;
    private static final int TAKE_PHOTO_CODE = 101;
    private static final int TAKE_ALBUM_CODE = 100;
    /**
     * Created on the first successful submit and reused after that; onDestroy cancels it so it
     * does not fire after the activity is destroyed.
     */
    private CountDownTimer timer;
    private Dialog dialog;
    private TextView helpTextView;

    /**
     * True while the contact field shows the account's masked display number. In that state
     * submitFeedback sends the real number from user info, and the first edit clears both the
     * field and this flag.
     */
    private boolean isPhoneMasked;

    private boolean canScrollText(EditText edit){
        int scrollY = edit.getScrollY();
        // The distance the text can scroll: laid-out text height minus the visible height inside
        // the paddings. For example, 600 px of text in a 300 px field with 20 px top and bottom
        // padding leaves 260 visible, giving 340, and at scrollY 0 the check 0 < 339 is true. Text
        // shorter than the field gives a negative value, which is false at scrollY 0.
        int scrollUpY = edit.getLayout().getHeight() - (edit.getHeight() - edit.getCompoundPaddingTop() - edit.getCompoundPaddingBottom());
        if(scrollUpY == 0){
            return false;
        } else {
            return scrollY > 0 || scrollY < scrollUpY - 1;
        }
    }

    /**
     * While the advice text can scroll, the parent is asked not to intercept touches, so a drag
     * scrolls the text instead of the page; the request is released on ACTION_UP. Returning false
     * lets the EditText still handle the event.
     */
    private boolean onAdviseTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.advise_et) {
            if (canScrollText(adviseEditText)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * URLs of finished uploads in completion order, sent as the request's file paths. The list is
     * cleared after every submit result and every failed upload, so a retry starts empty.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    /**
     * Counts successful uploads in the current batch and is reset by uploadImages; failures do not
     * increment it.
     */
    private AtomicInteger uploadCount = new AtomicInteger(0);
    private UserLoader userLoader = new UserLoader();

    private void onStoragePermissionGranted(Unit unit) throws Throwable {
        AppConfig.initDirs(getApplicationContext());
        showImagePicker();
    }

    /**
     * Triggered by the add tile. Only when the permission stream emits does
     * onStoragePermissionGranted initialise the app directories and show the picker.
     */
    private void requestStoragePermission(){
        PermissionUtils.requestVideoPermissions(this).subscribe(this::onStoragePermissionGranted);
    }

    private void openAlbum(Unit unit) throws Throwable {
        // The album result returns to onActivityResult under TAKE_ALBUM_CODE.
        startActivityForResult(AlbumActivity.newIntent(this, true, 6), TAKE_ALBUM_CODE);
    }

    private void onCameraPermissionGranted(Unit unit) throws Throwable {
        openCamera();
    }

    /**
     * Item 0 requests the same permission again and then opens the album, and item 1 requests
     * camera permission and then opens the camera. The cancel item at position 2 takes no branch.
     */
    private void onPickerItemSelected(MaterialDialog dialog, View itemView, int position, CharSequence text){
        if (position == 0) {
            PermissionUtils.requestVideoPermissions(FeedbackActivity.this).subscribe(this::openAlbum);
        } else  if (position == 1){
            PermissionUtils.requestCameraPermissions(FeedbackActivity.this).subscribe(this::onCameraPermissionGranted);
        }
    }

    private void showImagePicker() {
        List<CharSequence> items = Arrays.asList(getString(R.string.select_from_gallery), getString(R.string.capture), getString(R.string.cancel));
        DialogHelper.showBottomImageDialog(this, items,
                this::onPickerItemSelected
                , false, null);
    }

    public static void start(Context context){
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    private CosManager cosManager;

    /**
     * The CosManager is created on the first upload and reused after that. uploadCount is reset so
     * an earlier batch does not count toward this one. All current paths go up in one call under
     * the "/feedback/" prefix, and this activity receives the start, progress, failure and success
     * callbacks.
     */
    private void uploadImages(){
        if (cosManager == null){
            cosManager = new CosManager(CosManager.getStaticBucketName(), "get");
        }
        uploadCount.set(0);
        cosManager.uploadFiles("/config-manager/api/get-cred-app/v1", imagePaths.toArray(new String[imagePaths.size()]), "/feedback/", this);
    }

    @Override
    public void onProgress(long progress, long max) {

    }

    private void submitFeedback(){
        FeedbackRequestBody body = new FeedbackRequestBody();
        body.setContent(adviseEditText.getText().toString());
        String phone = contactPhoneView.getInputString();
        // The masked display text is not sent; the number stored in user info is sent instead.
        if (isPhoneMasked) {
            phone = SingleManager.getUserInfo().getPhoneNumber();
        }
        // The area code is attached only when some phone number will be sent.
        if (!TextUtils.isEmpty(phone)){
            body.setAreaCode(contactPhoneView.getAreaCode());
        }
        body.setPhoneNumber(phone);
        body.setFilePath(uploadedPaths);

        // The subscription ends when the activity stops, so a response that arrives after that is
        // not handled here.
        userLoader.feedback(body)
                .compose(bindUntilEvent(ActivityEvent.STOP))
                .subscribe(new ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DialogHelper.dismissWaitingDialog();
                        // Clearing uploadedPaths on both outcomes means a later tap re-uploads
                        // every image and collects fresh URLs.
                        uploadedPaths.clear();
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> o) {
                        super.onSuccess(o);
                        if (o.isSuccess()){
                            dialog = DialogHelper.createDialog(FeedbackActivity.this, ResourceUtils.getString(R.string.submit_success), ResourceUtils.getString(R.string.feedback_success_info),"",null,"", null, 0, false, Gravity.CENTER, true);
                            if (timer == null) {
                                // The tick interval equals the total duration, so onTick has
                                // nothing to do and onFinish closes the screen after 3 seconds.
                                timer = new CountDownTimer(3 * 1000, 3 * 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        finish();
                                    }
                                };
                            }
                            timer.start();
                        } else {
                            DialogHelper.showToast(o.getMsg());
                        }
                        DialogHelper.dismissWaitingDialog();
                        uploadedPaths.clear();
                    }
                });
        // These log uploads start right after the request is subscribed, without waiting for its
        // result.
        LogUploader.upload(1);
        LogUploader.upload(0);
    }

    /**
     * Called when the upload batch begins, and shows the waiting dialog on the UI thread. The
     * no-image path shows that dialog itself before submitting.
     */
    @Override
    public void onStart2() {
        runOnUiThread(this::showLoading);
    }


    /**
     * A single failed upload ends the batch for the user: the dialog is dismissed, a failure toast
     * appears and the collected URLs are dropped. Because failures do not increment uploadCount,
     * the count can no longer reach the image count, so no request is sent for that batch.
     */
    private void onUploadFailed(){
        DialogHelper.dismissWaitingDialog();
        DialogHelper.showToast(getString(R.string.feedback_fail));
        uploadedPaths.clear();
    }

    @Override
    public void onFailure(String exceptionMessage, CosXmlClientException cosXmlClientException, CosXmlServiceException cosXmlServiceException, String localPath) {
        runOnUiThread(this::onUploadFailed);
    }

    private void showLoading(){
        DialogHelper.showWaitingDialog(this, null, false);
    }

    private void onUploadSuccess(CosXmlResult cosXmlResult){
        // With 3 images, the third success brings the count to 3. If three URLs are collected the
        // request is sent; if the sizes differ, the failure toast is shown instead.
        uploadedPaths.add(cosXmlResult.accessUrl);
        if (uploadCount.incrementAndGet() == imagePaths.size()) {
            if(uploadedPaths.size() != imagePaths.size()) {
                DialogHelper.showToast(getString(R.string.feedback_fail));
                DialogHelper.dismissWaitingDialog();
                uploadedPaths.clear();
            }else {
                submitFeedback();
            }
        }
    }

    /**
     * The result is posted to the UI thread, so uploadedPaths and the counter check are only
     * touched there.
     */
    @Override
    public void onSuccess2(CosXmlResult cosXmlResult) {
        runOnUiThread(()->onUploadSuccess(cosXmlResult));
    }






    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupViews();
    }

    private void setupViews() {
        adviseEditText = findViewById(R.id.advise_et);
        contactPhoneView = findViewById(R.id.contact_et);
        RecyclerView imgRecyclerView = findViewById(R.id.img_recycler_view);
        inputNumTextView = findViewById(R.id.input_num_tv);
        submitButton = findViewById(R.id.submit_btn);
        helpTextView = findViewById(R.id.text_contact_us);
        // The counter starts at 0 of the limit before any typing.
        inputNumTextView.setText(String.format(Locale.CHINA, "0/%d", MAX_TEXT_COUNT));

        // The area code comes from the logged-in user's info, falling back to the last area code
        // saved in shared preferences. If both are empty, the view keeps its own default.
        String areaCode=SingleManager.getUserInfo().getAreaCode();
        if (!TextUtils.isEmpty(areaCode)){
            contactPhoneView.setAreaCode(areaCode);
        }else {
            String area = SharedPrefsHolder.getSharedPrefs().getString("key_user_history_area_code");
            if (!TextUtils.isEmpty(area)) {
                contactPhoneView.setAreaCode(area);
            }
        }
        String phone = SingleManager.getUserInfo().getDisplayPhoneNumber();
        // A display number that contains '*' is treated as masked. The key listener is widened to
        // accept '*', and the flag makes submit substitute the real number.
        if (!TextUtils.isEmpty(phone) && phone.contains("*")) {
            contactPhoneView.getEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890*"));
            isPhoneMasked = true;
        }
        // The field is filled before the watcher below is attached, so this setText does not count
        // as a user edit.
        contactPhoneView.getEditText().setText(phone);
        contactPhoneView.getEditText().addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                // The first change to a masked field clears it and limits input to digits. The
                // flag is reset before setText(null), so the change that call causes does not
                // re-enter this branch.
                if (isPhoneMasked) {
                    isPhoneMasked = false;
                    contactPhoneView.getEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890"));
                    contactPhoneView.getEditText().setText(null);
                }
            }
        });
        adviseEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Submit stays enabled only while the advice text is non-empty.
                submitButton.setEnabled(!TextUtils.isEmpty(s));
                if (s == null)
                    return;

                inputNumTextView.setText(String.format(Locale.CHINA, "%d/%d", s.length(), MAX_TEXT_COUNT));
                if (s.length() >= MAX_TEXT_COUNT) {
                    inputNumTextView.setTextColor(getResources().getColor(R.color.textColorWarring));
                } else {
                    inputNumTextView.setTextColor(getResources().getColor(R.color.dark_third_text_color));
                }
            }
        });


        // Taps within 500 ms of an accepted tap are dropped, so one press cannot start two
        // submissions. Without images the waiting dialog is shown here; with images onStart2 shows
        // it when the upload begins.
        com.jakewharton.rxbinding4.view.RxView.clicks(submitButton).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        if (imagePaths.isEmpty()){
                            DialogHelper.showWaitingDialog(FeedbackActivity.this, null, false);
                            submitFeedback();
                        }else {
                            uploadImages();
                        }
                    }
                });

        // Photos appear in a four-column grid, and the add tile leads to the permission request
        // and the picker.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        imgRecyclerView.setAdapter(imageAdapter = new ImageAdapter(this, imagePaths));
        imageAdapter.setAddClickListener(this::requestStoragePermission);
        adviseEditText.setOnTouchListener(this::onAdviseTouch);
        String helpString = helpTextView.getText().toString();
        SpannableStringBuilder contactSpan = new SpannableStringBuilder(helpString);
        String help = ResourceUtils.getString(R.string.help_service);
        // The help_service text is located case-insensitively inside the label, then coloured and
        // made clickable over the same range.
        int helpStart = helpString.toLowerCase().indexOf(help.toLowerCase());
        contactSpan.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.textColorPrimary)), helpStart, helpStart + help.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight hides the pressed background.
        helpTextView.setMovementMethod(LinkMovementMethod.getInstance());
        helpTextView.setHighlightColor(ResourceUtils.getColor(R.color.transparent));
        contactSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                UserUtil.openAccountWeb(FeedbackActivity.this);
            }
        }, helpStart, helpStart + help.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpTextView.setText(contactSpan);
    }

    private void openCamera() {
        // The photo file is named by the current time in milliseconds inside the camera folder. It
        // is kept in captureFile so the result handler can find it.
        Intent intent = AppInfo.getCameraIntent(this, captureFile = new File(AppConfig.cameraDir, System.currentTimeMillis() + ".jpg"));
        startActivityForResult(intent, TAKE_PHOTO_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_ALBUM_CODE && resultCode == RESULT_OK) {
            // Only the first selected album file is added per pick.
            List<AlbumFile> mAlbum = data.getParcelableArrayListExtra("images");
            if (mAlbum!=null && !mAlbum.isEmpty()){
                imagePaths.add(mAlbum.get(0).getPath());
                imageAdapter.notifyDataSetChanged();
            }
        }else if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
            // A camera result is accepted only if the capture file actually exists.
            if (captureFile!=null && captureFile.exists()){
                imagePaths.add(captureFile.getAbsolutePath());
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean shouldHideKeyboardOnTouch() {
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog and timer are stopped first, so the timer cannot finish the activity after it
        // is destroyed.
        if (null != dialog)
            dialog.dismiss();
        if (timer != null) {
            timer.cancel();
        }
        // Every file in the camera folder, including photos taken here, is deleted on the shared
        // thread pool, keeping the disk work off the UI thread. A null listing is skipped.
        SingleManager.getThreadPool().execute(() -> {
            File dir = new File(AppConfig.cameraDir);
            if (dir.exists()){
                File[] files = dir.listFiles();
                if (files != null && files.length>0){
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        });
    }
}
