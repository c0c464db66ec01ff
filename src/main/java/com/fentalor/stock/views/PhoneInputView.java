/*
 * A compound phone-number input, inflated from a layout, with an area-code selector, an EditText
 * and a clear button. Tapping the area-code area opens a bottom dialog that lists common countries
 * plus a final "more" entry with an empty code. Choosing a country writes its code directly, while
 * "more" starts AreaCodeActivity and writes the code it returns. After either path the soft
 * keyboard is shown after a short delay. Text changes go to an optional listener and toggle the
 * clear button; focus changes go to another listener and swap the background.
 */
package com.fentalor.stock.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.AreaCodeItem;
import com.fentalor.stock.module.user.AreaCodeActivity;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.model.http.api.user.response.CountryAreaResponse;
import com.yx.basic.util.CountryAreaManager;
import com.yx.basic.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号输入控件
 */
public class PhoneInputView extends LinearLayout implements View.OnClickListener {

    /**
     * 区号
     */
    private TextView areaCodeView;
    /**
     * 点击选择区号的有效区域范围
     */
    private LinearLayout areaCodeLayout;
    /**
     * 手机号输入框
     */
    private EditText editText;
    /**
     * 清空按钮
     */
    private View clearView;

    /**
     * 字体大小
     */
    private float textSize = 16;
    /**
     * Hint and text size are read in the constructor and must be set before initViews, which
     * applies them.
     */
    private String hint;


    /**
     * 编辑框监听
     */
    private TextChangeListener afterTextChangeListener;

    private FocusChangeListener focusChangeListener;

    public PhoneInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhoneInputView);
        hint = typedArray.getString(R.styleable.PhoneInputView_piv_a_hint);
        // The attribute gives pixels; the fallback converts the default 16 through toPixels.
        textSize = typedArray.getDimension(R.styleable.PhoneInputView_piv_b_textSize, toPixels(textSize));


        typedArray.recycle();
        initViews(context);

    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phone_input_view, this, true);

        areaCodeLayout = findViewById(R.id.area_code_layout);
        areaCodeView = findViewById(R.id.area_code_tv);
        editText = findViewById(R.id.edit);

        clearView = findViewById(R.id.clear_iv);
        clearView.setOnClickListener(this::clearText);

        // Sizes are set in PX because textSize already holds pixels; using SP here would scale it
        // a second time.
        areaCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // The external listener runs before the clear button is updated.
                if (null != afterTextChangeListener) {
                    afterTextChangeListener.afterTextChanged(s);
                }

                // The clear button is shown only while the field holds text.
                if (TextUtils.isEmpty(s)) {
                    clearView.setVisibility(GONE);
                } else {
                    clearView.setVisibility(VISIBLE);
                }
            }
        });

        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }


        areaCodeLayout.setOnClickListener(this);

        // Starts with the normal border; onEditFocusChanged switches between the focus and normal
        // drawables.
        setBackgroundResource(R.drawable.shape_border_edit_bg_normal);

        editText.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(v, hasFocus));

    }

    private void clearText(View view) {
        editText.setText("");
    }


    private void onEditFocusChanged(View v, boolean hasFocus) {

        if (null != focusChangeListener) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }

        if (hasFocus) {
            setBackgroundResource(R.drawable.shape_border_edit_bg_focus);
        } else {
            setBackgroundResource(R.drawable.shape_border_edit_bg_normal);
        }

    }

    /**
     * Only RESULT_OK updates the view. The code string returned in "key_area_code" is written
     * as-is, with no "+" added.
     */
    private void onAreaCodeResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            areaCodeView.setText(data.getStringExtra("key_area_code"));
            postShowKeyboard();
        }

    }

    private void onAreaCodeSelected(Context context, MaterialDialog dialog, View itemView, int which, CharSequence text) {

        // An empty text marks the "more countries" entry added last in onClick. It opens the full
        // list, and this cast requires the context to be a BaseActivity.
        if ("".contentEquals(text)) {
            Intent intent = new Intent(context, AreaCodeActivity.class);
            ((BaseActivity) context).startActivityWithCallback(intent, this::onAreaCodeResult);
            return;
        }

        areaCodeView.setText(text);
        postShowKeyboard();


    }


    /**
     * Focuses the field, moves the cursor to the end and asks the input method service to show the
     * keyboard; nothing happens if that service is unavailable.
     */
    private void showKeyboard() {
        editText.requestFocus();
        Editable editable = editText.getText();
        editText.setSelection(editable.length());

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * 延迟弹出软键盘
     */
    private void postShowKeyboard() {
        // Posts showKeyboard to run 200 ms later on the EditText's queue rather than calling it at
        // once.
        editText.postDelayed(() -> showKeyboard(), 200);
    }


    /**
     * In the layout editor (isInEditMode) TypedValue converts with the view's display metrics;
     * otherwise UIUtil.spToPx converts the textSize field, which still holds its initial 16 when
     * called from the constructor.
     */
    private int toPixels(float sp) {
        if (!isInEditMode()) {
            return UIUtil.spToPx(textSize);
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public String getAreaCode() {
        // Removes every "+", so a code shown as "+44" is returned as "44"; setAreaCode adds the
        // prefix back.
        return areaCodeView.getText().toString().replace("+", "");
    }

    public ViewGroup getAreaCodeContainer() {
        return areaCodeLayout;
    }

    public TextView getAreaCodeView() {
        return areaCodeView;
    }

    public View getClearView() {
        return clearView;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the input trimmed, or "" when the EditText has no Editable.
     */
    public String getInputString() {
        Editable editable = editText.getText();
        if (null != editable) {
            return editable.toString().trim();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // 选择国家
        Context context = getContext();
        // The dialog needs an Activity; with any other context the tap does nothing.
        if (context instanceof Activity) {

            List<AreaCodeItem> list = new ArrayList<>();
            List<CountryAreaResponse.CountryArea> areaList = CountryAreaManager.getInstance().getCommonCountry();
            for (CountryAreaResponse.CountryArea area : areaList) {
                AreaCodeItem item = new AreaCodeItem(area.getCountryName(), area.getArea());
                list.add(item);
            }
            // Sentinel entry with an empty code; onAreaCodeSelected uses the empty text to open
            // AreaCodeActivity.
            AreaCodeItem item = new AreaCodeItem(context.getString(R.string.common_more_countries_or_regions), "");
            list.add(item);

            // The current area-code text is passed to the dialog along with the list.
            DialogHelper.showBottomTelDialog((Activity) context, list, areaCodeView.getText().toString(), (dialog, itemView, which, text) -> {
                onAreaCodeSelected(context, dialog, itemView, which, text);
            });

        }
    }

    public void setAfterTextChangeListener(TextChangeListener afterTextChangeListener) {
        this.afterTextChangeListener = afterTextChangeListener;
    }

    public void setAreaCode(String code) {
        // Adds the "+" prefix, so "852" displays as "+852" and getAreaCode returns "852".
        areaCodeView.setText(String.format("+%s", code));
    }

    public interface TextChangeListener {
        void afterTextChanged(Editable s);
    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public interface FocusChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }

}
