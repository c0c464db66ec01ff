/*
 * Holds typed references to the views of the fractional_trade_content layout, so callers reach
 * them through fields instead of repeated lookups. The inflate overloads build the layout from
 * R.layout.fractional_trade_content and hand its root to bind, which can also be called directly
 * on an existing view. bind searches the tree under that root for each required ID in a fixed
 * order. It wraps the three sections amount_input, price_input and quantity_input in
 * TradeInputBinding objects and passes everything to the private constructor. After construction
 * nothing is looked up again, and the object exposes only final fields and getRoot.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;

/**
 * Every public field is final and non-null once an instance exists, because bind returns only
 * after each lookup has succeeded. The fields keep the views found at bind time, so a view added
 * or replaced later under one of these IDs is not reflected here; binding again gives fresh
 * references.
 */
public final class FractionalTradeContentBinding implements ViewBinding {

    /**
     * Returned by getRoot as this binding's ViewBinding root; it is the very object bind was
     * called with, not a lookup result.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding rather than a view: bind finds the view with ID amount_input and passes it
     * to TradeInputBinding.bind, so the views inside that section are reached through the nested
     * object's fields.
     */
    @NonNull
    public final TradeInputBinding amountInput;

    /**
     * Found by ID from the root like every other field, not through tradeTypeRg, so it binds
     * wherever it sits below the root; whether it belongs to a RadioGroup is decided by the layout
     * alone.
     */
    @NonNull
    public final RadioButton amountRb;

    /**
     * Fields typed as plain TextView accept any TextView subclass found under their ID, so the
     * layout may use a subclass there without breaking bind.
     */
    @NonNull
    public final TextView amountSubTitle;

    @NonNull
    public final TextView amountTitleTv;

    @NonNull
    public final TextView amountTv;

    /**
     * buySellCountTitle1 to buySellCountTitle4 and buySellCountTv1 to buySellCountTv4 are typed as
     * AutoSizeAppCompatTextView; findViewById is generic, so a view of any other class under one
     * of these IDs makes bind throw ClassCastException at that assignment instead of returning.
     */
    @NonNull
    public final AutoSizeAppCompatTextView buySellCountTitle1;

    @NonNull
    public final AutoSizeAppCompatTextView buySellCountTitle2;

    @NonNull
    public final AutoSizeAppCompatTextView buySellCountTitle3;

    @NonNull
    public final AutoSizeAppCompatTextView buySellCountTitle4;

    /**
     * bind looks these up directly after the four title fields, so when both a buySellCountTitle
     * ID and a buySellCountTv ID are absent, the exception names the title.
     */
    @NonNull
    public final AutoSizeAppCompatTextView buySellCountTv1;

    @NonNull
    public final AutoSizeAppCompatTextView buySellCountTv2;

    @NonNull
    public final AutoSizeAppCompatTextView buySellCountTv3;

    @NonNull
    public final AutoSizeAppCompatTextView buySellCountTv4;

    @NonNull
    public final TextView buyTv;

    /**
     * Guideline is a ConstraintLayout helper that only positions other views and draws nothing,
     * yet bind still requires it; removing center_line or center_line2 from the layout makes bind
     * throw although nothing visible changes.
     */
    @NonNull
    public final Guideline centerLine;

    @NonNull
    public final Guideline centerLine2;

    @NonNull
    public final TextView marginRatioTv;

    @NonNull
    public final TextView orderTypeTv;

    /**
     * Built the same way as amountInput, but only after every ID from amount_rb through
     * order_type_tv has been found.
     */
    @NonNull
    public final TradeInputBinding priceInput;

    @NonNull
    public final TextView priceTipTv;

    /**
     * Built from the view with ID quantity_input once price_input and price_tip_tv were found; see
     * amountInput.
     */
    @NonNull
    public final TradeInputBinding quantityInput;

    @NonNull
    public final TextView quotesChangeTv;

    @NonNull
    public final TextView quotesPriceTv;

    @NonNull
    public final TextView quotesRocTv;

    @NonNull
    public final ImageView referQuoteIv;

