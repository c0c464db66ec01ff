/*
 * Routes action strings from the web view to native work and reports each outcome back through
 * notifySuccessToJs or notifyErrorToJs under the action name. Image and file actions first show a
 * choice dialog. An RxJava chain then starts a camera, gallery or file-picker activity through
 * startActivityWithCallback and turns its result into an ObservableEmitter. Images are compressed,
 * the file is Base64-encoded, and AppConfig.cameraDir is cleared when the chain ends. Face checks
 * go to the web view's getFaceMegLive() object, while the other actions build a small reply on the
 * spot. Each activity-result callback refreshes the inherited notifyViaEval field from the
 * delivering activity before it emits anything.
 */
package com.yx.basic.common.webview.handler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.zaldavex.safety.Safety;
import com.yx.basic.R;
import com.yx.basic.base.ActivityResultListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.AppEnv;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.exception.ApiException;
import com.yx.basic.common.remote.RemoteApi;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.tip.TipTools;
import com.yx.basic.common.webview.JsActionUtil;
import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.picker.FilePickerBuilder;
import com.yx.basic.picker.result.FilePickerResult;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.FileUtils;
import com.yx.basic.util.ImageUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.PermissionUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.HttpException;

public class GetJSActionHandler extends BaseJSActionHandler {

    @Keep
    public GetJSActionHandler(YXWebView webView) {
        super(webView);
    }

    @Override
    public void handleAction(final String actionEvent, String paramsJsonValue) {
        // An action string that matches no case falls through the switch, and the page gets no
        // reply at all.
        switch (actionEvent) {
            // These four actions share the dialog path; showImageSourceDialog then decides from
            // actionEvent which rows to offer.
            case "get_idcard_image_side_front":
            case "get_idcard_image_side_back":
            case "get_image_or_file_from_camera_or_album_or_filemanager"://获取图片、文件（拍照、相册、文件管理器）
            case "get_image_from_camera_or_album": {//获取图片（拍照或相册）
                showImageSourceDialog(actionEvent, paramsJsonValue);
                break;
            }
            case "get_meglive_data": {           //"获取face++数据"
                startFaceLive(actionEvent, paramsJsonValue);
                break;
            }
            case "get_passive_meglive_data": {           //"活体检测"
                startPassiveFaceLive(actionEvent, paramsJsonValue);
                break;
            }
            case "get_notification_status": {    //"App通知权限"
                try {
                    JSONObject result = new JSONObject();
                    // The boolean is turned into a string, so the page receives the text "true" or
                    // "false" rather than a JSON boolean.
                    result.put("status", String.valueOf(AppInfo.isNotificationEnabled(webView.getActivity())));
                    notifySuccessToJs(actionEvent, result);
                } catch (Exception e) {
                    notifyErrorToJs(actionEvent, e.toString());
                }
                break;
            }
            case "get_subscribed_stock": {       //"获取自选股"
                getSubscribedStock(actionEvent, paramsJsonValue);
                break;
            }
            case "get_app_connect_environment": {
                try {
                    JSONObject result = new JSONObject();
                    result.put("value", AppEnv.getConnEnv());
                    notifySuccessToJs(actionEvent, result);
                } catch (Exception e) {
                    notifyErrorToJs(actionEvent, e.toString());
                }
                break;
            }
            case "get_user_info": {
                notifySuccessToJs(actionEvent, JsActionUtil.buildUserInfoJson());
                break;
            }
            case "get_http_sign": {
                getHttpSign(actionEvent, paramsJsonValue);
                break;
            }
            case "get_nfc_recognition_availability": {
                // The integer status is mapped as follows: 1 gives support=true and enable=true, 2
                // gives support=true and enable=false, and any other value gives both false.
                // enable starts as true only so that the 1 branch need not set it.
                int nfcStatus = NumberFormatUtils.getNfcStatus(webView.getActivity());
                boolean isSupport = false;
                boolean isEnable = true;
                if (nfcStatus == 1) {
                    isSupport = true;
                } else if (nfcStatus == 2) {
                    isSupport = true;
                    isEnable = false;
                } else {
                    isSupport = false;
                    isEnable = false;
                }
                // This branch replies with a Gson JsonObject, while the other branches use
                // org.json objects; notifySuccessToJs receives either type.
                JsonObject result = new JsonObject();
                result.addProperty("support", isSupport);
                result.addProperty("enable", isEnable);
                notifySuccessToJs(actionEvent, result);
                break;
            }
        }
    }

