/*
 * Builds and owns the quote module's long-lived objects as a process-wide singleton that is
 * created only in the main process. Construction follows a fixed order: the HTTP loader and log
 * bridge come first, then a background HandlerThread whose Handler goes to the ConductRepository,
 * then the QuoteManager wired to that repository, and last the TcpUrlManager, whose node query
 * ends in connectChosenServer opening the TCP link. The repository calls back into
 * launchSiteChoose to run server selection again. It also pulls the user id and token through the
 * adapter, which records them so refreshTcpConnection can tell when the login changed. Static
 * helpers stop, restart or release the connection and tear the instance down.
 */
package com.yx.basic.quote.http;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.Toast;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.AppEnv;
import com.yx.basic.common.SingleManager;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.QuoteLog;
import com.yx.quote.conduct.ConductRepository;
import com.yx.quote.conduct.http.QuoteHttpLoader;
import com.yx.quote.conduct.packet.PushMessageInPacket;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.base.DomainModelStream;

/**
 * description：创建行情模块所有单例
 * <p>
 * 注意成员变量的注入顺序
 */

public class QuoteModelHelper {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile QuoteModelHelper sInstance = null;
    private QuoteHttpLoader quoteHttpLoader;
    private HandlerThread handlerThread;
    protected Handler handler;
    private Context context;
    private ConductRepository conductRepository;
    private QuoteManager quoteManager;
    private final boolean useLocalDebug = false;
    private final String defaultServerAddress = "tcp://10.10.10.10:20000";