    @NonNull
    public final TextView sellTv;

    @NonNull
    public final RadioButton sharesRb;

    @NonNull
    public final TextView stockCodeTv;

    /**
     * A ConstraintLayout held apart from rootView; it is whatever view findViewById returns first
     * for stock_name_code_layout, and it must be of that class or a subclass, or bind throws
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout stockNameCodeLayout;

    /**
     * Typed as AutoSizeAppCompatTextView, unlike stockCodeTv and stockTitleTv, so the same cast
     * rule as the buySellCount fields applies to stock_name_tv.
     */
    @NonNull
    public final AutoSizeAppCompatTextView stockNameTv;

    @NonNull
    public final TextView stockTitleTv;

    /**
     * A ConstraintLayout Group applies its visibility and elevation to the views it references, so
     * changing this field's visibility shows or hides those views together; which views those are
     * is set in the layout, not here.
     */
    @NonNull
    public final Group tradeTip;

    @NonNull
    public final ImageView tradeTipIv;

    @NonNull
    public final TextView tradeTipTv;

    /**
     * Like stockNameCodeLayout, this must be a ConstraintLayout or a subclass under the ID
     * trade_type_layout, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout tradeTypeLayout;

    /**
     * RadioGroup manages the checked state of the RadioButtons placed inside it in the layout;
     * bind only fetches it and attaches no listener, so callers set any change callbacks
     * themselves.
     */
    @NonNull
    public final RadioGroup tradeTypeRg;

    @NonNull
    public final TextView tradeTypeTitle;

    @NonNull
    public final TextView tradeTypeTv;

    @NonNull
    public final TextView tradingStatusTv;

    @NonNull
    public final TextView tvDelay;

    @NonNull
    public final TextView typeTitleTv;

    @NonNull
    public final TextView unlockTradeTv;

