/*
 * Holds typed references to the 44 views that the activity_order_detail layout must provide:
 * buttons, title and value TextViews, section layouts, a state layout, a title bar and a trade
 * record view. inflate builds the layout detached and, when asked, adds it to a parent. Either
 * way, bind then resolves every ID in one fixed sequence and calls the private constructor, which
 * only copies references into final fields. Binding is all-or-nothing: the first ID that cannot be
 * found aborts with a NullPointerException naming it, and bind also requires the root itself to be
 * a ConstraintLayout.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.views.GTDOrderTradeRecordView;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;

/**
 * Instances come only from bind, through the private constructor. Every public field is final, so
 * a binding keeps pointing at the views found when it was made, even if the tree changes later.
 * Fields are declared in field-name order; bind works in ID order.
 */
public final class ActivityOrderDetailBinding implements ViewBinding {
    /**
     * ID allow_pre_after_tip, the first lookup in bind. The field is declared TextView, so the
     * layout must supply a TextView or a subclass under this ID, or the implicit cast in bind
     * throws ClassCastException.
     */
    @NonNull
    public final TextView allowPreAfterTip;
    /**
     * ID btn_edit, the second lookup; a layout missing only this view reports btn_edit in the
     * exception message.
     */
    @NonNull
    public final Button btnEdit;
    /**
     * ID btn_revoke; like btnEdit it must be a Button or a subclass, or the assignment in bind
     * fails with ClassCastException instead of the null path.
     */
    @NonNull
    public final Button btnRevoke;
    /**
     * ID entrust_order_info_layout, the only RelativeLayout field. Views inside it are still
     * looked up from the root, so none of the other fields depend on this one.
     */
    @NonNull
    public final RelativeLayout entrustOrderInfoLayout;
    /**
     * ID gtd_order_tips; a plain TextView, looked up before any layout_* ID.
     */
    @NonNull
    public final TextView gtdOrderTips;

    /**
     * ID iv_session_type; despite the iv_ prefix, bind reads it as a TextView, and the layout must
     * match that type.
     */
    @NonNull
    public final TextView ivSessionType;
    @NonNull
    public final ConstraintLayout layoutContent;
    @NonNull
    public final LinearLayout layoutDetail;
    /**
     * ID layout_fail_entrust, which sorts between layout_detail and layout_info.
     */
    @NonNull
    public final LinearLayout layoutFailEntrust;
    @NonNull
    public final ConstraintLayout layoutInfo;
    /**
     * ID layout_state, an ID name that ActivityOptionalStockLandBinding also looks up. Each bind
     * searches only the root it is given, so the shared name does not collide.
     */
    @NonNull
    public final StateLayout layoutState;
    /**
     * Field linearLayout holds ID linear_layout, not layout_detail (that one is layoutDetail).
     */
    @NonNull
    public final LinearLayout linearLayout;
    /**
     * ID scroll_layout; the only ScrollView field, a plain android.widget.ScrollView.
     */
    @NonNull
    public final ScrollView scrollLayout;

    /**
     * ID status_tips_tv; the trailing _tv does not change its place in the lookup order, which
     * still follows scroll_layout.
     */
    @NonNull
    public final TextView statusTipsTv;

    /**
     * ID tb_title, the same ID that ActivityOrderRecordBinding stores as tb.
     */
    @NonNull
    public final TitleBar tbTitle;
    /**
     * The nine title* fields, from titleAllowPreAfter to titleValidDate, each share their suffix
     * with a tv* field: titleCurrency with tvCurrency, titleEntrustSum with tvEntrustSum, and so
     * on. Each ID is the field name in snake case, for example title_allow_pre_after.
     */
    @NonNull
    public final TextView titleAllowPreAfter;
    @NonNull
    public final TextView titleCurrency;
    @NonNull
    public final TextView titleEntrustAmount;
    @NonNull
    public final TextView titleEntrustPrice;
    @NonNull
    public final TextView titleEntrustSum;
    @NonNull
    public final TextView titleExpiryDate;
    @NonNull
    public final TextView titleOrderType;
    @NonNull
    public final TextView titleTradeType;
    @NonNull
    public final TextView titleValidDate;

