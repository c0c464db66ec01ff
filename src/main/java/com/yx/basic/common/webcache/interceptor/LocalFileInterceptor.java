/*
 * Final chain link: builds the response from the local file and does not forward further.
 */
package com.yx.basic.common.webcache.interceptor;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.yx.basic.common.webcache.LocalResourceUtils;
import com.yx.basic.utils.log.AppLog;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class LocalFileInterceptor extends InterceptorChain {

    @Override
    public WebResourceResponse intercept(WebResourceRequest request) {

        String localPath = LocalResourceUtils.getLocalPath(request.getUrl());
        if (localPath.isEmpty()) {
            return null;
        }
        try {
            // Opens a file: URL connection on the cache path; getInputStream below can throw
            // IOException if the file cannot be read.
            URL localFile = new URL("file:///" + localPath);
            URLConnection connection = localFile.openConnection();

            connection.setRequestProperty("Referer", "*.resource-host.example");

            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(request.getUrl().toString());
            // The MIME type comes from the URL's extension and is null when the extension is
            // unknown; the charset is always utf-8.
            String mimeType = mimeTypeMap.getMimeTypeFromExtension(fileExtension);
            WebResourceResponse response = new WebResourceResponse(mimeType,
                    "utf-8", connection.getInputStream());
            AppLog.info("Ratels", "使用本地资源:" + "线上=" + request.getUrl().toString() + "-->" + "本地=" + localFile.toString());
            return response;
        } catch (IOException e) {
            AppLog.exception("NativeInterceptor", e);
            return null;
        }
    }
}