    @NonNull
    public final TextView upgradeMarginTv;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null; the constructor stores references without checks of its own. Many parameters share the
     * type TextView, so a swapped argument in bind's new call would still compile and put a
     * different view in a field, which makes keeping the order here and there a rule.
     */
    private FractionalTradeContentBinding(@NonNull ConstraintLayout rootView, @NonNull TradeInputBinding amountInput, @NonNull RadioButton amountRb, @NonNull TextView amountSubTitle, @NonNull TextView amountTitleTv, @NonNull TextView amountTv, @NonNull AutoSizeAppCompatTextView buySellCountTitle1, @NonNull AutoSizeAppCompatTextView buySellCountTitle2, @NonNull AutoSizeAppCompatTextView buySellCountTitle3, @NonNull AutoSizeAppCompatTextView buySellCountTitle4, @NonNull AutoSizeAppCompatTextView buySellCountTv1, @NonNull AutoSizeAppCompatTextView buySellCountTv2, @NonNull AutoSizeAppCompatTextView buySellCountTv3, @NonNull AutoSizeAppCompatTextView buySellCountTv4, @NonNull TextView buyTv, @NonNull Guideline centerLine, @NonNull Guideline centerLine2, @NonNull TextView marginRatioTv, @NonNull TextView orderTypeTv, @NonNull TradeInputBinding priceInput, @NonNull TextView priceTipTv, @NonNull TradeInputBinding quantityInput, @NonNull TextView quotesChangeTv, @NonNull TextView quotesPriceTv, @NonNull TextView quotesRocTv, @NonNull ImageView referQuoteIv, @NonNull TextView sellTv, @NonNull RadioButton sharesRb, @NonNull TextView stockCodeTv, @NonNull ConstraintLayout stockNameCodeLayout, @NonNull AutoSizeAppCompatTextView stockNameTv, @NonNull TextView stockTitleTv, @NonNull Group tradeTip, @NonNull ImageView tradeTipIv, @NonNull TextView tradeTipTv, @NonNull ConstraintLayout tradeTypeLayout, @NonNull RadioGroup tradeTypeRg, @NonNull TextView tradeTypeTitle, @NonNull TextView tradeTypeTv, @NonNull TextView tradingStatusTv, @NonNull TextView tvDelay, @NonNull TextView typeTitleTv, @NonNull TextView unlockTradeTv, @NonNull TextView upgradeMarginTv) {
        // Same object bind received, already cast to ConstraintLayout before the call.
        this.rootView = rootView;
        this.amountInput = amountInput;
        this.amountRb = amountRb;
        this.amountSubTitle = amountSubTitle;
        this.amountTitleTv = amountTitleTv;
        this.amountTv = amountTv;
        this.buySellCountTitle1 = buySellCountTitle1;
        this.buySellCountTitle2 = buySellCountTitle2;
        this.buySellCountTitle3 = buySellCountTitle3;
        this.buySellCountTitle4 = buySellCountTitle4;
        this.buySellCountTv1 = buySellCountTv1;
        this.buySellCountTv2 = buySellCountTv2;
        this.buySellCountTv3 = buySellCountTv3;
        this.buySellCountTv4 = buySellCountTv4;
        this.buyTv = buyTv;
        this.centerLine = centerLine;
        this.centerLine2 = centerLine2;
        this.marginRatioTv = marginRatioTv;
        this.orderTypeTv = orderTypeTv;
        this.priceInput = priceInput;
        this.priceTipTv = priceTipTv;
        this.quantityInput = quantityInput;
        this.quotesChangeTv = quotesChangeTv;
        this.quotesPriceTv = quotesPriceTv;
        this.quotesRocTv = quotesRocTv;
        this.referQuoteIv = referQuoteIv;
        this.sellTv = sellTv;
        this.sharesRb = sharesRb;
        this.stockCodeTv = stockCodeTv;
        this.stockNameCodeLayout = stockNameCodeLayout;
        this.stockNameTv = stockNameTv;
        this.stockTitleTv = stockTitleTv;
        this.tradeTip = tradeTip;
        this.tradeTipIv = tradeTipIv;
        this.tradeTipTv = tradeTipTv;
        this.tradeTypeLayout = tradeTypeLayout;
        this.tradeTypeRg = tradeTypeRg;
        this.tradeTypeTitle = tradeTypeTitle;
        this.tradeTypeTv = tradeTypeTv;
        this.tradingStatusTv = tradingStatusTv;
        this.tvDelay = tvDelay;
        this.typeTitleTv = typeTitleTv;
        this.unlockTradeTv = unlockTradeTv;
        this.upgradeMarginTv = upgradeMarginTv;
    }

