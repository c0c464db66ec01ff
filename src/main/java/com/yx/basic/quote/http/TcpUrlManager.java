/*
 * Chooses the TCP quote node to connect to and keeps it in activeNode. At construction it takes
 * the node cached in private preferences for the current environment; failing that, it picks a
 * random IP from the global settings. queryNodesForTarget then asks a node service over HTTP,
 * stores and caches a usable answer, and reports back through Callback. When the host name does
 * not resolve, it falls back once to a listed IP. Each node carries a source code: 1 from the
 * service, 2 from a random settings IP, 3 from the cache.
 */
package com.yx.basic.quote.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.setting.api.entity.GlobalSetting;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.List;

class TcpUrlManager {

    private Context context;
    /**
     * Holds the in-flight query. requestNodes starts a new one only while this is null or
     * disposed, so overlapping calls do not stack requests.
     */
    private volatile io.reactivex.rxjava3.disposables.Disposable queryDisposable;
    private SharedPreferences preferences;
    private NodeApi nodeApi = new NodeApi();
    /**
     * Appended to the preference key so that each connection environment keeps its own cached
     * node.
     */
    private String cacheKeySuffix;
    private TcpNode activeNode;

    public TcpUrlManager(Context context, String cacheKeySuffix) {
        this.context = context;
        this.cacheKeySuffix = cacheKeySuffix;
        this.preferences = context.getSharedPreferences("domain_model_quote_tcp", Context.MODE_PRIVATE);
        activeNode = loadCachedNode();
        if(activeNode == null) {
            activeNode = pickRandomIpNode();
        }
    }

    public TcpNode getActiveNode() {
        return activeNode;
    }


    private TcpNode pickRandomIpNode(){
        TcpNode node = null;
        String ip = null;
        try {
            List<GlobalSetting.IpBean> ips = GlobalSettingManager.getInstance().getTcpConnectIps();
            if(ips != null && ips.size()>0) {
                // nextInt(Integer.MAX_VALUE) is already non-negative, and the remainder picks a
                // list index. For three IPs, a draw of 10 gives 10 % 3 = 1.
                int index = Math.abs(new SecureRandom().nextInt(Integer.MAX_VALUE)) % ips.size();
                ip = ips.get(index).getIp();
            }
        }catch (Throwable e){
            AppLog.error("TcpUrlManager", e.getMessage());
        }

        if(!TextUtils.isEmpty(ip)){
            node = new TcpNode(ip);
            node.source = 2;
        }
        return node;
    }

    public synchronized void queryNodesForTarget(Object target, Callback callback){
        if(target instanceof GlobalSetting.UrlBean){
            queryNodesByBean((GlobalSetting.UrlBean)target, callback);
        }else{
            queryNodesByUrl(target.toString(), callback);
        }
    }
    public synchronized void queryNodesByBean(GlobalSetting.UrlBean bean, Callback callback){
        requestNodes(true, bean.getUrl(), bean.getIps(), callback);
    }
    private synchronized void queryNodesByUrl(String baseUrl, Callback callback){
        requestNodes(true, baseUrl, null, callback);
    }

    private synchronized void requestNodes(boolean useHttpDns, String baseUrl, List<GlobalSetting.IpBean> ips, Callback callback){
        if(queryDisposable == null || queryDisposable.isDisposed()) {
            // The node path is appended to the base URL. The request is retried up to three times
            // before the error handler runs, and doFinally clears the handle when the stream ends.
            queryDisposable = nodeApi.queryNodes(baseUrl + "/quotes-tcpslb/api/v1/tcpnodes").retry(3L)
                    .doFinally(this::clearQuery)
                    .subscribe(response -> {
                        onNodesResponse(callback,  response);
                    }, e -> {
                        onNodesError(useHttpDns, ips,  callback, e);
                    });
        }
    }

    private void clearQuery() throws Throwable {
        queryDisposable = null;
    }

    private void onNodesResponse(Callback callback,  BaseResponse<TcpNode> t) throws Throwable {
        // The callback reports true for every delivered response, even one that leaves activeNode
        // unchanged because it failed or had no address. Only a usable answer replaces the node
        // and is cached.
        if (t.isSuccess() && t.getData().getUrl() != null ) {
            activeNode = t.getData();
            activeNode.source = 1;
            saveCachedNode(activeNode);
        }
        callback.onResult(true);
    }

    private void onNodesError(boolean useHttpDns, List<GlobalSetting.IpBean> ips, Callback callback, Throwable e) throws Throwable {
        // The IP fallback is tried only when the first attempt fails to resolve the name. That
        // retry passes useHttpDns false, so a second failure ends in onResult(false).
        if (useHttpDns && e instanceof UnknownHostException) {
                try {
                    String ip = null;
                    if(ips!= null && ips.size() > 0) {
                        int index = Math.abs(new SecureRandom().nextInt(Integer.MAX_VALUE)) % ips.size();
                        ip = ips.get(index).getIp();
                    }
                    if(!TextUtils.isEmpty(ip)) {
                        // requestNodes appends the node path itself
                        requestNodes(false, "https://" + ip, ips, callback);
                        return;
                    }
                }catch (Throwable throwable) {
                    AppLog.error("TcpUrlManager", throwable.getMessage());
                }
        }
        callback.onResult(false);
    }

    private void saveCachedNode(TcpNode node){
        SharedPreferences.Editor editor = preferences.edit();
        // Gson writes the address under masterAddr, the same field name the service response is
        // parsed with.
        editor.putString("key_tcp_nodes_" + cacheKeySuffix, new com.google.gson.Gson().toJson(node));
        editor.apply();
    }

    private TcpNode loadCachedNode(){
        TcpNode cachedNode = null;
        String cachedNodeStr = preferences.getString("key_tcp_nodes_" + cacheKeySuffix, "");
        if(!TextUtils.isEmpty(cachedNodeStr)){
            try {
                cachedNode = new com.google.gson.Gson().fromJson(cachedNodeStr, TcpNode.class);
                // Whatever source was saved is overwritten here, marking the node as cached. A
                // malformed string is logged and leaves the result null, so the constructor falls
                // back to a random IP.
                cachedNode.source = 3;
            }catch(Throwable e){
                AppLog.exception("TcpUrlManager", e);
            }
        }
        return cachedNode;
    }

    private static class NodeApi extends BaseLoader<NodeApi.NodeService> {

        interface NodeService {
            @GET
            @retrofit2.http.Headers("Content-Type: application/x-www-form-urlencoded")
            Observable<BaseResponse<TcpNode>> fetchNodes(@Url String url);
        }

        public Observable<BaseResponse<TcpNode>> queryNodes(String url) {
            return observe(mBaseServices.fetchNodes(url));
        }
    }

    public static class TcpNode {
        @com.google.gson.annotations.SerializedName("masterAddr")
        private String address;

        /**
         * Read by QuoteModelHelper and passed to connectServer together with the URL.
         */
        private int source = 0;

        public static String toTcpUrl(String ipPortString){
            if(!TextUtils.isEmpty(ipPortString)){
                return "tcp://" + ipPortString;
            }else{
                return null;
            }
        }

        public int getSource(){
            return source;
        }

        public TcpNode() {
        }

        public TcpNode(String address) {
            this.address = address;
        }

        public String getUrl(){
            return toTcpUrl(address);
        }
    }

    public interface Callback {
        void onResult(boolean succeed);
    }
}
