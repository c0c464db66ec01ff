/*
 * Checks the data the stock detail reads, calling the app's quote manager and HTTP loaders
 * directly instead of going through screens. Before each test a server starts on free ports, and
 * the app's stored global setting is rewritten so each listed service URL points at it; only then
 * is the quote engine initialised. After each test the engine is released before the server stops.
 * first waits for one value while idling the main looper, data adds the success check for wrapped
 * responses, and last reads a security's price from the server's store, so expectations follow the
 * seeded data rather than fixed numbers.
 */
package com.fentalor.stock.module.quote.stockquote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentalor.stock.module.quote.api.response.SellingRatioResponse;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.api.response.HkStockNewsResponse;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData;
import com.yx.quote.domainmodel.stream.MultipleRankStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.response.CurrencyRatioResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceIncomeResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceIncomeTextResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.StockNoticeResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.StockProfileResponse;
import com.google.gson.JsonObject;
import com.yx.basic.common.AppEnv;
import com.yx.basic.model.http.api.profile.ProfileHttpLoader;
import com.yx.basic.model.http.api.profile.response.EtfCompositionResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.conduct.http.api.request.CryptosTimeSharingRequest;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.data.DealStaticsData;
import com.yx.quote.domainmodel.model.quote.data.DeepOrderQuoteData;
import com.yx.quote.domainmodel.model.quote.data.TickData;
import com.yx.quote.domainmodel.stream.CapFlowStream;
import com.yx.quote.domainmodel.stream.DealStaticsStream;
import com.yx.quote.domainmodel.stream.DeepOrderBookStream;
import com.yx.quote.domainmodel.stream.TickStream;

import io.reactivex.rxjava3.core.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.HttpException;

import standin.StandInServer;

