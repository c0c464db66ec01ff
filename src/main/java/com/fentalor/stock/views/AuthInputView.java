/*
 * Compound input row inflated from auth_input_view, made of a title, an edit field, a clear
 * button, a password toggle and a search icon. The constructor first finds and wires the child
 * views. It then applies XML attributes that need those views: title visibility and width, text
 * size, hint, input type and length limit. Text changes drive the clear button and go to an
 * optional listener. Focus changes go to another optional listener and swap the border between its
 * normal and focused drawable.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.PasswordToggle;
import com.yx.basic.util.UIUtil;
import com.brirotix.support.app.widget.SupportEditText;

public class AuthInputView extends LinearLayout {
    private TextView titleView;
    private SupportEditText editText;
    private View clearView;
    private View hiddenView;
    private View searchView;

    private TextChangeListener textChangeListener;
    private FocusChangeListener focusChangeListener;

    /**
     * 0 shows the title; any other value of aiv_f_titleVisibility hides it.
     */
    private int titleVisibilityMode = 0;
    /**
     * Read from aiv_h_inputMode, -1 when unset; it also decides whether getInputString trims.
     */
    private int inputMode;

    /**
     * Holds 16 as an sp value until applyAttributes replaces it with a pixel size.
     */
    private int textSize = 16;// 16sp

    public AuthInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views must exist before attributes are applied, since applyAttributes writes to them.
        initViews(context);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        //读取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AuthInputView);
        String title = typedArray.getString(R.styleable.AuthInputView_aiv_e_title);
        String hintText = typedArray.getString(R.styleable.AuthInputView_aiv_b_hint);
        //title展示模式
        titleVisibilityMode = typedArray.getInt(R.styleable.AuthInputView_aiv_f_titleVisibility, titleVisibilityMode);
        // getDimension returns pixels, and without the attribute the 16 sp default is converted,
        // so setTextSize below uses px units.
        textSize = (int) typedArray.getDimension(R.styleable.AuthInputView_aiv_d_textSize, toPixels(textSize));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // -1 means the attribute is absent, and the title keeps its layout width.
        final int titleWidth = (int) typedArray.getDimension(R.styleable.AuthInputView_aiv_g_titleWidth, -1);
        if (titleWidth != -1) {
            titleView.getLayoutParams().width = titleWidth;
            titleView.requestLayout();
        }
        titleView.setText(title);
        if (titleVisibilityMode == 0) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        editText.setHint(hintText);
        //输入模式：0：密码
        inputMode = typedArray.getInt(R.styleable.AuthInputView_aiv_h_inputMode, -1);
        // Mode 0 is a password field with the visibility toggle shown and long press and selection
        // turned off. 1 is phone input limited to digits, 2 is numbers, 3 is plain text, and 5
        // allows only ASCII letters and digits.
        switch (inputMode) {
            case 0:
                hiddenView.setVisibility(View.VISIBLE);
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                editText.setLongClickable(false);
                editText.setTextIsSelectable(false);
                break;
            case 1:
                hiddenView.setVisibility(View.GONE);
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                editText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
                break;
            case 2:
                hiddenView.setVisibility(View.GONE);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 3:
                hiddenView.setVisibility(View.GONE);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 5:
                hiddenView.setVisibility(View.GONE);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setKeyListener(DigitsKeyListener.getInstance("1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));

                break;
            // Covers unset (-1), 4 and any other value: the text key listener set by setInputType
            // stays while the keyboard is asked for the number layout.
            default:
                hiddenView.setVisibility(View.GONE);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Read before recycle, after which the array must not be used.
        final int maxLen = typedArray.getInt(R.styleable.AuthInputView_aiv_c_maxLength, -1);
        typedArray.recycle();
        if (maxLen != -1) {
            // This replaces any filters already on the field; without the attribute the length is
            // unlimited.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        }
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.auth_input_view, this);
        titleView = findViewById(R.id.title_tv);
        editText = findViewById(R.id.edit);
        clearView = findViewById(R.id.clear_iv);
        hiddenView = findViewById(R.id.hidden_iv);
        searchView = findViewById(R.id.search_iv);
        clearView.setOnClickListener(this::onClearClick);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (null != textChangeListener) {
                    textChangeListener.afterTextChanged(s);
                }
                if (TextUtils.isEmpty(s)) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }
        });
        hiddenView.setOnClickListener(this::togglePasswordVisibility);
        final View borderView = findViewById(R.id.border);
        // Starts with the normal border; applyFocusBorder switches it on every focus change.
        borderView.setBackgroundResource(R.drawable.shape_border_edit_bg_normal);
        editText.setOnFocusChangeListener((v, hasFocus) -> applyFocusBorder(borderView, v, hasFocus));
    }

    private void onClearClick(View view) {
        editText.setText("");
    }

    private void togglePasswordVisibility(View view) {
        PasswordToggle.togglePasswordVisibility(editText, (ImageView) view);
    }

    /**
     * The outside listener sees the change before the border drawable is swapped.
     */
    private void applyFocusBorder(View borderView, View v, boolean hasFocus) {
        if (null != focusChangeListener) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
        borderView.setBackgroundResource(hasFocus
                ? R.drawable.shape_border_edit_bg_focus
                : R.drawable.shape_border_edit_bg_normal);
    }

    /**
     * Outside the layout editor it converts the textSize field with UIUtil.spToPx; in the editor
     * (isInEditMode) it converts the argument with TypedValue and the display metrics.
     */
    private int toPixels(float size) {
        if (!isInEditMode()) {
            return UIUtil.spToPx(textSize);
        } else {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Password input is returned exactly as typed, spaces included, while every other mode is
     * trimmed; a null editable gives an empty string.
     */
    public String getInputString() {
        Editable editable = editText.getEditableText();
        if (null != editable) {
            return inputMode == 0 ? editable.toString() : editable.toString().trim();
        } else {
            return "";
        }
    }

    public View getSearchView() {
        return searchView;
    }

    public void setAfterTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setHintText(String hintText) {
        editText.setHint(hintText);
    }

    public void setHintText(int res) {
        editText.setHint(res);
    }

    public interface FocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    public interface TextChangeListener {
        void afterTextChanged(Editable s);
    }

}
