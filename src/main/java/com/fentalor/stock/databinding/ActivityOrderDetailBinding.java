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
 * Binding for R.layout.activity_order_detail. All 44 child views are required: bind either fills
 * every field or throws, so no field is ever null after construction. The root itself must be a
 * ConstraintLayout.
 */
public final class ActivityOrderDetailBinding implements ViewBinding {
    /**
     * Every public field is final and assigned once in the constructor. Adding or removing a
     * required view means changing the field, parameter, lookup and argument together, each at the
     * same position.
     */
    @NonNull
    public final TextView allowPreAfterTip;
    @NonNull
    public final Button btnEdit;
    @NonNull
    public final Button btnRevoke;
    @NonNull
    public final RelativeLayout entrustOrderInfoLayout;
    @NonNull
    public final TextView gtdOrderTips;

    /**
     * bind casts iv_session_type to TextView, so the layout must keep a TextView or subclass under
     * that ID.
     */
    @NonNull
    public final TextView ivSessionType;
    @NonNull
    public final ConstraintLayout layoutContent;
    @NonNull
    public final LinearLayout layoutDetail;
    @NonNull
    public final LinearLayout layoutFailEntrust;
    @NonNull
    public final ConstraintLayout layoutInfo;
    @NonNull
    public final StateLayout layoutState;
    /**
     * Field linearLayout holds ID linear_layout. In bind the local named linearLayout is
     * layout_detail and this view is linearLayout3, so match views by ID, not by local name.
     */
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ScrollView scrollLayout;

    @NonNull
    public final TextView statusTipsTv;

    /**
     * Field tbTitle comes from ID tb_title.
     */
    @NonNull
    public final TitleBar tbTitle;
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
     * bind casts the view with ID trade_record_view to GTDOrderTradeRecordView. The layout must
     * declare that class or a subclass there, or binding fails with ClassCastException.
     */
    @NonNull
    public final GTDOrderTradeRecordView tradeRecordView;

    @NonNull
    public final TextView tradeTypeTv;
    @NonNull
    public final TextView tvAllowPreAfter;
    @NonNull
    public final TextView tvCode;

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
     * Found under the ID warn, not a name like the field's. Search the layout for "warn" when
     * changing this view.
     */
    @NonNull
    public final LinearLayout warnLayout;