    private void startFaceLive(final String actionEvent, final String paramsJsonValue) {
        // If the web view has no face-liveness object, the page gets the localized "not supported"
        // string and nothing else runs.
        if(webView.getFaceMegLive() == null){
            notifyErrorToJs(actionEvent, webView.getActivity().getString(R.string.basic_page_not_support_feature));
            return ;
        }

        try {
            JSONObject jsonObject = new JSONObject(paramsJsonValue);
            // optString yields "" for a missing key, so the name and number reach startLiveness as
            // empty strings rather than null.
            String idcardName = jsonObject.optString("idcard_name");
            String idcardNumber = jsonObject.optString("idcard_number");
            String bizToken = jsonObject.optString("biz_token");

            // The text "null", in any letter case, becomes a real Java null, so startLiveness gets
            // no token. An absent key still gives "".
            if("null".equalsIgnoreCase(bizToken)){
                bizToken = null;
            }

            // A successful result goes to respondWithFaceData, which always replies under
            // "get_meglive_data", the same name that routes here. Errors raised inside the stream
            // go to handleFaceLiveError.
            webView.getFaceMegLive().startLiveness(idcardName, idcardNumber,bizToken)
                    .compose(new LoadingTransformer<>(webView.getActivity()))
                    .subscribe(this::respondWithFaceData, e -> handleFaceLiveError(actionEvent, e));
        } catch (Exception exception) {
            // Only JSON parse failures and exceptions thrown while building the call land here,
            // and they are reported with toString().
            notifyErrorToJs(actionEvent, exception.toString());
        }
    }

    private void startPassiveFaceLive(final String actionEvent, final String paramsJsonValue) {
        if(webView.getFaceMegLive() == null){
            notifyErrorToJs(actionEvent, webView.getActivity().getString(R.string.basic_page_not_support_feature));
            return ;
        }

        try {
            JSONObject jsonObject = new JSONObject(paramsJsonValue);
            // image_ref1 is read as Base64 text without line wrapping. An empty or missing value
            // leaves base64ImgRef null rather than an empty array.
            String imageRef = jsonObject.optString("image_ref1");
            String bizToken = jsonObject.optString("biz_token");

            if("null".equalsIgnoreCase(bizToken)){
                bizToken = null;
            }

            byte[] base64ImgRef = null;
            if(!TextUtils.isEmpty(imageRef)){
                // Base64.decode throws IllegalArgumentException on malformed input, and the catch
                // below reports it to the page.
                base64ImgRef = Base64.decode(imageRef, Base64.NO_WRAP);
            }

            // The result object is forwarded under actionEvent itself, unlike the active flow,
            // which uses a fixed action name.
            webView.getFaceMegLive().startPassiveLiveness(base64ImgRef,bizToken)
                    .compose(new LoadingTransformer<>(webView.getActivity()))
                    .subscribe(result -> respondWithObject(actionEvent, result), e -> handlePassiveFaceError(actionEvent, e));
        } catch (Exception exception) {
            notifyErrorToJs(actionEvent, exception.toString());
        }
    }

