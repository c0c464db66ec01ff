// Stand-in for Tencent COS's TransferManager (SDK not served): starts uploads into and downloads out of the service's buckets.
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** Sends srcPath as cosPath in bucket in one request; uploadId (for resuming parts) is not needed. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(bucket, cosPath, objectUrl(bucket, cosPath), new File(srcPath));
        task.resume();
        return task;
    }

    /** Fetches cosPath in bucket into savePathDir/savedFileName. */
    public COSXMLDownloadTask download(Context context, String bucket, String cosPath,
            String savePathDir, String savedFileName) {
        COSXMLDownloadTask task = new COSXMLDownloadTask(bucket, cosPath, objectUrl(bucket, cosPath),
                new File(savePathDir, savedFileName));
        task.resume();
        return task;
    }

    /** null when the config names no usable host; the task then fails. */
    private URL objectUrl(String bucket, String cosPath) {
        try {
            return service.getObjectUrl(bucket, cosPath);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
