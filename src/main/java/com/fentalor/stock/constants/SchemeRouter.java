/*
 * Builds and dispatches deep-link URIs for the app. buildUri produces links on the app's own
 * scheme and host. handleSchemeUri accepts a URI only when both its scheme and its host are on the
 * allowed lists. It then records the URI and switches on the path to open a screen from the given
 * MainActivity, reading the market, code, url, title and tag query parameters. Any accepted URI
 * returns true, even when its path or parameters lead to no navigation.
 */
package com.fentalor.stock.constants;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.market.NewStockCenterActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.trade.TradeOrderActivity;
import com.fentalor.stock.module.trade.order.AllOrderActivity;
import com.fentalor.stock.module.trade.order.BaseAllOrderFragment;
import com.fentalor.stock.module.user.MineCenterActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.yx.basic.common.AppEnv;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.Pair2;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;

/** 跳转控制类 */
public abstract class SchemeRouter {

  /**
   * 构建Scheme路由的Url
   *
   * @return Uri
   */
  public static Uri buildUri(String path, Pair2<String, String>... args) {
    // For example, path "/ipo_center" with one pair market/hk gives the base URI with that path
    // plus "?market=hk". The path replaces any path in the base, and pairs are appended in
    // argument order.
    StringBuilder sb = new StringBuilder(getBaseUri());
    Uri.Builder builder = Uri.parse(sb.toString()).buildUpon();
    builder.path(path);
    if (args.length > 0) {
      for (Pair2<String, String> item : args) {
        builder.appendQueryParameter(item.key, item.value);
      }
    }
    return builder.build();
  }

  public static boolean isAppHost(String host) {
    return "stock.app".equals(host) || "yx.zaldavex.app".equals(host);
  }

  /**
   * 判断协议是否合法
   *
   * @return boolean
   */
  public static boolean isSupportedScheme(String scheme) {
    return "zaldavex-hk".equals(scheme) || "yxusmart".equals(scheme);
  }

  /**
   * 处理Scheme跳转
   *
   * @return 返回true表示有对应的路由处理，成功跳转
   */
  public static boolean handleSchemeUri(MainActivity activity, Uri uri) {
    // Checks the scheme first and then the host, so foreign links never reach the channel record
    // below.
    if (uri == null || !isSupportedScheme(uri.getScheme())) {
      return false;
    }
    if (!isAppHost(uri.getHost())) {
      AppLog.error("YXStockScheme", "host:" + uri.getHost() + " is not find!");
      return false;
    }
    // 保存推广渠道
    SingleManager.getSchemeRecord().record(uri);
    final String path = uri.getPath();
    if (TextUtils.isEmpty(path)) {
      // 直接打开
      AppLog.info("YXStockScheme", "only start app");
      return true;
    }
    switch (path) {
        // 股票详情
      case "/stock_detail":
        String market = uri.getQueryParameter("market");
        String code = uri.getQueryParameter("code");
        // Both parameters must be non-empty. Otherwise nothing opens, but the method still returns
        // true.
        if (CollectionUtils.isNotEmpty(market) && CollectionUtils.isNotEmpty(code)) {
          StockDetailActivity.startByCode(activity, market, code);
        }
        break;

        // 交易详情
      case "/stock_trade":
        String tradeMarket = uri.getQueryParameter("market");
        String tradeCode = uri.getQueryParameter("code");
        // A missing market defaults to "hk". The activity starts only if a stock could be built
        // from the market and code.
        Stock stock =
            Stock.newStock(CollectionUtils.isEmpty(tradeMarket) ? "hk" : tradeMarket, tradeCode);
        if (stock != null) {
          Intent intent = new Intent(activity, TradeOrderActivity.class);
          intent.putExtra("key_stock", stock);
          intent.putExtra("key_invite_channel", SingleManager.getSchemeRecord().getInviteChannel());
          activity.startActivity(intent);
        }
        break;

        // 新股中心
      case "/ipo_center":
        activity.startActivity(new Intent(activity, NewStockCenterActivity.class));
        break;

        // h5页面
      case "/h5_page":
        String title = uri.getQueryParameter("title");
        String url = uri.getQueryParameter("url");
        String visible = uri.getQueryParameter("titleBarVisible");
        if (CollectionUtils.isNotEmpty(url)
            && NumberFormatUtils.isValidUrl(url)
            && (AppEnv.isDebug() || url.startsWith("https://"))) {
          // Only the value "false", in any letter case, hides the title bar; a missing value keeps
          // it.
          if ("false".equalsIgnoreCase(visible)) {
            CommonWebViewActivity.startWithoutTitleBar(activity, url);
          } else {
            CommonWebViewActivity.start(activity, title, url);
          }
        }
        break;

        // 首页各tab跳转
      case "/main":
        String tag = uri.getQueryParameter("tag");
        if (CollectionUtils.isNotEmpty(tag)) {
          // Each tag selects a tab index that is passed together with the tag. The five list tags
          // select 0, "market" selects 1, the two info tags select 2 and "trade" selects 3. "me"
          // opens a separate activity, and unknown tags do nothing.
          switch (tag) {
            case "optstocks":
            case "hkmarket":
            case "usmarket":
            case "market_warrants":
            case "hsmarket":
              activity.selectTab(0, tag);
              break;
            case "market":
              activity.selectTab(1, tag);
              break;
            case "info":
            case "seven_days_info":
              activity.selectTab(2, tag);
              break;
            case "trade":
              activity.selectTab(3, tag);
              break;
            case "me":
              MineCenterActivity.start(activity);
              break;
          }
        }
        break;

        // 委托订单
      case "/order_record":
        String orderMarket = uri.getQueryParameter("market");
        // Any value other than "hs" or "us", including null, becomes "hk".
        if (!"hs".equals(orderMarket) && !"us".equals(orderMarket)) {
          orderMarket = "hk";
        }
        BaseAllOrderFragment.AccountType accountType = BaseAllOrderFragment.AccountType.HK;
        // Only "us" picks the US account type; "hs" and "hk" both stay on HK.
        if ("us".equals(orderMarket)) {
          accountType = BaseAllOrderFragment.AccountType.US;
        }
        AllOrderActivity.start(activity, AllOrderActivity.OrderType.ORDER, accountType);
        break;

        // 首页(持仓记录)
      case "/holding_record":
        String holdingMarket = uri.getQueryParameter("market");
        // Normalizes the market the same way as order_record. Here, though, "hs" is passed through
        // unchanged to the stored tab choice.
        if (!"hs".equals(holdingMarket) && !"us".equals(holdingMarket)) {
          holdingMarket = "hk";
        }
        TradeDisplayUtils.setCurrentTab(holdingMarket, "frag_hold");
        activity.selectTab(3, "trade");
        break;

      default:
        // Unknown paths are only logged, and the method still returns true.
        AppLog.error("YXStockScheme", "path:" + path + " is not find!");
        break;
    }

    return true;
  }

  public static String getBaseUri() {
    return "zaldavex-hk://stock.app";
  }
}
