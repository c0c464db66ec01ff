/*
 * Uploads logs on request, one job at a time on the shared thread pool. Type 0 zips the .xlog
 * files in the app's log folder, uploads the zip to object storage and reports its URL to the
 * server. Type 1 sends the stored ELK log records and deletes them once the server accepts them.
 * ELK uploads are limited to one attempt every five minutes, tracked in an MMKV store that is
 * created on first use. Failures are logged and never thrown back to the caller.
 */
package com.yx.basic.common;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.ZipUtils;
import com.yx.basic.utils.cos.CosManager;
import com.yx.basic.utils.log.AppLog;
import com.yx.basic.utils.log.ElkLog;
import com.yx.basic.utils.log.ElkLogDao;
import com.yx.basic.utils.log.ElkLogRequest;
import com.yx.basic.utils.log.LogLoader;
import com.yx.basic.utils.log.LogPathRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogUploader {

    private static final LogLoader logLoader = new LogLoader();

    /**
     * Created lazily by uploadElkLogs. It holds the time of the last ELK upload attempt.
     */
    private static MmkvStore uploadStore;

    public static void upload(int uploadType) {
        if (uploadType == 0 || uploadType == 1) {
            SingleManager.getThreadPool().executeSerial(() -> {
                if (uploadType == 0) {
                    uploadXlogFiles();
                } else {
                    uploadElkLogs();
                }
            });
        } else {
            // Any type other than 0 or 1 is logged as an error, and nothing is scheduled.
            AppLog.error("LogUploadService", "log上传类型不正确，uploadType=" + uploadType);
        }
    }

    private static void uploadXlogFiles() {
        // Called on every upload, so appDir is set even when the directories were never
        // initialized in this process.
        AppConfig.initDirs(BaseApplication.getInstance());
        String dir = AppConfig.appDir + File.separator + "log";
        // The uid and the timestamp are joined with no separator. For example, uid 42 at time
        // 1700000000000 gives android_421700000000000_log.zip inside the log folder.
        String zipName = dir + File.separator + "android_" + SingleManager.getUserInfo().loadUid() + System.currentTimeMillis() + "_log.zip";
        File logDir = new File(dir);
        if (logDir.exists()) {

            File[] files = logDir.listFiles();
            // listFiles returns null when the path cannot be listed as a directory. Only files
            // directly inside the folder are checked; subfolders are not searched.
            if (files != null && files.length > 0) {
                List<File> xlogFiles = new ArrayList<>();
                for (File file : files) {
                    // 只提取.xlog文件
                    if (file.getName().endsWith(".xlog")) {
                        xlogFiles.add(file);
                    }
                }

                if (xlogFiles.isEmpty()) {
                    AppLog.verbose("LogUploadService", "log目录下无.xlog文件");
                } else {
                    // 将日志压缩后上传到cos
                    try {
                        File zipFile = new File(zipName);
                        ZipUtils.zipFiles(xlogFiles, zipFile);

                        CosManager cosManager = new CosManager(CosManager.getStaticBucketDefault(), "ap-shenzhen-fsi", "get");
                        // The object key is /xlog/ followed by getUid() and the zip name, while
                        // the zip name itself was built with loadUid().
                        cosManager.uploadFile("/config-manager/api/get-cred-app/v1", "/xlog/" + SingleManager.getUserInfo().getUid() + zipFile.getName(), zipFile.getPath(), null, new CosManager.TransferCallback() {
                            @Override
                            public void onSuccess2(CosXmlResult result) {
                                // The local zip is removed once it has been uploaded. The server
                                // is then sent the object's access URL, and the result of that
                                // call is only logged.
                                zipFile.delete();
                                AppLog.info("LogUploadService", "上传xlog文件成功");
                                LogPathRequest logPathRequest = new LogPathRequest();
                                logPathRequest.setPath(result.accessUrl);
                                logLoader.uploadLogPath(logPathRequest)
                                        .subscribe(new NextObserver<BaseResponse<Object>>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                AppLog.error("LogUploadService", "上传log path失败: " + e.getMessage());
                                            }

                                            @Override
                                            public void onNext(BaseResponse<Object> response) {
                                                if (response.isSuccess()) {
                                                    AppLog.info("LogUploadService", "上传log path成功");
                                                } else {
                                                    AppLog.error("LogUploadService", "上传log path失败: " + response.getCode() + response.getMsg());
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onStart2() {

                            }

                            @Override
                            public void onProgress(long complete, long target) {

                            }

                            @Override
                            public void onFailure(String cosPath, CosXmlClientException e, CosXmlServiceException serviceException, String xCosTraceId) {
                                // The zip is also deleted when the upload fails. The .xlog files
                                // themselves are never deleted by this method.
                                zipFile.delete();
                                AppLog.error("LogUploadService", "上传xlog文件失败");
                            }
                        });
                    } catch (Exception e) {
                        // Catches failures from zipping the files or starting the upload.
                        AppLog.exception("LogUploadService", e);
                        AppLog.error("LogUploadService", "上传log出错，error message:" + e.getMessage());
                    }

                }
            } else {
                AppLog.verbose("LogUploadService", "log目录下无文件");
            }
        }
    }

    private static void uploadElkLogs() {

        if (uploadStore == null) {
            uploadStore = new MmkvStore("upload_log");
        }

        long lastTime = uploadStore.getLongValue("key_elklog_upload_time");
        // 5 * 60 * 1000 is 300000 ms. For example, with the last upload at time t, a call at t +
        // 200000 ms is skipped.
        boolean isInTime = System.currentTimeMillis() - lastTime < 5 * 60 * 1000;
        // 距离上次上传5分钟内,本次不处理
        if (isInTime) {
            AppLog.warn("LogUploadService", "上次上传日志时间还在上传频率范围之内，跳过本次");
            return;
        }

        // All stored records are read and sent together in a single request.
        List<ElkLog> logList = ElkLogDao.getAllLogs();
        if (logList.isEmpty()) {
            AppLog.warn("LogUploadService", "没有log");
        } else {

            // 保存本次上传时间
            uploadStore.putLong2("key_elklog_upload_time", System.currentTimeMillis());

            uploadElkList(logList);
        }
    }

    private static void uploadElkList(List<ElkLog> logs) {
        ElkLogRequest request = new ElkLogRequest();
        request.setList(logs);
        logLoader.uploadLogJson(request)
                .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe(new NextObserver<BaseResponse<Object>>() {

                    @Override
                    public void onError(Throwable e) {
                        AppLog.error("LogUploadService", "上传elk log失败，数量:" + logs.size());
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            AppLog.info("LogUploadService", "上传elk log成功，数量:" + logs.size());
                            // Only the records sent in this request are deleted, and only after a
                            // successful response. Records added in the meantime, and records from
                            // a failed request, stay for a later upload.
                            ElkLogDao.deleteLogs(logs);
                        } else {
                            AppLog.error("LogUploadService", "上传elk log失败，数量:" + logs.size());
                        }
                    }
                });
    }

    public static void doLogUpload(int uploadType) {
        upload(uploadType);
    }
}
