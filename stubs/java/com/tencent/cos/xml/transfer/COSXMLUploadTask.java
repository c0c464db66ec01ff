// Stand-in for Tencent COS's COSXMLUploadTask (SDK not served): an upload of a file as an object into the storage; eTag is the storage's quoted MD5 of it.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.net.URL;

public class COSXMLUploadTask extends COSXMLTask {
    COSXMLUploadTask(String bucket, String cosPath, URL url, File file) {
        super(bucket, cosPath, url, file, true);
    }

    @Override
    protected CosXmlResult newResult(String eTag) {
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        result.eTag = eTag;
        return result;
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }
}
