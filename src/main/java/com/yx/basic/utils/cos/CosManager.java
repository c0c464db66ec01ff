/*
 * Moves files between local storage and one COS bucket through the Tencent COS SDK's
 * TransferManager. The constructor builds the service config from the region and from the scheme,
 * host and port of UrlConfig's API base URL, so every instance targets that host. Each upload or
 * download logs, calls the callback's onStart2 on the caller's thread, starts an SDK task, and
 * passes it to listen. listen sends progress, success and failure back to the same
 * TransferCallback. Only the latest download task is kept, in a public field that each new
 * download overwrites.
 */
package com.yx.basic.utils.cos;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.utils.log.AppLog;

import java.io.File;

/**
 * Uploads files to and downloads files from one COS bucket.
 */
public class CosManager {

    private static final String TAG = "CosManager";

    /**
     * The running download, kept so it can be paused, resumed or cancelled.
     */
    public COSXMLDownloadTask downloadTask;

    private final String bucket;
    /**
     * Appears in the shown code only as a prefix of log lines.
     */
    private final String method;
    private final TransferManager transferManager;

    public CosManager(String bucket, String method) {
        // Uses the region from getDefaultRegion.
        this(bucket, getDefaultRegion(), method);
    }

    public CosManager(String bucket, String region, String method) {
        this.bucket = bucket;
        this.method = method;
        // the storage is reached on the host of the web centre that the global setting names
        Uri server = Uri.parse(UrlConfig.getApiBaseUrl());
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder().setRegion(region)
                .isHttps("https".equals(server.getScheme())).setHost(server.getHost()).setPort(server.getPort()).builder();
        // The service is built on the application-wide instance from BaseApplication, not on a
        // caller's context.
        CosXmlService service = new CosXmlService(BaseApplication.getInstance(), config);
        transferManager = new TransferManager(service, new TransferConfig.Builder().build());
    }

    public static String getDefaultRegion() {
        return "ap-guangzhou";
    }

    public static String getStaticBucketDefault() {
        return "app-static";
    }

    public static String getStaticBucketName() {
        return "app-static";
    }

    public static String getWebStaticBucket() {
        return "web-static";
    }

    public static String getWebStaticBucketName() {
        return "web-static";
    }

    /**
     * Uploads localPath to cosPath. credentialPath names the API that grants the upload.
     */
    public void uploadFile(String credentialPath, String cosPath, String localPath, String uploadId,
                           TransferCallback callback) {
        // credentialPath is used here only in the log line; it is not passed to the SDK.
        AppLog.debug(TAG, method + " " + credentialPath + " upload " + localPath + " -> " + bucket + cosPath);
        // onStart2 fires before the task exists, so it runs even if creating the task throws.
        callback.onStart2();
        // uploadId is handed to the SDK as given; uploadFiles always passes null.
        COSXMLUploadTask task = transferManager.upload(bucket, cosPath, localPath, uploadId);
        listen(task, localPath, callback);
    }

    /**
     * Uploads every file into the folder cosDir, under its own name; each file reports on its own.
     */
    public void uploadFiles(String credentialPath, String[] localPaths, String cosDir, TransferCallback callback) {
        // cosDir is joined to the file name without a separator, so it needs a trailing "/":
        // "logs/" plus "a.txt" gives "logs/a.txt", while "logs" gives "logsa.txt". The shared
        // callback gets one onStart2 and one result per file.
        for (String localPath : localPaths) {
            uploadFile(credentialPath, cosDir + new File(localPath).getName(), localPath, null, callback);
        }
    }

    /**
     * Downloads cosPath to saveDir/fileName.
     */
    public void downloadFile(Context context, String cosPath, String saveDir, String fileName, TransferCallback callback) {
        AppLog.debug(TAG, method + " download " + bucket + cosPath + " -> " + saveDir + fileName);
        callback.onStart2();
        // Replaces any earlier task in the field, so after a second download the first one can no
        // longer be paused or cancelled through it.
        downloadTask = transferManager.download(context, bucket, cosPath, saveDir, fileName);
        // saveDir is the value given to listen as localPath, so a failed download reports the
        // folder, not the file.
        listen(downloadTask, saveDir, callback);
    }

    /**
     * Downloads the object a full COS address points at.
     */
    public void download(Context context, String cosUrl, String saveDir, String fileName, TransferCallback callback) {
        // Only the path of the address is kept, with its leading slash; the host and any query
        // string are dropped, so an address whose path is "/a/b.png" downloads cosPath "/a/b.png".
        downloadFile(context, Uri.parse(cosUrl).getPath(), saveDir, fileName, callback);
    }

    private void listen(COSXMLTask task, String localPath, TransferCallback callback) {
        // The method reference adapts the SDK's (complete, target) progress listener to
        // onProgress.
        task.setCosXmlProgressListener(callback::onProgress);
        task.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                callback.onSuccess2(result);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                // Only the COS path is logged here; both exceptions go to the callback untouched.
                AppLog.error(TAG, "transfer failed: " + request.getCosPath());
                callback.onFailure(request.getCosPath(), clientException, serviceException, localPath);
            }
        });
    }

    /**
     * Progress and end of one transfer; calls may come from a worker thread.
     */
    public interface TransferCallback {
        void onStart2();

        /**
         * Empty by default, so a callback only has to implement start, success and failure.
         */
        default void onProgress(long complete, long target) {
        }

        void onSuccess2(CosXmlResult result);

        void onFailure(String cosPath, CosXmlClientException clientException,
                       CosXmlServiceException serviceException, String localPath);
    }
}
