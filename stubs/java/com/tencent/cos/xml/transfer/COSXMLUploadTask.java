// Stand-in for Tencent COS's COSXMLUploadTask (SDK not served): an upload into a local bucket folder.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

public class COSXMLUploadTask extends COSXMLTask {
    COSXMLUploadTask(String bucket, String cosPath, File source, File target) {
        super(bucket, cosPath, source, target);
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
