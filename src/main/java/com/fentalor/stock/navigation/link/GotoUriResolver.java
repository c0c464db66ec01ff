/*
 * Turns a parsed goto link, made of a command string and its query parameters, into an Android
 * Intent for the matching screen, or null when the command is unknown or its parameters fail the
 * checks. The two static helpers pass a raw url to the shared tool object from SingleManager,
 * while createIntent is the override of the DeepLinkRouter hook that does the mapping.
 * createIntent switches on the full command string, reads and checks parameters, and fills in
 * extras or a SchemeRouter tab URI for MainActivity. Some branches also change state while
 * resolving: they set the trade market or tab through TradeDisplayUtils, or show a toast. Others
 * choose the login screen when the user is not logged in.
 */
package com.fentalor.stock.navigation.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.SchemeRouter;
import com.fentalor.stock.base.PdfActivity;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.option.OptionChainActivity;
import com.fentalor.stock.module.option.OptionSearchActivity;
import com.fentalor.stock.module.quote.market.AHRankActivity;
import com.fentalor.stock.module.quote.market.AdrRankActivity;
import com.fentalor.stock.module.quote.market.DailyMarginStockActivity;
import com.fentalor.stock.module.quote.market.ETFRankActivity;
import com.fentalor.stock.module.quote.market.EtfMainActivity;
import com.fentalor.stock.module.quote.market.HotPlateRankActivity;
import com.fentalor.stock.module.quote.market.NewStockCenterActivity;
import com.fentalor.stock.module.quote.market.NewStockSubscribeRecordDetailActivity;
import com.fentalor.stock.module.quote.market.PreAfterStockActivity;
import com.fentalor.stock.module.quote.market.RangeRankActivity;
import com.fentalor.stock.module.quote.market.StockRankListActivity;
import com.fentalor.stock.module.quote.market.UsSubscribeConfirmActivity;
import com.fentalor.stock.module.quote.market.margin.MarginStockActivity;
import com.fentalor.stock.module.quote.monitor.MonitorElfActivity;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.module.quote.stockpicker.StockPickerActivity;
import com.fentalor.stock.module.quote.stockquote.EconomicDetailActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.StockWarningActivity;
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicResponse;
import com.fentalor.stock.module.quote.warrant.WarrantActivity;
import com.fentalor.stock.module.trade.TradeOrderActivity;
import com.fentalor.stock.module.trade.order.AllOrderActivity;
import com.fentalor.stock.module.trade.order.BaseAllOrderFragment;
import com.fentalor.stock.module.user.AboutActivity;
import com.fentalor.stock.module.user.FeedbackActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.MessageCenterActivity;
import com.fentalor.stock.module.user.MessageSettingActivity;
import com.fentalor.stock.module.user.MineCenterActivity;
import com.fentalor.stock.module.user.OnlineServiceActivity;
import com.fentalor.stock.module.user.SettingsActivity;
import com.fentalor.stock.module.user.fund.FundPwdLoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.module.web.ConversionStockLogActivity;
import com.fentalor.stock.module.web.InfoDetailActivity;
import com.fentalor.stock.module.web.OpenAccountActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.model.Pair2;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.deeplink.DeepLinkRouter;
import com.yx.basic.common.deeplink.GotoUrl;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GotoUriResolver extends DeepLinkRouter {

    /**
     * Static entry point that forwards the context and raw url string to the object returned by
     * SingleManager.getGotoNativeTools(), so callers can build an intent without holding a
     * resolver instance.
     */
    public static Intent toNativeIntent(Context context, String url) {
        return SingleManager.getGotoNativeTools().buildIntent(context, url);
    }

    /**
     * Companion to toNativeIntent: asks the same shared tool object whether it accepts the url, so
     * a caller can test a link before trying to open it.
     */
    public static boolean canHandleUrl(Context context, String url) {
        return SingleManager.getGotoNativeTools().canHandle(context, url);
    }

    /**
     * Maps one command to one Intent. Every case that fails its checks leaves intent null, and the
     * method returns that null at the end. No branch starts an activity itself, so the caller
     * decides whether and how to launch the result.
     */
    @Override
    protected Intent createIntent(Context context, GotoUrl gotoUrl) {
        Intent intent = null;
        // The command must not be null, because a switch on a null String throws
        // NullPointerException before any case is tried.
        String cmd = gotoUrl.getCommand();
        switch (cmd) {
            case "fentaLor-goto://info_detail": {
                String title = gotoUrl.getParam("title");
                String newsId = gotoUrl.getParam("newsid");
                String type = gotoUrl.getParam("type");
                // Both newsid and a purely numeric type are required. For example, type "abc"
                // fails isDigitsOnly and breaks here, so parseInt below only sees digit strings.
                if (TextUtils.isEmpty(newsId) || (TextUtils.isEmpty(type) || !TextUtils.isDigitsOnly(type))) {
                    break;
                }
                int typeInt = Integer.parseInt(type);
                // Only types 1 and 2 are accepted. type "3" parses but breaks here with intent
                // still null.
                if (typeInt != 1 && typeInt != 2) {
                    break;
                }
                intent = new Intent(context, InfoDetailActivity.class);
                intent.putExtra("key_title", title);
                intent.putExtra("key_info_type", typeInt);
                intent.putExtra("key_news_id", newsId);
                break;
            }
            case "fentaLor-goto://stock_quote": {
                String market = gotoUrl.getParam("market");
                String code = gotoUrl.getParam("code");
                if (TextUtils.isEmpty(market) || TextUtils.isEmpty(code)) {
                    break;
                }
                intent = new Intent(context, StockDetailActivity.class);
                intent.putExtra("KEY_MARKET", market);
                intent.putExtra("KEY_CODE", code);
                break;
            }
            case "fentaLor-goto://option_chain": {
                // 期权链
                if (!OptionSearchActivity.checkTradePermission(context)) {
                    break;
                }
                String market = gotoUrl.getParam("market");
                String code = gotoUrl.getParam("code");
                intent = new Intent(context, OptionChainActivity.class);
                intent.putExtra("key_stock", Stock.newStock(market, code));
                break;
            }
            case "fentaLor-goto://option_search": {
                // 期权搜索
                if (!OptionSearchActivity.checkTradePermission(context)) {
                    break;
                }
                intent = new Intent(context, OptionSearchActivity.class);
                intent.putExtra("key_search_type", 3);
                break;
            }
            case "fentaLor-goto://stock_trade": {
                // 正股交易
                String market = gotoUrl.getParam("market");
                String code = gotoUrl.getParam("code");
                // Markets that this trade screen does not take directly fall back to hk with an
                // empty code. For example, market "cryptos" with code "X" becomes newStock("hk",
                // ""), so the order page opens with no stock selected.
                if ("hs".equals(market) || "hkfuture".equals(market) || "cryptos".equals(market)) {
                    market = "hk";
                    code = "";
                }
                Stock stock = Stock.newStock(market, code);
                // Stock.newStock can return null, for instance for an unknown market. The hk
                // fallback makes sure the trade activity always receives a stock extra.
                if (stock == null) {
                    stock = Stock.newStock("hk", "");
                }
                intent = new Intent(context, TradeOrderActivity.class);
                intent.putExtra("key_stock", stock);
                break;
            }
            case "fentaLor-goto://search":
                //正股搜索
                intent = new Intent(context, SearchActivity.class);
                break;
            case "fentaLor-goto://deposit":
                // 存款
                String deposit = UrlConfig.getFullUrl("/transaction/open-account-sg/deposit.html#/");
                // This declares the switch-wide local `market`, which later cases without their
                // own block (withdrawal, stock_screener, stock_quote_option_chain) reassign rather
                // than redeclare. Moving this declaration into a block would break those cases.
                // Each of them assigns before reading, because a declaration in an earlier case
                // does not definitely assign the variable.
                String market = gotoUrl.getParam("market");
                if (!TextUtils.isEmpty(market)) {
                    // The query is appended after the "#/" of the base path, so with market "us"
                    // the url ends "deposit.html#/?market=us" and the market sits in the fragment,
                    // not in a normal query string.
                    deposit = deposit + "?market=" + market;
                }
                intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("key_url", deposit);
                break;
            case "fentaLor-goto://withdrawal":
                //取款
                String withdrawal = UrlConfig.getFullUrl("/transaction/open-account-sg/withdraw.html#/");
                // This reuses the `market` variable declared in the deposit case and assigns it
                // fresh, so no value leaks over from another command.
                market = gotoUrl.getParam("market");
                if (!TextUtils.isEmpty(market)) {
                    withdrawal = withdrawal + "?market=" + market;
                }
                intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("key_url", withdrawal);
                break;
            case "fentaLor-goto://market_warrants":
                // 窝轮列表
                intent = new Intent(context, MainActivity.class);
                // The warrant list is reached as a tab of MainActivity, chosen by the "tag" value
                // in the data URI, instead of by starting WarrantActivity.
                intent.setData(SchemeRouter.buildUri("/main", new Pair2<>("tag", "market_warrants")));
                break;
            case "fentaLor-goto://all_smart_orders": {
                // 全部智能单
                String marketStr = gotoUrl.getParam("market");
                // A market is required here, unlike order_record below, which defaults to HK.
                if (TextUtils.isEmpty(marketStr)) {
                    break;
                }
                BaseAllOrderFragment.AccountType accountType =
                        BaseAllOrderFragment.AccountType.HK;
                // Only the exact string "us" selects the US account. Any other non-empty market,
                // for example "sg" or "US", stays HK.
                if ("us".equals(marketStr)) {
                    accountType = BaseAllOrderFragment.AccountType.US;
                }
                intent = new Intent(context, AllOrderActivity.class);
                intent.putExtra("key_order_type", AllOrderActivity.OrderType.SMART_ORDER.ordinal());
                // The account type is passed as its code, and the order type as the enum ordinal.
                // Reordering AllOrderActivity.OrderType would therefore change what this extra
                // means.
                intent.putExtra("key_account_type", accountType.getCode());
                break;
            }
            case "fentaLor-goto://order_record": {
                //  全部单
                String type = gotoUrl.getParam("type");
                if (!TextUtils.isEmpty(type)) {
                    // the value is not used, but a non-numeric type still fails here
                    Integer.parseInt(type);
                }
                String marketStr = gotoUrl.getParam("market");
                BaseAllOrderFragment.AccountType accountType =
                        BaseAllOrderFragment.AccountType.HK;
                // A missing market gives null here, and "us".equals(null) is false, so the account
                // stays HK.
                if ("us".equals(marketStr)) {
                    accountType = BaseAllOrderFragment.AccountType.US;
                }
                intent = new Intent(context, AllOrderActivity.class);
                intent.putExtra("key_order_type", AllOrderActivity.OrderType.ORDER.ordinal());
                intent.putExtra("key_account_type", accountType.getCode());
                break;
            }
            case "fentaLor-goto://stock_screener":
                market = gotoUrl.getParam("market");
                // With no market, the screener opens on hk.
                if (TextUtils.isEmpty(market)) {
                    market = "hk";
                }
                intent = new Intent(context, StockPickerActivity.class).putExtra("key_market", market);
                break;
            case "fentaLor-goto://flash_news":
                //七日资讯
                intent = new Intent(context, MainActivity.class);
                intent.setData(SchemeRouter.buildUri("/main", new Pair2<>("tag", "seven_days_info")));
                break;
            case "fentaLor-goto://smart_monitor":
                //小精灵
                if (!SingleManager.getUserInfo().isLogin()) {
                    // 没登录，跳转登陆页
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    // 已经登录，跳转小精灵主页
                    intent = new Intent(context, MonitorElfActivity.class);
                }
                break;
            case "fentaLor-goto://hold_position": {
                // 持仓
                String marketStr = gotoUrl.getParam("market");
                // The market and sub-tab are stored through TradeDisplayUtils while the link is
                // resolved, before any activity starts. The intent itself only names the "trade"
                // tab, so the sub-tab travels through that shared setting rather than through the
                // intent.
                TradeDisplayUtils.setCurrentTab(marketStr, "frag_hold");
                intent = new Intent(context, MainActivity.class);
                intent
                        .setData(SchemeRouter.buildUri(
                                "/main", new Pair2<>("tag", "trade")));
                break;
            }
            case "fentaLor-goto://today_order": {
                // 当日成交
                String marketStr = gotoUrl.getParam("market");
                // Same route as hold_position. The two commands differ only in the sub-tab key,
                // "frag_today" here and "frag_hold" there.
                TradeDisplayUtils.setCurrentTab(marketStr, "frag_today");
                intent = new Intent(context, MainActivity.class);
                intent
                        .setData(SchemeRouter.buildUri(
                                "/main", new Pair2<>("tag", "trade")));
                break;
            }
            case "fentaLor-goto://main_hkmarket": {
                // 港股
                intent = new Intent(context, MainActivity.class);
                intent.setData(SchemeRouter.buildUri(
                        "/main", new Pair2<>("tag", "hkmarket")));
                break;
            }
            case "fentaLor-goto://main_usmarket": {
                // 美股
                intent = new Intent(context, MainActivity.class);
                intent.setData(SchemeRouter.buildUri(
                        "/main", new Pair2<>("tag", "usmarket")));
                break;
            }
            case "fentaLor-goto://main_hsmarket": {
                // A股行情
                intent = new Intent(context, MainActivity.class);
                intent.setData(SchemeRouter.buildUri(
                        "/main", new Pair2<>("tag", "hsmarket")));
                break;
            }
            case "fentaLor-goto://main_optstocks": {
                // 自选
                intent = new Intent(context, MainActivity.class);
                intent.setData(SchemeRouter.buildUri(
                        "/main", new Pair2<>("tag", "optstocks")));
                break;
            }
            case "fentaLor-goto://main_stockking": {
                intent = new Intent(context, MainActivity.class);
                intent.setData(SchemeRouter.buildUri(
                        "/main", new Pair2<>("tag", "stockking")));
                break;
            }
            case "fentaLor-goto://main_info": {
                // 资讯
                intent = new Intent(context, MainActivity.class);
                intent.setData(SchemeRouter.buildUri(
                        "/main", new Pair2<>("tag", "info")));
                break;
            }
            case "fentaLor-goto://main_trade": {
                // 交易
                String marketStr = gotoUrl.getParam("market");
                // Only the market is recorded here, with no sub-tab, unlike hold_position and
                // today_order, which also set a tab.
                TradeDisplayUtils.setCurrentMarket(marketStr);
                intent = new Intent(context, MainActivity.class);
                intent.setData(SchemeRouter.buildUri(
                        "/main", new Pair2<>("tag", "trade")));
                break;
            }
            case "fentaLor-goto://main_fund": {
                // 基金超市
                intent = new Intent(context, MainActivity.class);
                intent.setData(SchemeRouter.buildUri(
                        "/main", new Pair2<>("tag", "fund")));
                break;
            }
            case "fentaLor-goto://main_personal": {
                // 个人中心
                intent = new Intent(context, MineCenterActivity.class);
                break;
            }
            case "fentaLor-goto://warrant_all": {
                String marketStr = gotoUrl.getParam("market");
                String code = gotoUrl.getParam("code");
                String tabIndexStr = gotoUrl.getParam("tabIndex");
                intent = new Intent(context, WarrantActivity.class);
                // An empty or missing market defaults to hk. The symbol extra is added only when a
                // code is given, so the activity's own default applies otherwise.
                intent.putExtra("key_market", TextUtils.isEmpty(marketStr) ? "hk" : marketStr);
                if (!TextUtils.isEmpty(code)) {
                    intent.putExtra("key_symbol", code);
                }
                int tabIndex = 0;
                // tabIndex is parsed only when it is all digits. "2" gives 2, while "-1" or "a"
                // keep 0, because '-' is not a digit.
                if (!TextUtils.isEmpty(tabIndexStr) && TextUtils.isDigitsOnly(tabIndexStr)) {
                    tabIndex = Integer.parseInt(tabIndexStr);
                }
                intent.putExtra("tab_index", tabIndex);
                break;
            }
            case "fentaLor-goto://hk_etf": {
                // 港股ETF
                String marketStr = "hk";
                intent = new Intent(context, EtfMainActivity.class);
                intent.putExtra("key_intent_market", marketStr);
                intent.putExtra("key_title", ResourceUtils.getString(R.string.hk_etf));
                break;
            }
            case "fentaLor-goto://etf_category": {
                // ETF分类
                String marketStr = gotoUrl.getParam("market");
                // The market defaults to hk, but the title is passed as given and can be null when
                // the link has no title.
                if (TextUtils.isEmpty(marketStr)) {
                    marketStr = "hk";
                }
                String title = gotoUrl.getParam("title");
                intent = new Intent(context, EtfMainActivity.class);
                intent.putExtra("key_intent_market", marketStr);
                intent.putExtra("key_title", title);
                break;
            }
            case "fentaLor-goto://broker_stock_detail": {
                try {
                    // The whole payload is one JSON object in the "param" parameter. For example,
                    // {"market":"hk","symbol":"ABC","index":1,"brokerInfo":[{"code":"B1"},{},{"code":""}]}
                    // yields a list holding one Economic with broker code B1 and index 1.
                    String paramJson = gotoUrl.getParam("param");
                    JSONObject paramsJsonObj = new JSONObject(paramJson);
                    String marketStr = paramsJsonObj.optString("market");
                    String symbol = paramsJsonObj.optString("symbol");
                    // optInt falls back to 0 when "index" is absent or not a number, so the detail
                    // page then starts at the first broker.
                    int index = paramsJsonObj.optInt("index", 0);
                    JSONArray arr = paramsJsonObj.optJSONArray("brokerInfo");
                    SecuID secuID = Stock.newStock(marketStr, symbol);
                    // An intent is built only when the stock resolves to a non-empty id and
                    // brokerInfo is an array. Otherwise control drops to the final break with
                    // intent null.
                    if (secuID != null
                            && !TextUtils.isEmpty(secuID.getId())
                            && arr != null) {
                        ArrayList<EconomicResponse.Economic> list = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.optJSONObject(i);
                            // Entries that are not objects, or have no non-empty "code", are
                            // skipped rather than failing the whole link.
                            if (obj == null) {
                                continue;
                            }
                            String brokerCode = obj.optString("code");
                            if (TextUtils.isEmpty(brokerCode)) {
                                continue;
                            }
                            EconomicResponse.Economic eco = new EconomicResponse.Economic();
                            eco.setBrokerCode(brokerCode);
                            list.add(eco);
                        }
                        // If every entry was skipped, no intent is built. The stock extra is a
                        // second newStock call with the same arguments, not the secuID checked
                        // above.
                        if (!list.isEmpty()) {
                            intent = new Intent(context, EconomicDetailActivity.class);
                            intent.putExtra("key_stock", Stock.newStock(marketStr, symbol));
                            intent.putExtra("KEY_BROKER_INDEX", index);
                            intent.putParcelableArrayListExtra("KEY_ECONOMIC_LIST", list);
                            break;
                        }

                    }

                } catch (Exception exception) {
                    // A malformed param string makes the JSONObject constructor throw. The
                    // exception is logged, and intent stays null or keeps whatever was set before
                    // the throw.
                    AppLog.exception("YXGotoNativeTools", exception);
                    break;
                }
                break;
            }
            case "fentaLor-goto://open_account": // 开户
                intent = new Intent(context, OpenAccountActivity.class);
                break;
            case "fentaLor-goto://login_out":
                //登出
                // 提示消息
                String message = gotoUrl.getParam("message");
                intent = new Intent(context, MainActivity.class);
                // The message is put into the extra unchecked, so a link without "message" passes
                // null under push_login_out.
                intent.putExtra("push_login_out", message);
                break;
            case "fentaLor-goto://ipo_waiting":
                intent = new Intent(context, NewStockCenterActivity.class);
                // defaultIndex picks which tab of the new-stock centre opens first. ipo_center
                // below opens the same activity without it.
                intent.putExtra("defaultIndex", 2);
                break;
            case "fentaLor-goto://app_settings":
                //设置
                intent = new Intent(context, SettingsActivity.class);
                break;
            case "fentaLor-goto://tel":
                //拨号
                String phoneNumber = gotoUrl.getParam("phoneNumber");
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call, and it needs no call permission.
                intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                break;
            case "fentaLor-goto://stock_quote_option_chain": {
                // 1. 标的的市场
                market = gotoUrl.getParam("market");
                // 2. 目标代码
                String targetCode = gotoUrl.getParam("code");
                // 3. "true" 为周期分组
                String isPeriod = gotoUrl.getParam("isPeriod");
                // 4. 期权类型
                String optionType = gotoUrl.getParam("optionType");
                // 5. 到期时间
                String maturityDate = gotoUrl.getParam("maturityDate");

                // The market is lowercased unless it is empty or null, so "US" becomes "us", while
                // null is passed as null rather than causing an exception.
                String marketArg = TextUtils.isEmpty(market) ? market : market.toLowerCase();
                // 跳转到详情页
                intent = new Intent(context, StockDetailActivity.class);
                intent.putExtra("KEY_MARKET", marketArg);
                intent.putExtra("KEY_CODE", targetCode);
                // Tab index 1 makes the stock detail page open on a tab other than the first, and
                // the bundle below carries what that tab requests on arrival.
                intent.putExtra("KEY_TARGET_TAB_INDEX", 1);
                // 跳转自动请求时候的参数
                Bundle arg = new Bundle();
                if (!TextUtils.isEmpty(optionType)) {
                    // optionType and maturityDate are parsed only when present, but a present
                    // non-numeric value makes parseInt or parseLong throw NumberFormatException
                    // out of this method.
                    arg.putInt("option_type", Integer.parseInt(optionType));
                }
                if (!TextUtils.isEmpty(maturityDate)) {
                    arg.putLong("target_maturity_date", Long.parseLong(maturityDate));
                }
                // Only the exact lowercase "true" turns on period grouping. "TRUE", a missing
                // value, or anything else gives false.
                arg.putBoolean("is_period", "true".equals(isPeriod));
                intent.putExtra("option_param", arg);
                break;
            }
            case "fentaLor-goto://pre_after_rank":
                // canEnter is the gate. When it refuses, intent stays null.
                if (!PreAfterStockActivity.canEnter(context)) {
                    break;
                }
                intent = new Intent(context, PreAfterStockActivity.class);
                break;
            case "fentaLor-goto://square":
                intent = new Intent(context, MainActivity.class);
                // The square and home commands build the same MainActivity URI with tag
                // "squaremarket".
                intent.setData(SchemeRouter.buildUri("/main", new Pair2<>("tag", "squaremarket")));
                break;
            case "fentaLor-goto://info_video":
                // 行情视频咨询
                intent = new Intent(context, MainActivity.class);
                intent.setData(SchemeRouter.buildUri("/main", new Pair2<>("tag", "info_video")));
                break;
            case "fentaLor-goto://home":
                // 首页
                intent = new Intent(context, MainActivity.class);
                intent.setData(SchemeRouter.buildUri("/main", new Pair2<>("tag", "squaremarket")));
                break;
            case "fentaLor-goto://webview":
                // title and url here are also switch-wide locals, which is why the pdf case uses
                // title1 and url1 instead.
                String title = gotoUrl.getParam("title");
                String url = gotoUrl.getParam("url");
                String titleBarVisible = gotoUrl.getParam("titleBarVisible");
                // The url must be non-empty and pass NumberFormatUtils.isValidUrl. If either check
                // fails, intent stays null.
                if (CollectionUtils.isNotEmpty(url)) {
                    if (NumberFormatUtils.isValidUrl(url)) {
                        intent = new Intent(context, CommonWebViewActivity.class);
                        intent.putExtra("key_url", url);
                        // The title bar is hidden only when titleBarVisible equals "false"
                        // ignoring case, for example "FALSE". In that case no title is passed at
                        // all. Any other value, or none, keeps the bar and passes the link's
                        // title.
                        if ("false".equalsIgnoreCase(titleBarVisible)) {
                            intent.putExtra("key_titlebar_visible", false);
                        } else {
                            intent.putExtra("key_title", title);
                        }
                    }
                }
                break;
            case "fentaLor-goto://conversion_record": {
                intent = new Intent(context, ConversionStockLogActivity.class);
                break;
            }
            case "fentaLor-goto://range_rank": {
                String marketArg = gotoUrl.getParam("market");
                // A market is required, and no default is applied.
                if (TextUtils.isEmpty(marketArg)) {
                    break;
                }
                intent = new Intent(context, RangeRankActivity.class);
                intent.putExtra("key_market", marketArg);
                break;
            }
            case "fentaLor-goto://mine_collect": {
                // Logged-out users are sent to login. Logged-in users get the collection page as a
                // web page built from UrlConfig.
                if (!SingleManager.getUserInfo().isLogin()) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("key_url", UrlConfig.getFullUrl("/hqzx/market/my-collection.html"));
                }
                break;
            }
            case "fentaLor-goto://pdf": {
                String title1 = gotoUrl.getParam("title");
                String url1 = gotoUrl.getParam("url");
                // The same url checks as the webview case: an empty or invalid url gives null.
                if (!CollectionUtils.isNotEmpty(url1) || !NumberFormatUtils.isValidUrl(url1)) {
                    break;
                }
                intent = new Intent(context, PdfActivity.class);
                intent.putExtra("key_url", url1);
                intent.putExtra("key_title", title1);
                break;
            }
            case "fentaLor-goto://message_center": {
                // This is the reverse branch order of mine_collect, with the same outcome:
                // logged-in users get the message centre with a fixed url and title, and everyone
                // else gets login.
                if (SingleManager.getUserInfo().isLogin()) {
                    intent = new Intent(context, MessageCenterActivity.class);
                    intent.putExtra("key_url", UrlConfig.getFullUrl("/webapp/market/msg-center.html"));
                    intent.putExtra("key_title", ResourceUtils.getString(R.string.message_center));
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                break;
            }
            case "fentaLor-goto://message_notice_settings": {
                intent = new Intent(context, MessageSettingActivity.class);
                break;
            }
            case "fentaLor-goto://feedback": {
                intent = new Intent(context, FeedbackActivity.class);

                break;
            }
            case "fentaLor-goto://about": {
                intent = new Intent(context, AboutActivity.class);

                break;
            }
            case "fentaLor-goto://customer_service": {
                // The customer service intent comes from the activity's own factory method, which
                // is given an empty string and false.
                intent = OnlineServiceActivity.newIntent(context, "", false);
                break;
            }
            case "fentaLor-goto://user_login": {//登录
                intent = new Intent(context, LoginActivity.class);
                break;
            }
            case "fentaLor-goto://funds_account_login": {
                //资金密码登陆
                intent = new Intent(context, FundPwdLoginActivity.class);
                break;
            }
            case "fentaLor-goto://purchase_record_detail": {
                String applyId = gotoUrl.getParam("applyId");
                // Without an applyId nothing is built. The applyMode extra is always the fixed
                // string "3".
                if (!TextUtils.isEmpty(applyId)) {
                    intent = new Intent(context, NewStockSubscribeRecordDetailActivity.class);
                    intent.putExtra("applyId", applyId);
                    intent.putExtra("applyMode", "3");
                }
                break;
            }
            case "fentaLor-goto://ipo_purchase_order": {
                //申购
                String exchangeType = gotoUrl.getParam("exchangeType");
                String stockCode = gotoUrl.getParam("stockCode");
                String ipoId = gotoUrl.getParam("ipoId");
                // exchangeType is parsed with no emptiness check, so a missing or non-numeric
                // value throws NumberFormatException from this method. Only 5 goes to the native
                // US confirmation screen, and every other number goes to the web subscription
                // page.
                if (Integer.parseInt(exchangeType) == 5) {//us
                    intent = new Intent(context, UsSubscribeConfirmActivity.class);
                    intent.putExtra("ipoID", ipoId);
                    intent.putExtra("stockCode", stockCode);
                } else {
                    // String.format fills the three parameters in order. With ipoId 7, stockCode
                    // ABC and exchangeType 0, the path ends
                    // "subscription-public?ipoId=7&stockCode=ABC&exchangeType=0". A null parameter
                    // appears as the text "null".
                    String hkStockUrl =
                            UrlConfig.getFullUrl(
                                    String.format(
                                            "/webapp/ecm/index.html#/subscription-public?ipoId=%s&stockCode=%s&exchangeType=%s",
                                            ipoId, stockCode, exchangeType));

                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("key_url", hkStockUrl);
                }

                break;
            }
            case "fentaLor-goto://ipo_detail": {
                String marketStr = gotoUrl.getParam("market");
                // ipoId is always empty here, so the web page receives an empty ipoId and has to
                // work from exchangeType and stockCode.
                String ipoId = "";
                String code = gotoUrl.getParam("code");
                if (!TextUtils.isEmpty(marketStr) && !TextUtils.isEmpty(code)) {
                    String ipoUrl =
                            UrlConfig.getFullUrl(
                                    String.format(
                                            "/webapp/ecm/index.html#/subscription-information?exchangeType=%s&ipoId=%s&stockCode=%s",
                                            TradeDisplayUtils.getMarketIndex(marketStr) + "", ipoId, code));
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("key_url", ipoUrl);
                }
                break;
            }
            case "fentaLor-goto://ipo_center": {
                intent = new Intent(context, NewStockCenterActivity.class);
                break;
            }
            case "fentaLor-goto://ah_rank": {
                intent = new Intent(context, AHRankActivity.class);
                break;
            }
            case "fentaLor-goto://adr": {
                String marketArg = gotoUrl.getParam("market");
                // A market is required. The plate code is fixed to ADR_ALL, and the title comes
                // from a string resource.
                if (TextUtils.isEmpty(marketArg)) {
                    break;
                }
                intent = new Intent(context, AdrRankActivity.class);
                intent.putExtra("platecode", "ADR_ALL");
                intent.putExtra("market", marketArg);
                intent.putExtra("title", ResourceUtils.getString(R.string.hk_adrs));
                break;
            }
            case "fentaLor-goto://etf_rank": {
                String marketArg = gotoUrl.getParam("market");
                // 名称
                String firstCategoryName = gotoUrl.getParam("firstCategoryName");
                // code
                String firstCategoryCode = gotoUrl.getParam("firstCategoryCode");
                //二级
                String secondCategoryCode = gotoUrl.getParam("secondCategoryCode");
                // Market, first category name and first category code are all required. When any
                // is missing, a toast is shown as a side effect and intent stays null. The second
                // category code is optional and added only when present.
                if (!TextUtils.isEmpty(marketArg)
                        && !TextUtils.isEmpty(firstCategoryName)
                        && !TextUtils.isEmpty(firstCategoryCode)) {
                    intent = new Intent(context, ETFRankActivity.class);
                    intent.putExtra("key_intent_market", marketArg);
                    intent.putExtra("key_intent_first_name", firstCategoryName);
                    intent.putExtra("key_intent_first_code", firstCategoryCode);
                    if (!TextUtils.isEmpty(secondCategoryCode)) {
                        intent.putExtra("key_intent_second", secondCategoryCode);
                    }
                } else {
                    DialogHelper.showToast(R.string.no_paras);
                }
                break;
            }
            case "fentaLor-goto://market_rank": {
                String rankType = gotoUrl.getParam("rankType");
                String marketArg = gotoUrl.getParam("market");
                // The market defaults to hk before the checks below, so only a missing rankType,
                // or a commonRank without rankCode, returns null early.
                if (TextUtils.isEmpty(marketArg)) {
                    marketArg = "hk";
                }

                String rankCode = gotoUrl.getParam("rankCode");

                if (TextUtils.isEmpty(rankType) || TextUtils.isEmpty(marketArg)) {
                    // Returning null directly has the same effect as breaking with intent unset.
                    return null;
                }
                if ("commonRank".equals(rankType) && TextUtils.isEmpty(rankCode)) {
                    return null;
                }

                // An unknown rankType falls into the empty default, so intent stays null.
                switch (rankType) {
                    case "hotIndustry":
                        intent = new Intent(context, HotPlateRankActivity.class);
                        intent.putExtra("market", marketArg);
                        intent.putExtra("platecode", "INDUSTRY_ALL");
                        // The title is looked up by market and plate code through
                        // CommonUtils.getMarketPanelName. concept below differs only in the
                        // CONCEPT_ALL plate.
                        intent.putExtra("title", CommonUtils.getMarketPanelName(marketArg, "INDUSTRY_ALL"));
                        break;
                    case "concept":
                        intent = new Intent(context, HotPlateRankActivity.class);
                        intent.putExtra("market", marketArg);
                        intent.putExtra("platecode", "CONCEPT_ALL");
                        intent.putExtra("title", CommonUtils.getMarketPanelName(marketArg, "CONCEPT_ALL"));
                        break;
                    case "commonRank": {
                        intent = new Intent(context, StockRankListActivity.class);
                        // The generic rank list opens with sort type 1 and SORT_ASC false, so
                        // sorting is descending, and rankCode is used both as the plate code and
                        // to look up the title.
                        intent.putExtra("market", marketArg)
                                .putExtra("SORT_TYPE", 1)
                                .putExtra("SORT_ASC", false)
                                .putExtra("platecode", rankCode)
                                .putExtra("title", CommonUtils.getMarketPanelName(marketArg, rankCode));


                        break;
                    }
                    case "marginableList": {
                        intent = new Intent(context, MarginStockActivity.class).putExtra("key_market", marketArg);
                        break;
                    }
                    case "dayMarginList": {
                        intent = new Intent(context, DailyMarginStockActivity.class);
                        intent.putExtra("key_market", marketArg);
                        break;
                    }
                    default:
                }

                break;
            }
            case "fentaLor-goto://stock_price_remind": {
                // 异动提醒,股价提醒
                intent = new Intent(context, StockWarningActivity.class);

                String marketStr = gotoUrl.getParam(StockWarningActivity.EXTRA_MARKET);
                String code = gotoUrl.getParam(StockWarningActivity.EXTRA_CODE);
                String showHud = gotoUrl.getParam(StockWarningActivity.EXTRA_SHOW_HUD);
                if (!TextUtils.isEmpty(showHud)) {
                    intent.putExtra(StockWarningActivity.EXTRA_SHOW_HUD, showHud);
                }
                if (!TextUtils.isEmpty(marketStr)) {
                    intent.putExtra(StockWarningActivity.EXTRA_MARKET, marketStr);
                }
                if (!TextUtils.isEmpty(code)) {
                    intent.putExtra(StockWarningActivity.EXTRA_CODE, code);
                }

                break;
            }
        }
        // Commands that match no case fall out of the switch with intent still null, as do cases
        // whose checks broke early, so null means the command could not be resolved here.
        return intent;
    }
}
