/*
 * Before each test, starts a StandInServer, points the connection environment's cached global
 * setting at it, and starts the quote engine with QuoteModelHelper.init. After each test the
 * engine is released before the server stops. first() waits for an Observable's first item while
 * idling the main looper. Two tests go through QuoteManager and compare the result with the server
 * store's instrument for hk 00700. The other two only convert data built inside the test.
 */
package com.yx.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yx.basic.BasicTestApplication;
import com.yx.basic.common.AppEnv;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.conduct.http.api.response.RealtimeResponse;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.KLineData;
import com.yx.quote.domainmodel.stream.KLineStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import app.quote.data.Quote;
import io.reactivex.rxjava3.core.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/**
 * The quote engine as the app starts it (QuoteModelHelper), against the stand-in server that the
 * app's global setting names: the TCP node is looked up over HTTP, a watched stock's price comes
 * by push, and K-line history is read over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BasicTestApplication.class)
public class QuoteEngineTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        System.setProperty("standin.http.port", "0");
        System.setProperty("standin.tcp.port", "0");
        System.setProperty("standin.tick.ms", "0");
        server = new StandInServer().start();
        String host = "{\"url\":\"http://localhost:" + server.getHttpPort() + "\"}";
        SharedPrefsHolder.getSharedPrefs().putBoolean("key_global_setting_open", true);
        SharedPrefsHolder.getSharedPrefs().putString("global_setting_" + AppEnv.getConnEnv(), "{\"paramConfig\":{},\"serverUrls\":{"
                + "\"jyCenter\":" + host + ",\"jyCenterInner\":" + host + ",\"quoteInfoCenter\":" + host + ",\"wjCenter\":" + host
                + ",\"webCenter\":" + host + ",\"webCenterInner\":" + host + "}}");
        // The setting is loaded before init, so the engine starts with this server's address
        // already in place.
        GlobalSettingManager.getInstance().loadSetting();
        QuoteModelHelper.init();
    }

    @After
    public void stopServer() {
        // The engine is released while its server is still running, and only then is the server
        // stopped.
        QuoteModelHelper.release();
        server.stop();
    }

    /**
     * Takes only the first item and waits up to 1000 × 10 ms (about 10 s), idling the main looper
     * on each pass. Errors are only printed here, so a failed stream shows up as the assertNotNull
     * timeout.
     */
    private static <T> T first(Observable<T> observable) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        observable.take(1).subscribe(value::set, Throwable::printStackTrace);
        for (int i = 0; i < 1000 && value.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("nothing came from the quote engine", value.get());
        return value.get();
    }

    @Test
    public void watchedStockGetsItsPriceByPush() throws Exception {
        // The stock is market hk, code 00700. The info that comes back must carry the id
        // "hk00700", the two joined.
        RealtimeStream stream = QuoteManager.buildRealtimeStream(Stock.newStock("hk", "00700"), 1, 2);

        // The watch stream can emit items that did not come by push. The filter waits for the
        // first item marked as pushed.
        RealtimeStream pushed = first(QuoteModelHelper.getQuoteManager().beginWatchStream(stream).filter(RealtimeStream::isPushSource));

        QuoteInfo info = pushed.getSingleInfo();
        JsonObject seeded = server.getStore().instrument("hk", "00700");
        assertEquals("hk00700", info.getStockId());
        // The pushed current price must equal, within 1e-9, the "last" price the server holds for
        // the instrument.
        assertEquals(seeded.get("last").getAsDouble(), info.getQuote_data().getNow(), 1e-9);
    }

    @Test
    public void kLineHistoryIsReadOverHttp() throws Exception {
        // Of the numeric arguments, only the 30 is checked against the result: exactly 30 bars
        // must come back.
        KLineStream stream = QuoteManager.buildKLineStream(Stock.newStock("hk", "00700"), 0, 0, 0L, 30, 2);

        KLineStream read = first(QuoteModelHelper.getQuoteManager().requestStream(stream).toObservable());

        assertTrue(read.isRequestSource() && read.isSuccessed());
        List<KLineData> bars = read.getDatas();
        assertEquals(30, bars.size());
        // Bars run oldest first, and the newest bar's close equals the instrument's last price.
        assertTrue(bars.get(0).getTime() < bars.get(29).getTime());
        assertEquals(server.getStore().instrument("hk", "00700").get("last").getAsDouble(), bars.get(29).getClose(), 1e-9);
    }

    @Test
    public void levelThreeQuoteWithoutPriceBaseIsConverted() {
        // A Quote built with no fields set goes through buildQuoteInfo with true as the flag. The
        // missing price base must come out as 0.
        QuoteInfo info = DomainModelDataUtil.buildQuoteInfo(0, new Quote.QuoteBuilder().build(), true, 0);

        assertEquals(0, info.getPrice_base());
    }

    @Test
    public void plateQuoteCarriesItsRiseAndFallCounts() {
        // The JSON carries priceBase 3 and rise, fall and flat counts of 3, 2 and 1 under ext.
        // toQuoteInfo must build sector data from them, and its rise count is asserted to be 3.
        RealtimeResponse.Quote quote = new Gson().fromJson("{\"market\":\"hk\",\"symbol\":\"BK1001\",\"type1\":9,"
                + "\"priceBase\":3,\"ext\":{\"rise\":3,\"fall\":2,\"flat\":1}}", RealtimeResponse.Quote.class);

        QuoteInfo info = quote.toQuoteInfo();

        assertNotNull(info.getQuote_data().getSectorData());
        assertEquals(3, info.getQuote_data().getSectorData().getRise_num());
    }
}