    private void getHttpSign(String actionEvent, String paramsJsonValue) {

        try {

            // Every field is read with get* rather than opt*, so one missing or mistyped key
            // throws JSONException, and the page then receives its toString() instead of a token.
            JSONObject jsonObject = new JSONObject(paramsJsonValue);

            long timeStamp = jsonObject.getLong("timeStamp");
            long xUid = jsonObject.getLong("xUid");//用户id
            String userToken = jsonObject.getString("userToken");//用户token
            int langType = jsonObject.getInt("langType");//语言
            int appType = jsonObject.getInt("appType");//app类型
            String version = jsonObject.getString("version");//版本
            String transId = jsonObject.getString("transId");
            long requestId = jsonObject.getLong("requestId");//请求id
            String devType = jsonObject.getString("devType");//devType
            String devId = jsonObject.getString("devId");//devId
            String devInfo = jsonObject.getString("devInfo");
            String netType = jsonObject.getString("netType");
            // Safety.signRequest takes the values in its own argument order, which differs from
            // the order they are read above, so keep both in step when editing. The returned
            // signature is lower-cased before it is sent as xToken.
            String xToken = Safety.signRequest(webView.getActivity(), AppConfig.isDebugBuild(),
                            appType,
                            langType,
                            xUid,
                            userToken,
                            version,
                            devType,
                            devId,
                            devInfo,
                            netType,
                            transId,
                            requestId,
                            timeStamp)
                    .toLowerCase();

            JSONObject result = new JSONObject();
            result.put("xToken", xToken);
            notifySuccessToJs(actionEvent, result);
        } catch (Exception exception) {
            notifyErrorToJs(actionEvent, exception.toString());
        }
    }

    /**
     * 选择上传方式
     */
    private void showImageSourceDialog(String actionEvent, String paramsJsonValue) {
        // The click handler below identifies the chosen row by comparing its text with these
        // labels, so the four labels must stay distinct.
        String takePhotoTag = webView.getActivity().getString(R.string.basic_take_pic);
        String albumUploadTag = webView.getActivity().getString(R.string.basic_ablum_upload);
        String fileTag = webView.getActivity().getString(R.string.basic_from_folder);
        String cancelTag = webView.getActivity().getString(R.string.basic_cancel);

        String[] items;
        // The file-manager action gets four rows and the other three actions get three. Any other
        // action returns with no dialog and no reply.
        switch (actionEvent) {
            case "get_image_or_file_from_camera_or_album_or_filemanager":
                // 拍照 相册上传 文件 取消
                items = new String[]{takePhotoTag, albumUploadTag, fileTag, cancelTag};
                break;
            case "get_image_from_camera_or_album":
            case "get_idcard_image_side_front":
            case "get_idcard_image_side_back":
                // 拍照 相册上传 取消
                items = new String[]{takePhotoTag, albumUploadTag, cancelTag};
                break;
            default:
                return;
        }

        // There is one divider per gap between rows. With four items the array has three entries:
        // fill sets indexes 0 and 1 to 1dp, and index 2 gets 10dp, so the wider gap sits just
        // above Cancel. With three items only index 0 is filled and index 1 is 10dp.
        int[] dividerHeight = new int[items.length - 1];
        Arrays.fill(dividerHeight, 0, dividerHeight.length - 1, UIUtil.dpToPx(1f)); // 设置分割线高度
        dividerHeight[dividerHeight.length - 1] = UIUtil.dpToPx(10f);// 设置 取消 前面分割线高度

        String title = null;
        TipTools tipTools = SingleManager.getTipTools();
        // With no TipTools instance the method returns silently, and the page gets neither success
        // nor error for this action.
        if (tipTools == null) return;
        try {
            JSONObject jsonObject = new JSONObject(paramsJsonValue);
            // A missing or unparsable title is only logged, and the dialog then opens with a null
            // title.
            title = jsonObject.getString("title");
        } catch (Exception ex) {
            AppLog.exception(logTag, ex);
        }

        Dialog dialog = tipTools.showSingleChoice(webView.getActivity(), title, items, dividerHeight, (choiceDialog, itemView, which, text) -> {
            if (TextUtils.equals(text, takePhotoTag)) {     // 拍照上传

                // The emitted permission result is not checked here; takePhotoAndCompress requests
                // the camera again and fails there if it is denied. The boolean passed on is true
                // only for the file-manager action and decides whether the reply is wrapped in a
                // fileName/fileData object.
                PermissionUtils.requestPermissions(webView.getActivity(), Manifest.permission.CAMERA)
                        .subscribe(permissionResult -> {

                            takePhotoAndCompress(actionEvent,
                                    TextUtils.equals(actionEvent, "get_image_or_file_from_camera_or_album_or_filemanager"));

                        });


            } else if (TextUtils.equals(text, albumUploadTag)) {// 相册
                // The gallery and file rows both go through requestVideoPermissions first, and its
                // emitted result is likewise unused.
                PermissionUtils.requestVideoPermissions(webView.getActivity())
                        .subscribe(permissionResult -> {
                            pickImageAndRespond(actionEvent,
                                    TextUtils.equals(actionEvent, "get_image_or_file_from_camera_or_album_or_filemanager"));
                        });

            } else if (TextUtils.equals(text, fileTag)) {// 文件
                PermissionUtils.requestVideoPermissions(webView.getActivity())
                        .subscribe(permissionResult -> {
                            sendFileData(actionEvent);
                        });

            } else if (TextUtils.equals(text, cancelTag)) {// 取消
                // Cancel replies with an empty error message, the same reply the error handlers
                // send for a user cancel inside an activity.
                notifyErrorToJs(actionEvent, "");
            }
        });
        if (null != dialog) {
            // Dismissing the dialog also counts as a cancel. If showSingleChoice returns null, no
            // listener is attached.
            dialog.setOnCancelListener(dialogInterface -> {
                notifyErrorToJs(actionEvent, "");
            });
        }
    }