    /**
     * Each lookup sits inside the success branch of the one before it, and the binding is built
     * only in the innermost branch, so any null result drops out of the nesting to the throw
     * below. findViewById checks the given view and all its descendants and returns the first
     * match, so an ID used twice binds only its first occurrence. For example, calling bind on a
     * view that has none of these IDs throws at once, naming amount_input, the first ID checked.
     */
    @NonNull
    public static FractionalTradeContentBinding bind(@NonNull View rootView) {
        // id always holds the ID currently being looked up. When a lookup returns null the nesting
        // falls through to the throw with id still set, so the message names the first missing view
        // and no later one.
        int id = R.id.amount_input;
        // Fetched as a plain View because it is handed to TradeInputBinding.bind rather than
        // stored; the nested bind is called only after the null check, so it never receives null
        // here.
        View amountInputView = rootView.findViewById(R.id.amount_input);
        if (amountInputView != null) {
            // The nested bind runs before any later lookup, so an exception it throws propagates
            // from here before amount_rb or any other later ID is checked.
            TradeInputBinding amountInput = TradeInputBinding.bind(amountInputView);
            id = R.id.amount_rb;
            RadioButton amountRb = rootView.findViewById(R.id.amount_rb);
            if (amountRb != null) {
                id = R.id.amount_sub_title;
                TextView amountSubTitle = rootView.findViewById(R.id.amount_sub_title);
                if (amountSubTitle != null) {
                    id = R.id.amount_title_tv;
                    TextView amountTitleTv = rootView.findViewById(R.id.amount_title_tv);
                    if (amountTitleTv != null) {
                        id = R.id.amount_tv;
                        TextView amountTv = rootView.findViewById(R.id.amount_tv);
                        if (amountTv != null) {
                            id = R.id.buy_sell_count_title1;
                            AutoSizeAppCompatTextView buySellCountTitle1 = rootView.findViewById(R.id.buy_sell_count_title1);
                            if (buySellCountTitle1 != null) {
                                id = R.id.buy_sell_count_title2;
                                AutoSizeAppCompatTextView buySellCountTitle2 = rootView.findViewById(R.id.buy_sell_count_title2);
                                if (buySellCountTitle2 != null) {
                                    id = R.id.buy_sell_count_title3;
                                    AutoSizeAppCompatTextView buySellCountTitle3 = rootView.findViewById(R.id.buy_sell_count_title3);
                                    if (buySellCountTitle3 != null) {
                                        id = R.id.buy_sell_count_title4;
                                        AutoSizeAppCompatTextView buySellCountTitle4 = rootView.findViewById(R.id.buy_sell_count_title4);
                                        if (buySellCountTitle4 != null) {
                                            id = R.id.buy_sell_count_tv1;
                                            AutoSizeAppCompatTextView buySellCountTv1 = rootView.findViewById(R.id.buy_sell_count_tv1);
                                            if (buySellCountTv1 != null) {
                                                id = R.id.buy_sell_count_tv2;
                                                AutoSizeAppCompatTextView buySellCountTv2 = rootView.findViewById(R.id.buy_sell_count_tv2);
                                                if (buySellCountTv2 != null) {
                                                    id = R.id.buy_sell_count_tv3;
                                                    AutoSizeAppCompatTextView buySellCountTv3 = rootView.findViewById(R.id.buy_sell_count_tv3);
                                                    if (buySellCountTv3 != null) {
                                                        id = R.id.buy_sell_count_tv4;
                                                        AutoSizeAppCompatTextView buySellCountTv4 = rootView.findViewById(R.id.buy_sell_count_tv4);
                                                        if (buySellCountTv4 != null) {
                                                            id = R.id.buy_tv;
                                                            TextView buyTv = rootView.findViewById(R.id.buy_tv);
                                                            if (buyTv != null) {
                                                                id = R.id.center_line;
                                                                Guideline centerLine = rootView.findViewById(R.id.center_line);
                                                                if (centerLine != null) {
                                                                    id = R.id.center_line2;
                                                                    Guideline centerLine2 = rootView.findViewById(R.id.center_line2);
                                                                    if (centerLine2 != null) {
                                                                        id = R.id.margin_ratio_tv;
                                                                        TextView marginRatioTv = rootView.findViewById(R.id.margin_ratio_tv);
                                                                        if (marginRatioTv != null) {
                                                                            id = R.id.order_type_tv;
                                                                            TextView orderTypeTv = rootView.findViewById(R.id.order_type_tv);
                                                                            if (orderTypeTv != null) {
                                                                                id = R.id.price_input;
                                                                                // The second TradeInputBinding section follows the
                                                                                // same pattern: a plain View lookup, a null check,
                                                                                // then the nested bind, which runs only after every
                                                                                // earlier ID was found.
                                                                                View priceInputView = rootView.findViewById(R.id.price_input);
                                                                                if (priceInputView != null) {
                                                                                    TradeInputBinding priceInput = TradeInputBinding.bind(priceInputView);
                                                                                    id = R.id.price_tip_tv;
                                                                                    TextView priceTipTv = rootView.findViewById(R.id.price_tip_tv);
                                                                                    if (priceTipTv != null) {
                                                                                        id = R.id.quantity_input;
                                                                                        // Same as price_input; with price_input present but
                                                                                        // quantity_input absent, the exception names
                                                                                        // quantity_input and the priceInput binding already
                                                                                        // built is discarded.
                                                                                        View quantityInputView = rootView.findViewById(R.id.quantity_input);
                                                                                        if (quantityInputView != null) {
                                                                                            TradeInputBinding quantityInput = TradeInputBinding.bind(quantityInputView);
                                                                                            id = R.id.quotes_change_tv;
                                                                                            TextView quotesChangeTv = rootView.findViewById(R.id.quotes_change_tv);
                                                                                            if (quotesChangeTv != null) {
                                                                                                id = R.id.quotes_price_tv;
                                                                                                TextView quotesPriceTv = rootView.findViewById(R.id.quotes_price_tv);
                                                                                                if (quotesPriceTv != null) {
                                                                                                    id = R.id.quotes_roc_tv;
                                                                                                    TextView quotesRocTv = rootView.findViewById(R.id.quotes_roc_tv);
                                                                                                    if (quotesRocTv != null) {
                                                                                                        id = R.id.refer_quote_iv;
                                                                                                        ImageView referQuoteIv = rootView.findViewById(R.id.refer_quote_iv);
                                                                                                        if (referQuoteIv != null) {
                                                                                                            id = R.id.sell_tv;
                                                                                                            TextView sellTv = rootView.findViewById(R.id.sell_tv);
                                                                                                            if (sellTv != null) {
                                                                                                                id = R.id.shares_rb;
                                                                                                                RadioButton sharesRb = rootView.findViewById(R.id.shares_rb);
                                                                                                                if (sharesRb != null) {
                                                                                                                    id = R.id.stock_code_tv;
                                                                                                                    TextView stockCodeTv = rootView.findViewById(R.id.stock_code_tv);
                                                                                                                    if (stockCodeTv != null) {
                                                                                                                        id = R.id.stock_name_code_layout;
                                                                                                                        ConstraintLayout stockNameCodeLayout = rootView.findViewById(R.id.stock_name_code_layout);
                                                                                                                        if (stockNameCodeLayout != null) {
                                                                                                                            id = R.id.stock_name_tv;
                                                                                                                            AutoSizeAppCompatTextView stockNameTv = rootView.findViewById(R.id.stock_name_tv);
                                                                                                                            // Searched from rootView, not from
                                                                                                                            // stockNameCodeLayout, so stock_name_tv binds
                                                                                                                            // wherever it sits in the tree under the root.
                                                                                                                            if (stockNameTv != null) {
                                                                                                                                id = R.id.stock_title_tv;
                                                                                                                                TextView stockTitleTv = rootView.findViewById(R.id.stock_title_tv);
                                                                                                                                if (stockTitleTv != null) {
                                                                                                                                    id = R.id.trade_tip;
                                                                                                                                    // Group extends View through ConstraintHelper, so
                                                                                                                                    // findViewById reaches it like any child even though
                                                                                                                                    // it draws nothing of its own.
                                                                                                                                    Group tradeTip = rootView.findViewById(R.id.trade_tip);
                                                                                                                                    if (tradeTip != null) {
                                                                                                                                        id = R.id.trade_tip_iv;
                                                                                                                                        ImageView tradeTipIv = rootView.findViewById(R.id.trade_tip_iv);
                                                                                                                                        if (tradeTipIv != null) {
                                                                                                                                            id = R.id.trade_tip_tv;
                                                                                                                                            TextView tradeTipTv = rootView.findViewById(R.id.trade_tip_tv);
                                                                                                                                            if (tradeTipTv != null) {
                                                                                                                                                id = R.id.trade_type_layout;
                                                                                                                                                ConstraintLayout tradeTypeLayout = rootView.findViewById(R.id.trade_type_layout);
                                                                                                                                                if (tradeTypeLayout != null) {
                                                                                                                                                    id = R.id.trade_type_rg;
                                                                                                                                                    RadioGroup tradeTypeRg = rootView.findViewById(R.id.trade_type_rg);
                                                                                                                                                    if (tradeTypeRg != null) {
                                                                                                                                                        id = R.id.trade_type_title;
                                                                                                                                                        TextView tradeTypeTitle = rootView.findViewById(R.id.trade_type_title);
                                                                                                                                                        if (tradeTypeTitle != null) {
                                                                                                                                                            id = R.id.trade_type_tv;
                                                                                                                                                            TextView tradeTypeTv = rootView.findViewById(R.id.trade_type_tv);
                                                                                                                                                            if (tradeTypeTv != null) {
                                                                                                                                                                id = R.id.trading_status_tv;
                                                                                                                                                                TextView tradingStatusTv = rootView.findViewById(R.id.trading_status_tv);
                                                                                                                                                                if (tradingStatusTv != null) {
                                                                                                                                                                    id = R.id.tv_delay;
                                                                                                                                                                    TextView tvDelay = rootView.findViewById(R.id.tv_delay);
                                                                                                                                                                    if (tvDelay != null) {
                                                                                                                                                                        id = R.id.type_title_tv;
                                                                                                                                                                        TextView typeTitleTv = rootView.findViewById(R.id.type_title_tv);
                                                                                                                                                                        if (typeTitleTv != null) {
                                                                                                                                                                            id = R.id.unlock_trade_tv;
                                                                                                                                                                            TextView unlockTradeTv = rootView.findViewById(R.id.unlock_trade_tv);
                                                                                                                                                                            if (unlockTradeTv != null) {
                                                                                                                                                                                // upgrade_margin_tv is the last ID checked; with it
                                                                                                                                                                                // present, the innermost branch below is the only
                                                                                                                                                                                // path that returns.
                                                                                                                                                                                id = R.id.upgrade_margin_tv;
                                                                                                                                                                                TextView upgradeMarginTv = rootView.findViewById(R.id.upgrade_margin_tv);
                                                                                                                                                                                if (upgradeMarginTv != null) {
                                                                                                                                                                                    // The only return: rootView is cast to
                                                                                                                                                                                    // ConstraintLayout here, after all lookups, so a
                                                                                                                                                                                    // root of another class still reports the first
                                                                                                                                                                                    // missing ID when one is absent, and otherwise fails
                                                                                                                                                                                    // with ClassCastException.
                                                                                                                                                                                    return new FractionalTradeContentBinding((ConstraintLayout) rootView, amountInput, amountRb, amountSubTitle, amountTitleTv, amountTv, buySellCountTitle1, buySellCountTitle2, buySellCountTitle3, buySellCountTitle4, buySellCountTv1, buySellCountTv2, buySellCountTv3, buySellCountTv4, buyTv, centerLine, centerLine2, marginRatioTv, orderTypeTv, priceInput, priceTipTv, quantityInput, quotesChangeTv, quotesPriceTv, quotesRocTv, referQuoteIv, sellTv, sharesRb, stockCodeTv, stockNameCodeLayout, stockNameTv, stockTitleTv, tradeTip, tradeTipIv, tradeTipTv, tradeTypeLayout, tradeTypeRg, tradeTypeTitle, tradeTypeTv, tradingStatusTv, tvDelay, typeTitleTv, unlockTradeTv, upgradeMarginTv);
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the "package:type/entry"
        // form, so a missing amount_rb reads "Missing required view with ID:
        // com.fentalor.stock:id/amount_rb".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Shorthand for inflate(inflater, null, false). With no parent the inflater has nothing to
     * build the root's layout parameters from, so layout_ attributes on the root tag are dropped
     * and the caller must attach the returned root itself.
     */
    @NonNull
    public static FractionalTradeContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Both arguments after inflater are fixed, so parent is null and the addView branch is
        // never reached from this overload.
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater create LayoutParams of the parent's type for the root, even
     * though it never attaches during inflation. attachToParent true requires a non-null parent,
     * since parent.addView is called on it; false leaves attaching to the caller.
     */
    @NonNull
    public static FractionalTradeContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so this call returns the layout's own root; with true the
        // inflater would return parent, and bind would then search and cast parent instead.
        View root = inflater.inflate(R.layout.fractional_trade_content, parent, false);
        if (attachToParent) {
            // addView with no index appends the root as the last child of parent, before bind has
            // checked any ID.
            parent.addView(root);
        }
        // A layout missing any required ID throws here, and when attachToParent was true the root
        // has already been added to parent by then.
        return bind(root);
    }

    /**
     * Returns the same ConstraintLayout given to bind or produced by inflate; this is the view a
     * caller attaches or hands to a host, while the fields refer to views found under it.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
