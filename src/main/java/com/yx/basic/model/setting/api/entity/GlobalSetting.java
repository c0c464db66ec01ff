/*
 * Builds the app's default server settings and holds whatever settings later replace them.
 * readDefaultSetting reads one host from the manifest meta-data and points all six server roles at
 * it, then derives a single TCP quote node from that host on port 18081. If the lookup fails,
 * every role gets a UrlBean with a null URL and the node list is left empty, so callers must allow
 * for null URLs. The setters let the server roles and the TCP nodes be swapped wholesale.
 * ParamConfig's numbers come from its field initializers, since it has no setters.
 */
package com.yx.basic.model.setting.api.entity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.Keep;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Global setting: request parameters, the host of every server role and the TCP quote nodes.
 */
@Keep
public class GlobalSetting {
    /**
     * Port joined to the manifest host to form the only default TCP node.
     */
    private static final int TCP_PORT = 18081;

    private ParamConfig paramConfig;
    private ServerUrls serverUrls;
    /**
     * Stays null until readDefaultSetting or setTcpConnectIps runs.
     */
    private List<IpBean> tcpConnectIps;

    /**
     * Fills in the defaults: every server role points at the host named by the manifest
     * meta-data "app_local_server", and the TCP node list holds that host on the quote push port.
     */
    public void readDefaultSetting() {
        // Starts as null so that any failure in the lookup below still yields a full set of
        // UrlBeans, each with a null URL.
        String server = null;
        try {
            Context context = BaseApplication.getInstance();
            // metaData is null when the app declares no meta-data; the resulting
            // NullPointerException lands in the catch below. A missing key returns null without
            // throwing.
            server = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("app_local_server");
        } catch (Exception e) {
            AppLog.exception("GlobalSetting", e);
        }
        // Each call replaces paramConfig with a fresh instance holding the field defaults,
        // discarding any earlier one.
        paramConfig = new ParamConfig();
        serverUrls = new ServerUrls();
        // Each role gets its own UrlBean instance, so replacing one role's bean later leaves the
        // others unchanged.
        serverUrls.setJyCenter(new UrlBean(server));
        serverUrls.setJyCenterInner(new UrlBean(server));
        serverUrls.setQuoteInfoCenter(new UrlBean(server));
        serverUrls.setWjCenter(new UrlBean(server));
        serverUrls.setWebCenter(new UrlBean(server));
        serverUrls.setWebCenterInner(new UrlBean(server));
        // The node list is rebuilt on each call rather than appended to, so repeated calls never
        // duplicate the default node.
        tcpConnectIps = new ArrayList<>();
        // Uri.parse only finds a host when the value has a scheme and an authority. For a server
        // value whose host is h, the single node becomes "h:18081". A bare host name with no
        // scheme yields a null host, and the node list stays empty.
        String host = server == null ? null : Uri.parse(server).getHost();
        if (host != null) {
            IpBean ipBean = new IpBean();
            ipBean.setIp(host + ":" + TCP_PORT);
            tcpConnectIps.add(ipBean);
        }
    }

    public ParamConfig getParamConfig() {
        return paramConfig;
    }

    public ServerUrls getServerUrls() {
        return serverUrls;
    }

    public void setServerUrls(ServerUrls serverUrls) {
        this.serverUrls = serverUrls;
    }

    public List<IpBean> getTcpConnectIps() {
        return tcpConnectIps;
    }

    public void setTcpConnectIps(List<IpBean> tcpConnectIps) {
        this.tcpConnectIps = tcpConnectIps;
    }

    /**
     * Refresh intervals in seconds, limits and switches (1 is on).
     */
    @Keep
    public static class ParamConfig {
        /**
         * Frequencies are in seconds, per the class comment. For example, trend_freq 60 means one
         * refresh a minute, and opt_stocks_maxNum caps the count at 200.
         */
        private int holding_freq = 5;
        private int trend_freq = 60;
        private int quotes_resend_freq = 5;
        private int timesharing_freq = 5;
        private int selfstock_freq = 5;
        private int rank_freq = 5;
        private int market_status_freq = 10;
        private int market_rank_freq = 5;
        private String quotes_bmp_upgrade_price = "";
        private int delay_kline_freq = 60;
        private int delay_timesharing_freq = 60;
        private int delay_quote_realtime_freq = 15;
        private int opt_stocks_maxNum = 200;
        /**
         * Switch fields use 1 for on. By default only stock_value_visible is on, and the Google
         * Play upgrade, HTTP DNS and WebView cache switches start off.
         */
        private int stock_value_visible = 1;
        private int app_upgrade_from_googleplay = 0;
        private int httpdns_enable = 0;
        private int webview_cache_enable = 0;