/**
 * What the stock detail reads about a security, through the app's quote engine and its detail
 * loaders, against the stand-in server the app finds through its global setting.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailDataTest {
    /**
     * A new server is started for each test and stopped after it.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose free ports. The actual HTTP port is read back from the
        // server when the URLs are built.
        System.setProperty("standin.http.port", "0");
        System.setProperty("standin.tcp.port", "0");
        System.setProperty("standin.tick.ms", "0");
        server = new StandInServer().start();
        // One JSON object with the server's URL. The same object is given to every service key
        // below.
        String host = "{\"url\":\"http://localhost:" + server.getHttpPort() + "\"}";
        SharedPrefsHolder.getSharedPrefs().putBoolean("key_global_setting_open", true);
        // The stored setting is keyed by the app's connection environment, so the key matches
        // whatever environment the test runs in. The open flag is set alongside it.
        SharedPrefsHolder.getSharedPrefs().putString("global_setting_" + AppEnv.getConnEnv(), "{\"paramConfig\":{},\"serverUrls\":{"
                + "\"jyCenter\":" + host + ",\"jyCenterInner\":" + host + ",\"quoteInfoCenter\":" + host + ",\"wjCenter\":" + host
                + ",\"webCenter\":" + host + ",\"webCenterInner\":" + host + "}}");
        // The setting must be loaded before the engine is initialised, or the engine would start
        // without the server's URLs.
        GlobalSettingManager.getInstance().loadSetting();
        QuoteModelHelper.init();
    }

    @After
    public void stopServer() {
        // The engine is released first so that it stops using the server before the server goes
        // away.
        QuoteModelHelper.release();
        server.stop();
    }

    /**
     * take(1) ends the subscription after one value. The loop waits up to 1000 rounds of 10 ms,
     * about 10 s, idling the main looper each round because answers may be delivered there. An
     * error fails as an AssertionError, and no value fails with "no answer".
     */
    private static <T> T first(Observable<T> observable) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.take(1).subscribe(value::set, error::set);
        for (int i = 0; i < 1000 && value.get() == null && error.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (error.get() != null) throw new AssertionError(error.get());
        assertNotNull("no answer", value.get());
        return value.get();
    }

    /**
     * Unwraps a response envelope. A failed response fails the test with the server's message.
     */
    private static <T> T data(Observable<BaseResponse<T>> call) throws InterruptedException {
        BaseResponse<T> response = first(call);
        assertTrue(response.getMsg(), response.isSuccess());
        return response.getData();
    }

    /**
     * Reads the "last" field of the security's entry in the server's store.
     */
    private double last(String market, String code) {
        return server.getStore().instrument(market, code).get("last").getAsDouble();
    }

    /** The detail's currency ratio for converting HK and US amounts. */
    @Test
    public void currencyRatioListsTheAskedCurrencies() throws Exception {
        CurrencyRatioResponse ratio = data(new NewsHttpLoader().getCurrencyRatio());

        // Exactly two currencies, USD first. Its rate is compared as a parsed number within 1e-9,
        // not as text.
        assertEquals(2, ratio.getList().size());
        assertEquals("USD", ratio.getList().get(0).getCurrency());
        assertEquals(7.8125, Double.parseDouble(ratio.getList().get(0).getRate()), 1e-9);
    }

    /** Ticks page back from the newest; the deal statistics add up to the ticks' volume. */
    @Test
    public void ticksAndDealStatisticsOfTheDay() throws Exception {
        Stock stock = Stock.newStock("hk", "00700");
        // With seq and time both 0 the newest page comes back: 50 ticks, the last one the latest.
        // Its price must equal the stored last price within 0.011.
        TickStream newest = first(QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildTickStream(stock, 0, 0, 50, 2)).toObservable());
        List<TickData> page = newest.getDatas();
        assertEquals(50, page.size());
        assertEquals(last("hk", "00700"), page.get(page.size() - 1).getPrice(), 0.011);

        // Paging back passes the oldest tick's seq and time. Every tick on the older page, down to
        // its last, must be older than that seq.
        long oldestSeq = page.get(0).getSeqId();
        TickStream older = first(QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildTickStream(stock, oldestSeq, page.get(0).getTime(), 50, 2)).toObservable());
        assertTrue(older.getDatas().get(older.getDatas().size() - 1).getSeqId() < oldestSeq);
        // read again after a trade: the trade follows the same earlier trades, unchanged
        server.getPush().tick();
        // After one new trade the newest 50 shift by one: again[0] must equal page[1], again[1]
        // page[2], and so on up to again[48] = page[49]. Keys and prices are compared as strings.
        List<TickData> again = first(QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildTickStream(stock, 0, 0, 50, 2)).toObservable()).getDatas();
        for (int k = 1; k < page.size(); k++) assertEquals(page.get(k).getKey() + "=" + page.get(k).getPrice(), again.get(k - 1).getKey() + "=" + again.get(k - 1).getPrice());

        DealStaticsStream deal = first(QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildDealStaticsStream(new StockID(stock), 0, 4, 0, 0, 0, 0)).toObservable());
        DealStaticsData stats = deal.getDealStaticsData();
        // Adding up the volume at each price must give the day's total volume. The first price
        // level must hold at least the volume of the last.
        long byPrice = 0;
        for (DealStaticsData.PriceData p : stats.priceData) byPrice += p.volume;
        assertEquals(stats.totalTradeVol, byPrice);
        assertTrue(stats.priceData.get(0).volume >= stats.priceData.get(stats.priceData.size() - 1).volume);
        // 00700's trades, today's and the last weekday's, stand on its step of the HK table: 0.2 from 200 to 500
        Calendar day = Calendar.getInstance();
        // Steps back at least one day, then on past Saturday and Sunday to the last weekday.
        do day.add(Calendar.DAY_OF_MONTH, -1); while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        // year*10000 + month*100 + day gives the day as eight digits. Multiplying by 10^9 appends
        // nine zero digits, which asks for that day from its start.
        long past = (day.get(Calendar.YEAR) * 10000L + (day.get(Calendar.MONTH) + 1) * 100L + day.get(Calendar.DAY_OF_MONTH)) * 1000000000L;
        List<DealStaticsData.PriceData> before = first(QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildDealStaticsStream(new StockID(stock), past, 4, 0, 0, 0, 0)).toObservable()).getDealStaticsData().priceData;
        assertFalse(before.isEmpty());
        // Rounding to thousandths and taking % 200 tests for a multiple of 0.2 without float
        // error. For example, 420.4 gives 420400 % 200 = 0 and passes, while 420.5 gives 420500 %
        // 200 = 100 and fails.
        for (TickData t : page) assertEquals(t.getPrice() + "", 0, Math.round(t.getPrice() * 1000) % 200);
        for (DealStaticsData.PriceData p : before) assertEquals(p.tradePrice + "", 0, Math.round(p.tradePrice * 1000) % 200);
    }

    /** The order book's best bid is below and best ask above the last price. */
    @Test
    public void orderBookSurroundsTheLastPrice() throws Exception {
        DeepOrderBookStream book = first(QuoteModelHelper.getQuoteManager()
                .requestStream(new DeepOrderBookStream(Stock.newStock("hk", "00700"), false)).toObservable());
        DeepOrderQuoteData.DeepOrderData top = book.getDeepOrderData().getDeepOrderList().get(0);
        double last = last("hk", "00700");
        // The best bid must sit below the last price and the best ask above it. The 0.4 spread is
        // one 0.2 step on each side, and the bid size must be a multiple of 100.
        assertTrue(top.getBid().getPrice() < last && top.getAsk().getPrice() > last);
        assertEquals("a step of 0.2 each side", 0.4, top.getAsk().getPrice() - top.getBid().getPrice(), 1e-6);
        assertTrue(top.getBid().getSize() % 100 == 0);
    }

    /** Today's capital flow balances: in minus out is the net inflow. */
    @Test
    public void capitalFlowNetsInflowAndOutflow() throws Exception {
        CapFlowStream flow = first(QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildCapFlowStream(Stock.newStock("hk", "00700"))).toObservable());
        // The total must be positive, and inflow minus outflow must equal the net inflow within
        // 1e-6.
        assertTrue(flow.getData().getTotal() > 0);
        assertEquals(flow.getData().getIn() - flow.getData().getOut(), flow.getData().getNetin(), 1e-6);
    }

    /** The income chart and the statement of a security, in its own currency. */
    @Test
    public void financeIncomeChartAndStatement() throws Exception {
        // The chart call takes the code with its market prefix and returns five entries priced in
        // USD. The statement call with its extra argument returns one income bean, whose revenue
        // must exceed its net income.
        FinanceIncomeResponse chart = data(new NewsHttpLoader().getFinanceIncome("usAAPL", "y"));
        assertEquals("USD", chart.getCurrencyName());
        assertEquals(5, chart.getList().size());

        FinanceIncomeTextResponse text = data(new NewsHttpLoader().getFinanceIncome("usAAPL", "q", "1"));
        assertTrue(text.getIncomeBean().getTotalRevenues() > text.getIncomeBean().getNetIncome());
    }

    /** Announcements page by index and number, newest first. */
    @Test
    public void announcementsArePaged() throws Exception {
        // Index 1 with a page size of 1 must return the second item of the full list, so page
        // indexes start at 0. The publish times are compared as strings, and the first must sort
        // after the second.
        StockNoticeResponse all = data(new NewsHttpLoader().getStockNotice("hk00700", 0, 0, 30));
        StockNoticeResponse second = data(new NewsHttpLoader().getStockNotice("hk00700", 0, 1, 1));
        assertTrue(all.getList().size() > 1);
        assertEquals(all.getList().get(1).getTitle(), second.getList().get(0).getTitle());
        assertTrue(all.getList().get(0).getPublishTime().compareTo(all.getList().get(1).getPublishTime()) > 0);
    }

    /** The company profile with its top shareholders. */
    @Test
    public void companyProfileWithShareholders() throws Exception {
        StockProfileResponse profile = data(new NewsHttpLoader().getStockProfile("hk00700"));
        JsonObject seeded = server.getStore().object("stockDetail").getAsJsonObject("profiles").getAsJsonObject("hk00700");
        // The chairman is compared with the profile seeded in the server's store instead of a
        // fixed name.
        assertEquals(seeded.get("companyChairman").getAsString(), profile.getProfile().getCompanyChairman());
        assertFalse(profile.getTopTenShareholders().isEmpty());
    }

    /** An ETF's constituents, weights falling by rank. */
    @Test
    public void etfCompositionIsRanked() throws Exception {
        EtfCompositionResponse composition = data(new ProfileHttpLoader().queryEtfComposition("usSPY", 0, 10));
        // Asking for 10 constituents gives the 3 the server has. The first weight must be larger
        // than the third.
        assertEquals(3, composition.getInfoBeans().size());
        assertTrue(composition.getInfoBeans().get(0).getInvestmentRationElement() > composition.getInfoBeans().get(2).getInvestmentRationElement());
    }

    /** Broker holdings split into buyers and sellers, and the short selling history. */
    @Test
    public void brokerHoldingsAndShortSelling() throws Exception {
        EconomicResponse brokers = data(new NewsHttpLoader().getStockBrokerList("hk", "00700", 0));
        // The broker count must equal the number of buyers plus the number of sellers.
        assertEquals(brokers.getBrokerCount(), brokers.getbList().size() + brokers.getsList().size());

        SellingRatioResponse first = data(new NewsHttpLoader().getSellingRatio("hk", "00700", null, "0"));
        // The first page is asked for with a null reference. The next page uses the first page's
        // nextPageRef, and its first date must be earlier than the first page's last date.
        SellingRatioResponse next = data(new NewsHttpLoader().getSellingRatio("hk", "00700", String.valueOf(first.getNextPageRef()), "0"));
        assertTrue(next.getList().get(0).getDate() < first.getList().get(first.getList().size() - 1).getDate());
    }

    /** The quote header's price and the handicap's five levels around it. */
    @Test
    public void quoteHeaderWithFiveLevels() throws Exception {
        RealtimeStream stream = first(QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildRealtimeStream(Stock.newStock("hk", "00700"), 0, 2)).toObservable());
        QuoteInfo info = stream.getSingleInfo();
        // The header's current price must equal the stored last price within 0.001. Level 0 must
        // straddle it, and level 4's bid must sit below level 0's.
        assertEquals(last("hk", "00700"), info.getQuote_data().getNow(), 0.001);
        List<PositionQuoteData.PositionItem> levels = info.getPosition_quote().getPosition_list();
        assertEquals(5, levels.size());
        assertTrue(levels.get(0).getBid_price() < info.getQuote_data().getNow() && info.getQuote_data().getNow() < levels.get(0).getAsk_price());
        assertTrue(levels.get(4).getBid_price() < levels.get(0).getBid_price());
        // an option priced in cents, AAPL's far put a month out: its levels a cent apart at least
        Calendar month = Calendar.getInstance();
        // The expiry is 30 days from the day the test runs, in yyMMdd form, so the contract has
        // not expired whenever the test runs.
        month.add(Calendar.DAY_OF_MONTH, 30);
        String put = "AAPL" + new java.text.SimpleDateFormat("yyMMdd").format(month.getTime()) + "P00150000";
        List<PositionQuoteData.PositionItem> option = first(QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildRealtimeStream(Stock.newStock("usoption", put), 0, 2)).toObservable()).getSingleInfo().getPosition_quote().getPosition_list();
        assertTrue(option.get(0).getBid_price() < option.get(0).getAsk_price());
        // The option's ask levels must step by exactly 0.01 each, within 1e-6; for example 1.23
        // then 1.24.
        for (int k = 1; k < option.size(); k++) assertEquals(option.get(k).getAsk_price() + "", 0.01, option.get(k).getAsk_price() - option.get(k - 1).getAsk_price(), 1e-6);
    }

    /** The stock's news, paged back in time by the last item's time. */
    @Test
    public void newsPageBackInTime() throws Exception {
        // A null cursor gives the first 3 items. The oldest item's time, passed as the cursor,
        // must give items older still.
        HkStockNewsResponse page = data(new IPOLoader().getNewsList("hk00700", null, 3, 1));
        assertEquals(3, page.getList().size());
        long oldest = page.getList().get(2).getPublishTime();
        HkStockNewsResponse older = data(new IPOLoader().getNewsList("hk00700", String.valueOf(oldest), 3, 1));
        assertFalse(older.getList().isEmpty());
        assertTrue(older.getList().get(0).getPublishTime() < oldest);
    }

    /** An index's constituents ranked by change, highest first, paged. */
    @Test
    public void constituentsRankedByChange() throws Exception {
        MultipleRankStream rank = first(QuoteModelHelper.getQuoteManager()
                .requestStream(QuoteManager.buildMultipleRankStream("hk", "IndexComp_HSI", 1, 1, 0, 5, 0, 2)).toObservable());
        // The rows must be non-empty, with the first row's rate of change at least the last row's.
        List<QuoteInfo> rows = rank.getSingleRankInfo();
        assertFalse(rows.isEmpty());
        assertTrue(rows.get(0).getQuote_data().getRoc() >= rows.get(rows.size() - 1).getQuote_data().getRoc());
    }

    /** A coin's time-sharing query goes out to the quote service (the stand-in serves no coins, so it answers not found). */
    @Test
    public void cryptoTimeSharingQueryIsSent() throws Exception {
        // Waits up to 5 s for the call's error. A 404 HttpException proves the request reached the
        // server, and the raw request shows it went out as a POST to the time-sharing path.
        AtomicReference<Throwable> error = new AtomicReference<>();
        QuoteModelHelper.getHttpLoader().queryCryptosTimeSharing(new CryptosTimeSharingRequest("btc", "BTCUSDT"))
                .subscribe(r -> { }, error::set);
        for (int i = 0; i < 500 && error.get() == null; i++) Thread.sleep(10);
        assertTrue(String.valueOf(error.get()), error.get() instanceof HttpException);
        HttpException sent = (HttpException) error.get();
        assertEquals(404, sent.code());
        assertEquals("POST", sent.response().raw().request().method());
        assertEquals("/quotes-bt-qtservice/api/v1/timesharing", sent.response().raw().request().url().encodedPath());
    }
}
