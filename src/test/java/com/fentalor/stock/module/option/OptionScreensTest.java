package com.fentalor.stock.module.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.stockquote.DetailScreens;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.adapter.StockTabAdapter;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.PwdLoginActivity;
import com.fentalor.stock.module.user.UserScreens;
import com.fentalor.stock.module.user.VerifyPhoneActivity;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.PhoneInputView;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.quote.domainmodel.model.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.UserEndpoints;


/**
 * The option chain of a US stock, the option search, and an option's profit and
 * loss, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class OptionScreensTest {
    private static final String PHONE = "13800000002";

    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** The chain of AAPL (link option_chain) shows its expiries and strikes around the price. */
    @Test
    public void p1OptionChain() throws Exception {
        signIn();
        Activity page = DerivativeScreens.link(screen, "option_chain?market=us&code=AAPL");
        assertTrue(page instanceof OptionChainActivity);
        String shown = DerivativeScreens.waitForTexts(screen, page, "AAPL", "225");
        assertTrue(shown, shown.contains("225"));
        assertTrue(((RecyclerView) page.findViewById(R.id.option_date_recycler)).getChildCount() > 0);
        assertEquals(page.getString(R.string.us_option), ((com.fentalor.stock.views.TitleBar) page.findViewById(R.id.title_bar)).getTitle());
        screen.screenshot(page, "option-chain");
    }

    /** A signed-out user following the option chain's link is sent to the login instead. */
    @Test
    public void p1ChainNeedsSignIn() {
        SingleManager.getUserInfo().logout();
        Application app = RuntimeEnvironment.getApplication();
        assertNull(SingleManager.getGotoNativeTools().buildIntent(app, "fentaLor-goto://option_chain?market=us&code=AAPL"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** From a quote page: the link stock_quote_option_chain opens SPY's page at its Options tab, second, which tells a guest the quotes are not available and lists the chain's expiries for the declared user. */
    @Test
    public void p1QuotePageOptionsTab() throws Exception {
        Activity guest = DerivativeScreens.link(screen, "stock_quote_option_chain?market=us&code=SPY");
        String prompt = DerivativeScreens.waitForTexts(screen, guest, guest.getString(R.string.option_chain_unavailable));
        assertTrue(prompt, prompt.contains(guest.getString(R.string.option_chain_unavailable)));
        signIn();
        Activity page = DerivativeScreens.link(screen, "stock_quote_option_chain?market=us&code=SPY");
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertTrue(screen.waitUntil(5000, () -> pager.getAdapter() != null && pager.getCurrentItem() == 1));
        assertEquals(900, ((StockTabAdapter) pager.getAdapter()).getTabs().get(1).getType());
        assertTrue(screen.waitUntil(5000, () -> ((RecyclerView) page.findViewById(R.id.option_date_recycler)).getChildCount() > 0));
        screen.screenshot(page, "quote-page-options");
    }

    /** The option search (link option_search) finds AAPL and opens its chain. */
    @Test
    public void p2OptionSearch() throws Exception {
        signIn();
        Activity page = DerivativeScreens.link(screen, "option_search");
        ((EditText) page.findViewById(R.id.search_key_et)).setText("AAP");
        String shown = DerivativeScreens.waitForTexts(screen, page, "AAPL");
        assertTrue(shown, shown.contains("AAPL"));
        screen.screenshot(page, "option-search");
        RecyclerView results = page.findViewById(R.id.recycler_view);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity chain = screen.follow(page, OptionChainActivity.class);
        assertEquals("AAPL", ((Stock) chain.getIntent().getParcelableExtra("key_stock")).getCode());
    }

    /** A put picked in AAPL's chain opens its quote, whose analysis charts the buyer's and seller's profit and loss as a put's. */
    @Test
    public void p3ProfitLoss() throws Exception {
        signIn();
        Activity chain = DerivativeScreens.link(screen, "option_chain?market=us&code=AAPL");
        DerivativeScreens.waitForTexts(screen, chain, "230");
        View row = ScreenTestRule.findText(chain.getWindow().getDecorView(), "230");
        while (row.findViewById(R.id.left_view) == null) row = (View) row.getParent();
        String put = ScreenTestRule.texts(row.findViewById(R.id.right_view));
        row.findViewById(R.id.right_view).performClick();
        Activity quote = screen.follow(chain, StockDetailActivity.class);
        // The trades panel beside its chart is narrow: each row's time, price and volume read whole on one line.
        assertTrue(screen.waitUntil(5000, () -> quote.findViewById(R.id.tick_recycler_view) != null));
        RecyclerView panel = quote.findViewById(R.id.tick_recycler_view);
        assertTrue(screen.waitUntil(5000, () -> panel.getChildCount() > 0 && DetailScreens.onOneLine(panel)));
        // Its handicap shows the implied volatility the chain lists and a put's delta.
        View grid = DetailScreens.openHandicap(screen, quote);
        assertTrue(screen.waitUntil(5000, () -> DetailScreens.handicapValue(grid, quote.getString(R.string.option_chain_implied_volatility)).endsWith("%")));
        assertTrue(put, put.contains(DetailScreens.handicapValue(grid, quote.getString(R.string.option_chain_implied_volatility))));
        double delta = Double.parseDouble(DetailScreens.handicapValue(grid, quote.getString(R.string.option_delta)));
        assertTrue(delta > -1 && delta < 0);
        // Its theta and vega belong to that volatility: in Black-Scholes theta a day over vega a point is -100 σ / (2 days to expiry).
        double iv = Double.parseDouble(DetailScreens.handicapValue(grid, quote.getString(R.string.option_chain_implied_volatility)).replace("%", "")) / 100;
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.parse(DetailScreens.handicapValue(grid, quote.getString(R.string.stock_detail_maturity))));
        double theta = Double.parseDouble(DetailScreens.handicapValue(grid, quote.getString(R.string.option_theta)));
        assertEquals(iv, -theta / Double.parseDouble(DetailScreens.handicapValue(grid, quote.getString(R.string.option_vega))) * 2 * days / 100, iv * 0.003);
        assertTrue("no profit and loss charted", screen.waitUntil(8000, () -> charted(quote, R.id.buy_chart_view) && charted(quote, R.id.sell_chart_view)));
        View buy = quote.findViewById(R.id.buy_chart_view);
        buy.requestRectangleOnScreen(new Rect(0, 0, buy.getWidth(), buy.getHeight()), true);
        screen.waitFor(300);
        // The quote's contract side picks the long put's shape (mode 2) for the buyer.
        assertEquals(2, com.fentalor.stock.module.quote.view.ChartTestSupport.field(buy, "mode"));
        screen.screenshot(quote, "option-profit-loss");
    }

    /** Signs the seed's declared user (US option quotes) in through the login screen: phone, password, then the new device's captcha. */
    private void signIn() {
        SingleManager.getUserInfo().logout();
        LoginActivity login = screen.start(LoginActivity.class);
        PhoneInputView phone = login.findViewById(R.id.phone_number_et);
        phone.setAreaCode("86");
        phone.getEditText().setText(PHONE);
        ((CheckBox) login.findViewById(R.id.cb_policy)).setChecked(true);
        login.findViewById(R.id.pwd_login_tv).performClick();
        PwdLoginActivity pwd = screen.follow(login, PwdLoginActivity.class);
        ((AuthInputView) pwd.findViewById(R.id.password_et)).getEditText().setText("Aa123456");
        ((CheckBox) pwd.findViewById(R.id.cb_policy)).setChecked(true);
        pwd.findViewById(R.id.login_btn).performClick();
        screen.waitFor(800);
        VerifyPhoneActivity verify = screen.follow(pwd, VerifyPhoneActivity.class);
        ((GridPasswordView) verify.findViewById(R.id.grid_password_view)).setPassword(UserEndpoints.lastCaptcha(screen.server().getStore(), "86", PHONE));
        screen.waitFor(1000);
        UserScreens.keepAccountSettings(screen);
        assertTrue(screen.waitUntil(3000, () -> SingleManager.getUserInfo().isLogin()));
    }

    /** The chart is shown once its side's profit and loss came back (empty or failed answers show a note instead). */
    private static boolean charted(Activity quote, int chartId) {
        View chart = quote.findViewById(chartId);
        return chart != null && chart.isShown();
    }

    /** The chain in the list style: each option's Volume cell shows the contracts traded, its Turnover cell the amount. */
    @Test
    public void p4ListStyleVolumeAndTurnover() throws Exception {
        signIn();
        SharedPrefsHolder.getSharedPrefs().putInt2("key_option_chain_style", 1);
        try {
            Activity chain = DerivativeScreens.link(screen, "option_chain?market=us&code=AAPL");
            assertTrue(screen.waitUntil(5000, () -> chain.findViewById(R.id.item_call) != null));
            View volume = chain.findViewById(R.id.item_call).findViewById(R.id.volume);
            View turnover = chain.findViewById(R.id.item_call).findViewById(R.id.turnover);
            String contracts = chain.getString(R.string.option_chain_unit, "");
            assertEquals("Volume", ((TextView) volume.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(((TextView) volume.findViewById(R.id.tv_content)).getText().toString().endsWith(contracts));
            assertEquals("Turnover", ((TextView) turnover.findViewById(R.id.tv_title)).getText().toString());
            assertFalse(((TextView) turnover.findViewById(R.id.tv_content)).getText().toString().endsWith(contracts));
            screen.screenshot(chain, "option-chain-list");
        } finally {
            SharedPrefsHolder.getSharedPrefs().putInt2("key_option_chain_style", 0);
        }
    }
}
