/*
 * Builds and shows a configurable modal dialog. Builder collects the title, message, button texts,
 * input settings, list adapter and listeners, and build() passes itself to the CommonDialog
 * constructor. The constructor picks one layout from those settings and inflates it. initViews
 * then binds the standard views and adds a bottom bar of one, two or three buttons, and
 * applyWindowParams sets window size, gravity and cancelability. Button taps arrive in onClick,
 * which routes them by view id to the Builder's listeners and usually dismisses. For input
 * dialogs, a text watcher runs checkInputLength on every change to strip leading spaces, cut text
 * over maxLength and refresh the counter.
 */
package com.fentalor.stock.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.util.TextLengthUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

import java.util.Locale;

import com.brirotix.support.language.LanguageManager;

/**
 * Keeps the Builder it was made from for its whole life. onClick and checkInputLength read their
 * settings from that same instance when they run, so setters called on the Builder later change
 * listener routing and input rules.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    public Builder builder;
    private ViewGroup rootView;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView neutralButton;
    private EditText inputEditText;
    private TextView counterView;
    private ImageView logoView;
    private RecyclerView listView;
    private DismissListener dismissListener;
    private LayoutInflater inflater;

    /**
     * Inflates against the window's decor view without attaching, so the root's layout parameters
     * are resolved. setContentView then happens inside initViews, before applyWindowParams adjusts
     * the window.
     */
    public CommonDialog(Builder builder) {
        super(builder.activity, R.style.dialog);
        this.builder = builder;
        this.inflater = LayoutInflater.from(builder.activity);

        // 加载布局
        rootView = (ViewGroup) inflater.inflate(
                resolveLayoutId(),
                (ViewGroup) getWindow().getDecorView(),
                false
        );

        initViews();
        applyWindowParams();
    }

    /**
     * 根据 Builder 的配置确定使用哪个布局文件
     */
    private int resolveLayoutId() {
        // Checks run in a fixed priority: custom layout, then icon, then input, then titled (list
        // or plain), then untitled list, then plain. For example, a Builder with both iconRes and
        // input set gets the logo layout, and one with a title and an adapter gets the titled list
        // layout.
        if (builder.layoutRes > 0) {
            return builder.layoutRes;
        }
        if (builder.iconRes != 0) {
            return R.layout.dialog_commen_logo;
        }
        if (builder.input) {
            return R.layout.dialog_commen_input;
        }
        if (!TextUtils.isEmpty(builder.title)) {
            if (builder.getAdapter() != null) {
                return R.layout.dialog_common_list_title;
            } else {
                return R.layout.dialog_commen_with_title;
            }
        }
        if (builder.getAdapter() != null) {
            return R.layout.dialog_commen_list;
        }
        return R.layout.dialog_commen_without_title;
    }

    /**
     * Every edit to the input box re-runs the space and length checks, including setText calls
     * made by checkInputLength itself.
     */
    private TextWatcher createTextWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInputLength(s);
            }
        };
    }

    private void applyWindowParams() {
        // One flag controls both back-key cancel and touch-outside cancel.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = UIUtil.getScreenHeight(getContext()) - UIUtil.dpToPx(20.0F) * 2;
        params.height = Math.min((int) (UIUtil.getScreenWidth(getContext()) * 3.0 / 4.0), params.height);
        // verticalMargin is 0 unless the Builder sets it, and gravity defaults to CENTER.
        params.verticalMargin = builder.getVerticalMargin();

        window.setAttributes(params);
        // A transparent window background means only the inflated layout's own background is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(builder.getGravity());
        setOwnerActivity(builder.activity);
    }

    private void initViews() {
        setContentView(rootView);

        // 自定义布局，不需要获取标准视图
        if (builder.layoutRes > 0) {
            // A custom layout gets no binding, buttons or click routing here; callers reach its
            // views through findView and wire them themselves.
            return;
        }

        // 获取标准视图
        logoView = rootView.findViewById(R.id.iv_logo);
        // Lookups return null for views a layout lacks, which is why the blocks below test a view
        // before using it.
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        inputEditText = rootView.findViewById(R.id.et_input);
        counterView = rootView.findViewById(R.id.tv_counter);

        // 设置 Logo
        if (logoView != null && builder.iconRes > 0) {
            logoView.setImageResource(builder.iconRes);
        }

        // 设置标题
        if (titleView != null && builder.title != null) {
            titleView.setText(LanguageManager.getInstance().translate(builder.title.toString()));
        }

        // 设置输入框相关
        if (inputEditText != null) {
            if (builder.hint != null) {
                inputEditText.setHint(LanguageManager.getInstance().translate(builder.hint.toString()));
            }

            if (!TextUtils.isEmpty(builder.inputText)) {
                inputEditText.setText(LanguageManager.getInstance().translate(builder.inputText.toString()));
                // The watcher is only attached below, so this setText does not trigger it.
                // checkInputLength is therefore called directly to apply the space and length
                // rules and set the counter.
                inputEditText.setSelection(inputEditText.getText().length());
                inputEditText.requestFocus();
                checkInputLength(builder.inputText);
            } else {
                // With no prefilled text the counter starts at zero out of maxLength, for example
                // "0/20".
                counterView.setText(String.format(Locale.getDefault(), "%d/%d", 0, builder.maxLength));
            }

            TextWatcher textWatcher = createTextWatcher();
            inputEditText.addTextChangedListener(textWatcher);

            // 设置提示文本
            if (builder.tips != null) {
                ((TextView) rootView.findViewById(R.id.tv_tips)).setText(builder.tips);
            }
        }

        // 设置内容
        if (contentView != null) {
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            contentView.setText(builder.message == null ? "" : LanguageManager.getInstance().translate(builder.message.toString()));
            contentView.setGravity(builder.messageGravity);
            // The message view is hidden when CollectionUtils reports the message as empty, so a
            // dialog without a message shows no blank text area.
            contentView.setVisibility(CollectionUtils.isNotEmpty(builder.message) ? View.VISIBLE : View.GONE);
        }

        // 设置按钮
        if (!builder.hideButtons) {
            // The Builder constructor sets cancelText to the localized cancel string, so the
            // two-button bar is the default. Only an empty or null cancelText gives the single
            // confirm button, and neutralText is considered only when cancelText is present.
            if (TextUtils.isEmpty(builder.cancelText)) {
                // 只有确认按钮
                rootView.addView(inflater.inflate(R.layout.layout_dialog_bottom_single, rootView, false));
                confirmButton = rootView.findViewById(R.id.tv_confirm);
            } else {
                if (!TextUtils.isEmpty(builder.neutralText)) {
                    // 取消 + 中间按钮 + 确认
                    rootView.addView(inflater.inflate(R.layout.layout_dialog_bottom_three, rootView, false));
                    cancelButton = rootView.findViewById(R.id.tv_cancel);
                    cancelButton.setText(LanguageManager.getInstance().translate(builder.cancelText.toString()));
                    cancelButton.setOnClickListener(this);
                    neutralButton = rootView.findViewById(R.id.tv_neutral);
                    neutralButton.setText(LanguageManager.getInstance().translate(builder.neutralText.toString()));
                    neutralButton.setOnClickListener(this);
                    confirmButton = rootView.findViewById(R.id.tv_confirm);
                } else {
                    // 取消 + 确认
                    rootView.addView(inflater.inflate(R.layout.layout_dialog_bottom_double, rootView, false));
                    cancelButton = rootView.findViewById(R.id.tv_cancel);
                    confirmButton = rootView.findViewById(R.id.tv_confirm);
                    cancelButton.setText(LanguageManager.getInstance().translate(builder.cancelText.toString()));
                    cancelButton.setOnClickListener(this);
                }
            }
        } else {
            // With no button bar added, the layout's divider, if it has one, is hidden too.
            View dividerView = rootView.findViewById(R.id.view_divider);
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        }

        if (confirmButton != null) {
            // An empty confirmText keeps the layout's own label; the Builder defaults it to the
            // i_know string.
            if (!TextUtils.isEmpty(builder.confirmText)) {
                confirmButton.setText(LanguageManager.getInstance().translate(builder.confirmText.toString()));
            }
            confirmButton.setOnClickListener(this);
        }

        // 设置列表
        if (builder.getAdapter() != null) {
            // If the chosen layout has a title view but the list has no title, the view is hidden.
            if (titleView != null && TextUtils.isEmpty(builder.title)) {
                titleView.setVisibility(View.GONE);
            }

            listView = rootView.findViewById(R.id.list);
            // A span count of 1 gives a vertical list; any other value gives a grid with that many
            // columns, so 3 puts three items per row.
            listView.setLayoutManager(builder.getSpanCount() == 1
                    ? new LinearLayoutManager(getContext())
                    : new GridLayoutManager(getContext(), builder.getSpanCount()));
            listView.setAdapter(builder.getAdapter());
        }
    }

    /**
     * 创建 Builder 构造器
     */
    public static Builder createBuilder(Activity activity) {
        return new Builder(activity);
    }

    /**
     * create and builder are aliases for createBuilder; each call returns a fresh Builder.
     */
    public static Builder create(Activity activity) {
        return createBuilder(activity);
    }

    public static Builder builder(Activity activity) {
        return createBuilder(activity);
    }

    /**
     * 检查并限制输入长度
     */
    private void checkInputLength(CharSequence s) {
        String input = s.toString();

        // 禁止空格检查
        if (!builder.allowSpaces && input.startsWith(" ")) {
            // With spaces disallowed, leading spaces are removed. setText re-fires the watcher, so
            // this call returns and lets the nested call do the length check and counter update on
            // the trimmed text.
            String trimmed = TextLengthUtils.trimLeadingSpaces(input);
            if (!TextUtils.equals(input, trimmed)) {
                inputEditText.setText(trimmed);
                return;
            }
        }

        // 计算显示长度
        int displayLength = TextLengthUtils.getDisplayLength(input);
        // Worked case: with maxLength 10 and text that TextLengthUtils measures as 12, truncate
        // cuts it to the limit, the cursor moves to its end, and the counter is recomputed from
        // the cut text. With maxLength left at its default 0, any text with a positive display
        // length takes this branch.
        if (displayLength > builder.maxLength) {
            // 截断到最大长度
            String truncated = TextLengthUtils.truncate(input, builder.maxLength);
            inputEditText.setText(truncated);
            inputEditText.setSelection(truncated.length());

            // 更新计数器
            counterView.setText(String.format(Locale.getDefault(),
                    "%d/%d", TextLengthUtils.getDisplayLength(truncated), builder.maxLength));
            // Over-limit edits also recolour the counter with dialogTextColor; the other branch
            // leaves the colour unchanged.
            counterView.setTextColor(ContextCompat.getColor(getContext(), R.color.dialogTextColor));
        } else {
            counterView.setText(String.format(Locale.getDefault(),
                    "%d/%d", displayLength, builder.maxLength));
        }
    }

    public TextView getContentView() {
        return contentView;
    }

    @Override
    public synchronized void dismiss() {
        // The dismiss listener runs before the window closes. Exceptions from the framework
        // dismiss are logged under the YXDialog tag instead of thrown.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            AppLog.exception("YXDialog", e);
        }
    }

    /**
     * 查找自定义布局中的视图
     */
    public <T extends View> T findView(int id) {
        // Searches the inflated root, including any button bar added to it, for standard and
        // custom layouts alike.
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id only.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // 取消按钮点击
            if (builder.cancelListener != null) {
                // Cancel runs CancelListener, then ButtonClickListener.onCancelClick, and always
                // dismisses.
                builder.cancelListener.onCancel();
            }
            if (builder.buttonListener != null) {
                builder.buttonListener.onCancelClick();
            }
            dismiss();
        } else if (id == R.id.tv_neutral) {
            // 中间按钮点击
            if (builder.buttonListener != null) {
                builder.buttonListener.onNeutralClick();
            }
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // 确认按钮点击
            if (builder.confirmListener != null) {
                // Both confirm callbacks fire before the input is read, so they run even when the
                // empty-input check below keeps the dialog open.
                builder.confirmListener.onConfirm();
            }
            if (builder.buttonListener != null) {
                builder.buttonListener.onConfirmClick();
            }

            // 处理输入内容
            if (inputEditText != null && builder.inputListener != null) {
                String inputContent = inputEditText.getText().toString();
                // With spaces allowed, the text is passed exactly as typed. Otherwise it is
                // trimmed, and text that CollectionUtils reports as empty instead shows
                // emptyInputTip as a long toast and returns before dismissal.
                if (builder.allowSpaces) {
                    builder.inputListener.onInput(inputContent);
                } else {
                    if (!CollectionUtils.isNotEmpty(inputContent)) {
                        DialogHelper.showToastLong(builder.emptyInputTip);
                        return;
                    } else {
                        builder.inputListener.onInput(inputContent.trim());
                    }
                }
            }

            // dismissOnConfirm starts true, so confirming closes the dialog unless the input check
            // returned first.
            if (builder.dismissOnConfirm) {
                dismiss();
            }
        }
    }

    @Override
    public synchronized void show() {
        // As in dismiss, exceptions from showing the window are logged rather than thrown back to
        // the caller.
        try {
            super.show();
        } catch (Exception e) {
            AppLog.exception("YXDialog", e);
        }
    }

    /**
     * Called on a cancel-button tap, before ButtonClickListener.onCancelClick.
     */
    public interface CancelListener {
        void onCancel();
    }

    /**
     * 确认事件监听器
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * 按钮点击监听器
     */
    public interface ButtonClickListener {
        /**
         * onNeutralClick can only come from the three-button bar, which appears when both
         * cancelText and neutralText are non-empty.
         */
        void onNeutralClick();

        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * Dialog 消失监听器
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 输入内容监听器
     */
    public interface InputListener {
        void onInput(String input);
    }

    /**
     * Dialog 构建器，提供链式调用 API
     */
    public static class Builder {
        private CharSequence title;
        private CharSequence message;
        private RecyclerView.Adapter adapter;
        private Activity activity;
        /**
         * cancelable and allowSpaces start true, gravity starts at CENTER and spanCount at 1.
         */
        private boolean cancelable = true;
        private boolean dismissOnConfirm = true;
        private CharSequence cancelText;
        private CharSequence neutralText;
        private CharSequence confirmText;
        private CharSequence tips;
        private CharSequence hint;
        private CharSequence inputText;
        private int spanCount = 1;
        /**
         * A layoutRes above 0 selects a custom layout and skips all standard binding; a non-zero
         * iconRes selects the logo layout.
         */
        private int layoutRes;
        private int iconRes;
        private ConfirmListener confirmListener;
        private CancelListener cancelListener;
        private ButtonClickListener buttonListener;
        private int gravity = Gravity.CENTER;
        private int messageGravity;
        private boolean hideButtons;
        private boolean input;
        /**
         * The limit that checkInputLength enforces and that the counter shows after the slash.
         */
        private int maxLength;
        private InputListener inputListener;
        private boolean allowSpaces = true;
        private String emptyInputTip;
        private float verticalMargin;

        public Builder(Activity activity) {
            this.activity = activity;
            // These defaults make a fresh Builder produce a two-button dialog, labelled with the
            // cancel and i_know strings, with a centred message.
            this.cancelText = activity.getText(R.string.cancel);
            this.confirmText = activity.getText(R.string.i_know);
            messageGravity = Gravity.CENTER;
        }

        public int getSpanCount() {
            return spanCount;
        }

        public float getVerticalMargin() {
            return verticalMargin;
        }

        /**
         * 设置适配器
         */
        public Builder setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setCancelListener(CancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * 设置可取消标志
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            // A null message is stored as an empty string.
            this.message = (message == null) ? "" : message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setInputText(CharSequence inputText) {
            this.inputText = inputText;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setInputListener(InputListener inputListener) {
            this.inputListener = inputListener;
            return this;
        }

        public Builder setInput(boolean input) {
            this.input = input;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setHideButtons(boolean hideButtons) {
            this.hideButtons = hideButtons;
            return this;
        }

        public Builder setAllowSpaces(boolean allowSpaces) {
            this.allowSpaces = allowSpaces;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setConfirmText(CharSequence confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        /** setConfirmText under the name some screens call it by. */
        public Builder setPositiveText(CharSequence text) {
            return setConfirmText(text);
        }

        /** setCancelText under the name some screens call it by; empty leaves one button. */
        public Builder setNegativeText(CharSequence text) {
            return setCancelText(text);
        }

        public Builder setSpanCount(int spanCount) {
            // 0 maps to 1, so the list falls back to a single column; other values are kept as
            // given.
            if (spanCount == 0) {
                this.spanCount = 1;
            } else {
                this.spanCount = spanCount;
            }
            return this;
        }

        /**
         * Called by the adapter dialogs, whose callers all pass 1: the list keeps its layout's
         * height (wrap its rows), so the value changes nothing.
         */
        public Builder setListHeight(int listHeight) {
            return this;
        }

        public Builder setTips(CharSequence tips) {
            this.tips = tips;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setVerticalMargin(float verticalMargin) {
            this.verticalMargin = verticalMargin;
            return this;
        }

        public Builder setEmptyInputTip(String emptyInputTip) {
            this.emptyInputTip = emptyInputTip;
            return this;
        }

        /**
         * 构建并显示 Dialog
         */
        public CommonDialog show() {
            // Builds a new dialog on each call, so calling show twice on one Builder gives two
            // dialogs that share its settings and listeners.
            CommonDialog dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * 构建 Dialog
         */
        public CommonDialog build() {
            // Views are set up in the constructor, so later setters do not change texts already
            // shown. Listeners and input rules, however, are read from this Builder at click and
            // edit time.
            return new CommonDialog(this);
        }

        public CommonDialog create() {
            return build();
        }

        public RecyclerView.Adapter getAdapter() {
            return adapter;
        }

        public int getGravity() {
            return gravity;
        }
    }

}
