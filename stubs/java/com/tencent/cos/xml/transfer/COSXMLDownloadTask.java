// Stand-in for Tencent COS's COSXMLDownloadTask (SDK not served): a download out of a local bucket folder; eTag is the quoted MD5 of the object.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

public class COSXMLDownloadTask extends COSXMLTask {
    COSXMLDownloadTask(String bucket, String cosPath, File source, File target) {
        super(bucket, cosPath, source, target);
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