    /**
     * ID trade_record_view; a custom view type from the trade module, found by bind exactly like
     * the standard widgets.
     */
    @NonNull
    public final GTDOrderTradeRecordView tradeRecordView;

    /**
     * ID trade_type_tv, a separate view from tv_trade_type, which tvTradeType holds.
     */
    @NonNull
    public final TextView tradeTypeTv;
    /**
     * tvAllowPreAfter through tvValidDate are the 17 tv_ IDs. Nine pair with a title* field. The
     * other eight stand alone: tvCode, tvContentTips, tvDetailOrder, tvEntrust, tvFailReason,
     * tvOrderTime, tvStockName and tvTradeStatus.
     */
    @NonNull
    public final TextView tvAllowPreAfter;
    @NonNull
    public final TextView tvCode;

    /**
     * ID tv_content_tips; it follows tv_code in bind because "tv_cod" sorts before "tv_con".
     */
    @NonNull
    public final TextView tvContentTips;
    @NonNull
    public final TextView tvCurrency;
    @NonNull
    public final TextView tvDetailOrder;

    @NonNull
    public final TextView tvEntrust;
    @NonNull
    public final TextView tvEntrustAmount;
    @NonNull
    public final TextView tvEntrustPrice;
    @NonNull
    public final TextView tvEntrustSum;
    @NonNull
    public final TextView tvExpiryDate;
    /**
     * ID tv_fail_reason. Like every field here it is required: no view in this binding is
     * optional, and an absent one fails the whole bind.
     */
    @NonNull
    public final TextView tvFailReason;
    @NonNull
    public final TextView tvOrderTime;
    @NonNull
    public final TextView tvOrderType;
    @NonNull
    public final TextView tvStockName;
    @NonNull
    public final TextView tvTradeStatus;
    @NonNull
    public final TextView tvTradeType;
    @NonNull
    public final TextView tvValidDate;
    /**
     * ID warn. This is the only field whose name is not its ID written in camel case.
     */
    @NonNull
    public final LinearLayout warnLayout;

