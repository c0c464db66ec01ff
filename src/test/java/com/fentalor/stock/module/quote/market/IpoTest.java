package com.fentalor.stock.module.quote.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.market.view.GapLayout;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.YxSlidingTabLayout;
import com.google.gson.JsonObject;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.NumberFormatUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The IPO centre, subscribing and changing a subscription, the US IPO declaration,
 * the subscription records with their detail, and the committed table, against the stand-in
 * server (IPOs IPO1001-IPO1005 of the seed; subscriptions are kept by the server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class IpoTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    private Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private void signIn() {
        MarketScreens.signIn(screen);
    }

    private String shows(Activity activity, String... texts) {
        return MarketScreens.waitForTexts(screen, activity.getWindow().getDecorView(), texts);
    }

    /** The IPO centre (link fentaLor-goto://ipo_center) lists the IPOs open for subscription. */
    @Test
    public void ipoCentre() throws Exception {
        Activity centre = MarketScreens.openLink(screen, "fentaLor-goto://ipo_center", NewStockCenterActivity.class);
        String shown = shows(centre, "02590");
        assertTrue(shown, shown.contains("02590") && shown.contains("02630"));
        screen.screenshot(centre, "ipo-centre");
        // the first-day card's ticker shows one stock at a time, the step its loop scrolls by
        RecyclerView ticker = centre.findViewById(R.id.first_day_roc_rv);
        assertEquals(ticker.getChildAt(0).getHeight(), ticker.getHeight());
        // the title, and the records and message items at the bar's right end
        TitleBar bar = centre.findViewById(R.id.title_bar);
        assertEquals(centre.getString(R.string.ipo_centers), bar.getTitle());
        int[] at = new int[2];
        for (View item : new View[]{bar.getRightLeftView(), bar.getRightView()}) {
            item.getLocationInWindow(at);
            assertTrue(at[0] + " of " + bar.getWidth(), at[0] > bar.getWidth() / 2);
        }
        // every tab reads its whole title; a US IPO its placing's least amount
        YxSlidingTabLayout tabs = centre.findViewById(R.id.news_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = tabs.getTitleView(i);
            assertEquals(title.getText().toString(), title.getText().length(), title.getLayout().getLineEnd(0));
        }
        View row = MarketScreens.textStarting(centre.getWindow().getDecorView(), "CRWV");
        while (row.findViewById(R.id.ecm_price_limited_tv) == null) row = (View) row.getParent();
        assertEquals(NumberFormatUtils.formatAmount(2, 1000.0, "--"), ((TextView) row.findViewById(R.id.ecm_price_limited_tv)).getText().toString());
        // the Listed tab: each figure in its column's width, under its column's title
        MarketScreens.tap(MarketScreens.textStarting(tabs, centre.getResources().getStringArray(R.array.new_stock_center_tab)[3]));
        screen.waitUntil(8000, () -> centre.findViewById(R.id.scroll_layout) != null);
        screen.screenshot(centre, "ipo-listed");
        ViewGroup titles = centre.findViewById(R.id.title_container), cells = (ViewGroup) ((ViewGroup) centre.findViewById(R.id.scroll_layout)).getChildAt(0);
        assertEquals(titles.getChildCount(), cells.getChildCount());
        for (int i = 0; i < cells.getChildCount(); i++) {
            titles.getChildAt(i).getLocationInWindow(at);
            int x = at[0];
            cells.getChildAt(i).getLocationInWindow(at);
            assertEquals("column " + i, x, at[0]);
            assertEquals(Math.round(84 * centre.getResources().getDisplayMetrics().density), cells.getChildAt(i).getWidth());
            // each title read whole, every line of it inside the header
            TextView title = (TextView) titles.getChildAt(i);
            int last = title.getLineCount() - 1;
            assertEquals(title.getText().toString(), title.getText().length(), title.getLayout().getLineEnd(last));
            assertTrue(title.getText().toString(), title.getLayout().getLineBottom(last) <= title.getHeight() - title.getCompoundPaddingTop() - title.getCompoundPaddingBottom());
        }
        // each row's Change is its price less the previous close, its First-day change the first-day card's figure
        View first = centre.findViewById(R.id.scroll_layout);
        while (!(first.getParent() instanceof RecyclerView)) first = (View) first.getParent();
        ViewGroup rows = (ViewGroup) first.getParent();
        int onCard = 0;
        for (int r = 0; r < rows.getChildCount(); r++) {
            View listed = rows.getChildAt(r);
            if (listed.findViewById(R.id.stock_code_tv) == null) continue;
            String code = ((TextView) listed.findViewById(R.id.stock_code_tv)).getText().toString();
            JsonObject seeded = screen.server().getStore().instrument("hk", code.substring(0, 5));
            double now = Double.parseDouble(((TextView) listed.findViewById(R.id.now_tv)).getText().toString());
            assertEquals(code, NumberFormatUtils.reBuildNumWidthSign(3, now - seeded.get("preClose").getAsDouble()), ((TextView) listed.findViewById(R.id.change_tv)).getText().toString());
            View cardRow = MarketScreens.textStarting(ticker, code);
            if (cardRow == null) continue;
            while (cardRow.findViewById(R.id.first_day_roc_tv) == null) cardRow = (View) cardRow.getParent();
            String firstDay = ((TextView) cardRow.findViewById(R.id.first_day_roc_tv)).getText().toString();
            assertEquals(code, "+" + firstDay.substring(firstDay.lastIndexOf(' ') + 1), ((TextView) listed.findViewById(R.id.roc_tv)).getText().toString());
            onCard++;
        }
        assertTrue(onCard > 0);
    }

    /** With the booking tab each tab takes at least a quarter of the strip: a short title's tab is that wide, not wider. */
    @Test
    public void ipoCentreShortTabIsAQuarterWide() throws Exception {
        Activity centre = MarketScreens.openLink(screen, "fentaLor-goto://ipo_center", NewStockCenterActivity.class);
        YxSlidingTabLayout tabs = centre.findViewById(R.id.news_tab);
        assertTrue(screen.waitUntil(5000, () -> tabs.getTabCount() == 5));
        screen.waitFor(300);
        View listed = (View) tabs.getTitleView(4).getParent();
        assertEquals(tabs.getTitleView(4).getText().toString(), tabs.getWidth() / 4, listed.getWidth());
    }

    /** The Listed tab's market picked twice (a second tap on the tab opens its picker) leaves its list one listener moving the loaded window. */
    @Test
    public void listedMarketPickedTwice() throws Exception {
        Activity centre = MarketScreens.openLink(screen, "fentaLor-goto://ipo_center", NewStockCenterActivity.class);
        String listed = centre.getResources().getStringArray(R.array.new_stock_center_tab)[3];
        MarketScreens.tap(MarketScreens.textStarting(centre.findViewById(R.id.news_tab), listed));
        screen.waitUntil(8000, () -> centre.findViewById(R.id.scroll_layout) != null);
        for (int market : new int[]{R.string.us_stock, R.string.hk_stock}) {
            MarketScreens.tap(MarketScreens.textStarting(centre.findViewById(R.id.news_tab), listed));
            screen.waitFor(300);
            android.widget.PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            MarketScreens.tap(ScreenTestRule.findText(picker.getContentView(), centre.getString(market)));
            screen.waitFor(1500);
        }
        View row = centre.findViewById(R.id.scroll_layout);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        java.lang.reflect.Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        long moving = ((java.util.List<?>) listeners.get(row.getParent())).stream().filter(l -> l instanceof ListedFragment.OnQuoteListScrollListener).count();
        assertEquals(1, moving);
        screen.screenshot(centre, "ipo-listed-picked-twice");
    }

    /** Subscribing to a Hong Kong IPO in cash posts an application the server keeps. */
    @Test
    public void subscribe() throws Exception {
        signIn();
        Activity subscribe = screen.start(NewStockSubscribeActivity.class, intent(NewStockSubscribeActivity.class).putExtra("ipoID", "IPO1001"));
        shows(subscribe, "02590");
        screen.screenshot(subscribe, "subscribe");
        String cash = ScreenTestRule.texts(subscribe.findViewById(R.id.ll_avail));
        assertEquals(cash, cash.indexOf(subscribe.getString(R.string.available_cash)), cash.lastIndexOf(subscribe.getString(R.string.available_cash)));
        View now = subscribe.findViewById(R.id.tv_subscribe_now);
        // the agreement reads its label; unticked, Subscribe asks to agree first and sends nothing
        assertTrue(((TextView) subscribe.findViewById(R.id.tv_agreement)).getText().length() > 0);
        View agreed = subscribe.findViewById(R.id.checkbox_agreement);
        agreed.performClick();
        now.performClick();
        screen.waitFor(1000);
        assertEquals(0, screen.server().getStore().list("marketIpoRecords").size());
        String refusal = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_tv)).getText().toString();
        assertTrue(refusal, refusal.contains("agree"));
        agreed.performClick();
        now.performClick();
        screen.waitFor(2000);
        int kept = screen.server().getStore().list("marketIpoRecords").size();
        assertEquals(1, kept);
        screen.screenshot(subscribe, "subscribed");
    }

    /** A subscription is changed from its record: another lot tier, sent as a change the server keeps. */
    @Test
    public void changeSubscription() throws Exception {
        signIn();
        Activity subscribe = screen.start(NewStockSubscribeActivity.class, intent(NewStockSubscribeActivity.class).putExtra("ipoID", "IPO1001"));
        shows(subscribe, "02590");
        subscribe.findViewById(R.id.tv_subscribe_now).performClick();
        screen.waitFor(2000);
        JsonObject rec = screen.server().getStore().list("marketIpoRecords").get(0).getAsJsonObject();
        assertEquals(200, rec.get("applyQuantity").getAsInt());
        Activity detail = screen.start(NewStockSubscribeRecordDetailActivity.class, intent(NewStockSubscribeRecordDetailActivity.class)
                .putExtra("applyId", rec.get("applyId").getAsString()).putExtra("applyMode", "1"));
        shows(detail, "02590");
        detail.findViewById(R.id.tv_subscribe_change).performClick();
        Activity change = screen.follow(detail, NewStockSubscribeActivity.class);
        shows(change, "02590");
        pickTier(change, "400 shares");
        change.findViewById(R.id.tv_subscribe_now).performClick();
        screen.waitFor(2000);
        assertEquals(400, rec.get("applyQuantity").getAsInt());
        screen.screenshot(change, "changed");
    }

    /** Subscribing beyond the cash: the server refuses and keeps nothing, the app shows the shortfall. */
    @Test
    public void subscribingBeyondTheCashShowsTheShortfall() throws Exception {
        signIn();
        Activity subscribe = screen.start(NewStockSubscribeActivity.class, intent(NewStockSubscribeActivity.class).putExtra("ipoID", "IPO1002"));
        shows(subscribe, "02630");
        // 100 lots of 50 at 205.00 with fees: 1,035,337.12 against the demo account's 460,000.00 (HKD 500,000.00 less a queued buy's 40,000.00)
        pickTier(subscribe, "5000 shares");
        subscribe.findViewById(R.id.tv_subscribe_now).performClick();
        screen.waitFor(2000);
        assertEquals(0, screen.server().getStore().list("marketIpoRecords").size());
        String shown = ScreenTestRule.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("575337.12"));
        screen.screenshot(subscribe, "cash-not-enough");
    }

    /** The US IPO declaration (link ipo_purchase_order?exchangeType=5) shows the FINRA rules and, signed, opens the subscription. */
    @Test
    public void usDeclaration() throws Exception {
        signIn();
        Activity declare = MarketScreens.openLink(screen, "fentaLor-goto://ipo_purchase_order?exchangeType=5&ipoId=IPO1003&stockCode=CRWV",
                UsSubscribeConfirmActivity.class);
        String rule = RuntimeEnvironment.getApplication().getString(R.string.ecm_rule_5130);
        String shown = shows(declare, rule);
        assertTrue(shown, shown.contains(rule));
        screen.screenshot(declare, "us-declaration");
        // the name blank, the button (its own label) refuses: tick every declaration and sign first
        TextView button = declare.findViewById(R.id.tv_subscribe_now);
        button.performClick();
        screen.waitFor(1000);
        String refusal = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_tv)).getText().toString();
        assertTrue(refusal + " / " + button.getText(), refusal.contains("tick") && refusal.contains("sign") && !refusal.contentEquals(button.getText()));
        ((android.widget.EditText) declare.findViewById(R.id.mSignatureEt)).setText(SingleManager.getUserInfo().getUserName());
        declare.findViewById(R.id.tv_subscribe_now).performClick();
        screen.waitFor(1000);
        assertTrue(screen.server().getStore().object("marketSignatures").size() > 0);
        Activity subscribe = screen.follow(declare, NewStockSubscribeActivity.class);
        shows(subscribe, "CRWV");
        screen.screenshot(subscribe, "us-subscribe");
    }

    /**
     * A financed subscription takes the cash typed into its field; the server keeps the financed rest, the
     * record's detail shows the amount lent and its interest, and cancelling it there cancels it on the server.
     */
    @Test
    public void financedSubscription() throws Exception {
        signIn();
        Activity subscribe = screen.start(NewStockSubscribeActivity.class, intent(NewStockSubscribeActivity.class).putExtra("ipoID", "IPO1001"));
        shows(subscribe, "02590");
        subscribe.findViewById(R.id.mFinanceRb).performClick();
        pickTier(subscribe, "10000 shares");
        ((EditText) subscribe.findViewById(R.id.et_crash_use)).setText("20000");
        screen.waitFor(300);
        subscribe.findViewById(R.id.tv_subscribe_now).performClick();
        screen.waitFor(2000);
        screen.screenshot(subscribe, "financed");
        JsonObject rec = screen.server().getStore().list("marketIpoRecords").get(0).getAsJsonObject();
        assertEquals(2, rec.get("applyType").getAsInt());
        assertEquals(20000, rec.get("cash").getAsDouble(), 0.001);
        Activity detail = screen.start(NewStockSubscribeRecordDetailActivity.class, intent(NewStockSubscribeRecordDetailActivity.class)
                .putExtra("applyId", rec.get("applyId").getAsString()).putExtra("applyMode", "2"));
        // 10000 shares at 18.60 with fees: 187875.81, of which 167875.81 lent at 3.5% for 7 days: 112.68 interest
        String shown = shows(detail, "167875.81");
        assertTrue(shown, ((TextView) detail.findViewById(R.id.subscribe_finance_interest_amount_value)).getText().toString().startsWith("112.68 "));
        GapLayout total = detail.findViewById(R.id.gap_subscribe_total_money);
        assertTrue(shown, total.getmValue1Tv().getText().toString().startsWith("187988.49 ")
                && total.getmKeyTv().getWidth() > 0 && total.getmKeyTv().getRight() + 4 * detail.getResources().getDisplayMetrics().density <= total.getmValue1Tv().getLeft());
        screen.screenshot(detail, "financed-record");
        detail.findViewById(R.id.tv_subscribe_revocation).performClick();
        screen.waitFor(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        screen.waitFor(2000);
        assertEquals(4, rec.get("labelCode").getAsInt());
        shows(detail, "已撤单");
        screen.screenshot(detail, "financed-cancelled");
    }

    /** Places 2300 USD in the US IPO CRWV (IPO1003) from its subscribe screen, which it returns. */
    private Activity placeUsIpo() {
        Activity subscribe = screen.start(NewStockSubscribeActivity.class, intent(NewStockSubscribeActivity.class).putExtra("ipoID", "IPO1003"));
        shows(subscribe, "CRWV");
        ((EditText) subscribe.findViewById(R.id.ecm_sub_money)).setText("2300");
        screen.waitFor(300);
        subscribe.findViewById(R.id.tv_subscribe_now).performClick();
        screen.waitFor(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        screen.waitFor(2000);
        return subscribe;
    }

    /** A US placing typed in is kept by the server, shows in the records (US tab), and its detail opens from the link. */
    @Test
    public void records() throws Exception {
        signIn();
        screen.screenshot(placeUsIpo(), "us-placing");
        JsonObject rec = screen.server().getStore().list("marketIpoRecords").get(0).getAsJsonObject();
        assertEquals(2300, rec.get("applyAmount").getAsDouble(), 0.001);
        Activity records = screen.start(NewStockSubscribeRecordActivity.class, intent(NewStockSubscribeRecordActivity.class).putExtra("defaultIndex", 1));
        String shown = shows(records, "CRWV");
        assertTrue(shown, shown.contains("CRWV"));
        assertEquals(records.getString(R.string.subscribe_record), ((TitleBar) records.findViewById(R.id.title_bar)).getTitle());
        screen.screenshot(records, "records");
        Activity detail = MarketScreens.openLink(screen, "fentaLor-goto://purchase_record_detail?applyId=" + rec.get("applyId").getAsString(),
                NewStockSubscribeRecordDetailActivity.class);
        shown = shows(detail, "CRWV", "2305.00");
        assertTrue(shown, shown.contains("2305.00") && !shown.contains("null"));
        assertEquals(detail.getString(R.string.subscribe_record_detail), ((TitleBar) detail.findViewById(R.id.title_bar)).getTitle());
        screen.screenshot(detail, "record-detail");
    }

    /** The HK tab of the records opens the records page for the HK exchange type (0). */
    @Test
    public void hkRecordsPageFiltersHk() throws Exception {
        signIn();
        Activity records = screen.start(NewStockSubscribeRecordActivity.class, intent(NewStockSubscribeRecordActivity.class));
        screen.waitFor(1000);
        String url = null;
        for (androidx.fragment.app.Fragment page : ((androidx.fragment.app.FragmentActivity) records).getSupportFragmentManager().getFragments()) {
            if (page instanceof com.fentalor.stock.module.web.HkSubscribeRecordWebFragment) {
                url = shadowOf((android.webkit.WebView) page.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
            }
        }
        assertTrue(url, url != null && url.endsWith("#/subscription-record?exchangeType=0"));
        screen.screenshot(records, "hk-records");
    }

    /** Records opened while empty show a US placing made afterwards once pulled to refresh. */
    @Test
    public void recordsRefreshShowsANewPlacing() throws Exception {
        signIn();
        Activity records = screen.start(NewStockSubscribeRecordActivity.class, intent(NewStockSubscribeRecordActivity.class).putExtra("defaultIndex", 1));
        screen.waitFor(1500);
        placeUsIpo();
        assertEquals(1, screen.server().getStore().list("marketIpoRecords").size());
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) records.findViewById(R.id.m_refreshLayout)).autoRefresh();
        String shown = shows(records, "CRWV");
        assertTrue(shown, shown.contains("CRWV"));
    }

    /** The committed table lists the IPOs applied for through the bookings. */
    @Test
    public void committedTable() throws Exception {
        signIn();
        Activity table = screen.start(CommittedTableActivity.class, intent(CommittedTableActivity.class).putExtra("market", "hk"));
        String shown = shows(table, "2025-06-10");
        assertTrue(shown, shown.contains("2025-06-10"));
        assertEquals(table.getString(R.string.committed_title), ((TitleBar) table.findViewById(R.id.title_bar)).getTitle());
        screen.screenshot(table, "committed");
    }

    /** Opens the page's amount field and picks the tier of the given shares. */
    private void pickTier(Activity page, String shares) {
        page.findViewById(R.id.tv_subscribe_money_value).performClick();
        screen.waitFor(800);
        View tiers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        MarketScreens.scrollTo(screen, tiers, shares);
        MarketScreens.tap(MarketScreens.textStarting(tiers, shares));
        tiers.findViewById(R.id.tv_confirm).performClick();
        screen.waitFor(300);
    }
}
