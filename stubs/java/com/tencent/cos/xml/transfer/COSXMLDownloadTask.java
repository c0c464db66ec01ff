// Stand-in for Tencent COS's COSXMLDownloadTask (SDK not served): a download of an object from the storage; eTag is the storage's quoted MD5 of the object.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.net.URL;

public class COSXMLDownloadTask extends COSXMLTask {
    COSXMLDownloadTask(String bucket, String cosPath, URL url, File file) {
        super(bucket, cosPath, url, file, false);
    }

    @Override
    protected CosXmlResult newResult(String eTag) {
        COSXMLDownloadTaskResult result = new COSXMLDownloadTaskResult();
        result.eTag = eTag;
        return result;
    }

    public static class COSXMLDownloadTaskResult extends CosXmlResult {
        public String eTag;
    }
}
