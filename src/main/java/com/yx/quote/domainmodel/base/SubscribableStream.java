package com.yx.quote.domainmodel.base;

/**
 * A stream that can also be kept up to date by TCP pushes. It is pushed only while it is
 * subscribed and subscribing is enabled.
 */
public abstract class SubscribableStream extends DomainModelStream {
    protected int quoteLevel;
    protected int streamType;
    protected boolean isSubscribe;
    private boolean subscribeEnable = true;

    public int getQuoteLevel() {
        return quoteLevel;
    }

    public int getStreamType() {
        return streamType;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public boolean isSubscribeEnable() {
        return subscribeEnable;
    }

    public void setSubscribeEnable(boolean subscribeEnable) {
        this.subscribeEnable = subscribeEnable;
    }

    /**
     * Hong Kong securities are served at level 4 whenever a real-time level (2 or more) is asked.
     */
    protected boolean isTargetQuoteUnknownStock(String market) {
        return "hk".equals(market);
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        super.copyData(stream);
        if (stream instanceof SubscribableStream) {
            subscribeEnable = ((SubscribableStream) stream).subscribeEnable;
        }
    }
}