    private QuoteModelHelper() {
        quoteHttpLoader = new QuoteHttpLoaderImpl();
        AppLog.info("QuoteModelHelper","create");
        QuoteLog.initLogImpl(new QuoteLogImpl());
        context = BaseApplication.getInstance();

        // The thread must be started before getLooper is called, because HandlerThread only
        // returns a looper once it is running. The timestamp suffix gives each instance's thread
        // its own name.
        handlerThread = new HandlerThread("domainmodel_bg_thread" + System.currentTimeMillis());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // this::launchSiteChoose lets the repository start a fresh node query and reconnect
        // through switchServer.
        conductRepository = new ConductRepository(context, handler, quoteHttpLoader,
                this::launchSiteChoose,
                new ConductRepository.ConductAdapter() {
                    @Override
                    public int getAppType() {
                        return AppConfig.getMinApiLevel();
                    }

                    @Override
                    public long getAppVersionCode() {
                        return AppInfo.getVersionCode(context);
                    }


                    @Override
                    public String getDeviceId() {
                        return AppInfo.getDeviceId(context);
                    }

                    @Override
                    public int getLangType() {
                        return AppConfig.getLanguageType();
                    }

                    @Override
                    public long getUserId() {
                        // Storing the id here keeps the value the connection was last built with,
                        // which refreshTcpConnection compares against the current login.
                        userId = SingleManager.getUserInfo().getUserId();
                        return userId;
                    }

                    @Override
                    public String getUserToken() {
                        userToken = SingleManager.getUserInfo().getUserToken();
                        return userToken;
                    }

                    @Override
                    public boolean isAppVisible() {
                        return BaseApplication.isAppForeground();
                    }

                    @Override
                    public void receivedPushMsg(PushMessageInPacket pushMessageInPacket) {
                        SingleManager.getRxBus().post(pushMessageInPacket);
                    }

                    @Override
                    public void showToast(String msg) {
                        // The message is shown only in non-release builds and only when the
                        // connecting-toast preference is on; otherwise it is dropped.
                        if (!AppConfig.isReleaseBuild() && SharedPrefsHolder.getSharedPrefs().getBoolean("key_tcp_connecting_toast_switch")) {
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });

        //单例的行情模块实例
        quoteManager = new QuoteManager();
        //外部调用，操作内部成员
        quoteManager.setRepository(conductRepository);
        quoteManager.setLogOpen(AppLog.isDebug());
        // Must run last: switchServer can end in connectChosenServer, which skips connecting while
        // conductRepository is still null.
        initTcpManager();
    }

    /**
     * 获取单例对象
     */
    public static QuoteModelHelper getInstance() {
        if (sInstance == null) {
            // Outside the main process, creation fails with an exception, except when the process
            // name comes back empty, in which case creation goes ahead.
            if(!AppInfo.isMainProcess(BaseApplication.getInstance())) {
                String process = AppInfo.getProcessName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(process))
                    throw new RuntimeException("当前进程(" + process + ")不是主进程，不能创建DomainHelper实例");
            }
            synchronized (QuoteModelHelper.class) {
                if (sInstance == null) {
                    AppLog.info("QuoteModelHelper","get");
                    sInstance = new QuoteModelHelper();
                }
            }
        }
        return sInstance;
    }

    public static QuoteHttpLoader getHttpLoader() {
        return getInstance().quoteHttpLoader;
    }

    public static QuoteManager getQuoteManager() {
        return getInstance().quoteManager;
    }

    /**
     * 创建单例
     */
    public static void init() {
        getInstance();
    }

    private TcpUrlManager tcpUrlManager;

    /** 初始化TCP配置*/
    public synchronized void initTcpManager(){
        tcpUrlManager = new TcpUrlManager(context, AppEnv.getConnEnv());
        switchServer();
    }

    /**
     * Stops the TCP link before dropping the repository and releasing the manager, then lets the
     * background looper finish its queued messages and quit. Any exception is logged, so release
     * still clears the singleton afterwards.
     */
    private void destroy() {
        AppLog.info("QuoteModelHelper","destory");
        try {
            stopTcpServer();
            conductRepository = null;
            if (quoteManager != null) {
                quoteManager.release();
                quoteManager = null;
            }
            handlerThread.quitSafely();
        } catch (Exception e) {
            AppLog.error("QuoteModelHelper", e.getMessage());
        }
    }

    private void connectChosenServer(boolean hasUrlData){
        synchronized (this) {
            TcpUrlManager.TcpNode node = tcpUrlManager.getActiveNode();
            // useLocalDebug is fixed at false, so this connects whenever a node is known and the
            // repository still exists. The node's source code (1 from the service, 2 from a random
            // IP, 3 from the cache) is passed along with the URL.
            if(!useLocalDebug && node != null && conductRepository != null){
                conductRepository.connectServer(node.getUrl(), node.getSource());
            }
        }
    }

    private void launchSiteChoose() {
        AppLog.info("QuoteModelHelper","switchServer launch quoteSiteChoose");
        switchServer();
    }

    private synchronized void switchServer() {
        // With the backup switch on, the target is the fixed default URL string; otherwise it is
        // the quote-info-center UrlBean. TcpUrlManager chooses its query path by the type of this
        // object.
        Object switchVal = SharedPrefsHolder.getSharedPrefs().getBoolean("key_backup_switch") ?
                GlobalSettingManager.getInstance().getDefaultServerUrl() : GlobalSettingManager.getInstance().getQuoteInfoCenterUrl();
        tcpUrlManager.queryNodesForTarget(switchVal, this::connectChosenServer);
    }

    private long userId;
    private String userToken;
    /**
     * Static and synchronized on the class, like stopTcpServer and release, so these lifecycle
     * calls do not interleave. A null instance or an already destroyed repository makes the call a
     * no-op.
     */
    public synchronized static void restartTcpServer(){
        AppLog.info("QuoteModelHelper","reStartTcpServer sInstance = " + sInstance);
        if(sInstance != null && sInstance.conductRepository != null){
            sInstance.conductRepository.reConnectServer();
        }
    }

    public synchronized static void release(){
        AppLog.info("QuoteModelHelper","release");
        if(sInstance != null){
            sInstance.destroy();
            sInstance = null;
        }
    }

    public synchronized static void stopTcpServer(){
        AppLog.info("QuoteModelHelper","stopTcpServer sInstance = " + sInstance);
        if(sInstance != null && sInstance.conductRepository != null){
            sInstance.conductRepository.stop();
        }
    }

    public  static void refreshTcpConnection(){
        // Acts only while a connection is running and not stopped. Example: after a logout the
        // current user id differs from the recorded one, so every watch ends, the link stops, and
        // it reconnects; the adapter then records the new credentials.
        if(sInstance!= null && sInstance.conductRepository != null && !sInstance.conductRepository.isStop()){
            //用户token或userID变化才重新连接TCP并且取消订阅
            if(sInstance.userId != SingleManager.getUserInfo().getUserId() ||
                !CollectionUtils.isSameString(sInstance.userToken,SingleManager.getUserInfo().getUserToken())){
                getQuoteManager().endWatchAll();
                stopTcpServer();
                restartTcpServer();
            }
        }
    }

    public static QuoteHttpLoader getQuoteHttpLoader() {
        return getHttpLoader();
    }

    /**
     * Delegates to the QuoteManager built in the constructor. Since these are instance methods,
     * callers reach them through getInstance.
     */
    public <T extends DomainModelStream> Observable<T> beginWatchStream(T stream) {
        return quoteManager.beginWatchStream(stream);
    }

    public <T extends DomainModelStream> Observable<T> beginWatchStream(T stream, int interval) {
        return quoteManager.beginWatchStream(stream, interval);
    }

    public <T extends DomainModelStream> Single<T> requestStream(T stream) {
        return quoteManager.requestStream(stream);
    }
}
