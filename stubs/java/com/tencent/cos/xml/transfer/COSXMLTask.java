// Stand-in for Tencent COS's COSXMLTask (SDK not served): one file copy between the device and a local bucket folder, run on a worker thread, reporting progress and its end to listeners.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.utils.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class COSXMLTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final CosXmlRequest request;
    private final File source;
    private final File target;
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

    COSXMLTask(String bucket, String cosPath, File source, File target) {
        this.request = new CosXmlRequest(bucket, cosPath);
        this.source = source;
        this.target = target;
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
            if (!source.isFile()) {
                throw new CosXmlServiceException(404, "NoSuchKey", "The specified key does not exist: " + request.getCosPath());
            }
            copy();
            result = newResult("\"" + DigestUtils.getMD5(target.getPath()) + "\"");
            result.accessUrl = (this instanceof COSXMLUploadTask ? target : source).toURI().toString();
        } catch (CosXmlServiceException e) {
            serviceException = e;
        } catch (CosXmlClientException e) {
            clientException = e;
        } catch (IOException e) {
            clientException = new CosXmlClientException(10002, e.getMessage(), e);
        }
        synchronized (this) {
            running = false;
            finished = result != null;
            if (cancelled) {
                target.delete();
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

    private void copy() throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        long total = source.length();
        long done = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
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
}