        public int getHolding_freq() {
            return holding_freq;
        }

        public int getTrend_freq() {
            return trend_freq;
        }

        public int getQuotes_resend_freq() {
            return quotes_resend_freq;
        }

        public int getTimesharing_freq() {
            return timesharing_freq;
        }

        public int getSelfstock_freq() {
            return selfstock_freq;
        }

        public int getRank_freq() {
            return rank_freq;
        }

        public int getMarket_status_freq() {
            return market_status_freq;
        }

        public int getMarket_rank_freq() {
            return market_rank_freq;
        }

        public String getQuotes_bmp_upgrade_price() {
            return quotes_bmp_upgrade_price;
        }

        public int getDelay_kline_freq() {
            return delay_kline_freq;
        }

        public int getDelay_timesharing_freq() {
            return delay_timesharing_freq;
        }

        public int getDelay_quote_realtime_freq() {
            return delay_quote_realtime_freq;
        }

        public int getOpt_stocks_maxNum() {
            return opt_stocks_maxNum;
        }

        public int getStock_value_visible() {
            return stock_value_visible;
        }

        public int getApp_upgrade_from_googleplay() {
            return app_upgrade_from_googleplay;
        }

        public int getHttpdns_enable() {
            return httpdns_enable;
        }

        public int getWebview_cache_enable() {
            return webview_cache_enable;
        }
    }

    /**
     * Base URL for each server role. The defaults give all six roles the same URL, while fetched
     * settings may give each role its own.
     */
    @Keep
    public static class ServerUrls {
        private UrlBean jyCenter;
        private UrlBean jyCenterInner;
        private UrlBean quoteInfoCenter;
        private UrlBean wjCenter;
        private UrlBean webCenter;
        private UrlBean webCenterInner;

        public UrlBean getJyCenter() {
            return jyCenter;
        }

        public void setJyCenter(UrlBean jyCenter) {
            this.jyCenter = jyCenter;
        }

        public UrlBean getJyCenterInner() {
            return jyCenterInner;
        }

        public void setJyCenterInner(UrlBean jyCenterInner) {
            this.jyCenterInner = jyCenterInner;
        }

        public UrlBean getQuoteInfoCenter() {
            return quoteInfoCenter;
        }

        public void setQuoteInfoCenter(UrlBean quoteInfoCenter) {
            this.quoteInfoCenter = quoteInfoCenter;
        }

        public UrlBean getWjCenter() {
            return wjCenter;
        }

        public void setWjCenter(UrlBean wjCenter) {
            this.wjCenter = wjCenter;
        }

        public UrlBean getWebCenter() {
            return webCenter;
        }

        public void setWebCenter(UrlBean webCenter) {
            this.webCenter = webCenter;
        }

        public UrlBean getWebCenterInner() {
            return webCenterInner;
        }

        public void setWebCenterInner(UrlBean webCenterInner) {
            this.webCenterInner = webCenterInner;
        }
    }

    /**
     * A base URL and the IPs to try when its host can't be resolved.
     */
    @Keep
    public static class UrlBean {
        private String url;
        /**
         * No code here assigns ips, so beans built by readDefaultSetting return null from getIps.
         */
        private List<IpBean> ips;

        public UrlBean() {
        }

        public UrlBean(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public List<IpBean> getIps() {
            return ips;
        }

        /**
         * Returns the host part of url, or null when url is null or has no authority. A URL whose
         * host is h returns h.
         */
        public String getDomain() {
            return url == null ? null : Uri.parse(url).getHost();
        }
    }

    /**
     * An address, "host" or "host:port".
     */
    @Keep
    public static class IpBean {
        /**
         * Either a bare host or "host:port"; the default nodes always use the second form.
         */
        private String ip;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