    /**
     * The view passed to bind, cast to ConstraintLayout. It is the only view here not found by ID,
     * and it is exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Parameter order must match the call in bind exactly. Thirty-one parameters are TextViews, so
     * swapping two of them still compiles and silently puts the wrong view in a field. After the
     * root, positions follow the alphabetical order of the IDs. For example, the second
     * ConstraintLayout parameter is layout_content and the third is layout_info, because the first
     * is the root.
     */
    private ActivityOrderDetailBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull Button button, @NonNull Button button2, @NonNull RelativeLayout relativeLayout, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull ConstraintLayout constraintLayout2, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull ConstraintLayout constraintLayout3, @NonNull StateLayout stateLayout, @NonNull LinearLayout linearLayout3, @NonNull ScrollView scrollView, @NonNull TextView textView4, @NonNull TitleBar titleBar, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView13, @NonNull GTDOrderTradeRecordView gTDOrderTradeRecordView, @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView textView17, @NonNull TextView textView18, @NonNull TextView textView19, @NonNull TextView textView20, @NonNull TextView textView21, @NonNull TextView textView22, @NonNull TextView textView23, @NonNull TextView textView24, @NonNull TextView textView25, @NonNull TextView textView26, @NonNull TextView textView27, @NonNull TextView textView28, @NonNull TextView textView29, @NonNull TextView textView30, @NonNull TextView textView31, @NonNull LinearLayout linearLayout4) {
        this.rootLayout = constraintLayout;
        this.allowPreAfterTip = textView;
        this.btnEdit = button;
        this.btnRevoke = button2;
        this.entrustOrderInfoLayout = relativeLayout;
        this.gtdOrderTips = textView2;
        this.ivSessionType = textView3;
        this.layoutContent = constraintLayout2;
        this.layoutDetail = linearLayout;
        this.layoutFailEntrust = linearLayout2;
        this.layoutInfo = constraintLayout3;
        this.layoutState = stateLayout;
        this.linearLayout = linearLayout3;
        this.scrollLayout = scrollView;
        this.statusTipsTv = textView4;
        this.tbTitle = titleBar;
        this.titleAllowPreAfter = textView5;
        this.titleCurrency = textView6;
        this.titleEntrustAmount = textView7;
        this.titleEntrustPrice = textView8;
        this.titleEntrustSum = textView9;
        this.titleExpiryDate = textView10;
        this.titleOrderType = textView11;
        this.titleTradeType = textView12;
        this.titleValidDate = textView13;
        this.tradeRecordView = gTDOrderTradeRecordView;
        this.tradeTypeTv = textView14;
        this.tvAllowPreAfter = textView15;
        this.tvCode = textView16;
        this.tvContentTips = textView17;
        this.tvCurrency = textView18;
        this.tvDetailOrder = textView19;
        this.tvEntrust = textView20;
        this.tvEntrustAmount = textView21;
        this.tvEntrustPrice = textView22;
        this.tvEntrustSum = textView23;
        this.tvExpiryDate = textView24;
        this.tvFailReason = textView25;
        this.tvOrderTime = textView26;
        this.tvOrderType = textView27;
        this.tvStockName = textView28;
        this.tvTradeStatus = textView29;
        this.tvTradeType = textView30;
        this.tvValidDate = textView31;
        this.warnLayout = linearLayout4;
    }

    @NonNull
    public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
        // Lookups run in alphabetical order of ID name, which is also the field and parameter
        // order. Each step stores its ID in id before searching. When a lookup returns null, the
        // exception names that ID and no later ID is tried. findViewById also searches every
        // descendant, so a deeply nested ID is still found.
        int id = R.id.allow_pre_after_tip;
        TextView textView = rootView.findViewById(R.id.allow_pre_after_tip);
        if (textView != null) {
            id = R.id.btn_edit;
            Button button = rootView.findViewById(R.id.btn_edit);
            if (button != null) {
                id = R.id.btn_revoke;
                Button button2 = rootView.findViewById(R.id.btn_revoke);
                if (button2 != null) {
                    id = R.id.entrust_order_info_layout;
                    RelativeLayout relativeLayout = rootView.findViewById(R.id.entrust_order_info_layout);
                    if (relativeLayout != null) {
                        id = R.id.gtd_order_tips;
                        TextView textView2 = rootView.findViewById(R.id.gtd_order_tips);
                        if (textView2 != null) {
                            id = R.id.iv_session_type;
                            TextView textView3 = rootView.findViewById(R.id.iv_session_type);
                            if (textView3 != null) {
                                // In this method constraintLayout is layout_content and
                                // constraintLayout2 is layout_info. The constructor calls them
                                // constraintLayout2 and constraintLayout3 because its first
                                // parameter is the root.
                                id = R.id.layout_content;
                                ConstraintLayout constraintLayout = rootView.findViewById(R.id.layout_content);
                                if (constraintLayout != null) {
                                    id = R.id.layout_detail;
                                    LinearLayout linearLayout = rootView.findViewById(R.id.layout_detail);
                                    if (linearLayout != null) {
                                        id = R.id.layout_fail_entrust;
                                        LinearLayout linearLayout2 = rootView.findViewById(R.id.layout_fail_entrust);
                                        if (linearLayout2 != null) {
                                            id = R.id.layout_info;
                                            ConstraintLayout constraintLayout2 = rootView.findViewById(R.id.layout_info);
                                            if (constraintLayout2 != null) {
                                                id = R.id.layout_state;
                                                StateLayout stateLayout = rootView.findViewById(R.id.layout_state);
                                                if (stateLayout != null) {
                                                    id = R.id.linear_layout;
                                                    LinearLayout linearLayout3 = rootView.findViewById(R.id.linear_layout);
                                                    if (linearLayout3 != null) {
                                                        id = R.id.scroll_layout;
                                                        ScrollView scrollView = rootView.findViewById(R.id.scroll_layout);
                                                        if (scrollView != null) {
                                                            id = R.id.status_tips_tv;
                                                            TextView textView4 = rootView.findViewById(R.id.status_tips_tv);
                                                            if (textView4 != null) {
                                                                id = R.id.tb_title;
                                                                TitleBar titleBar = rootView.findViewById(R.id.tb_title);
                                                                if (titleBar != null) {
                                                                    id = R.id.title_allow_pre_after;
                                                                    TextView textView5 = rootView.findViewById(R.id.title_allow_pre_after);
                                                                    if (textView5 != null) {
                                                                        id = R.id.title_currency;
                                                                        TextView textView6 = rootView.findViewById(R.id.title_currency);
                                                                        if (textView6 != null) {
                                                                            id = R.id.title_entrust_amount;
                                                                            TextView textView7 = rootView.findViewById(R.id.title_entrust_amount);
                                                                            if (textView7 != null) {
                                                                                id = R.id.title_entrust_price;
                                                                                TextView textView8 = rootView.findViewById(R.id.title_entrust_price);
                                                                                if (textView8 != null) {
                                                                                    id = R.id.title_entrust_sum;
                                                                                    TextView textView9 = rootView.findViewById(R.id.title_entrust_sum);
                                                                                    if (textView9 != null) {
                                                                                        id = R.id.title_expiry_date;
                                                                                        TextView textView10 = rootView.findViewById(R.id.title_expiry_date);
                                                                                        if (textView10 != null) {
                                                                                            id = R.id.title_order_type;
                                                                                            TextView textView11 = rootView.findViewById(R.id.title_order_type);
                                                                                            if (textView11 != null) {
                                                                                                id = R.id.title_trade_type;
                                                                                                TextView textView12 = rootView.findViewById(R.id.title_trade_type);
                                                                                                if (textView12 != null) {
                                                                                                    id = R.id.title_valid_date;
                                                                                                    TextView textView13 = rootView.findViewById(R.id.title_valid_date);
                                                                                                    if (textView13 != null) {
                                                                                                        id = R.id.trade_record_view;
                                                                                                        GTDOrderTradeRecordView gTDOrderTradeRecordView = rootView.findViewById(R.id.trade_record_view);
                                                                                                        if (gTDOrderTradeRecordView != null) {
                                                                                                            id = R.id.trade_type_tv;
                                                                                                            TextView textView14 = rootView.findViewById(R.id.trade_type_tv);
                                                                                                            if (textView14 != null) {
                                                                                                                id = R.id.tv_allow_pre_after;
                                                                                                                TextView textView15 = rootView.findViewById(R.id.tv_allow_pre_after);
                                                                                                                if (textView15 != null) {
                                                                                                                    id = R.id.tv_code;
                                                                                                                    TextView textView16 = rootView.findViewById(R.id.tv_code);
                                                                                                                    if (textView16 != null) {
                                                                                                                        id = R.id.tv_content_tips;
                                                                                                                        TextView textView17 = rootView.findViewById(R.id.tv_content_tips);
                                                                                                                        if (textView17 != null) {
                                                                                                                            id = R.id.tv_currency;
                                                                                                                            TextView textView18 = rootView.findViewById(R.id.tv_currency);
                                                                                                                            if (textView18 != null) {
                                                                                                                                id = R.id.tv_detail_order;
                                                                                                                                TextView textView19 = rootView.findViewById(R.id.tv_detail_order);
                                                                                                                                if (textView19 != null) {
                                                                                                                                    id = R.id.tv_entrust;
                                                                                                                                    TextView textView20 = rootView.findViewById(R.id.tv_entrust);
                                                                                                                                    if (textView20 != null) {
                                                                                                                                        id = R.id.tv_entrust_amount;
                                                                                                                                        TextView textView21 = rootView.findViewById(R.id.tv_entrust_amount);
                                                                                                                                        if (textView21 != null) {
                                                                                                                                            id = R.id.tv_entrust_price;
                                                                                                                                            TextView textView22 = rootView.findViewById(R.id.tv_entrust_price);
                                                                                                                                            if (textView22 != null) {
                                                                                                                                                id = R.id.tv_entrust_sum;
                                                                                                                                                TextView textView23 = rootView.findViewById(R.id.tv_entrust_sum);
                                                                                                                                                if (textView23 != null) {
                                                                                                                                                    id = R.id.tv_expiry_date;
                                                                                                                                                    TextView textView24 = rootView.findViewById(R.id.tv_expiry_date);
                                                                                                                                                    if (textView24 != null) {
                                                                                                                                                        id = R.id.tv_fail_reason;
                                                                                                                                                        TextView textView25 = rootView.findViewById(R.id.tv_fail_reason);
                                                                                                                                                        if (textView25 != null) {
                                                                                                                                                            id = R.id.tv_order_time;
                                                                                                                                                            TextView textView26 = rootView.findViewById(R.id.tv_order_time);
                                                                                                                                                            if (textView26 != null) {
                                                                                                                                                                id = R.id.tv_order_type;
                                                                                                                                                                TextView textView27 = rootView.findViewById(R.id.tv_order_type);
                                                                                                                                                                if (textView27 != null) {
                                                                                                                                                                    id = R.id.tv_stock_name;
                                                                                                                                                                    TextView textView28 = rootView.findViewById(R.id.tv_stock_name);
                                                                                                                                                                    if (textView28 != null) {
                                                                                                                                                                        id = R.id.tv_trade_status;
                                                                                                                                                                        TextView textView29 = rootView.findViewById(R.id.tv_trade_status);
                                                                                                                                                                        if (textView29 != null) {
                                                                                                                                                                            id = R.id.tv_trade_type;
                                                                                                                                                                            TextView textView30 = rootView.findViewById(R.id.tv_trade_type);
                                                                                                                                                                            if (textView30 != null) {
                                                                                                                                                                                id = R.id.tv_valid_date;
                                                                                                                                                                                TextView textView31 = rootView.findViewById(R.id.tv_valid_date);
                                                                                                                                                                                if (textView31 != null) {
                                                                                                                                                                                    id = R.id.warn;
                                                                                                                                                                                    LinearLayout linearLayout4 = rootView.findViewById(R.id.warn);
                                                                                                                                                                                    if (linearLayout4 != null) {
                                                                                                                                                                                        // Reached only when all 44 lookups succeeded. The
                                                                                                                                                                                        // root is cast only now, so a missing child is
                                                                                                                                                                                        // reported before a root of the wrong class, which
                                                                                                                                                                                        // would throw ClassCastException here.
                                                                                                                                                                                        return new ActivityOrderDetailBinding((ConstraintLayout) rootView, textView, button, button2, relativeLayout, textView2, textView3, constraintLayout, linearLayout, linearLayout2, constraintLayout2, stateLayout, linearLayout3, scrollView, textView4, titleBar, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, gTDOrderTradeRecordView, textView14, textView15, textView16, textView17, textView18, textView19, textView20, textView21, textView22, textView23, textView24, textView25, textView26, textView27, textView28, textView29, textView30, textView31, linearLayout4);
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
        // Reached only after a null lookup. getResourceName gives "package:type/name", so a
        // missing tv_code reads "Missing required view with ID: package:id/tv_code".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no LayoutParams from the inflater.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the parent, if any, only supplies LayoutParams for the
        // root. Attaching separately below keeps the returned view the inflated root. With true,
        // inflate would return the parent, and bind would cast the parent to ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here, after the layout is
            // already inflated.
            parent.addView(root);
        }
        // If a required view is missing, this throws after the view may already have been added to
        // the parent.
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // Same object as the view passed to bind, returned as ConstraintLayout through a covariant
        // override.
        return this.rootLayout;
    }
}
