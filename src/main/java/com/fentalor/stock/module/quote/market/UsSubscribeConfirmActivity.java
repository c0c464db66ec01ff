/*
 * Runs a confirmation screen where the user must tick eight declarations and type a signature
 * before an IPO subscription can go ahead. initViews reads the IPO id and stock code from the
 * launching intent. initListeners then looks up the views, attaches the check, text and click
 * listeners, ticks every box, and builds the declaration text with two tappable rule titles.
 * onCheckedChanged and afterTextChanged apply the same rule: the subscribe button is enabled only
 * when all eight boxes are ticked and the trimmed signature is non-empty. A throttled tap on the
 * button posts a signature request built from the fields. On success it opens the subscription
 * screen with this screen's intent data and extras, and this screen finishes when that one returns
 * RESULT_OK.
 */
package com.fentalor.stock.module.quote.market;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.module.user.MessageCenterActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.SigntureRequest;
import com.yx.basic.model.http.engine.base.BaseResponse;

import kotlin.Unit;

/**
 * Registers itself as the listener for all eight checkboxes and for the signature field, so one
 * pair of callbacks keeps the subscribe button's enabled state in sync with both inputs.
 */
public class UsSubscribeConfirmActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, TextWatcher {

    /**
     * Read from the "ipoID" extra and sent as the request's stock id; getStringExtra gives null
     * when the key is missing, and that null passes unchanged into the request.
     */
    private String ipoId;
    /**
     * Read from the "stockCode" extra and sent as the request's stock name.
     */
    private String stockCode;
    private TitleBar titleBar;
    private TextView subscribeNowView, declareTopText;
    private EditText signatureInput;
    /**
     * Each checkbox pairs with the agreement text of the same number: a tap on that text toggles
     * the box.
     */
    private CheckBox checkbox1, checkbox2, checkbox3, checkbox4, checkbox5, checkbox6, checkbox7,
            checkbox8;
    private TextView agreement1Text;
    private TextView agreement2Text;
    private TextView agreement3Text;
    private TextView agreement4Text;
    private TextView agreement5Text;
    private TextView agreement6Text;
    private TextView agreement7Text;
    private TextView agreement8Text;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sub_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        ipoId = intent.getStringExtra("ipoID");
        stockCode = intent.getStringExtra("stockCode");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Must run here because onDestroy reads titleBar to unbind the message badge.
        setupTitleBar();
        // Every view is looked up before setCheckboxListener, which dereferences all of them.
        subscribeNowView = findViewById(R.id.tv_subscribe_now);
        declareTopText = findViewById(R.id.mEcmDeclareTopTv);
        signatureInput = findViewById(R.id.mSignatureEt);
        checkbox1 = findViewById(R.id.mCheckboxImage_1);
        agreement1Text = findViewById(R.id.mCheckboxAgreement_1);
        checkbox2 = findViewById(R.id.mCheckboxImage_2);
        agreement2Text = findViewById(R.id.mCheckboxAgreement_2);
        checkbox3 = findViewById(R.id.mCheckboxImage_3);
        agreement3Text = findViewById(R.id.mCheckboxAgreement_3);
        checkbox4 = findViewById(R.id.mCheckboxImage_4);
        agreement4Text = findViewById(R.id.mCheckboxAgreement_4);
        checkbox5 = findViewById(R.id.mCheckboxImage_5);
        agreement5Text = findViewById(R.id.mCheckboxAgreement_5);
        checkbox6 = findViewById(R.id.mCheckboxImage_6);
        agreement6Text = findViewById(R.id.mCheckboxAgreement_6);
        checkbox7 = findViewById(R.id.mCheckboxImage_7);
        agreement7Text = findViewById(R.id.mCheckboxAgreement_7);
        checkbox8 = findViewById(R.id.mCheckboxImage_8);
        agreement8Text = findViewById(R.id.mCheckboxAgreement_8);
        // Listeners are attached before the boxes are ticked, so any box whose state changes fires
        // onCheckedChanged. That callback keeps the button disabled while the signature is still
        // empty.
        setCheckboxListener();
        checkbox1.setChecked(true);
        checkbox2.setChecked(true);
        checkbox3.setChecked(true);
        checkbox4.setChecked(true);
        checkbox5.setChecked(true);
        checkbox6.setChecked(true);
        checkbox7.setChecked(true);
        checkbox8.setChecked(true);