    @SuppressLint("CheckResult")
    private void takePhotoAndCompress(String actionEvent, boolean shouldTakePhoto) {
        new RxPermissions(webView.getActivity())
                .request(Manifest.permission.CAMERA)
                .doOnNext(this::checkCameraPermission)
                .flatMap(granted -> Observable.<File>create(this::takePhoto))
                .observeOn(Schedulers.computation())
                .flatMap(this::compressPickedImage)
                .map(this::checkScaledFile)
                .map(NumberFormatUtils::encodeFileBase64)
                .doFinally(() -> FileUtils.clearDirectory(AppConfig.cameraDir))
                .subscribe((tempFileBase64Data) ->
                                respondWithFileContent(shouldTakePhoto, actionEvent, tempFileBase64Data)
                        , (e) -> handleCaptureError(actionEvent, e));
    }

    @SuppressLint("CheckResult")
    private void pickImageAndRespond(String actionEvent, boolean shouldTakePhoto) {
        Observable.<File>create(this::pickImageFromAlbum)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .flatMap(this::compressImageFile)
                .map(this::checkScaledImage)
                .map(NumberFormatUtils::encodeFileBase64)
                .doFinally(() -> FileUtils.clearDirectory(AppConfig.cameraDir))
                .subscribe(imageFileBase64Data ->
                                respondWithFileData(shouldTakePhoto, actionEvent, imageFileBase64Data)
                        , (e) -> handleFileError(actionEvent, e));
    }


