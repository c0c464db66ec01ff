// Stand-in for Tencent COS's TransferManager (SDK not served): starts uploads into and downloads out of the service's local bucket folders.
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** Copies srcPath to cosPath in bucket; uploadId (for resuming) is not needed locally. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(bucket, cosPath, new File(srcPath),
                service.getObjectFile(bucket, cosPath));
        task.resume();
        return task;
    }

    /** Copies cosPath in bucket to savePathDir/savedFileName. */
    public COSXMLDownloadTask download(Context context, String bucket, String cosPath,
            String savePathDir, String savedFileName) {
        COSXMLDownloadTask task = new COSXMLDownloadTask(bucket, cosPath,
                service.getObjectFile(bucket, cosPath), new File(savePathDir, savedFileName));
        task.resume();
        return task;
    }
}
