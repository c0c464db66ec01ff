// Stand-in for Tencent COS's COSXMLTask (SDK not served): one object sent to or fetched from the storage over HTTP (PUT or GET at the object's address), run on a worker thread, reporting progress and its end to listeners.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class COSXMLTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final CosXmlRequest request;
    private final URL url;
    private final File file;
    private final boolean upload;
    private CosXmlResultListener resultListener;
    private CosXmlProgressListener progressListener;
    private volatile boolean running;
    private volatile boolean finished;
    private volatile boolean cancelled;
    // the outcome of the last run, kept until a result listener has been told
    private boolean undelivered;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    /** upload: file is sent to url; else url is fetched into file. */
    COSXMLTask(String bucket, String cosPath, URL url, File file, boolean upload) {
        this.request = new CosXmlRequest(bucket, cosPath);
        this.url = url;
        this.file = file;
        this.upload = upload;
    }

    /** A listener set after the copy ended (it can be quick) is told at once. */
    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        if (undelivered && listener != null) {
            undelivered = false;
            deliver(listener);
        }
    }

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Starts the copy again unless it is running or already done. */
    public synchronized void resume() {
        if (running || finished) {
            return;
        }
        running = true;
        cancelled = false;
        undelivered = false;
        EXECUTOR.execute(this::run);
    }

    protected abstract CosXmlResult newResult(String eTag);

    private void run() {
        CosXmlResult result = null;
        CosXmlClientException clientException = null;
        CosXmlServiceException serviceException = null;
        try {
            if (url == null) {
                throw new IOException("no address for " + request.getCosPath());
            }
            result = newResult(transfer());
            result.accessUrl = url.toString();
        } catch (CosXmlServiceException e) {
            serviceException = e;
        } catch (IOException e) {
            clientException = new CosXmlClientException(10002, e.getMessage(), e);
        }
        synchronized (this) {
            running = false;
            finished = result != null;
            if (cancelled) {
                if (!upload) {
                    file.delete();
                }
                return;
            }
            this.result = result;
            this.clientException = clientException;
            this.serviceException = serviceException;
            undelivered = resultListener == null;
            if (resultListener != null) {
                deliver(resultListener);
            }
        }
    }

    private void deliver(CosXmlResultListener listener) {
        if (result != null) {
            listener.onSuccess(request, result);
        } else {
            listener.onFail(request, clientException, serviceException);
        }
    }

    /** Moves the object and returns the storage's ETag of it (the quoted MD5). */
    private String transfer() throws IOException, CosXmlServiceException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (upload) {
                // In this stub the whole file always goes out in one PUT, whereas the COS SDK's
                // TransferManager splits files above its slice size into a multipart upload.
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(file.length());
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    copy(in, out, file.length());
                }
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // In this stub the error code comes from the status alone, NoSuchKey for 404 and
                // HTTP plus the number otherwise, while the COS SDK takes it from the Code element
                // of the storage's XML error reply.
                throw new CosXmlServiceException(status, status == 404 ? "NoSuchKey" : "HTTP " + status,
                        "The storage refused " + request.getCosPath() + ": " + connection.getResponseMessage());
            }
            if (!upload) {
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out, connection.getContentLengthLong());
                }
            }
            return connection.getHeaderField("ETag");
        } finally {
            connection.disconnect();
        }
    }

    private void copy(InputStream in, OutputStream out, long total) throws IOException {
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        for (int n; !cancelled && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            done += n;
            CosXmlProgressListener listener = progressListener;
            if (listener != null) {
                listener.onProgress(done, total);
            }
        }
    }
}
