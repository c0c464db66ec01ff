// Stand-in for Tencent COS's CosXmlService (SDK not served): instead of the cloud it addresses each
// object on the host the config names, at <scheme>://<host>:<port>/cos/<bucket>/<cosPath> (the
// stand-in server keeps the buckets).
package com.tencent.cos.xml;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class CosXmlService {
    private final CosXmlServiceConfig config;

    public CosXmlService(Context context, CosXmlServiceConfig config) {
        this.config = config;
    }

    /** The address of the object at cosPath in bucket. */
    public URL getObjectUrl(String bucket, String cosPath) throws MalformedURLException {
        return new URL(config.https ? "https" : "http", config.host, config.port,
                "/cos/" + bucket + (cosPath.startsWith("/") ? cosPath : "/" + cosPath));
    }
}