    /**
     * Private and exposed only through getRoot. It is the view passed to bind, cast to
     * ConstraintLayout, and has no ID lookup of its own.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Performs no checks and only stores references; the non-null guarantee on every argument
     * comes from the lookups in bind.
     */
    private ActivityOrderDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView allowPreAfterTip, @NonNull Button btnEdit, @NonNull Button btnRevoke, @NonNull RelativeLayout entrustOrderInfoLayout, @NonNull TextView gtdOrderTips, @NonNull TextView ivSessionType, @NonNull ConstraintLayout layoutContent, @NonNull LinearLayout layoutDetail, @NonNull LinearLayout layoutFailEntrust, @NonNull ConstraintLayout layoutInfo, @NonNull StateLayout layoutState, @NonNull LinearLayout linearLayout, @NonNull ScrollView scrollLayout, @NonNull TextView statusTipsTv, @NonNull TitleBar tbTitle, @NonNull TextView titleAllowPreAfter, @NonNull TextView titleCurrency, @NonNull TextView titleEntrustAmount, @NonNull TextView titleEntrustPrice, @NonNull TextView titleEntrustSum, @NonNull TextView titleExpiryDate, @NonNull TextView titleOrderType, @NonNull TextView titleTradeType, @NonNull TextView titleValidDate, @NonNull GTDOrderTradeRecordView tradeRecordView, @NonNull TextView tradeTypeTv, @NonNull TextView tvAllowPreAfter, @NonNull TextView tvCode, @NonNull TextView tvContentTips, @NonNull TextView tvCurrency, @NonNull TextView tvDetailOrder, @NonNull TextView tvEntrust, @NonNull TextView tvEntrustAmount, @NonNull TextView tvEntrustPrice, @NonNull TextView tvEntrustSum, @NonNull TextView tvExpiryDate, @NonNull TextView tvFailReason, @NonNull TextView tvOrderTime, @NonNull TextView tvOrderType, @NonNull TextView tvStockName, @NonNull TextView tvTradeStatus, @NonNull TextView tvTradeType, @NonNull TextView tvValidDate, @NonNull LinearLayout warnLayout) {
        this.rootLayout = rootLayout;
        this.allowPreAfterTip = allowPreAfterTip;
        this.btnEdit = btnEdit;
        this.btnRevoke = btnRevoke;
        this.entrustOrderInfoLayout = entrustOrderInfoLayout;
        this.gtdOrderTips = gtdOrderTips;
        this.ivSessionType = ivSessionType;
        this.layoutContent = layoutContent;
        this.layoutDetail = layoutDetail;
        this.layoutFailEntrust = layoutFailEntrust;
        this.layoutInfo = layoutInfo;
        this.layoutState = layoutState;
        this.linearLayout = linearLayout;
        this.scrollLayout = scrollLayout;
        this.statusTipsTv = statusTipsTv;
        this.tbTitle = tbTitle;
        this.titleAllowPreAfter = titleAllowPreAfter;
        this.titleCurrency = titleCurrency;
        this.titleEntrustAmount = titleEntrustAmount;
        this.titleEntrustPrice = titleEntrustPrice;
        this.titleEntrustSum = titleEntrustSum;
        this.titleExpiryDate = titleExpiryDate;
        this.titleOrderType = titleOrderType;
        this.titleTradeType = titleTradeType;
        this.titleValidDate = titleValidDate;
        this.tradeRecordView = tradeRecordView;
        this.tradeTypeTv = tradeTypeTv;
        this.tvAllowPreAfter = tvAllowPreAfter;
        this.tvCode = tvCode;
        this.tvContentTips = tvContentTips;
        this.tvCurrency = tvCurrency;
        this.tvDetailOrder = tvDetailOrder;
        this.tvEntrust = tvEntrust;
        this.tvEntrustAmount = tvEntrustAmount;
        this.tvEntrustPrice = tvEntrustPrice;
        this.tvEntrustSum = tvEntrustSum;
        this.tvExpiryDate = tvExpiryDate;
        this.tvFailReason = tvFailReason;
        this.tvOrderTime = tvOrderTime;
        this.tvOrderType = tvOrderType;
        this.tvStockName = tvStockName;
        this.tvTradeStatus = tvTradeStatus;
        this.tvTradeType = tvTradeType;
        this.tvValidDate = tvValidDate;
        this.warnLayout = warnLayout;
    }

    /**
     * Accepts any view, but rootView must itself be a ConstraintLayout because it is cast at the
     * end. The 44 IDs may sit anywhere beneath it.
     */
    @NonNull
    public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
        // Lookups run in alphabetical order of ID name, which is also the field and parameter
        // order. Each step stores its ID in id before searching. When a lookup returns null, the
        // exception names that ID and no later ID is tried. findViewById also searches every
        // descendant, so a deeply nested ID is still found.
        int id = R.id.allow_pre_after_tip;
        TextView allowPreAfterTip = rootView.findViewById(R.id.allow_pre_after_tip);
        if (allowPreAfterTip != null) {
            id = R.id.btn_edit;
            // If btn_revoke is present but btn_edit is not, the message names btn_edit. Lookups
            // stop at the first null, so btn_revoke is never tried.
            Button btnEdit = rootView.findViewById(R.id.btn_edit);
            if (btnEdit != null) {
                id = R.id.btn_revoke;
                Button btnRevoke = rootView.findViewById(R.id.btn_revoke);
                if (btnRevoke != null) {
                    id = R.id.entrust_order_info_layout;
                    RelativeLayout entrustOrderInfoLayout = rootView.findViewById(R.id.entrust_order_info_layout);
                    if (entrustOrderInfoLayout != null) {
                        id = R.id.gtd_order_tips;
                        TextView gtdOrderTips = rootView.findViewById(R.id.gtd_order_tips);
                        if (gtdOrderTips != null) {
                            id = R.id.iv_session_type;
                            // iv_session_type sorts between gtd_order_tips and layout_content. The
                            // assignment casts to TextView, so an ImageView under this ID would
                            // throw ClassCastException rather than reaching the missing-view
                            // exception.
                            TextView ivSessionType = rootView.findViewById(R.id.iv_session_type);
                            if (ivSessionType != null) {
                                // layout_content and layout_info are the two ConstraintLayout
                                // children; the root, the constructor's first parameter, is the
                                // third.
                                id = R.id.layout_content;
                                ConstraintLayout layoutContent = rootView.findViewById(R.id.layout_content);
                                if (layoutContent != null) {
                                    id = R.id.layout_detail;
                                    // layout_detail is found independently of layout_content.
                                    // Whether it sits inside layout_content or elsewhere in the
                                    // tree makes no difference to a search from the root.
                                    LinearLayout layoutDetail = rootView.findViewById(R.id.layout_detail);
                                    if (layoutDetail != null) {
                                        id = R.id.layout_fail_entrust;
                                        LinearLayout layoutFailEntrust = rootView.findViewById(R.id.layout_fail_entrust);
                                        if (layoutFailEntrust != null) {
                                            id = R.id.layout_info;
                                            ConstraintLayout layoutInfo = rootView.findViewById(R.id.layout_info);
                                            if (layoutInfo != null) {
                                                id = R.id.layout_state;
                                                StateLayout layoutState = rootView.findViewById(R.id.layout_state);
                                                if (layoutState != null) {
                                                    id = R.id.linear_layout;
                                                    // linear_layout sorts after layout_state because
                                                    // "li" follows "la". A layout missing both views
                                                    // therefore reports layout_state, the earlier
                                                    // lookup.
                                                    LinearLayout linearLayout = rootView.findViewById(R.id.linear_layout);
                                                    if (linearLayout != null) {
                                                        id = R.id.scroll_layout;
                                                        ScrollView scrollLayout = rootView.findViewById(R.id.scroll_layout);
                                                        if (scrollLayout != null) {
                                                            id = R.id.status_tips_tv;
                                                            // status_tips_tv comes after scroll_layout and
                                                            // before tb_title; only the leading characters
                                                            // decide the order.
                                                            TextView statusTipsTv = rootView.findViewById(R.id.status_tips_tv);
                                                            if (statusTipsTv != null) {
                                                                id = R.id.tb_title;
                                                                // The assignment casts to TitleBar, so the tb_title
                                                                // view must be a TitleBar or a subclass.
                                                                TitleBar tbTitle = rootView.findViewById(R.id.tb_title);
                                                                if (tbTitle != null) {
                                                                    id = R.id.title_allow_pre_after;
                                                                    // The nine title_* lookups run back to back, from
                                                                    // title_allow_pre_after to title_valid_date, before
                                                                    // any of their tv_* partners is looked up.
                                                                    TextView titleAllowPreAfter = rootView.findViewById(R.id.title_allow_pre_after);
                                                                    if (titleAllowPreAfter != null) {
                                                                        id = R.id.title_currency;
                                                                        TextView titleCurrency = rootView.findViewById(R.id.title_currency);
                                                                        if (titleCurrency != null) {
                                                                            id = R.id.title_entrust_amount;
                                                                            TextView titleEntrustAmount = rootView.findViewById(R.id.title_entrust_amount);
                                                                            if (titleEntrustAmount != null) {
                                                                                id = R.id.title_entrust_price;
                                                                                TextView titleEntrustPrice = rootView.findViewById(R.id.title_entrust_price);
                                                                                if (titleEntrustPrice != null) {
                                                                                    id = R.id.title_entrust_sum;
                                                                                    TextView titleEntrustSum = rootView.findViewById(R.id.title_entrust_sum);
                                                                                    if (titleEntrustSum != null) {
                                                                                        id = R.id.title_expiry_date;
                                                                                        TextView titleExpiryDate = rootView.findViewById(R.id.title_expiry_date);
                                                                                        if (titleExpiryDate != null) {
                                                                                            id = R.id.title_order_type;
                                                                                            TextView titleOrderType = rootView.findViewById(R.id.title_order_type);
                                                                                            if (titleOrderType != null) {
                                                                                                id = R.id.title_trade_type;
                                                                                                TextView titleTradeType = rootView.findViewById(R.id.title_trade_type);
                                                                                                if (titleTradeType != null) {
                                                                                                    id = R.id.title_valid_date;
                                                                                                    TextView titleValidDate = rootView.findViewById(R.id.title_valid_date);
                                                                                                    if (titleValidDate != null) {
                                                                                                        id = R.id.trade_record_view;
                                                                                                        // findViewById matches on ID only. The custom
                                                                                                        // GTDOrderTradeRecordView type is enforced by the
                                                                                                        // cast on assignment, not by the search.
                                                                                                        GTDOrderTradeRecordView tradeRecordView = rootView.findViewById(R.id.trade_record_view);
                                                                                                        if (tradeRecordView != null) {
                                                                                                            id = R.id.trade_type_tv;
                                                                                                            // trade_type_tv sorts after trade_record_view ("ty"
                                                                                                            // after "re") and before every tv_ ID ("tr" before
                                                                                                            // "tv"). That is why it sits here and not beside
                                                                                                            // tv_trade_type.
                                                                                                            TextView tradeTypeTv = rootView.findViewById(R.id.trade_type_tv);
                                                                                                            if (tradeTypeTv != null) {
                                                                                                                id = R.id.tv_allow_pre_after;
                                                                                                                // The 17 tv_ lookups start here. A layout lacking
                                                                                                                // only tv_valid_date fails at lookup 43, after 42
                                                                                                                // successful searches.
                                                                                                                TextView tvAllowPreAfter = rootView.findViewById(R.id.tv_allow_pre_after);
                                                                                                                if (tvAllowPreAfter != null) {
                                                                                                                    id = R.id.tv_code;
                                                                                                                    TextView tvCode = rootView.findViewById(R.id.tv_code);
                                                                                                                    if (tvCode != null) {
                                                                                                                        id = R.id.tv_content_tips;
                                                                                                                        TextView tvContentTips = rootView.findViewById(R.id.tv_content_tips);
                                                                                                                        if (tvContentTips != null) {
                                                                                                                            id = R.id.tv_currency;
                                                                                                                            TextView tvCurrency = rootView.findViewById(R.id.tv_currency);
                                                                                                                            if (tvCurrency != null) {
                                                                                                                                id = R.id.tv_detail_order;
                                                                                                                                TextView tvDetailOrder = rootView.findViewById(R.id.tv_detail_order);
                                                                                                                                if (tvDetailOrder != null) {
                                                                                                                                    id = R.id.tv_entrust;
                                                                                                                                    // tv_entrust is a prefix of tv_entrust_amount, so it
                                                                                                                                    // sorts, and is looked up, first.
                                                                                                                                    TextView tvEntrust = rootView.findViewById(R.id.tv_entrust);
                                                                                                                                    if (tvEntrust != null) {
                                                                                                                                        id = R.id.tv_entrust_amount;
                                                                                                                                        // tv_entrust_amount, tv_entrust_price and
                                                                                                                                        // tv_entrust_sum follow in that order because "a" <
                                                                                                                                        // "p" < "s". This matches the title_entrust_* trio
                                                                                                                                        // earlier.
                                                                                                                                        TextView tvEntrustAmount = rootView.findViewById(R.id.tv_entrust_amount);
                                                                                                                                        if (tvEntrustAmount != null) {
                                                                                                                                            id = R.id.tv_entrust_price;
                                                                                                                                            TextView tvEntrustPrice = rootView.findViewById(R.id.tv_entrust_price);
                                                                                                                                            if (tvEntrustPrice != null) {
                                                                                                                                                id = R.id.tv_entrust_sum;
                                                                                                                                                TextView tvEntrustSum = rootView.findViewById(R.id.tv_entrust_sum);
                                                                                                                                                if (tvEntrustSum != null) {
                                                                                                                                                    id = R.id.tv_expiry_date;
                                                                                                                                                    TextView tvExpiryDate = rootView.findViewById(R.id.tv_expiry_date);
                                                                                                                                                    if (tvExpiryDate != null) {
                                                                                                                                                        id = R.id.tv_fail_reason;
                                                                                                                                                        TextView tvFailReason = rootView.findViewById(R.id.tv_fail_reason);
                                                                                                                                                        if (tvFailReason != null) {
                                                                                                                                                            id = R.id.tv_order_time;
                                                                                                                                                            TextView tvOrderTime = rootView.findViewById(R.id.tv_order_time);
                                                                                                                                                            if (tvOrderTime != null) {
                                                                                                                                                                id = R.id.tv_order_type;
                                                                                                                                                                TextView tvOrderType = rootView.findViewById(R.id.tv_order_type);
                                                                                                                                                                if (tvOrderType != null) {
                                                                                                                                                                    id = R.id.tv_stock_name;
                                                                                                                                                                    // tv_stock_name sorts after tv_order_type ("s" after
                                                                                                                                                                    // "o") and before tv_trade_status.
                                                                                                                                                                    TextView tvStockName = rootView.findViewById(R.id.tv_stock_name);
                                                                                                                                                                    if (tvStockName != null) {
                                                                                                                                                                        id = R.id.tv_trade_status;
                                                                                                                                                                        TextView tvTradeStatus = rootView.findViewById(R.id.tv_trade_status);
                                                                                                                                                                        if (tvTradeStatus != null) {
                                                                                                                                                                            id = R.id.tv_trade_type;
                                                                                                                                                                            TextView tvTradeType = rootView.findViewById(R.id.tv_trade_type);
                                                                                                                                                                            if (tvTradeType != null) {
                                                                                                                                                                                id = R.id.tv_valid_date;
                                                                                                                                                                                TextView tvValidDate = rootView.findViewById(R.id.tv_valid_date);
                                                                                                                                                                                if (tvValidDate != null) {
                                                                                                                                                                                    id = R.id.warn;
                                                                                                                                                                                    // warn is the last of the 44 lookups, since it sorts
                                                                                                                                                                                    // after every tv_ ID.
                                                                                                                                                                                    LinearLayout warnLayout = rootView.findViewById(R.id.warn);
                                                                                                                                                                                    if (warnLayout != null) {
                                                                                                                                                                                        // Reached only when all 44 lookups returned
                                                                                                                                                                                        // non-null. The cast to ConstraintLayout happens
                                                                                                                                                                                        // after every lookup, so a root of another type
                                                                                                                                                                                        // passes all of them and then throws
                                                                                                                                                                                        // ClassCastException here.
                                                                                                                                                                                        return new ActivityOrderDetailBinding((ConstraintLayout) rootView, allowPreAfterTip, btnEdit, btnRevoke, entrustOrderInfoLayout, gtdOrderTips, ivSessionType, layoutContent, layoutDetail, layoutFailEntrust, layoutInfo, layoutState, linearLayout, scrollLayout, statusTipsTv, tbTitle, titleAllowPreAfter, titleCurrency, titleEntrustAmount, titleEntrustPrice, titleEntrustSum, titleExpiryDate, titleOrderType, titleTradeType, titleValidDate, tradeRecordView, tradeTypeTv, tvAllowPreAfter, tvCode, tvContentTips, tvCurrency, tvDetailOrder, tvEntrust, tvEntrustAmount, tvEntrustPrice, tvEntrustSum, tvExpiryDate, tvFailReason, tvOrderTime, tvOrderType, tvStockName, tvTradeStatus, tvTradeType, tvValidDate, warnLayout);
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
        }
        // Reached when any lookup returns null; id still holds that ID. getResourceName turns it
        // into package:id/name form, so a missing btn_edit gives "Missing required view with ID:
        // package:id/btn_edit".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attachment. LayoutInflater then creates no LayoutParams for
        // the root from its layout_* attributes, and the caller supplies them when adding the
        // view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attachToParent is true. A given
        // parent only supplies LayoutParams here, so the returned view is the layout's own root,
        // which bind needs, and not parent.
        View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here, after the layout is
            // already inflated.
            parent.addView(root);
        }
        // bind runs after addView. If a required ID is missing, the exception is thrown with root
        // already added to parent.
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // The return type is narrowed to ConstraintLayout, so callers get the concrete root type
        // without casting.
        return this.rootLayout;
    }
}
