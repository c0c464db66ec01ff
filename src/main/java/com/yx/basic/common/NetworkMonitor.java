/*
 * Listens for connectivity broadcasts through a receiver registered on the application context at
 * construction and unregistered in destroy. While the app is in the foreground, each change posts
 * a Toggle on the RxBus: false when there is no active network or it is not available, and true
 * otherwise. On the connected path it also queues a restart of the quote TCP server through the
 * handler tools. Broadcasts that arrive while the app is in the background are ignored, so such a
 * change is reported only by a later broadcast.
 */
package com.yx.basic.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yx.basic.model.Toggle;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.base.contract.Destroyable;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.utils.log.AppLog;

public class NetworkMonitor implements Destroyable {


    /**
     * The receiver is registered here, so destroy should run once per instance; Android throws
     * IllegalArgumentException when unregistering a receiver that is no longer registered.
     */
    NetworkMonitor() {
        registerReceiver();
    }


    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        BaseApplication.getInstance().registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        BaseApplication.getInstance().unregisterReceiver(receiver);
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!BaseApplication.isAppForeground()) {
                return;
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                AppLog.info("NetMonitor", "network change");
                ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isAvailable()) {
                    AppLog.info("NetMonitor", "network disconn");
                    //网络断开
                    SingleManager.getRxBus().post(new Toggle(false));
                } else {
                    //网络连接
                    SingleManager.getRxBus().post(new Toggle(true));
                    // The restart is posted to the handler rather than run inside onReceive.
                    SingleManager.getHandlerTools().post(() -> QuoteModelHelper.restartTcpServer());
                }
            }
        }
    };


    @Override
    public void destroy() {

        unregisterReceiver();
    }
}
