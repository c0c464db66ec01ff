/*
 * Listens on the app's event bus for global changes. In response it restarts or stops the quote
 * TCP connection, clears message badges and, on login, moves guest strategy subscriptions to the
 * account. All subscriptions share one CompositeDisposable, which destroy releases. Going to the
 * background schedules exitTask on the main looper after 30 seconds. exitTask checks the
 * foreground state again before stopping the connection, and a user change cancels any pending
 * run.
 */
package com.fentalor.stock.constants;

import android.os.Handler;
import android.os.Looper;

import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.utils.EventSetCache;
import com.fentalor.stock.utils.UserUtil;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.base.contract.Destroyable;
import com.yx.basic.common.RxBus;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.UserManager;
import com.yx.basic.model.Flags;
import com.yx.basic.model.Offset;
import com.yx.basic.model.Toggle;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.quote.conduct.packet.PushMessageInPacket;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * 用于订阅一些全局事件变化
 */
public class EventSubscriber implements Destroyable {

  /**
   * Posts to the main looper, so exitTask runs on the main thread whatever thread delivered the
   * event.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private boolean active = true;
  private CompositeDisposable subscriptions = new CompositeDisposable();

  public EventSubscriber() {
    RxBus rxBus = SingleManager.getRxBus();
    // Apart from push packets, these handlers run on whichever thread posts the event, because no
    // observeOn is applied to them.
    subscriptions.add(rxBus.toObservable(UserManager.UserStatus.class).subscribe(this::onUserChanged));
    subscriptions.add(rxBus.toObservable(Flags.class).subscribe(this::onForegroundChanged));
    subscriptions.add(
        rxBus
            .toObservable(Offset.class)
            .subscribe(
                o -> {
                  // An Offset event resets shared state: it clears badges, stops TCP now and
                  // restarts it 1000 ms later, and resets global settings.
                  MessageBadgeManager.getInstance().clear();
                  QuoteModelHelper.stopTcpServer();
                  SingleManager.getHandlerTools().postDelayed(QuoteModelHelper::restartTcpServer, 1000);
                  GlobalSettingManager.getInstance().reset();
                }));
    subscriptions.add(
        rxBus
            .toObservable(Toggle.class)
            .subscribe(
                toggle -> {
                  // A Toggle restarts the connection only when a network is available.
                  if (NetworkUtils.isNetworkConnected(BaseApplication.getInstance())) {
                    QuoteModelHelper.restartTcpServer();
                  }
                }));
    // Push packets are moved to the main thread before the badge manager handles them.
    subscriptions.add(
        rxBus
            .toObservable(PushMessageInPacket.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(inPacket -> MessageBadgeManager.getInstance().handlePacket(inPacket)));
  }

  private void onUserChanged(UserManager.UserStatus status) throws Throwable {
    if (status.isGuest()) {
      UserAccount user = status.getUser();
      QuoteModelHelper.refreshTcpConnection();
      MessageBadgeManager.getInstance().clear();
      MessageBadgeManager.getInstance().refresh();
      // Cancels any background stop that onForegroundChanged has scheduled.
      mainHandler.removeCallbacks(exitTask);
      // 如果时登录， 将游客关注的策略放到登陆后的账号
      if (user.isLoggedIn()
          && SharedPrefsHolder.getSharedPrefs().getBoolean("have_select_strategy", false)) {
        // Runs only when the account is logged in and the preference flag shows a strategy was
        // picked. The flag is then cleared, so each setting of it leads to one merge.
        UserUtil.mergeSubscribeStrategy(
            String.valueOf(SharedPrefsHolder.getSharedPrefs().getValue("key_user_x_uid")));
        SharedPrefsHolder.getSharedPrefs().putBoolean("have_select_strategy", false);
      }
    }
  }

  private void onForegroundChanged(Flags flags) throws Throwable {
    if (BaseApplication.isAppForeground()) {
      QuoteModelHelper.restartTcpServer();
    } else {
      EventSetCache instance = SingleManager.getSingle(EventSetCache.class);
      if (instance != null) {
        instance.clearEvents();
      }
      // 30 * 1000 ms is 30 seconds. If the app returns to the foreground first, exitTask sees that
      // and does nothing.
      mainHandler.postDelayed(exitTask, 30 * 1000);
    }
  }

  @Override
  public void destroy() {
    // Disposing once and then nulling the field makes a second destroy call a no-op.
    if (subscriptions != null && !subscriptions.isDisposed()) {
      subscriptions.dispose();
      subscriptions = null;
    }
  }

  private Runnable exitTask =
      () -> {
        // app 在前台则不进行任何操作
        if (BaseApplication.isAppForeground()) {
          return;
        }
        QuoteModelHelper.stopTcpServer();
      };
}
