/*
 * Shows three index plates for one market and keeps them live with a quote stream that runs only
 * while the page is visible. refreshPlates drops any old stream, then for the "us" market checks
 * account, statement flag and US quote level, and may show a tip panel in place of quotes.
 * Otherwise it picks a watch level from the user's quote level, which sets the polling interval
 * and whether push is on. Each stream event updates MarketPlateController and binds the three
 * plate views. The tip button sends the user to login, to account opening or to the statement
 * page, and a return from the statement page runs refreshPlates again.
 */
package com.fentalor.stock.module.quote.optional;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.MarketPlateController;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.UsQuoteStatementActivity;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import com.brirotix.support.skin.SkinResources;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Index panel of the optional page.
 */
public class OptIndexFragment extends BaseFragment {

    private View plateItem1, plateItem2, plateItem3;
    private View noPermissionLayout;
    private ImageView bgImage;
    private TextView tipText;
    private TextView btnText;

    /**
     * At most one watch is held here, since refreshPlates cancels the old one before it starts the
     * next.
     */
    private Disposable subscription;
    private String marketCode;
    /**
     * Built in initView for marketCode; it supplies the index ids and holds the quotes that
     * bindPlate draws.
     */
    private MarketPlateController marketController;

    /**
     * The constructor is public only so the framework can restore the fragment; build it here. The
     * market code goes under "key_market", and initView falls back to "hk" if it is absent.
     */
    public static OptIndexFragment newInstance(String marketCode) {
        Bundle args = new Bundle();
        args.putString("key_market", marketCode);
        OptIndexFragment fragment = new OptIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public OptIndexFragment() {
    }

    private void cancelSubscription() {
        // Does nothing before the first watch or after it has ended, so it can be called on every
        // hide and every refresh.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if (getArguments() == null) return;
        // The "hk" default covers arguments that exist but lack the market key.
        marketCode = getArguments().getString("key_market", "hk");
        marketController = new MarketPlateController(getActivity(), marketCode);

        plateItem1 = rootView.findViewById(R.id.plate_item_1);
        plateItem2 = rootView.findViewById(R.id.plate_item_2);
        plateItem3 = rootView.findViewById(R.id.plate_item_3);
        noPermissionLayout = rootView.findViewById(R.id.no_permission_layout);
        bgImage = rootView.findViewById(R.id.bg_iv);
        tipText = rootView.findViewById(R.id.tip_tv);
        btnText = rootView.findViewById(R.id.btn_tv);

        // An empty listener still makes the image clickable, so taps on the tip background are
        // taken by it.
        bgImage.setOnClickListener(v -> {
        });

        // throttleFirst passes the first tap and drops any more within 500 ms.
        com.jakewharton.rxbinding4.view.RxView.clicks(btnText)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        // Checks run in order and stop at the first one that fails: login, then an
                        // opened account, then the statement flag.
                        if (!SingleManager.getUserInfo().isLoggedIn()) {
                            LoginActivity.startLogin(getContext());
                            return;
                        }
                        if (!SingleManager.getUserInfo().hasOpenedAccount()) {
                            GotoUriResolver.canHandleUrl(activity, "fentaLor-goto://main_trade");
                            return;
                        }

                        // isDeclared is decided by bit 0x02 alone; for example flags 3 (binary 11)
                        // pass and flags 1 (binary 01) fail, and refreshPlates uses the same test.
                        boolean isDeclared = (SingleManager.getUserInfo().getStatementFlags() & 0x02) == 0x02;
                        if (!isDeclared) {
                            // The result callback runs refreshPlates, so the page checks the gates
                            // again once the statement page closes.
                            UsQuoteStatementActivity.launchForResult(requireActivity(),
                                    (activity, requestCode, resultCode, data) -> onLoginResult(activity, requestCode, resultCode, data));
                            return;
                        }
                    }

                    // Reload the index page after returning from the statement page
                    private void onLoginResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                        refreshPlates();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_opt_plate;
    }

    @Override
    protected void onVisibleChanged(boolean isShow) {
        // Showing the page starts a new watch and hiding it disposes the current one, so quotes
        // are only fetched while visible.
        if (isShow) {
            refreshPlates();
        } else {
            cancelSubscription();
        }
    }

