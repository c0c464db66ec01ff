// Stand-in for Tencent COS's CosXmlService (SDK not served): instead of cloud buckets it keeps each bucket as a folder under the app's files dir (files/cos/<bucket>/<cosPath>).
package com.tencent.cos.xml;

import android.content.Context;

import java.io.File;

public class CosXmlService {
    private final File root;

    public CosXmlService(Context context, CosXmlServiceConfig config) {
        this.root = new File(context.getFilesDir(), "cos");
    }

    /** The local file that holds the object at cosPath in bucket. */
    public File getObjectFile(String bucket, String cosPath) {
        return new File(new File(root, bucket), cosPath.startsWith("/") ? cosPath.substring(1) : cosPath);
    }
}
