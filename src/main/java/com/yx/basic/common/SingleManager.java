/*
 * Process-wide registry of shared helpers keyed by class, created lazily with double-checked
 * locking. The constructor registers the basic helpers, and init then adds a network monitor and
 * starts the application's signature check. Other helpers, such as session info, the deep-link
 * router and tip tools, are registered later through the put methods. release destroys every
 * Destroyable entry and drops the instance, so the next lookup builds a fresh registry.
 */
package com.yx.basic.common;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.base.contract.Destroyable;
import com.yx.basic.cache.OptStockManager;
import com.yx.basic.common.session.SessionInfo;
import com.yx.basic.common.deeplink.DeepLinkRouter;
import com.yx.basic.common.tip.TipTools;
import com.yx.basic.network.dns.HttpDnsResolver;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.AppInfo;
import com.yx.basic.utils.log.AppLog;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@Keep
public class SingleManager implements Destroyable {
    private static final String TAG = "SingleManager";

    private static volatile SingleManager sInstance;
    /**
     * Set to null at the start of destroy, so any lookup made during teardown gets null.
     */
    private Map<Class, Object> mSingleMap = new HashMap<>();

    /**
     * putSingleObj(Object) keys each entry by the object's runtime class, so a helper is found
     * only under that exact class.
     */
    private SingleManager() {
        putSingleObj(new ThreadPoolManager());
        putSingleObj(new HandlerTools());
        putSingleObj(new Gson());
        putSingleObj(new RxBus());
        putSingleObj(new BitmapHelper());
        putSingleObj(new SnowflakeIdGenerator());
        putSingleObj(new ChannelHolder());
        putSingleObj(new UserManager());
    }

    @Nullable
    public static Titled getBuildConfigTools() {
        return getSingle(Titled.class);
    }

    public static SessionInfo getFeatureStrategy() {
        return getSingle(SessionInfo.class);
    }

    public static DeepLinkRouter getGotoNativeTools() {
        return getSingle(DeepLinkRouter.class);
    }

    public static Gson getGson() {
        return getSingle(Gson.class);
    }

    public static HandlerTools getHandlerTools() {
        return getSingle(HandlerTools.class);
    }

    private static SingleManager getInstance() {
        if (null == sInstance) {
            synchronized (SingleManager.class) {
                if (null == sInstance) {
                    AppLog.verbose(TAG, "createInstance " + AppInfo.getProcessName(BaseApplication.getInstance()));
                    // sInstance is assigned before init runs. A getInstance call made from inside
                    // init on this thread therefore returns the new instance instead of building
                    // another.
                    sInstance = new SingleManager();
                    sInstance.init();
                }
            }
        }
        return sInstance;
    }

    public static OptStockManager getOptStockManager() {
        return SingleManager.getSingle(OptStockManager.class);
    }

    public static RxBus getRxBus() {
        return getSingle(RxBus.class);
    }

    public static ChannelHolder getSchemeRecord() {
        return getSingle(ChannelHolder.class);
    }

    /**
     * Synchronized on the class, like the put methods. Returns null for a class that was never
     * registered and while destroy is running. The cast is unchecked, so a mismatched entry shows
     * up as a ClassCastException at the caller.
     */
    public synchronized static <T> T getSingle(Class<T> clazz) {
        return null == SingleManager.getInstance().mSingleMap
                ? null
                : (T) SingleManager.getInstance().mSingleMap.get(clazz);
    }

    public static BitmapHelper getSnapshotTools() {
        return getSingle(BitmapHelper.class);
    }

    public static SnowflakeIdGenerator getSnowflakeIdTools() {
        return getSingle(SnowflakeIdGenerator.class);
    }

    public static ThreadPoolManager getThreadPool() {
        return getSingle(ThreadPoolManager.class);
    }

    public static TipTools getTipTools() {
        return getSingle(TipTools.class);
    }

    public static UserAccount getUserInfo() {
        // Goes through UserManager on every call, so the result always matches that manager's
        // current user.
        return getUserManager().getCurrentUser();
    }

    public static UserManager getUserManager() {
        return getSingle(UserManager.class);
    }

    private void init() {
        putSingleObj(new NetworkMonitor());
        BaseApplication.getInstance().registerSignatureCheck();
    }

    public synchronized static void putBuildConfigTools(Titled buildConfigTools) {
        SingleManager.getInstance().putSingleObj(Titled.class, buildConfigTools);
    }

    public synchronized static void putFeatureStrategy(SessionInfo featureStrategy) {
        SingleManager.getInstance().putSingleObj(SessionInfo.class, featureStrategy);
    }

    public synchronized static void putGotoNativeTools(DeepLinkRouter gotoNativeTools) {
        SingleManager.getInstance().putSingleObj(DeepLinkRouter.class, gotoNativeTools);
    }

    public synchronized static void putSingle(Object object) {
        SingleManager.getInstance().putSingleObj(object);
    }

    private void putSingleObj(Object object) {
        putSingleObj(object.getClass(), object);
    }

    public synchronized static void putTipTools(TipTools tipTools) {
        SingleManager.getInstance().putSingleObj(TipTools.class, tipTools);
    }

    public synchronized static void release() {
        AppLog.verbose(TAG, "release");
        // The quote helper and the DNS cache are cleared even when no instance exists.
        QuoteModelHelper.release();
        HttpDnsResolver.clearCache();
        if (null != sInstance) {
            sInstance.destroy();
            sInstance = null;
        }
    }

    @Override
    public void destroy() {
        // The map is detached before its entries are destroyed. A helper whose destroy looks up
        // another helper therefore gets null instead of a half-destroyed object.
        Map<Class, Object> singleMap = mSingleMap;
        mSingleMap = null;
        for (Map.Entry<Class, Object> entry : singleMap.entrySet()) {
            Object value = entry.getValue();
            if (value != null && value instanceof Destroyable) {
                ((Destroyable) value).destroy();
            }
        }
        singleMap.clear();
    }

    /**
     * Replacing an entry destroys the previous Destroyable first. Putting the same object again
     * leaves it intact.
     */
    private void putSingleObj(Class clazz, Object object) {
        Object old = mSingleMap.get(clazz);
        if (old != null && old != object && old instanceof Destroyable) {
            ((Destroyable) old).destroy();
        }
        mSingleMap.put(clazz, object);
    }
}
