/*
 * Builds one bordered input row from a title, a ContentWithSpaceEditText, a clear button and a
 * show/hide button. The constructor inflates and wires the children in initViews, then fills
 * title, width, translated hint and content type from XML in applyAttributes. Text and focus
 * changes go to optional callbacks first. The view then shows the clear button only for non-empty
 * text and swaps its border between normal and focus drawables. getInputString returns the entered
 * text with spaces removed.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.PasswordToggle;
import com.brirotix.support.app.widget.SupportTextView;
import com.brirotix.support.language.LanguageManager;

/**
 * 用于手机号输入专用格式，样式，结合ContentWithSpaceEditText使用
 */
public class NumberFormatView extends LinearLayout {
    // 主标题
    private SupportTextView titleView;
    // 输入框
    private ContentWithSpaceEditText editText;
    private FocusChangeCallback focusChangeCallback;
    private AfterTextChangedCallback afterTextChangedCallback;
    // 清除
    private View clearButton;
    // 展示
    private View hiddenButton;

    public NumberFormatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberFormatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The views must exist before applyAttributes writes the title, hint and content type into
        // them.
        initViews(context);
        applyAttributes(context, attrs);
    }

    /**
     * 应用XML属性
     *
     * @param context context
     * @param attrs   attrs
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        // The content type defaults to -1 and is passed to the edit text as is.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberFormatView);
        // 标题
        String labelName = typedArray.getString(R.styleable.NumberFormatView_nfmv_c_label);
        // 标题宽度
        int titleWidth = (int) typedArray.getDimension(R.styleable.NumberFormatView_nfmv_d_titleWidth, -1);
        // 提示
        String hintName = typedArray.getString(R.styleable.NumberFormatView_nfmv_a_hint);
        int contentType = typedArray.getInt(R.styleable.NumberFormatView_nfmv_b_contentType, -1);

        // The -1 default keeps the width set in the layout; any other dimension, cut to whole
        // pixels, overrides it.
        if(titleWidth != -1){
            titleView.getLayoutParams().width = titleWidth;
            titleView.requestLayout();
        }
        titleView.setText(labelName);
        // The hint text from XML goes through LanguageManager before display.
        editText.setHint(LanguageManager.getInstance().translate(hintName));
        editText.setContentType(contentType);
        typedArray.recycle();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phone_format_input_view, this, true);
        titleView = findViewById(R.id.title_tv);
        editText = findViewById(R.id.edit);
        clearButton = findViewById(R.id.clear_iv);
        hiddenButton = findViewById(R.id.hidden_iv);

        clearButton.setOnClickListener(this::onClearClick);
        // Runs the callback first, then shows the clear button only while the text is non-empty.
        editText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if(afterTextChangedCallback != null){
                    afterTextChangedCallback.afterTextChanged(s);
                }

                if(TextUtils.isEmpty(s)){
                    clearButton.setVisibility(GONE);
                } else {
                    clearButton.setVisibility(VISIBLE);
                }
            }
        });
        hiddenButton.setOnClickListener(this::onHiddenClick);
        // Starts with the normal border; onFocusChanged swaps it later.
        setBackgroundResource(R.drawable.shape_border_edit_bg_normal);
        editText.setOnFocusChangeListener(this::onFocusChanged);
    }

    private void onClearClick(View view) {
        // Clearing passes through the watcher above, so the clear button hides and the callback
        // sees empty text.
        editText.setText("");
    }

    private void onHiddenClick(View v) {
        // The tapped view is cast, so hidden_iv must be an ImageView.
        PasswordToggle.togglePasswordVisibility(editText, (ImageView) v);
    }

    /**
     * The callback hears the change before the border switches between the focus and normal
     * drawables.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        if(focusChangeCallback != null){
            focusChangeCallback.onFocusChange(v, hasFocus);
        }

        if(hasFocus){
            setBackgroundResource(R.drawable.shape_border_edit_bg_focus);
        } else {
            setBackgroundResource(R.drawable.shape_border_edit_bg_normal);
        }
    }

    /**
     * 获取输入框
     */
    public ContentWithSpaceEditText getEditText() {
        return editText;
    }

    /**
     * 获取当前用户输入的字符串，不带有任何空格
     */
    public String getInputString(){
        return editText.getTextWithoutSpace();
    }

    /**
     * Holds one callback at a time; a new one replaces the previous.
     */
    public void setAfterTextChangeListener(AfterTextChangedCallback callback){
        this.afterTextChangedCallback = callback;
    }

    /**
     * 设置内容样式
     * @param contentType ContentWithSpaceEditText内容
     */
    public void setContentType(int contentType){
        editText.setContentType(contentType);
    }

    public void setFocusChangeListener(FocusChangeCallback focusChangeListener){
        this.focusChangeCallback = focusChangeListener;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * 设置标签显示
     */
    public void setTitleVisibility(int visibility){
        titleView.setVisibility(visibility);
    }

    /**
     * 设置标签显示
     */
    public void setTitleVisible(int visibility){
        // Identical to setTitleVisibility.
        titleView.setVisibility(visibility);
    }

    public interface AfterTextChangedCallback{
        void afterTextChanged(Editable s);
    }

    public interface FocusChangeCallback{
        void onFocusChange(View v, boolean hasFocus);
    }
}
