/*
 * Builds and shows the app's dialogs and toasts through static methods, so screens never construct
 * CommonDialog, MaterialDialog or toasts themselves. Many dialog methods are short overloads that
 * fill in a title, button text, icon, alignment or margin and pass down to buildDialog and then
 * createDialog, where a CommonDialog.Builder is configured and shown. The bottom sheets and
 * pickers build custom layouts or MaterialDialog lists directly. Caller listeners are wrapped in
 * lambdas that skip null listeners, and methods that test the Activity return null instead of a
 * dialog when it is null or finishing. Every toast method ends in showToastInternal or
 * showToastLongInternal, and waiting dialogs are delegated to WaitingDialog.
 */
package com.fentalor.stock.utils.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.AreaCodeItem;
import com.fentalor.stock.utils.ConfigManager;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.toast.ToastUtils;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.fentalor.stock.views.itemdivider.CommonItemDivider;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.UIUtil;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DialogHelper {

    /**
     * Its only abstract method is onConfirm, so a lambda or method reference fits it, and because
     * it extends Runnable the same object can be handed to any API that runs a Runnable.
     */
    public interface ConfirmListener extends Runnable {
        void onConfirm();

        /** A confirm listener also serves where a dialog takes the confirm action as a Runnable. */
        @Override
        default void run() {
            onConfirm();
        }
    }

    /**
     * It has one abstract method, so callers usually pass a lambda; each helper here that takes
     * one tests it for null before calling onCancel, directly or through createDialog.
     */
    public interface CancelListener {
        void onCancel();
    }

    /**
     * Resolves the string resource through the Activity and shows it as a one-button confirm
     * dialog with an empty title; activity must be non-null here because getString is called on it
     * before any check runs.
     */
    public static CommonDialog showConfirmWithResId(Activity activity, @StringRes int messageId, ConfirmListener confirmListener){
        return showConfirmDialogWithTitle(activity, "", activity.getString(messageId), confirmListener);
    }

    /**
     * Titled with the shared tips string and given a null confirm listener, so pressing confirm
     * runs no caller code.
     */
    public static CommonDialog showTipDialog(Activity activity, CharSequence content){
        return showConfirmDialogWithTitle(activity,
                ResourceUtils.getString(R.string.tips),
                content,
                null
        );
    }
    /**
     * Same as showTitledDialogFull with content null, so no preset text is put in the input field.
     */
    public static CommonDialog showTitledDialog(Activity activity, String title, String hint, int max,
                                                CommonDialog.InputListener inputListener,
                                                ConfirmListener confirmListener, String text,
                                                CancelListener cancelListener){
        return showTitledDialogFull(activity, title, null, hint, max, inputListener,
                confirmListener, text, cancelListener);
    }
    /**
     * Unlike showEditDialog and showOptionsDialog, this chain calls neither setAllowSpaces nor
     * setEmptyInputTip, so CommonDialog's own defaults for spaces and empty input apply. Returns
     * null without showing anything when the Activity is null or finishing.
     */
    public static CommonDialog showTitledDialogFull(Activity activity, String title, String content, String hint, int max,
                                                    CommonDialog.InputListener inputListener,
                                                    ConfirmListener confirmListener, String text,
                                                    CancelListener cancelListener){
        if(activity != null && !activity.isFinishing()) {
            CommonDialog.Builder builder = CommonDialog.createBuilder(activity)
                    .setTitle(title)
                    .setHint(hint)
                    .setInputText(content)
                    .setInput(true)
                    .setMaxLength(max)
                    .setConfirmListener(() -> {
                        // The listener is captured by the lambda and checked at click time, so
                        // callers may pass null to get a button that runs none of their code.
                        if(confirmListener != null){
                            confirmListener.onConfirm();
                        }
                    })
                    .setConfirmText(text)
                    .setCancelListener(() -> {
                        if(cancelListener != null){
                            cancelListener.onCancel();
                        }
                    })
                    .setInputListener(inputListener);

            // The builder's show() returns the dialog it shows, giving the caller a handle it can
            // dismiss later.
            return builder.show();
        }
        return null;
    }

    /** An input dialog that refuses blank input: it shows the hint as a tip and stays open. */
    public static CommonDialog showInputDialog(Activity activity, String title, String hint, int max,
                                               CommonDialog.InputListener inputListener,
                                               ConfirmListener confirmListener, String text,
                                               CancelListener cancelListener) {
        // Delegates with null content, so the input field starts with no preset text.
        return showEditDialog(activity, title, null, hint, max, inputListener, confirmListener, text, cancelListener);
    }

    /** The input dialog filled with content; blank input is refused and the rest is trimmed. */
    public static CommonDialog showEditDialog(Activity activity, String title, String content, String hint, int max,
                                              CommonDialog.InputListener inputListener,
                                              ConfirmListener confirmListener, String text,
                                              CancelListener cancelListener) {
        // A null or finishing Activity yields null, which callers must handle before using the
        // result.
        if (activity != null && !activity.isFinishing()) {
            // The hint is reused as the empty-input tip, and setAllowSpaces(false) is passed where
            // the titled variant passes nothing.
            return CommonDialog.createBuilder(activity)
                    .setTitle(title)
                    .setHint(hint)
                    .setInputText(content)
                    .setInput(true)
                    .setMaxLength(max)
                    .setAllowSpaces(false)
                    .setEmptyInputTip(hint)
                    .setConfirmListener(() -> {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    })
                    .setConfirmText(text)
                    .setCancelListener(() -> {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    })
                    .setInputListener(inputListener)
                    .show();
        }
        return null;
    }



    /**
     * 带有标题、输入框、tips、确定、取消按钮的对话框
     *
     * @param activity        activity
     * @param title           title
     * @param content         content
     * @param hint            未使用
     * @param tips            tips
     * @param max             max
     * @param inputListener   inputListener
     * @param confirmListener confirmListener
     * @param cancelListener  cancelListener
     * @param allowBlank      allowBlankCharacters
     * @param emptyHint       输入为空时的提示
     */
    public static CommonDialog showOptionsDialog(Activity activity,
                                                 String title,
                                                 String content,
                                                 String hint,
                                                 String tips,
                                                 int max,
                                                 CommonDialog.InputListener inputListener,
                                                 ConfirmListener confirmListener,
                                                 CancelListener cancelListener,
                                                 boolean allowBlank,
                                                 String emptyHint) {
        // allowBlank goes to setAllowSpaces and emptyHint to setEmptyInputTip; tips fills its own
        // slot, and no setConfirmText call is made, so the builder's default confirm label stays.
        if (activity != null && !activity.isFinishing()) {
            return CommonDialog.createBuilder(activity)
                    .setTitle(title)
                    .setHint(null)
                    .setTips(tips)
                    .setInputText(content)
                    .setInput(true)
                    .setMaxLength(max)
                    .setAllowSpaces(allowBlank)
                    .setEmptyInputTip(emptyHint)
                    .setConfirmListener(() -> {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    })
                    .setCancelListener(() -> {
                        if(cancelListener != null){
                            cancelListener.onCancel();
                        }
                    })
                    .setInputListener(inputListener)
                    .show();
        }
        return null;
    }


    /**
     * Inflates dialog_activate and wires its two buttons by hand instead of through the builder's
     * confirm and cancel listeners. build() creates the dialog without showing it so its views can
     * be looked up and filled first, and show() comes last.
     */
    public static CommonDialog showActivateDialog(Activity activity, String message,
                                                     ConfirmListener confirmListener, CancelListener cancelListener) {
        CommonDialog commonDialog = CommonDialog.createBuilder(activity)
                .setLayoutRes(R.layout.dialog_activate)
                .setCancelable(true).build();
        TextView tvContent = commonDialog.findView(R.id.tv_content);
        TextView tvActivate = commonDialog.findView(R.id.tv_activate);
        TextView tvReActivate = commonDialog.findView(R.id.tv_re_activate);
        tvContent.setText(message);
        // Dismisses first, then calls back; the re-activate button uses the same order and reports
        // onCancel.
        tvActivate.setOnClickListener(v -> {
            commonDialog.dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        tvReActivate.setOnClickListener(v -> {
            commonDialog.dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
        commonDialog.show();
        return commonDialog;
    }

    /**
     * Only the service button reaches the listener, and it calls confirmListener without a null
     * check, so callers must pass a non-null one. Nothing is returned to the caller.
     */
    public static void showFundPwdLoginTipDialog(Activity activity, String message, ConfirmListener confirmListener) {
        CommonDialog commonDialog = CommonDialog.createBuilder(activity)
                .setLayoutRes(R.layout.dialog_fun_pwd_login_tip)
                .build();
        TextView tvContent = commonDialog.findViewById(R.id.tv_content);
        View tvService = commonDialog.findViewById(R.id.tv_service);
        View tvConfirm = commonDialog.findViewById(R.id.tv_confirm);
        tvContent.setText(message);
        tvService.setOnClickListener(v -> {
            commonDialog.dismiss();
            confirmListener.onConfirm();
        });
        // The confirm button only dismisses; it runs no caller code.
        tvConfirm.setOnClickListener(v -> commonDialog.dismiss());
        commonDialog.show();
    }

    /**
     * Overload with margin 0, so the vertical margin passed on is 0.
     */
    public static CommonDialog showAdapterDialog(Activity activity, String title, RecyclerView.Adapter adapter,
                                                 int listHeight, int gravity, boolean hideButtons) {
        return showAdapterDialog(activity, title, adapter, listHeight, gravity, hideButtons, 0);
    }

    public static CommonDialog showAdapterDialog(Activity activity, String title, RecyclerView.Adapter adapter,
                                                 int listHeight, int gravity, boolean hideButtons, int margin) {
        if (activity != null && !activity.isFinishing()) {
            // margin is divided by UIUtil.getScreenWidth(activity) to get the float passed to
            // setVerticalMargin; for example 108 against a width of 1080 gives 0.1. listHeight,
            // gravity and hideButtons go straight to the builder.
            return CommonDialog.createBuilder(activity)
                    .setTitle(title)
                    .setAdapter(adapter)
                    .setListHeight(listHeight)
                    .setGravity(gravity)
                    .setVerticalMargin((float) (margin * 1.0 / UIUtil.getScreenWidth(activity)))
                    .setHideButtons(hideButtons)
                    .show();
        }
        return null;
    }

    /**
     * Passes hasCancel false, so the dialog is built with setCancelable(false), and an empty
     * cancel text, so no cancel listener is attached. The title is empty and the button text is
     * the caller's.
     */
    public static CommonDialog showDialogNoTitle(Activity activity, CharSequence message, ConfirmListener confirmListener, String confirmBtn) {
        return buildDialog(activity, "", message, confirmBtn, confirmListener, "", null, false);
    }

    /**
     * Single confirm button labelled with the shared confirm string; the empty cancel text means
     * createDialog attaches no cancel listener.
     */
    public static CommonDialog showConfirmDialogWithTitle(Activity activity, CharSequence title, CharSequence message, ConfirmListener confirmListener){
        return buildDialog(activity, title, message,  ResourceUtils.getString(R.string.confirm), confirmListener, "", null, true);
    }

    /**
     * Like showConfirmDialogWithTitle, but it calls createDialog directly so the message alignment
     * can be any Gravity value instead of Gravity.CENTER.
     */
    public static CommonDialog showConfirmDialogWithGravity(Activity activity, CharSequence title, CharSequence message,
                                                            ConfirmListener confirmListener, int align) {
        return createDialog(activity, title, message, ResourceUtils.getString(R.string.confirm), confirmListener, "", null, 0, true, align);
    }

    /**
     * Empty title; see showConfirmCancelDialogWithTitle for how a null cancelListener is handled.
     */
    public static CommonDialog showConfirmCancelDialog(Activity activity, CharSequence message, ConfirmListener confirmListener, CancelListener cancelListener) {
        return showConfirmCancelDialogWithTitle(activity, "", message, confirmListener, cancelListener);
    }

    public static CommonDialog showConfirmCancelDialogWithTitle(Activity activity, CharSequence title, CharSequence message, ConfirmListener confirmListener, CancelListener cancelListener) {
        // The cancel text depends on cancelListener: with a listener the shared cancel string is
        // used; with null the text is null, TextUtils.isEmpty is true in createDialog, and no
        // cancel listener is attached, giving the same setup as a confirm-only dialog.
        return buildDialog(activity, title, message, ResourceUtils.getString(R.string.confirm), confirmListener, cancelListener!=null?ResourceUtils.getString(R.string.cancel):null, cancelListener, true);
    }

    /**
     * Like showConfirmDialogWithTitle, with a confirm label chosen by the caller.
     */
    public static CommonDialog showConfirmDialogWithButton(Activity activity, CharSequence title, CharSequence message,
                                                           ConfirmListener confirmListener, CharSequence confirmBtn) {
        return buildDialog(activity, title, message, confirmBtn, confirmListener, "", null, true);
    }

    public static CommonDialog showConfirmCancelDialogWithButtons(Activity activity, CharSequence message,
                                                                  CharSequence confirmBtn,
                                                                  ConfirmListener confirmListener,
                                                                  CharSequence cancelBtn,
                                                                  CancelListener cancelListener) {
        // Both button labels come from the caller; with an empty or null cancelBtn, createDialog
        // drops the cancel listener.
        return createDialog(activity, "", message, confirmBtn, confirmListener, cancelBtn, cancelListener, 0, true, Gravity.CENTER);
    }

    /** A title, a message and one button of the given text. */
    public static CommonDialog showDialogWithThreeTexts(Activity activity, CharSequence title, CharSequence message,
                                                        ConfirmListener confirmListener, CharSequence confirmBtn) {
        // Forwards every argument unchanged to showConfirmDialogWithButton.
        return showConfirmDialogWithButton(activity, title, message, confirmListener, confirmBtn);
    }

    public static CommonDialog showDialog(Activity activity, CharSequence title, CharSequence message,
                                          CharSequence confirmBtn, ConfirmListener confirmListener,
                                          CharSequence cancelBtn, CancelListener cancelListener, boolean hasCancel) {
        // Public alias of buildDialog with the same parameters in the same order.
        return buildDialog(activity, title, message, confirmBtn, confirmListener, cancelBtn, cancelListener, hasCancel);
    }

    public static CommonDialog buildDialog(Activity activity, CharSequence title, CharSequence message,
                                           CharSequence confirmBtn,
                                           ConfirmListener confirmListener,
                                           CharSequence cancelBtn,
                                           CancelListener cancelListener, boolean hasCancel) {
        // Fixes the icon to 0 and the message alignment to Gravity.CENTER; every other value is
        // forwarded unchanged.
        return createDialog(activity, title, message, confirmBtn, confirmListener,
                cancelBtn,
                cancelListener,
                0, hasCancel, Gravity.CENTER);
    }

    public static CommonDialog createDialog(Activity activity, CharSequence title, CharSequence message,
                                            CharSequence confirmBtn,
                                            ConfirmListener confirmListener,
                                            CharSequence cancelBtn,
                                            CancelListener cancelListener, int icon, boolean hasCancel, int align){
        // Returns null without building anything when the Activity is null or finishing, so
        // callers that chain on the result must check it.
        if(activity != null && !activity.isFinishing()) {
            CommonDialog.Builder builder = CommonDialog.createBuilder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setConfirmText(confirmBtn)
                    .setConfirmListener(() -> {
                                if(confirmListener != null){
                                    confirmListener.onConfirm();
                                }
                            }
                    )
                    .setCancelText(cancelBtn)
                    .setIconRes(icon)
                    .setCancelable(hasCancel)
                    .setMessageGravity(align);
            // cancelListener is used only when there is cancel text: with cancelBtn null or "" no
            // cancel listener is set, even if one was passed. Example: buildDialog(a, "", "msg",
            // "OK", c, "", l, true) shows a dialog that never calls l.
            if(!TextUtils.isEmpty(cancelBtn)) {
                builder.setCancelListener(() -> {
                            if (cancelListener != null) {
                                cancelListener.onCancel();
                            }
                        }
                );
            }

            return builder.show();
        }

        return null;
    }

    /**
     * Same chain as the overload above plus setHideButtons(hideButtons); the two bodies differ
     * only in that call.
     */
    public static CommonDialog createDialog(Activity activity, CharSequence title, CharSequence message,
                                            CharSequence confirmBtn,
                                            ConfirmListener confirmListener,
                                            CharSequence cancelBtn,
                                            CancelListener cancelListener, int icon, boolean hasCancel, int align, boolean hideButtons){
        if(activity != null && !activity.isFinishing()) {
            CommonDialog.Builder builder = CommonDialog.createBuilder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setConfirmText(confirmBtn)
                    .setHideButtons(hideButtons)
                        .setConfirmListener(() -> {
                                    if(confirmListener != null){
                                        confirmListener.onConfirm();
                                    }
                                }
                        )
                    .setCancelText(cancelBtn)
                    .setIconRes(icon)
                    .setCancelable(hasCancel)
                    .setMessageGravity(align);
            // Same rule as above: a cancel listener is attached only when the cancel text is
            // non-empty.
            if(!TextUtils.isEmpty(cancelBtn)) {
                builder.setCancelListener(() -> {
                            if (cancelListener != null) {
                                cancelListener.onCancel();
                            }
                        }
                );
            }

            return builder.show();
        }

        return null;
    }



    /**
     * Returns quietly for a null Activity; a finishing one still reaches showTipDialog, where
     * createDialog returns null.
     */
    public static void showTipResId(Activity activity, @StringRes int messageId){
        if(activity == null){
            return;
        }

        showTipDialog(activity, activity.getString(messageId));
    }

    /**
     * Resolves the text from the application instance rather than an Activity, so it can be called
     * with no screen at hand; showToastInternal handles the thread switch.
     */
    public static void showToastResId(@StringRes int messageId){
        showToast(BaseApplication.getInstance().getString(messageId));
    }

    /** A short message as a toast (the screens call it by this name too). */
    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showMessage(@StringRes int messageId) {
        showToastResId(messageId);
    }

    /**
     * Short toast with default placement: centerGravity false and bottomGravity false.
     */
    public static void showToast(String message){
        showToastFlag(message, false);
    }

    public static void showToast(@StringRes int messageId) {
        showToastResId(messageId);
    }

    /**
     * Shows font as a short toast with centerGravity true.
     */
    public static void showToastCentered(String font) {
        showToastFlag(font, true);
    }

    /**
     * Through these wrappers bottomGravity is always false. Only direct calls to showToastInternal can
     * set it.
     */
    public static void showToastFlag(String message, boolean centerGravity) {
        showToastInternal(message, centerGravity, false);
    }

    /**
     * Every short-toast helper ends here, passing Toast.LENGTH_SHORT and a last argument of 0 to
     * ToastUtils. The application instance is the context, so the toast is not tied to any
     * Activity.
     */
    public static void showToastInternal(String message, boolean centerGravity, boolean bottomGravity) {
        // 非主线程时切换到主线程显示
        if (AppInfo.isMainThread()) {
            ToastUtils.showToast(BaseApplication.getInstance(), message, centerGravity, bottomGravity, Toast.LENGTH_SHORT, 0);
        } else {
            // Off the main thread the call is posted to the handler from SingleManager, so this
            // method returns before the toast appears; the lambda captures the message and both
            // flags.
            SingleManager.getHandlerTools().post(() -> ToastUtils.showToast(BaseApplication.getInstance(), message, centerGravity, bottomGravity, Toast.LENGTH_SHORT, 0));
        }
    }

    /**
     * Resolves the text through ResourceUtils rather than BaseApplication, then shows it centered
     * and short.
     */
    public static void showToastResIdCentered(@StringRes int messageId) {
        showToastFlag(ResourceUtils.getString(messageId), true);
    }

    /**
     * Long-duration counterpart of showToastResId.
     */
    public static void showToastResIdLong(@StringRes int messageId) {
        showToastLong(BaseApplication.getInstance().getString(messageId));
    }

    /**
     * Long toast with default placement.
     */
    public static void showToastLong(String message) {
        showToastLongFlag(message, false);
    }

    public static void showToastLongFlag(String msg, boolean centerGravity) {
        showToastLongInternal(msg, centerGravity, false);
    }

    /**
     * Differs from showToastInternal only by passing Toast.LENGTH_LONG instead of LENGTH_SHORT as
     * the duration to ToastUtils.
     */
    public static void showToastLongInternal(String msg, boolean centerGravity, boolean bottomGravity) {
        // 非主线程时切换到主线程显示
        if (AppInfo.isMainThread()) {
            ToastUtils.showToast(BaseApplication.getInstance(), msg, centerGravity, bottomGravity, Toast.LENGTH_LONG, 0);
        } else {
            SingleManager.getHandlerTools().post(() -> ToastUtils.showToast(BaseApplication.getInstance(), msg, centerGravity, bottomGravity, Toast.LENGTH_LONG, 0));
        }
    }

    /**
     * Material dialogs built through this method are cancelable, since true is passed on.
     */
    protected static MaterialDialog.Builder createMaterialBuilder(Activity activity) {
        return createMaterialBuilderWithMode(activity, true);
    }

    /**
     * The darkTheme argument only reaches cancelable(...); the theme is Theme.LIGHT in every case,
     * and the colors come from the dialog color resources.
     */
    protected static MaterialDialog.Builder createMaterialBuilderWithMode(Activity activity, boolean darkTheme) {
        return new MaterialDialog.Builder(activity).theme(Theme.LIGHT)
                .cancelable(darkTheme)
                .backgroundColorRes(R.color.dialogBackground)
                .positiveColorRes(R.color.dialogOkBtnTextColor)
                .negativeColorRes(R.color.dialogCancelBtnTextColor)
                .titleColorRes(R.color.dialogTextColor)
                .contentColorRes(R.color.dialogTextColor)
                .widgetColorRes(R.color.dialogWidgetColor);
    }

    /**
     * Shows a cancelable waiting dialog with WaitingDialog.DefaultListener and drops the returned
     * reference; dismissWaitingDialog and hideLoading close it without one.
     */
    public static void showDefaultWaitingDialog(Activity activity) {
        showWaitingDialog(activity, new WaitingDialog.DefaultListener(), true);
    }

    /**
     * The listener is attached to the Activity before its cancel and dismiss listeners are handed
     * to the dialog; if createWaitingDialog returns null, the listener is neither attached nor
     * wired, and null is returned.
     */
    public static WaitingDialog showWaitingDialog(Activity activity, WaitingDialog.Listener listener, boolean cancelable) {
        WaitingDialog waitingDialog = createWaitingDialog(activity, cancelable);
        if (listener != null && waitingDialog != null) {
            listener.attach(activity);
            waitingDialog.setListeners(listener.getCancelListener(), listener.getDismissListener());
        }
        return waitingDialog;
    }

    public static WaitingDialog showMessageWaitingDialog(Activity activity,CharSequence charSequence, WaitingDialog.Listener listener){
        // Shown with cancelable false; the whole listener goes to setListener here rather than as
        // its two separate parts.
        WaitingDialog waitingDialog = WaitingDialog.show(activity, charSequence, false);
        if (listener != null) {
            listener.attach(activity);
            waitingDialog.setListener(listener);
        }
        return waitingDialog;
    }

    /**
     * Uses the shared waitting string as the message; activity must be non-null because getString
     * is called on it.
     */
    public static WaitingDialog createWaitingDialog(Activity activity, boolean cancelable) {
        return WaitingDialog.show(activity, activity.getString(R.string.waitting), cancelable);
    }

    /** The waiting dialog while a page loads; hideLoading closes it. */
    public static WaitingDialog showLoading(Activity activity, boolean cancelable) {
        return createWaitingDialog(activity, cancelable);
    }

    /**
     * Takes no dialog argument, so it works even when the caller kept no reference from the show
     * methods.
     */
    public static void dismissWaitingDialog() {
        WaitingDialog.dismissDialog();
    }

    /** Closes the waiting dialog of a page that finished loading. */
    public static void hideLoading() {
        WaitingDialog.dismissDialog();
    }

    /** A message with a confirm and a cancel button of the given texts; each runs its action. */
    public static CommonDialog showDialogWithCancelText(Activity activity, CharSequence message, String confirmText,
                                                        Runnable onConfirm, String cancelText, CancelListener onCancel) {
        // The Runnable is adapted to ConfirmListener with a method reference, and a null Runnable
        // stays null so createDialog's null check still applies; hasCancel is true.
        return buildDialog(activity, "", message, confirmText, onConfirm == null ? null : onConfirm::run,
                cancelText, onCancel, true);
    }

    /** A list dialog of the adapter's rows in spanCount columns, without buttons if hideButtons. */
    public static CommonDialog showListDialog(Activity activity, String title, RecyclerView.Adapter adapter,
                                              int spanCount, int gravity, boolean hideButtons, int margin) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Same as showAdapterDialog, but it sets a span count instead of a list height; the margin
        // fraction is derived the same way.
        return CommonDialog.createBuilder(activity)
                .setTitle(title)
                .setAdapter(adapter)
                .setSpanCount(spanCount)
                .setGravity(gravity)
                .setVerticalMargin((float) (margin * 1.0 / UIUtil.getScreenWidth(activity)))
                .setHideButtons(hideButtons)
                .show();
    }

    public static MaterialDialog showBottomListDialog(Activity activity, CharSequence title, CharSequence[] items,
                                           MaterialDialog.ListCallback listener) {
        // Passes no divider sizes, so every row gets the uniform divider.
        return showBottomListDialogWithDividers(activity, title, items, null, listener);
    }

    public static MaterialDialog showBottomListDialogWithDividers(Activity activity, CharSequence title, CharSequence[] items, int[] dividerSizes,
                                   MaterialDialog.ListCallback listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The title is placed as the dialog's content rather than its title, centered, and the
        // items are centered too. The builder comes from createMaterialBuilder, so the dialog is
        // cancelable.
        MaterialDialog.Builder builder = createMaterialBuilder(activity).content(title).contentGravity(GravityEnum.CENTER).items(items)
                .itemsGravity(GravityEnum.CENTER)
                .itemsCallback(listener)
                .dividerColorRes(R.color.dividerColor);
       // build() rather than show(), so the content view, list and window can be restyled before
       // the dialog appears.
       MaterialDialog dialog = builder.build();
        // The content view is restyled as a header: 8 dp padding above and below, 14 sp secondary
        // text, and the divider color as its background.
        dialog.getContentView().setPadding(0, UIUtil.dpToPx(8), 0, UIUtil.dpToPx(8));
        dialog.getContentView().setTextColor(activity.getResources().getColor(R.color.dialogTextColorSecondary));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        dialog.getContentView().setBackgroundColor(activity.getResources().getColor(R.color.dialogDividerColor));
        // When dividerSizes is null every row gets a uniform 1 dp divider. Otherwise dividerSizes is handed to
        // CommonItemDivider as is.
        dialog.getRecyclerView().addItemDecoration(dividerSizes != null ?
                new CommonItemDivider(activity, RecyclerView.VERTICAL, dividerSizes, activity.getResources().getColor(R.color.dialogDividerColor)) :
                new CommonItemDivider(activity, RecyclerView.VERTICAL, UIUtil.dpToPx(1),  activity.getResources().getColor(R.color.dialogDividerColor))
                );
        // Clears the list padding so no inset surrounds the rows.
        dialog.getRecyclerView().setPadding(0,0,0,0);
        // getAttributes returns the window's current params object, so the width and animation set
        // here apply when show() below adds the window.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.windowAnimations = R.style.bottom_dialog_anim_style;
        // Bottom gravity plus full width places the list as a sheet along the bottom of the
        // screen, entering with bottom_dialog_anim_style.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    /**
     * Bottom sheet of AreaCodeItem rows; returns null for a null or finishing Activity, otherwise
     * the shown dialog.
     */
    public static CommonDialog showBottomTelDialog(Activity activity,
                                                   List<AreaCodeItem> items, String title,
                                                   MaterialDialog.ListCallback listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // build() leaves the dialog hidden while the window and list are set up; show() is called
        // only after the adapter has its data.
        CommonDialog commonDialog = CommonDialog.createBuilder(activity)
                .setLayoutRes(R.layout.bottom_tel_dialog)
                .setCancelable(true)
                .build();

        WindowManager.LayoutParams p = commonDialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.windowAnimations = R.style.bottom_dialog_anim_style;
        commonDialog.getWindow().setGravity(Gravity.BOTTOM);
        BaseApplication.getInstance().getResources();


        // The layout must contain recycler_view; a LinearLayoutManager gives one row per item,
        // from top to bottom.
        RecyclerView recyclerView = commonDialog.findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // SlimAdapter binds each AreaCodeItem to bottom_dialog_item through the injector below;
        // attachTo installs the adapter on the list, and updateData supplies items.
        SlimAdapter.create().register(R.layout.bottom_dialog_item,
                new SlimInjector<AreaCodeItem>() {
                    @Override
                    public void onInject(AreaCodeItem data, SlimViewHolder<? extends SlimViewHolder> holder) {
                        // The last row hides its divider but keeps its space (invisible, not
                        // gone). With 3 items, positions 0 and 1 show a divider and position 2
                        // does not.
                        if (holder.getPosition() == items.size() - 1) {
                            holder.invisible(R.id.divider_view);
                        } else {
                            holder.visible(R.id.divider_view);
                        }
                        holder.text(R.id.text_tv, data.getText());
                        TextView hintTv = holder.findView(R.id.hint_tv);
                        // An empty or null hint collapses the hint view with GONE; otherwise the
                        // view is shown with the hint text.
                        if (!TextUtils.isEmpty(data.getHint())) {
                            hintTv.setVisibility(View.VISIBLE);
                            hintTv.setText(data.getHint());
                        } else {
                            hintTv.setVisibility(View.GONE);
                        }
                        // The listener gets a null dialog, the row view, the row position and the
                        // item's hint (not its text), and then the sheet is dismissed. The
                        // position is read from the holder when the row is tapped.
                        holder.getItemView().setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onSelection(null, holder.getItemView(), holder.getPosition(), data.getHint());
                            }
                            commonDialog.dismiss();
                        });
                    }
                }).attachTo(recyclerView).updateData(items);
        commonDialog.show();
        return commonDialog;
    }

    /**
     * Bottom sheet of plain text rows with an optional title; unlike showBottomTelDialog, the
     * window width is left as it is, and only the animation and bottom gravity are set.
     */
    public static CommonDialog showBottomImageDialog(Activity activity, List<CharSequence> items,
                                                         MaterialDialog.ListCallback listener, boolean isTitle, CharSequence label) {
        CommonDialog commonDialog = CommonDialog.createBuilder(activity)
                .setLayoutRes(R.layout.bottom_image_dialog)
                .build();
        WindowManager.LayoutParams p = commonDialog.getWindow().getAttributes();
        p.windowAnimations = R.style.bottom_dialog_anim_style;
        commonDialog.getWindow().setGravity(Gravity.BOTTOM);

        // With isTitle false, the title and its divider keep the visibility the layout gives them;
        // with true, label is shown as the title.
        if (isTitle) {
            TextView tittleTv = commonDialog.findView(R.id.tittle_tv);
            tittleTv.setText(label);
            tittleTv.setVisibility(View.VISIBLE);
            commonDialog.findView(R.id.divider_view).setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = commonDialog.findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        SlimAdapter.create().register(R.layout.dialog_item,
                new SlimInjector<String>() {

                    @Override
                    public void onInject(String data, SlimViewHolder<? extends SlimViewHolder> holder) {
                        holder.text(R.id.text_tv, data);
                        // Here the last row's divider is GONE, removing its space, unlike the
                        // invisible divider in the area code sheet.
                        if (holder.getPosition() == items.size() - 1) {
                            holder.gone(R.id.divider_view);
                        } else {
                            holder.visible(R.id.divider_view);
                        }

                        // Clicks are taken on item_view inside the row; the listener gets null for
                        // both the dialog and the view, plus the position and the row text.
                        holder.clicked(R.id.item_view, v -> {
                            if (listener != null) {
                                listener.onSelection(null, null, holder.getPosition(), data);
                            }
                            commonDialog.dismiss();
                        });
                    }
                }).attachTo(recyclerView).updateData(items);
        commonDialog.show();
        return  commonDialog;
    }

    /**
     * darkTheme reaches cancelable(...) through createMaterialBuilderWithMode, and
     * isWrapInScrollView is passed to MaterialDialog with the custom layout. The dialog is shown
     * at once and returned.
     */
    public static MaterialDialog showCustomBottomDialog(Activity activity, @LayoutRes int resId, boolean isWrapInScrollView, boolean darkTheme) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        MaterialDialog.Builder builder = createMaterialBuilderWithMode(activity, darkTheme).customView(resId,
                isWrapInScrollView);
        return builder.show();
    }

    /**
     * A MaterialDialog list with a title; the chosen item reaches listener through itemsCallback,
     * and the dialog is cancelable.
     */
    public static MaterialDialog showMultiChoiceDialog(Activity activity,
                                            CharSequence title,
                                            MaterialDialog.ListCallback listener,
                                            @NonNull final CharSequence... items) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        MaterialDialog.Builder builder = createMaterialBuilder(activity).title(title).items(items)
                .itemsCallback(listener);
        return builder.show();
    }

    /**
     * 带有占位图的弹窗
     */
    public static CommonDialog showImageDialog(Activity context, @DrawableRes int drawableRes, int width, ConfirmListener listener, CancelListener cancelListener, boolean userInteract){
        if(context == null || context.isFinishing()) {
            return null;
        }

        // layout_pop_message must hold image and ic_close; cancelability is set here and again on
        // the dialog below.
        CommonDialog dialog = CommonDialog.createBuilder(context)
                .setLayoutRes(R.layout.layout_pop_message)
                .setCancelable(userInteract)
                .build();

        ImageView imageView = dialog.findView(R.id.image);
        // Loads the drawable resource into the image with rounded corners, passing 10 as the
        // corner value.
        ImageLoader.loadRounded(context, drawableRes, 10, imageView);
        // Image clicks go through RxBinding with throttleFirst(500 ms): the first tap is handled,
        // and further taps in the next 500 ms are dropped, so a double tap cannot call onConfirm
        // twice.
        com.jakewharton.rxbinding4.view.RxView.clicks(imageView)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        // Confirm runs before dismiss here, whereas the URL variant dismisses
                        // first.
                        if(listener != null){
                            listener.onConfirm();
                        }
                        dialog.dismiss();
                    }
                });
        // The close icon reports onCancel, then dismisses.
        dialog.findView(R.id.ic_close).setOnClickListener(v -> {
            if(cancelListener != null){
                cancelListener.onCancel();
            }
            dialog.dismiss();
        });
        // userInteract controls both back-press cancel and cancel on an outside touch;
        // showImageDialogWithCancel passes false, so neither cancels that dialog.
        dialog.setCancelable(userInteract);
        dialog.setCanceledOnTouchOutside(userInteract);
        // Width is in pixels from the caller, and the image height is 1.2 times it, truncated to
        // int: a width of 900 gives an image 1080 high. The window height wraps its content, and
        // these values are set before show() so the first layout uses them.
        dialog.getWindow().getAttributes().width = width;
        imageView.getLayoutParams().height = (int) (width * 1.2);
        dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
        return dialog;
    }

    /**
     * No cancel listener; see showImageDialogWithCancel.
     */
    public static CommonDialog showImageDialogSimple(Activity activity, int resId, ConfirmListener onConfirm){
        return showImageDialogWithCancel(activity, resId, onConfirm, null);
    }

    public static CommonDialog showImageDialogWithCancel(Activity activity, int resId, ConfirmListener onConfirm, CancelListener onCancel){
        // Fixed width of dpToPx(300) and userInteract false.
        return showImageDialog(activity, resId, UIUtil.dpToPx(300), onConfirm, onCancel, false);
    }

    /**
     * 带有占位图的弹窗
     */
    public static CommonDialog showUrlImageDialog(Activity context, String url, int width, ConfirmListener listener,
                                           CancelListener cancelListener, boolean userInteract){
        // Same guard, layout and sizing as showImageDialog, with the image loaded from a URL.
        if(context == null || context.isFinishing()) {
            return null;
        }

        CommonDialog dialog = CommonDialog.createBuilder(context)
                .setLayoutRes(R.layout.layout_pop_message)
                .setCancelable(userInteract)
                .build();
        ImageView imageView = dialog.findView(R.id.image);
        // Loads url into the image with rounded corners, passing 10 as the corner value and the
        // Activity as context.
        ImageLoader.loadRoundedIfAlive(context, url, 10, imageView);
        // These clicks are not throttled; the dialog is dismissed before onConfirm, and the close
        // icon below uses the same dismiss-first order.
        imageView.setOnClickListener( (v-> {
            dialog.dismiss();
            if(listener != null){
                listener.onConfirm();
            }
        }));
        dialog.findView(R.id.ic_close).setOnClickListener(v -> {
            dialog.dismiss();
            if(cancelListener != null){
                cancelListener.onCancel();
            }
        });

        // Same rules as showImageDialog: userInteract sets both cancel paths, the image height is
        // width * 1.2, and the window wraps its content.
        dialog.setCancelable(userInteract);
        dialog.setCanceledOnTouchOutside(userInteract);
        dialog.getWindow().getAttributes().width = width;
        imageView.getLayoutParams().height = (int) (width * 1.2);
        dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
        return dialog;
    }

    public static CommonDialog showUrlImageDialogSimple(Activity activity, String resId, ConfirmListener onConfirm, CancelListener onCancel){
        // resId is the image URL string here; the width is dpToPx(300) and userInteract false.
        return showUrlImageDialog(activity, resId, UIUtil.dpToPx(300), onConfirm, onCancel, false);
    }


    /**
     * 自定义弹窗
     * @param activity activity
     * @param resId 资源 ID
     * @param cancelable 遮罩是否可点击
     * @return 构建的弹窗
     */
    /**
     * Like showLayoutDialog: the dialog is shown, and the caller then wires its views.
     */
    public static CommonDialog createDialog(Activity activity, @LayoutRes int resId, boolean cancelable) {
        // Null for a null or finishing Activity; otherwise the body matches showLayoutDialog step
        // for step.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return CommonDialog.createBuilder(activity)
                .setLayoutRes(resId)
                .setCancelable(cancelable)
                .show();
    }

    /**
     * cancelable goes to setCancelable; the dialog is shown before it is returned.
     */
    public static CommonDialog showLayoutDialog(Activity activity, @LayoutRes int resId, boolean cancelable) {
        if(activity == null || activity.isFinishing()){
            return null;
        }

        CommonDialog dialog = CommonDialog.createBuilder(activity)
                .setLayoutRes(resId)
                .setCancelable(cancelable)
                .show();

        return dialog;
    }

    /**
     * 自选行情颜色弹窗
     * @param activity ac
     * @param items 列表信息
     * @param style 单选行情颜色风格
     */
    public static CommonDialog showQuoteColorDialog(Activity activity,
                                                    CharSequence[] items, CharSequence style,
                                                    boolean iconMode, int gravity, int margin,
                                                    MaterialDialog.ListCallback listener) {
        // Builds quote_color_dialog with two fixed rows; items must hold at least two entries,
        // since items[0] and items[1] are read without a length check.
        CommonDialog commonDialog = CommonDialog.createBuilder(activity)
                .setLayoutRes(R.layout.quote_color_dialog)
                .setGravity(gravity)
                .setVerticalMargin(margin * 1.0f / UIUtil.getScreenWidth(activity))
                .setCancelable(true)
                .build();

        TextView item1Tv = commonDialog.findViewById(R.id.item1_tv);
        TextView item2Tv = commonDialog.findViewById(R.id.item2_tv);
        item1Tv.setText(items[0]);
        item2Tv.setText(items[1]);

        int resId1;
        int resId2;
        // The row whose text equals style gets the primary text color and the full-opacity icon;
        // the other gets the default dark color and the _alpha icon. Example: items {"A","B"} with
        // style "B" leaves row 1 faded and row 2 highlighted. equals is called on the CharSequence
        // the TextView holds, so style must match that text exactly.
        if (item1Tv.getText().equals(style)) {
            item1Tv.setTextColor(activity.getResources().getColor(R.color.textColorPrimary));
            resId1 = R.drawable.ic_green_red;
        } else {
            item1Tv.setTextColor(activity.getResources().getColor(R.color.dark_default_text_color));
            resId1 = R.drawable.ic_green_red_alpha;
        }
        if (item2Tv.getText().equals(style)) {
            item2Tv.setTextColor(activity.getResources().getColor(R.color.textColorPrimary));
            resId2 = R.drawable.ic_red_green;
        } else {
            item2Tv.setTextColor(activity.getResources().getColor(R.color.dark_default_text_color));
            resId2 = R.drawable.ic_red_green_alpha;
        }

        // setCompoundDrawables draws with each drawable's current bounds, so both are given 16 x
        // 20 dp bounds first; a null drawable skips that step and is passed on as null.
        if (iconMode) {
            Drawable drawable1 = activity.getDrawable(resId1);
            Drawable drawable2 = activity.getDrawable(resId2);
            if (drawable1 != null) {
                drawable1.setBounds(0, 0, UIUtil.dpToPx(16), UIUtil.dpToPx(20));
            }
            if (drawable2 != null) {
                drawable2.setBounds(0, 0, UIUtil.dpToPx(16), UIUtil.dpToPx(20));
            }
            item1Tv.setCompoundDrawables(drawable1, null, null, null);
            item2Tv.setCompoundDrawables(drawable2, null, null, null);
        } else {
            // Without iconMode, any earlier compound drawables on both rows are cleared.
            item1Tv.setCompoundDrawables(null, null, null, null);
            item2Tv.setCompoundDrawables(null, null, null, null);
        }

        // Tapping the first row reports position 2 and the second row position 1, each with its
        // TextView and text, and then the dialog is dismissed. With the example above, tapping row
        // 1 gives onSelection(null, item1Tv, 2, "A").
        commonDialog.findViewById(R.id.item1_layout).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelection(null, item1Tv, 2, item1Tv.getText());
            }
            commonDialog.dismiss();
        });

        commonDialog.findViewById(R.id.item2_layout).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelection(null, item2Tv, 1, item2Tv.getText());
            }
            commonDialog.dismiss();
        });
        commonDialog.show();
        return commonDialog;
    }

    /**
     * Empty title and a single confirm button.
     */
    public static CommonDialog showConfirmDialog(Activity activity, CharSequence message, ConfirmListener confirmListener){
        return showConfirmDialogWithTitle(activity, "", message, confirmListener);
    }

    /**
     * Returns the dialog built but not shown, so callers must call show() on it. The phone number
     * and email come from ConfigManager's organization info.
     */
    public static CommonDialog showServiceDialog(Activity activity){

        CommonDialog commonDialog = CommonDialog.createBuilder(activity)
                .setLayoutRes(R.layout.dialog_fund_service)
                .setGravity(Gravity.BOTTOM)
                .build();

        final String email = ConfigManager.INSTANCE.getOrganizationInfo().getCsEmail();
        final String tel = ConfigManager.INSTANCE.getOrganizationInfo().getCsTel();

        TextView tvTel = commonDialog.findViewById(R.id.tv_tel);
        TextView tvEmail = commonDialog.findViewById(R.id.tv_email);
        View layoutServicePhone = commonDialog.findViewById(R.id.layout_service_phone);
        View layoutServiceEmail = commonDialog.findViewById(R.id.layout_service_email);
        View tvCancel = commonDialog.findViewById(R.id.tv_cancel);
        tvTel.setText(tel);
        tvEmail.setText(email);
        // activity is cast to FragmentActivity on tap, so this dialog must be opened from one; the
        // dialog stays open after callPhone returns.
        layoutServicePhone.setOnClickListener(v -> AppInfo.callPhone((FragmentActivity) activity, tel));
        layoutServiceEmail.setOnClickListener(v -> {
            // Copies the email as a plain-text clip with a null label and confirms with a toast;
            // the dialog stays open.
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, email));
            showToastResId(R.string.copied_clipboard);
        });
        // The cancel view only dismisses.
        tvCancel.setOnClickListener(v-> commonDialog.dismiss());
        return commonDialog;
    }

}