        // Relies on declareTopText and signatureInput having been found above.
        setupDeclareHintStr();
    }

    private void setupDeclareHintStr() {
        setupDeclareText();
        // The string resource is a format pattern filled with the current user's name, so the hint
        // shows which name to type.
        signatureInput.setHint(String.format(getResources().getString(R.string.please_input_your_name_here),
                SingleManager.getUserInfo().getUserName()));
    }

    /**
     * Builds the request from the shared fields, the trimmed signature and resource strings;
     * nothing is validated here, because the click handler checks the signature and boxes first.
     */
    private SigntureRequest getRequest() {
        SigntureRequest request = new SigntureRequest();
        request.setStockId(ipoId);
        // %S upper-cases each title, so titles "a" and "b" become "A,B".
        request.setAgreementName(
                String.format(
                        "%S,%S",
                        getResources().getString(R.string.ecm_rule_5130),
                        getResources().getString(R.string.ecm_rule_5131)));
        request.setStockName(stockCode);
        // The addresses are comma-joined in the same order as the titles, so the first entry of
        // each list describes the same rule.
        request.setAgreementUrl(
                String.format(
                        "%s,%s",
                        "https://www.finra.org/rules-guidance/rulebooks/finra-rules/5130",
                        "https://www.finra.org/rules-guidance/rulebooks/finra-rules/5131"));
        // Trimmed as in every emptiness check, so leading or trailing spaces are never sent.
        request.setAutograph(signatureInput.getText().toString().trim());
        // Eight format slots take the eight declaration strings in numbered order, one per line.
        request.setRiskTips(
                String.format(
                        "%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s",
                        getString(R.string.ecm_declare_text_1),
                        getString(R.string.ecm_declare_text_2),
                        getString(R.string.ecm_declare_text_3),
                        getString(R.string.ecm_declare_text_4),
                        getString(R.string.ecm_declare_text_5),
                        getString(R.string.ecm_declare_text_6),
                        getString(R.string.ecm_declare_text_7),
                        getString(R.string.ecm_declare_text_8)));
        return request;
    }

    /**
     * Wires every input: the check and text listeners that drive the button's enabled state, the
     * throttled submit handler, and one throttled toggle handler per agreement text.
     */
    private void setCheckboxListener() {
        checkbox1.setOnCheckedChangeListener(this);
        checkbox2.setOnCheckedChangeListener(this);
        checkbox3.setOnCheckedChangeListener(this);
        checkbox4.setOnCheckedChangeListener(this);
        checkbox5.setOnCheckedChangeListener(this);
        checkbox6.setOnCheckedChangeListener(this);
        checkbox7.setOnCheckedChangeListener(this);
        checkbox8.setOnCheckedChangeListener(this);
        signatureInput.addTextChangedListener(this);
        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap sends only one signature request.
        RxView.clicks(subscribeNowView)
                .throttleFirst(500L, MILLISECONDS)
                .subscribe(
                        new NextObserver<Unit>() {
                            @Override
                            public void onNext(Unit o) {
                                super.onNext(o);
                                // Checks the same rule that enables the button. One toast covers
                                // both failures, a blank signature and an unticked box.
                                if (TextUtils.isEmpty(
                                        signatureInput.getText().toString().trim())) {
                                    DialogHelper.showToast(R.string.ecm_risk_check);
                                } else {
                                    if (checkbox1.isChecked()
                                            && checkbox2.isChecked()
                                            && checkbox3.isChecked()
                                            && checkbox4.isChecked()
                                            && checkbox5.isChecked()
                                            && checkbox6.isChecked()
                                            && checkbox7.isChecked()
                                            && checkbox8.isChecked()) {
                                        submitSignature(getRequest());
                                    } else {
                                        DialogHelper.showToast(R.string.ecm_risk_check);
                                    }
                                }
                            }
                        });
        // A tap on the agreement text flips its box, and setChecked then triggers onCheckedChanged
        // to update the button. The 500 ms throttle keeps a double tap from flipping the box
        // twice, back to where it started.
        RxView.clicks(agreement1Text)
                .throttleFirst(500L, MILLISECONDS)
                .subscribe(
                        new NextObserver<Unit>() {
                            @Override
                            public void onNext(Unit o) {
                                super.onNext(o);
                                if (checkbox1.isChecked()) {
                                    checkbox1.setChecked(false);
                                } else {
                                    checkbox1.setChecked(true);
                                }
                            }
                        });
        // Same toggle for box 2; boxes 3 to 8 below repeat the pattern with their own text and
        // box.
        RxView.clicks(agreement2Text)
                .throttleFirst(500L, MILLISECONDS)
                .subscribe(
                        new NextObserver<Unit>() {
                            @Override
                            public void onNext(Unit o) {
                                super.onNext(o);
                                if (checkbox2.isChecked()) {
                                    checkbox2.setChecked(false);
                                } else {
                                    checkbox2.setChecked(true);
                                }
                            }
                        });
        RxView.clicks(agreement3Text)
                .throttleFirst(500L, MILLISECONDS)
                .subscribe(
                        new NextObserver<Unit>() {
                            @Override
                            public void onNext(Unit o) {
                                super.onNext(o);
                                if (checkbox3.isChecked()) {
                                    checkbox3.setChecked(false);
                                } else {
                                    checkbox3.setChecked(true);
                                }
                            }
                        });
        RxView.clicks(agreement4Text)
                .throttleFirst(500L, MILLISECONDS)
                .subscribe(
                        new NextObserver<Unit>() {
                            @Override
                            public void onNext(Unit o) {
                                super.onNext(o);
                                if (checkbox4.isChecked()) {
                                    checkbox4.setChecked(false);
                                } else {
                                    checkbox4.setChecked(true);
                                }
                            }
                        });
        RxView.clicks(agreement5Text)
                .throttleFirst(500L, MILLISECONDS)
                .subscribe(
                        new NextObserver<Unit>() {
                            @Override
                            public void onNext(Unit o) {
                                super.onNext(o);
                                if (checkbox5.isChecked()) {
                                    checkbox5.setChecked(false);
                                } else {
                                    checkbox5.setChecked(true);
                                }
                            }
                        });
        RxView.clicks(agreement6Text)
                .throttleFirst(500L, MILLISECONDS)
                .subscribe(
                        new NextObserver<Unit>() {
                            @Override
                            public void onNext(Unit o) {
                                super.onNext(o);
                                if (checkbox6.isChecked()) {
                                    checkbox6.setChecked(false);
                                } else {
                                    checkbox6.setChecked(true);
                                }
                            }
                        });
        RxView.clicks(agreement7Text)
                .throttleFirst(500L, MILLISECONDS)
                .subscribe(
                        new NextObserver<Unit>() {
                            @Override
                            public void onNext(Unit o) {
                                super.onNext(o);
                                if (checkbox7.isChecked()) {
                                    checkbox7.setChecked(false);
                                } else {
                                    checkbox7.setChecked(true);
                                }
                            }
                        });
        // The last pair; each of the eight texts has its own subscription, so taps on different
        // texts are throttled independently.
        RxView.clicks(agreement8Text)
                .throttleFirst(500L, MILLISECONDS)
                .subscribe(
                        new NextObserver<Unit>() {
                            @Override
                            public void onNext(Unit o) {
                                super.onNext(o);
                                if (checkbox8.isChecked()) {
                                    checkbox8.setChecked(false);
                                } else {
                                    checkbox8.setChecked(true);
                                }
                            }
                        });
    }

    /**
     * titleBar is kept in a field because onDestroy needs its right view again.
     */
    private void setupTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setRightImg(R.drawable.ic_message_black);
        // Bound here and unbound in onDestroy; the two calls must stay paired on the same view.
        MessageBadgeManager.getInstance().bind(titleBar.getRightView());
        titleBar.getRightView()
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openMessageCenter(v);
                            }
                        });
    }

    /**
     * Forwards this screen's data URI and all of its extras, including ipoID and stockCode, so the
     * subscription screen gets the same launch arguments.
     */
    private void openSubscribeActivity() {
        Intent intent = new Intent(this, NewStockSubscribeActivity.class);

        Intent baseInten = getIntent();
        if (baseInten != null) {
            intent.setData(baseInten.getData());
            Bundle extras = baseInten.getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
        }

        // 0x1234 is the request code matched in onActivityResult.
        startActivityForResult(intent, 0x1234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for this request closes the screen; any other result, such as the user
        // backing out, leaves it open so they can submit again.
        if (requestCode == 0x1234 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    private void openMessageCenter(View v) {
        MessageCenterActivity.openMessageCenter(this);
    }

    /**
     * Posts the request, and only a success response moves on to the subscription screen.
     */
    private void submitSignature(SigntureRequest request) {
        new UserLoader()
                .postSignture(request)
                .compose(bindToLifecycle())
                .subscribe(
                        new NextObserver<BaseResponse<Object>>() {

                            @Override
                            public void onNext(
                                    BaseResponse<Object> objectDataResponse) {
                                super.onNext(objectDataResponse);
                                // A failed response shows ecm_signature_error and leaves the ticks
                                // and signature as they are.
                                if (objectDataResponse.isSuccess()) {
                                    openSubscribeActivity();
                                } else {
                                    DialogHelper.showToast(R.string.ecm_signature_error);
                                }
                            }
                        });
    }

    /**
     * Formats the top declaration with both rule titles, colours each title, and makes each one
     * tappable to open its rule page.
     */
    private void setupDeclareText() {
        String declareText =
                String.format(
                        getResources().getString(R.string.ecm_declare_top_text),
                        getResources().getString(R.string.ecm_rule_5130),
                        getResources().getString(R.string.ecm_rule_5131));
        SpannableString styledText = new SpannableString(declareText);
        // The formatted text must contain both titles. If one were missing, indexOf would return
        // -1 and setSpan would throw. For example, a title starting at index 12 that is 9
        // characters long gets the range 12 to 21, end exclusive. Only the first occurrence is
        // styled.
        styledText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.textColorPrimary)),
                declareText.indexOf(getResources().getString(R.string.ecm_rule_5130)),
                declareText.indexOf(getResources().getString(R.string.ecm_rule_5130))
                        + getResources().getString(R.string.ecm_rule_5130).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        styledText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.textColorPrimary)),
                declareText.indexOf(getResources().getString(R.string.ecm_rule_5131)),
                declareText.indexOf(getResources().getString(R.string.ecm_rule_5131))
                        + getResources().getString(R.string.ecm_rule_5131).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // clickable text
        ClickableSpan span1 =
                new ClickableSpan() {
                    // Opens the rule page in the in-app web view with an empty title.
                    @Override
                    public void onClick(View widget) {
                        CommonWebViewActivity.start(
                                UsSubscribeConfirmActivity.this,
                                "",
                                "https://www.finra.org/rules-guidance/rulebooks/finra-rules/5130");
                    }

                    // super is not called, so the default link styling is skipped, and the
                    // underline is turned off explicitly.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };

        ClickableSpan span2 =
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CommonWebViewActivity.start(
                                UsSubscribeConfirmActivity.this,
                                "",
                                "https://www.finra.org/rules-guidance/rulebooks/finra-rules/5131");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };

        // Same ranges as the colour spans. The flags differ, but a SpannableString's text cannot
        // be edited, so the inclusive end never takes effect here.
        styledText.setSpan(
                span1,
                declareText.indexOf(getResources().getString(R.string.ecm_rule_5130)),
                declareText.indexOf(getResources().getString(R.string.ecm_rule_5130))
                        + getResources().getString(R.string.ecm_rule_5130).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        styledText.setSpan(
                span2,
                declareText.indexOf(getResources().getString(R.string.ecm_rule_5131)),
                declareText.indexOf(getResources().getString(R.string.ecm_rule_5131))
                        + getResources().getString(R.string.ecm_rule_5131).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        declareTopText.setText(styledText);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        declareTopText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Ignores its arguments and re-reads all eight boxes, so it gives the same result whichever
     * box changed, including changes made by the agreement-text toggles.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkbox1.isChecked()
                && checkbox2.isChecked()
                && checkbox3.isChecked()
                && checkbox4.isChecked()
                && checkbox5.isChecked()
                && checkbox6.isChecked()
                && checkbox7.isChecked()
                && checkbox8.isChecked()) {
            if (TextUtils.isEmpty(signatureInput.getText().toString().trim())) {
                subscribeNowView.setEnabled(false);
            } else {
                subscribeNowView.setEnabled(true);
            }
        } else {
            subscribeNowView.setEnabled(false);
        }
    }

    /**
     * TextWatcher requires these two callbacks; only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Only signatureInput registers this watcher, so s is the signature text. Input of only spaces
     * trims to empty and keeps the button disabled even with every box ticked.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (checkbox1.isChecked()
                && checkbox2.isChecked()
                && checkbox3.isChecked()
                && checkbox4.isChecked()
                && checkbox5.isChecked()
                && checkbox6.isChecked()
                && checkbox7.isChecked()
                && checkbox8.isChecked()) {
            if (TextUtils.isEmpty(s.toString().trim())) {
                subscribeNowView.setEnabled(false);
            } else {
                subscribeNowView.setEnabled(true);
            }
        } else {
            subscribeNowView.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the badge binding made in setupTitleBar; it depends on titleBar having been
        // assigned during initListeners.
        MessageBadgeManager.getInstance().unbind(titleBar.getRightView());
    }
}