    private void getSubscribedStock(final String actionEvent, final String paramsJsonValue) {
        // A missing groupId defaults to -1.
        AppLog.debug(logTag, actionEvent + " : " + paramsJsonValue);
        try {
            JSONObject jsonObject = new JSONObject(paramsJsonValue);
            int groupId = jsonObject.optInt("groupId", -1);

            // Observable.just evaluates getStocks immediately on the calling thread; only the JSON
            // conversion runs under applySchedulers. Each stock becomes an object with five
            // fields. An error inside the stream reaches only logError, so the page gets no reply,
            // while exceptions thrown before subscribing fall into the catch and send
            // getMessage().
            Observable.just(SingleManager.getOptStockManager().getStocks(groupId))
                    .map(stockList -> {
                        JSONArray jsonArray = new JSONArray();
                        for (Stock stock : stockList) {
                            JSONObject stockJson = new JSONObject();
                            stockJson.put("stockMarket", stock.getMarket());
                            stockJson.put("stockCode", stock.getCode());
                            stockJson.put("type1", stock.getType1());
                            stockJson.put("type2", stock.getType2());
                            stockJson.put("type3", stock.getType3());
                            jsonArray.put(stockJson);
                        }
                        return jsonArray;
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(result -> respondWithArray(actionEvent, result), this::logError);
        } catch (Exception exception) {
            AppLog.exception(logTag, exception);
            notifyErrorToJs(actionEvent, exception.getMessage());
        }
    }

    private void logError(Throwable e) throws Throwable {
        AppLog.exception(logTag, e);
    }

    /**
     * This and the following small methods have the RxJava consumer signature, so the chains can
     * forward results through them.
     */
    private void respondWithArray(String actionEvent, JSONArray result) throws Throwable {
        notifySuccessToJs(actionEvent, result);
    }

    private void respondWithObject(String actionEvent, org.json.JSONObject result) throws Throwable {
        notifySuccessToJs(actionEvent, result);
    }

    /**
     * takePhoto runs when the permission flatMap subscribes. It creates a fresh .jpg path in
     * cameraDir and deletes any file already there, so that exists() later means the camera wrote
     * it. It then launches the intent that AppInfo.buildCameraIntent builds for that file. Only
     * onCameraResult ever emits on this emitter.
     */
    private void takePhoto(ObservableEmitter emitter) throws Throwable {
        File takePhotoFile = new File(FileUtils.createTempFilePath(AppConfig.cameraDir, ".jpg"));
        if (takePhotoFile.exists()) {
            takePhotoFile.delete();
        }
        AppLog.info(logTag, "takePhotoPath = " + takePhotoFile.getAbsolutePath());
        webView.getActivity().startActivityWithCallback(AppInfo.buildCameraIntent(webView.getActivity(), takePhotoFile),
                (activity, requestCode, resultCode, data) ->
                        onCameraResult(takePhotoFile, emitter, activity, requestCode, resultCode, data));
    }


    /**
     * With RESULT_OK and the file present, the file is emitted once and the stream completes;
     * RESULT_OK without the file is an error. Any other code deletes the file. RESULT_CANCELED
     * raises ApiException, which the handler turns into an empty message, and all other codes
     * raise a RuntimeException that carries its text. requestCode and data are not used.
     */
    private void onCameraResult(File takePhotoFile, ObservableEmitter emitter, BaseActivity ca, int requestCode, int resultCode, Intent data) {
        notifyViaEval = replaceStaleWebView(ca);
        AppLog.info(logTag, "camera result = " + takePhotoFile.getAbsolutePath());
        if (resultCode == Activity.RESULT_OK) {
            if (takePhotoFile.exists()) {
                emitter.onNext(takePhotoFile);
                emitter.onComplete();
            } else {
                emitter.onError(new RuntimeException(webView.getActivity().getString(R.string.basic_get_pic_failed)));
            }
        } else {
            takePhotoFile.delete();
            if (resultCode == Activity.RESULT_CANCELED) {
                emitter.onError(new ApiException(webView.getActivity().getString(R.string.basic_user_canceled_action)));
            } else {
                emitter.onError(new RuntimeException(webView.getActivity().getString(R.string.basic_get_pic_failed)));
            }
        }
    }

    /**
     * Because this runs in doOnNext, throwing here ends the chain before takePhoto starts any
     * activity.
     */
    private void checkCameraPermission(Boolean granted) throws Throwable {
        if (!granted) {
            throw new RuntimeException(webView.getActivity().getString(R.string.basic_request_camera_permissions_failed));
        }
    }

    /**
     * The file is checked again because this step runs on a computation thread after the activity
     * result. It passes 2097152 (2 × 1024 × 1024) as the limit to compressToMaxSize and yields the
     * path of the compressed file.
     */
    private ObservableSource<String> compressPickedImage(File takePhotoFile) throws Throwable {
        if (!takePhotoFile.exists()) {
            throw new RuntimeException(webView.getActivity().getString(R.string.basic_get_pic_failed));
        }
        AppLog.verbose(logTag, "压缩前 imageFile size:" + takePhotoFile.length());
        return ImageUtils.compressToMaxSize(takePhotoFile.getAbsolutePath(), 2097152L);
    }

    /**
     * compressToMaxSize may yield a path that has no file behind it; that case becomes the
     * localized "scaling failed" error.
     */
    private File checkScaledFile(String compressedImagePath) throws Throwable {
        File compressedImageFile = new File(compressedImagePath);
        if (!compressedImageFile.exists()) {
            throw new RuntimeException(webView.getActivity().getString(R.string.basic_pic_scaling_failed));
        }
        AppLog.verbose(logTag, "压缩后 imageFile size:" + compressedImageFile.length());
        return compressedImageFile;
    }

    /**
     * When the flag is true (only for the file-manager action), the reply is
     * {"fileName":"","fileData":<base64>}, the same shape sendFileData uses. Otherwise the bare
     * Base64 string is sent; for example, get_image_from_camera_or_album replies with a plain
     * string.
     */
    private void respondWithFileContent(boolean shouldTakePhoto, String actionEvent, String tempFileBase64Data) throws Throwable {
        if (shouldTakePhoto) {
            JSONObject result = new JSONObject();
            result.put("fileName", "");
            result.put("fileData", tempFileBase64Data);
            notifySuccessToJs(actionEvent, result);
        } else {
            notifySuccessToJs(actionEvent, tempFileBase64Data);
        }
    }


    /**
     * ApiException marks a user cancel from onCameraResult and is reported with an empty message.
     * Every other error, including a permission denial or a compression failure, sends
     * getMessage(), which is null for exceptions built without a message.
     */
    private void handleCaptureError(String actionEvent, Throwable e) throws Throwable {
        if (e instanceof ApiException) {
            notifyErrorToJs(actionEvent, "");
        } else {
            notifyErrorToJs(actionEvent, e.getMessage());
        }
    }


    /**
     * This first tries ACTION_PICK on the external images collection. If no activity handles that,
     * it falls back to a chooser over ACTION_GET_CONTENT for openable image content. Both intents
     * use the same callback.
     */
    private void pickImageFromAlbum(ObservableEmitter emitter) throws Throwable {
        ActivityResultListener callback = (ca, requestCode, resultCode, data) ->
                onAlbumResult(emitter, ca, requestCode, resultCode, data);
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            webView.getActivity().startActivityWithCallback(intent, callback);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(intent, null);
            webView.getActivity().startActivityWithCallback(chooserIntent, callback);
        }
    }

    /**
     * The returned Uri is resolved to a file path, and a null path raises ApiException, so the
     * page sees the same empty message as for a cancel. Files longer than 10485760 bytes (10 ×
     * 1024 × 1024) are rejected before compression, while a file of exactly 10485760 bytes passes.
     */
    private void onAlbumResult(ObservableEmitter emitter, BaseActivity ca, int requestCode, int resultCode, Intent data) {
        notifyViaEval = replaceStaleWebView(ca);
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            AppLog.info(logTag, "ablum image uri = " + uri);
            String filePath = FileUtils.getFilePathFromUri(webView.getActivity(), uri);
            if (filePath != null) {
                AppLog.info(logTag, "ablum image filePath = " + filePath);
                File imageFile = new File(filePath);
                if (imageFile.length() > 10485760L) {
                    emitter.onError(new RuntimeException(webView.getActivity().getString(R.string.basic_ablum_select_pic_too_large)));
                } else {
                    emitter.onNext(imageFile);
                    emitter.onComplete();
                }
            } else {
                emitter.onError(new ApiException(webView.getActivity().getString(R.string.basic_get_pic_failed)));
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            emitter.onError(new ApiException(webView.getActivity().getString(R.string.basic_user_canceled_action)));
        }
    }

    /**
     * This is the same compression step as the camera path, with the same 2097152 limit, but a
     * missing file reports the album-specific failure message.
     */
    private ObservableSource<String> compressImageFile(File imageFile) throws Throwable {
        if (!imageFile.exists()) {
            throw new RuntimeException(webView.getActivity().getString(R.string.basic_ablum_select_failed));
        }
        AppLog.verbose(logTag, "压缩前 imageFile size:" + imageFile.length());
        return ImageUtils.compressToMaxSize(imageFile.getAbsolutePath(), 2097152L);
    }

    /**
     * This mirrors checkScaledFile for the gallery chain.
     */
    private File checkScaledImage(String compressedImagePath) throws Throwable {
        File compressedImageFile = new File(compressedImagePath);
        if (!compressedImageFile.exists()) {
            throw new RuntimeException(webView.getActivity().getString(R.string.basic_pic_scaling_failed));
        }
        AppLog.verbose(logTag, "压缩后 imageFile size:" + compressedImageFile.length());
        return compressedImageFile;
    }

    /**
     * The same reply-shape rule as respondWithFileContent applies: wrapped only for the
     * file-manager action, a bare Base64 string otherwise.
     */
    private void respondWithFileData(boolean shouldTakePhoto, String actionEvent, String imageFileBase64Data) throws Throwable {
        if (shouldTakePhoto) {
            JSONObject result = new JSONObject();
            result.put("fileName", "");
            result.put("fileData", imageFileBase64Data);
            notifySuccessToJs(actionEvent, result);
        } else {
            notifySuccessToJs(actionEvent, imageFileBase64Data);
        }
    }

    /**
     * ApiException covers both a user cancel and an unresolvable Uri, and both give an empty
     * message.
     */
    private void handleFileError(String actionEvent, Throwable e) throws Throwable {
        if (e instanceof ApiException) {
            notifyErrorToJs(actionEvent, "");
        } else {
            notifyErrorToJs(actionEvent, e.getMessage());
        }
    }

    @SuppressLint("CheckResult")
    private void sendFileData(String actionEvent) {
        Observable.<File>create(this::pickFromFileManager)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .map(file -> {

                    final String fileData = NumberFormatUtils.encodeFileBase64(file);
                    final String fileName = file.getName();
                    JSONObject result = new JSONObject();
                    result.put("fileName", fileName);
                    result.put("fileData", fileData);

                    return result;
                })
                .doFinally(() -> FileUtils.clearDirectory(AppConfig.cameraDir))
                .subscribe(fileData ->
                                respondWithResult(actionEvent, fileData)
                        , (e) -> handleUploadError(actionEvent, e));
    }

    /**
     * Only onFileManagerResult completes this emitter, once the picker activity returns.
     */
    private void pickFromFileManager(ObservableEmitter emitter) throws Throwable {
        FilePickerBuilder builder = new FilePickerBuilder();
        webView.getActivity().startActivityWithCallback(builder.createIntent(webView.getActivity()), (ca, requestCode, resultCode, data) ->
                onFileManagerResult(emitter, ca, requestCode, resultCode, data));

    }

    /**
     * Only the first selected path is used. It is formed by joining getPath() and
     * getPaths().get(0) with no separator added. A missing file, a file over 10485760 bytes, and
     * an empty or null result each give their own localized error. Only a cancel raises
     * ApiException.
     */
    private void onFileManagerResult(ObservableEmitter emitter, BaseActivity ca, int requestCode, int resultCode, Intent data) {
        notifyViaEval = replaceStaleWebView(ca);
        if (resultCode == Activity.RESULT_OK) {

            FilePickerResult result = FilePickerResult.fromIntent(data);
            if (result != null && result.getCount() > 0) {
                String filePath = result.getPath() + result.getPaths().get(0);
                AppLog.info(logTag, "filePath = " + filePath);
                File imageFile = new File(filePath);
                if (!imageFile.exists()) {
                    emitter.onError(new RuntimeException(webView.getActivity().getString(R.string.basic_file_no_exist)));
                } else if (imageFile.length() > 10485760L) {
                    emitter.onError(new RuntimeException(webView.getActivity().getString(R.string.basic_file_select_pic_too_large)));
                } else {
                    emitter.onNext(imageFile);
                    emitter.onComplete();
                }
            } else {
                emitter.onError(new RuntimeException(webView.getActivity().getString(R.string.basic_get_file_failed)));
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            emitter.onError(new ApiException(webView.getActivity().getString(R.string.basic_user_canceled_action)));
        }
    }

    private void respondWithResult(String actionEvent, Object fileData) throws Throwable {
        notifySuccessToJs(actionEvent, fileData);
    }

    /**
     * Only a user cancel (ApiException) sends an empty message; other errors send their text.
     */
    private void handleUploadError(String actionEvent, Throwable e) throws Throwable {
        if (e instanceof ApiException) {
            notifyErrorToJs(actionEvent, "");
        } else {
            notifyErrorToJs(actionEvent, e.getMessage());
        }
    }

    private void respondWithFaceData(org.json.JSONObject result) throws Throwable {
        notifySuccessToJs("get_meglive_data", result);
    }

    /**
     * An HttpException with an error body becomes "http response code=<code> error=<body>"; for
     * example, a 400 with body {"err":1} gives http response code=400 error={"err":1}. Reading
     * errorBody().string() consumes the body. In debug builds the same text goes to
     * tipTools.dismissTag. A RemoteException passes its code and message through
     * notifyErrorCodeToJs.
     */
    private void handleFaceLiveError(String actionEvent, Throwable e) throws Throwable {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            String errorJsonValue;

            //特殊的HTTP错误，抛出给JS端时，特殊处理
            if (null != exception.response() && null != exception.response().errorBody()) {
                errorJsonValue = "http response code=" +
                        exception.response().code() +
                        " error=" +
                        exception.response().errorBody().string();
            } else {
                errorJsonValue = exception.getMessage();
            }
            notifyErrorToJs("get_meglive_data", errorJsonValue);

            //调试模式时，提示异常信息
            if (AppConfig.isDebugBuild()) {
                TipTools tipTools = SingleManager.getTipTools();
                if (null != tipTools) {
                    tipTools.dismissTag(errorJsonValue);
                }
            }
        } else if (e instanceof ApiException) {
            notifyErrorToJs(actionEvent, "");
        } else if (e instanceof RemoteApi.RemoteException) {
            RemoteApi.RemoteException re = (RemoteApi.RemoteException) e;
            notifyErrorCodeToJs(actionEvent, re.code, re.message);
        } else {
            notifyErrorToJs(actionEvent, e.getMessage());
        }
    }

    /**
     * This differs from handleFaceLiveError in two ways. It removes every double quote and newline
     * from the body; for example, {"err":"x"} followed by a newline becomes {err:x}. It also
     * replies under actionEvent rather than a fixed name.
     */
    private void handlePassiveFaceError(String actionEvent, Throwable e) throws Throwable {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            String errorJsonValue;

            //特殊的HTTP错误，抛出给JS端时，特殊处理
            if (null != exception.response() && null != exception.response().errorBody()) {
                errorJsonValue = "http response code=" +
                        exception.response().code() +
                        " error=" +
                        exception.response().errorBody().string().replaceAll("\"","").replaceAll("\n","");
            } else {
                errorJsonValue = exception.getMessage();
            }
            notifyErrorToJs(actionEvent, errorJsonValue);

            //调试模式时，提示异常信息
            if (AppConfig.isDebugBuild()) {
                TipTools tipTools = SingleManager.getTipTools();
                if (null != tipTools) {
                    tipTools.dismissTag(errorJsonValue);
                }
            }
        } else if (e instanceof ApiException) {
            notifyErrorToJs(actionEvent, "");
        } else if (e instanceof RemoteApi.RemoteException) {
            RemoteApi.RemoteException re = (RemoteApi.RemoteException) e;
            notifyErrorCodeToJs(actionEvent, re.code, re.message);
        } else {
            notifyErrorToJs(actionEvent, e.getMessage());
        }
    }

}
