package com.yx.quote.domainmodel.base;

import com.yx.quote.domainmodel.model.error.ErrorInfo;

import java.util.TreeMap;

/**
 * One request or subscription of the quote engine and the data it brought. The source tells how
 * the data came: an HTTP request, a TCP push, or the acknowledgement of a subscription (no data).
 * A stream with an error carries no data.
 */
public abstract class DomainModelStream {
    public static final String SOURCE_REQUEST = "request";
    public static final String SOURCE_PUSH = "push";
    public static final String SOURCE_SUBSCRIBE = "subscribe";

    protected String source;
    protected ErrorInfo error;
    private TreeMap<Long, String> timeLinkMap = new TreeMap<>();

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ErrorInfo getError() {
        return error;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }

    public boolean isSuccessed() {
        return error == null;
    }

    public boolean isRequestSource() {
        return SOURCE_REQUEST.equals(source);
    }

    public boolean isPushSource() {
        return SOURCE_PUSH.equals(source);
    }

    public boolean isSubscribeSource() {
        return SOURCE_SUBSCRIBE.equals(source);
    }

    /**
     * True when the stream carries data (a request reply or a push), not a subscribe answer.
     */
    public boolean isDataSource() {
        return isRequestSource() || isPushSource();
    }

    /**
     * Notes when a step of the stream's way happened, for the timing log.
     */
    public void putTimeLinkNode(long time, String node) {
        timeLinkMap.put(time, node);
    }

    public TreeMap<Long, String> getTimeLinkMap() {
        return timeLinkMap;
    }

    /**
     * Takes over source, error and time links; subclasses add their own data.
     */
    protected void copyData(DomainModelStream stream) {
        this.source = stream.source;
        this.error = stream.error;
        this.timeLinkMap = new TreeMap<>(stream.timeLinkMap);
    }

    /**
     * Same request: the same securities and parameters.
     */
    public abstract boolean equals(DomainModelStream stream);

    public abstract String getKeyValue();

    @Override
    public abstract DomainModelStream clone();
}