    /**
     * A user change ends every quote watch, so the shown page watches again in the new user's
     * levels. A hidden page does so when it is shown.
     */
    public void onUserInfoChanged() {
        // A hidden page is skipped because onVisibleChanged will call refreshPlates when it is
        // shown.
        if (isVisibleState()) refreshPlates();
    }

    public void refreshPlates() {
        // Cancelling first keeps a refresh from leaving two streams running.
        cancelSubscription();
        int marketType;
        if ("us".equals(marketCode)) {
            // The tip panel is hidden before the checks, so it stays hidden if a check returns
            // early without calling showTip, such as a level below the threshold.
            noPermissionLayout.setVisibility(View.GONE);
            if (!SingleManager.getUserInfo().hasOpenedAccount()) {
                showTip(ResourceUtils.getString(R.string.us_index_quote_open_account_tip),
                        ResourceUtils.getString(R.string.quote_open_account));
                return;
            }

            boolean isDeclared = (SingleManager.getUserInfo().getStatementFlags() & 0x02) == 0x02;

            if (!isDeclared) {
                showTip(ResourceUtils.getString(R.string.quote_declare_tips),
                        ResourceUtils.getString(R.string.quote_declare));
                return;
            }
            // Below the threshold the method returns with no tip and no stream; only a US level of
            // exactly 2 goes on to the watch.
            if (SingleManager.getUserInfo().getUsQuoteLevel() < SingleManager.getUserInfo().getUsLevelThreshold())
                return;
            if (SingleManager.getUserInfo().getUsQuoteLevel() != 2) {
                showTip(ResourceUtils.getString(R.string.us_index_quote_open_account_tip),
                        ResourceUtils.getString(R.string.quote_open_account));
                return;
            }
        }

        // Markets other than "us" skip the checks above and use the user's level for that market;
        // for "us" the value is replaced by the US level.
        marketType = SingleManager.getUserInfo().getQuoteLevel(marketCode);
        if ("us".equals(marketCode)) {
            marketType = SingleManager.getUserInfo().getUsQuoteLevel();
        }

        // Example: level 1 becomes 0 and gets the delayed interval with push off; level 2 gets the
        // realtime interval with push on.
        if (marketType == 1) {
            marketType = 0; // level 1 is watched as level 0
        }
        RealtimeStream stream = QuoteManager.buildRealtimeStream(Arrays.asList(marketController.getIndexIds()),
                1, marketType);

        int freq;
        // The interval and the push switch both follow marketType: 0 polls at the delayed
        // interval, and any level other than 0 or 1 polls at the realtime interval with push on.
        if (marketType == 0) {
            freq = GlobalSettingManager.getInstance().getDelayedQuoteInterval();
            stream.setSubscribeEnable(false);
        } else if (marketType == 1) {
            stream.setSubscribeEnable(false);
            freq = 0;
        } else {
            freq = GlobalSettingManager.getInstance().getRealtimeQuoteInterval();
            stream.setSubscribeEnable(true);
        }
        // Only successful data-source events that carry quote infos get through, and they are
        // moved to the main thread because bindPlate touches views.
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(stream, freq)
                .filter(e -> e.isSuccessed() && e.isDataSource())
                .filter(e -> e.getInfos() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RealtimeStream>() {
                    @Override
                    public void onNext(RealtimeStream ret) {
                        super.onNext(ret);
                        // Quotes are stored in the controller before any plate is bound, and all
                        // three plates are bound again on each event.
                        marketController.updateQuotes(ret
                                .getInfos());

                        marketController.bindPlate(0, plateItem1);
                        marketController.bindPlate(1, plateItem2);
                        marketController.bindPlate(2, plateItem3);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the disposable lets cancelSubscription stop this watch on hide
                        // or on the next refresh.
                        super.onSubscribe(d);
                        subscription = d;
                    }
                });

    }

    /**
     * The background image is loaded only under the default skin; tip and button text are set
     * under every skin.
     */
    private void showTip(String tip, String btn) {
        noPermissionLayout.setVisibility(View.VISIBLE);
        if (SkinResources.getInstance().isDefaultSkin()) {
            ImageLoader.loadResourceId(getContext(), R.drawable.us_index_no_permission, bgImage);
        }
        tipText.setText(tip);
        btnText.setText(btn);
    }
}
