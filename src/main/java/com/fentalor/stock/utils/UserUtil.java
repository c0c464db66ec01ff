/*
 * Static helpers for the user session: logout and guest login, token refresh, trade-password
 * dialogs, user-info reloads, captcha requests and a few account prompts. They read and update the
 * shared UserAccount from SingleManager.getUserInfo(), and most send a UserLoader request and
 * handle the reply in a ResponseCallback. Trade access starts at verifyTradeAccess or a
 * show…Dialog method. Grid entry in createSetTradePwdDialog leads to setTradePassword, which
 * chains a trade login or trade-token request. showInputTradePwdDialog hands its digits to
 * PasswordInputListener and TradeTokenCallback. Results reach callers through TradeCallback.
 */
package com.fentalor.stock.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.module.user.TradePwdIdentifyActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.DialogAuthInputView;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.strategy.StrategyLoader;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.bean.MessageStrategy;
import com.yx.basic.model.http.api.user.request.CaptchaRequestBody;
import com.yx.basic.model.http.api.user.request.GuestRequestBody;
import com.yx.basic.model.http.api.user.request.SetTradePwdRequestBody;
import com.yx.basic.model.http.api.user.request.UserConfigRequest;
import com.yx.basic.model.http.api.user.response.CaptchaResponse;
import com.yx.basic.model.http.api.user.response.GuestLoginResponse;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.api.user.response.TradeTokenResponse;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.Pair2;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse;

import com.trello.rxlifecycle4.LifecycleTransformer;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class UserUtil {

	/**
	 * 退出登录
	 */
	public static void logout() {
		// Fire-and-forget: nothing is returned to the caller. The local token is cleared once the
		// request ends, whichever of onError or onNext runs.
		new UserLoader().logout()
				.subscribe(new NextObserver<>() {

					@Override
					public void onError(Throwable e) {
						SingleManager.getUserInfo().clearToken();
					}

					@Override
					public void onNext(BaseResponse<Object> baseResponse) {
						// 即使后台返回错误，前端也清理 Token
						SingleManager.getUserInfo().clearToken();
					}
				});
	}


	/**
	 * 退出登录，并以游客身份重新登录
	 */
	public static void logoutAndGuestLogin(BaseActivity activity, DialogHelper.ConfirmListener confirmListener,boolean showNotify) {
		UserLoader userLoader = new UserLoader();
		// zip waits for both the logout and the guest-login replies and emits them as one Pair. If
		// either request fails, onError runs instead and no guest uuid is stored. The loading text
		// is shown only when showNotify is true; otherwise null is passed.
		Observable
				.zip(
						userLoader.logout(),
						userLoader.guestLogin(new GuestRequestBody()),
						(logoutResp, guestResp) -> new Pair<>(logoutResp, guestResp)
				)
				.compose(new LoadingTransformer<>(activity, showNotify?ResourceUtils.getString(R.string.logouting):null))
				.compose(activity.bindToLifecycle())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseCallback<Pair<BaseResponse<Object>, BaseResponse<GuestLoginResponse>>>() {
					@Override
					public void onError(Throwable e) {
						// On failure the token is still cleared and confirmListener still runs, so
						// the caller goes on the same way as after a reply.
						super.onError(e);
					    //代表失败了
						SingleManager.getUserInfo().clearToken();
						if(confirmListener!=null){
							confirmListener.onConfirm();
						}
					}
					@Override
					public void onNext(@NonNull Pair<BaseResponse<Object>, BaseResponse<GuestLoginResponse>> pair) {
						// The token is cleared before the guest reply is read. A failed guest
						// login is only logged, and confirmListener is called in both branches.
						SingleManager.getUserInfo().clearToken();
						BaseResponse guestResp = pair.second;
						if (guestResp.isSuccess() && guestResp.getData() != null) {
							GuestLoginResponse data = (GuestLoginResponse) guestResp.getData();
							long uuid = data.getUuid();

							// 更新 x-uid 缓存
							SharedPrefsHolder.getSharedPrefs().putLong("key_user_x_uid", uuid);

							// 游客状态下同步 uuid
							UserAccount userAccount = SingleManager.getUserInfo();
							// The x-uid preference is written for every usable reply, but the
							// account's uuid changes only while it is a guest.
							if (userAccount.isGuest()) {
								userAccount.setUuid(uuid);
							}
							// 刷新小红点
							MessageBadgeManager.getInstance().refresh();

							AppLog.debug("UserUtil", "游客登陆成功, uuid=" + uuid);
						}else {
							AppLog.error("UserUtil","游客登陆失败，code=" + guestResp.getCode() + "  msg=" + guestResp.getMsg());
						}
						if(confirmListener!=null){
							confirmListener.onConfirm();
						}
					}
				});
	}

	/**
	 * 合并订阅的策略
	 *
	 * @param strategyDta 合并策略数据
	 */
	public static void mergeSubscribeStrategy(String strategyDta) {
		// An empty value or "0" sends no request. A reply with an error is only logged, and
		// nothing reaches the caller.
		if (TextUtils.isEmpty(strategyDta) || "0".equals(strategyDta)) {
			return;
		}
		new StrategyLoader().mergeSubscribeStrategy(strategyDta)
				.subscribe(new ResponseCallback<>() {
					@Override
					public void onNext(BaseResponse<Object> data) {
						super.onNext(data);
						if (!data.isSuccess()) {
							AppLog.error("UserUtil", data.getMsg());
						}
					}
				});
	}

	/**
	 * 刷新token
	 */
	public static Observable<Boolean> refreshToken() {
		// The chain is cold, so nothing runs until it is subscribed. With no logged-in user it
		// fails with a RuntimeException before any request is sent.
		return Observable.create(emitter -> {
					if (!SingleManager.getUserInfo().isLoggedIn()) {
						emitter.onError(new RuntimeException("用户未登录"));
					} else {
						emitter.onNext(SingleManager.getUserInfo().isLoggedIn());
					}
				})
				.flatMap(aBoolean -> new UserLoader().refreshToken())
				.map(response -> {
					//刷新Token结果
					if (response.isSuccess()) {
						// The emitted boolean says whether the session was dropped. It is false
						// after a new token is stored, listeners are notified and a user-info
						// reload has started. It is true when code 300101 cleared the token. Any
						// other code becomes an error carrying the server message.
						String token = ((LoginResponse) response.getData()).getToken();
						long expiration = ((LoginResponse) response.getData()).getExpiration();
						UserAccount userInfo = SingleManager.getUserInfo();
						userInfo.setToken(token);
						userInfo.setExpiration(expiration);
						// Listeners are notified once, after both token and expiration are set.
						userInfo.notifyListener();
						refreshUserInfo();
						return false;
					} else if (response.getCode() == 300101) {
						SingleManager.getUserInfo().clearToken();
						return true;
					} else {
						//其他异常
						throw new RuntimeException(response.getMsg());
					}
				});

	}

	//设置成功之后的交易登录
	private static void tradeLoginAfterSet(Observable<BaseResponse<Object>> flowable,
										   final String password,
										   final TradeCallback callback) {
		// The set-password reply decides the rest. On success the account is marked as having a
		// trade password, and the same password, normalized, is used for a trade login. On failure
		// the callback gets the code and message, and a toast appears unless shouldShowErrorToast
		// returns false. The empty stream then ends without onNext.
		flowable
				.flatMap(response -> {
					if (response.isSuccess()) {
						SingleManager.getUserInfo().setTradePassword(true);
						return new UserLoader().tradeLogin(TextNormalizer.normalize(password));

					} else {
						if (callback != null) {
							callback.onFailure(response.getCode(), response.getMsg());
						}
						if (callback == null || callback.shouldShowErrorToast()) {
							DialogHelper.showToast(response.getMsg());
						}
						return Observable.empty();
					}
				}).subscribe(new ResponseCallback<>() {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// Errors from either request land here and are reported as code -1.
						if (callback != null) {
							callback.onFailure(-1, e.getMessage());
						}
					}

					@Override
					public void onNext(BaseResponse<Object> data) {
						// A successful trade login marks the trade session before onSuccess. A
						// failed one reports its own code, with no toast.
						if (data.isSuccess()) {
							SingleManager.getUserInfo().setTradeStatus(true);
							if (callback != null) {
								callback.onSuccess();
							}
						}else {
							if (callback != null) {
								callback.onFailure(data.getCode(), data.getMsg());
							}
						}
					}
				});
	}

	/**
	 * isTradeTokenAfterSet picks the follow-up request. True asks for a trade token and ends in
	 * onTradeTokenSuccess; false performs a trade login and ends in onSuccess. The unnormalized
	 * password is passed on, and each follow-up normalizes it itself.
	 */
	private static void setTradePassword(Activity activity, final String password, boolean isTradeTokenAfterSet, TradeCallback callback) {
		UserLoader mLoader = new UserLoader();
		SetTradePwdRequestBody setTradePwdRequestBody = new SetTradePwdRequestBody();
		setTradePwdRequestBody.setPassword(TextNormalizer.normalize(password));
		Observable observable = mLoader
				.setTradePwd(setTradePwdRequestBody)
				.compose(new LoadingTransformer<>(activity));
		if(isTradeTokenAfterSet){
			tradeTokenAfterSet(observable, password, callback);
		}else{
			tradeLoginAfterSet(observable, password, callback);
		}
	}



	//开户引导弹窗内部是否需要弹窗
	public static boolean isNeedShowOpenAccountGuide(){
		if(!SingleManager.getUserInfo().isLoggedIn()){
			return false;
		}
		// Logged-out users, users with several roles and users with a bound fund account are
		// refused here, and their stored value is left untouched.
		if(SingleManager.getUserInfo().hasMultipleRoles()){
			return false;
		}
		//游客以及开立过交易账户的用户不需要提示
		if(SingleManager.getUserInfo().isHasBindFundAccount()){
			return false;
		}
		// A per-uid value in SettingsCache drives the prompt. A value of 0 (never stored) becomes
		// 1 without showing. A value of 1 shows the guide and stores the current time. A stored
		// time shows it again once more than 3 whole days have passed, then stores -1. A value of
		// -1 stops it. Example: shown at T, a check at T+3.9 days gives 3 by integer division and
		// returns false; at T+4 days it gives 4 and shows. Along these steps the guide appears at
		// most twice per uid.
		String key = "key_open_account_pop_" + SingleManager.getUserInfo().getUid();
		long lastPopupTime = SettingsCache.getSettings().getLong(key, 0L);
		if(lastPopupTime==-1){
			return false;
		}
		if(lastPopupTime==0){
			SettingsCache.getSettings().putLong(key,1L);
			return false;
		}
		// The dialog uses whatever activity is current when the delayed action runs, not when this
		// method was called. Tapping the image hands the goto link to GotoUriResolver.
		Runnable action = ()->{
			DialogHelper.showImageDialogSimple(BaseApplication.getCurrentActivity(), R.drawable.bg_open_account_guide,()->{
				GotoUriResolver.canHandleUrl(BaseApplication.getCurrentActivity(), "fentaLor-goto://main_trade");
			});
		};
		if(lastPopupTime==1){
			SettingsCache.getSettings().putLong(key,System.currentTimeMillis());
			//延迟2s显示弹窗
			SingleManager.getHandlerTools().postDelayed(action,2000);
			// True means a popup was scheduled 2 s ahead, not that it is already on screen.
			return true;
		}
		if((System.currentTimeMillis()-lastPopupTime)/86400000L>3){
			SettingsCache.getSettings().putLong(key,-1L);
			//延迟2s显示弹窗
			SingleManager.getHandlerTools().postDelayed(action,2000);
			return true;
		}
		return false;
	}

	/**
	 * 显示服务弹窗
	 */
	public static void showContactDialog(BaseActivity activity) {
		DialogHelper.showServiceDialog(activity).show();
	}

	//设置交易密码
	public static CommonDialog showSetTradePwdDialog(final Activity activity, final TradeCallback callback) {
		// Opens the set-password dialog with isTradeTokenAfterSet false, so a successful set is
		// followed by a trade login.
		return createSetTradePwdDialog(activity, false, callback);
	}


	//交易密码登录弹窗（不设置密码）
	public static CommonDialog showTradePwdLoginDialog(final Activity activity,final TradeCallback callback){
		// Reuses the set-password layout but swaps the digit grid and close icon for a text field
		// with cancel and confirm buttons. Returns null when DialogHelper could not show the
		// layout.
		UserLoader mLoader = new UserLoader();
		final CommonDialog dialog = DialogHelper.showLayoutDialog(activity, R.layout.set_trade_pwd_dialog, false);
		if (dialog == null) {
			return null;
		}

		final TextView cancelTv = dialog.findViewById(R.id.tv_cancel);
		final TextView confirmTv = dialog.findViewById(R.id.tv_confirm);
		final DialogAuthInputView mPasswordEt = dialog.findViewById(R.id.password_et);
		dialog.findViewById(R.id.grid_password_view).setVisibility(View.GONE);
		dialog.findViewById(R.id.close_iv).setVisibility(View.GONE);
		mPasswordEt.setVisibility(View.VISIBLE);
		cancelTv.setVisibility(View.VISIBLE);
		confirmTv.setVisibility(View.VISIBLE);
		// Cancel reports code -1 with an empty message before closing.
		cancelTv.setOnClickListener(view -> {
			if (callback != null) {
				callback.onFailure(-1, "");
			}
			dialog.dismiss();
		});
		confirmTv.setOnClickListener(view -> {
			final String password = mPasswordEt.getInputString();
			// An empty field leaves the dialog open and sends nothing.
			if (TextUtils.isEmpty(password)){
				return;
			}
			dialog.dismiss();
			// The waiting dialog is dismissed in both onError and onNext, so it goes away whether
			// the request fails or answers.
			DialogHelper.showDefaultWaitingDialog(activity);

			mLoader.tradeLogin(TextNormalizer.normalize(password))
					.subscribe(new ResponseCallback<BaseResponse<Object>>() {
						@Override
						public void onError(Throwable e) {
							super.onError(e);

							DialogHelper.dismissWaitingDialog();
							if (callback != null) {
								callback.onFailure(-1, e.getMessage());
							}
						}

						@Override
						public void onNext(BaseResponse<Object> data) {
							super.onNext(data);
							DialogHelper.dismissWaitingDialog();
							if (data.isSuccess()) {
								SingleManager.getUserInfo().setTradeStatus(true);
								if (callback != null) {
									callback.onSuccess();
								}
							}else if (data.getCode() == 600003) {
								DialogHelper.showToastLongFlag(data.getMsg(), true);
								showTradePwdLoginDialog(activity, callback);  //重新输入

							} else if (data.getCode() == 600006) {
								// For 600006 the broker dialog reports the failure to the callback
								// itself.
								UserUtil.showContactBrokerDialog(activity, data, callback);

							} else if (data.getCode() == 409948 || data.getCode() == 301005) {
								// These two codes only show an info dialog; the callback gets no
								// call.
								DialogHelper.showDialogNoTitle(activity, data.getMsg(), null, activity.getString(R.string.i_know));

							} else {
								if (callback == null || callback.shouldShowErrorToast()) {
									DialogHelper.showToastFlag(data.getMsg(), true);
								}
								if (callback != null) {
									callback.onFailure(data.getCode(), data.getMsg());
								}
							}
						}
					});
		});
		// The keyboard request is posted 100 ms later on the field's queue, so it runs after the
		// dialog has been shown.
		mPasswordEt.postDelayed(mPasswordEt::showKeyboard, 100);
		return dialog;
	}

	/**
	 * Entry happens twice on the same grid. The first full entry is kept and the title switches to
	 * the confirm prompt; the second entry is compared with it. A match sets that password, and a
	 * mismatch closes the dialog and offers a new one. Returns null when the layout dialog could
	 * not be shown.
	 */
	public static CommonDialog createSetTradePwdDialog(final Activity activity
			, boolean isTradeTokenAfterSet, final TradeCallback callback) {
		final CommonDialog dialog = DialogHelper.showLayoutDialog(activity, R.layout.set_trade_pwd_dialog, false);
		if (dialog == null) {
			return null;
		}

		final TextView titleTv = dialog.findViewById(R.id.title_tv);

		final ImageView closeIv = dialog.findViewById(R.id.close_iv);
		// Closing dismisses first, then reports code -1 with an empty message.
		closeIv.setOnClickListener(view -> {
			dialog.dismiss();
			if (callback != null) {
				callback.onFailure(-1, "");
			}
		});

		final GridPasswordView passwordView = dialog.findViewById(R.id.grid_password_view);
		passwordView.setFocusBg(R.drawable.dialog_password_focus_bg);
		passwordView.setNormalBg(R.drawable.dialog_password_normal_bg);
		// isFirstInput and oldPassword belong to this listener instance, so each dialog created
		// here starts a new two-step entry.
		passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			//第一次输入密码
			private boolean isFirstInput = true;
			//第一次输入的密码
			private String oldPassword;

			@Override
			public void onChanged(String psw) {

			}

			@Override
			public void onComplete(String psw) {
				if (isFirstInput) {
					isFirstInput = false;
					oldPassword = psw;

					titleTv.setText(R.string.confirm_trade_password);
					// Clearing the grid lets the same view collect the confirmation.
					passwordView.clear();

				} else if (TextUtils.equals(oldPassword, psw)) {
					dialog.dismiss();
					// The stored first entry is what gets set, and TextUtils.equals has confirmed
					// the second entry matches it.
					setTradePassword(activity, oldPassword, isTradeTokenAfterSet, callback);
				} else {
					dialog.dismiss();
					// After a mismatch, the retry dialog keeps the same isTradeTokenAfterSet.
					DialogHelper.showDialogNoTitle(activity, activity.getString(R.string.twise_password_no_match)
							, () -> createSetTradePwdDialog(activity, isTradeTokenAfterSet, callback), activity.getString(R.string.trade_pwd_input_again));
				}
			}
		});
		passwordView.postDelayed(passwordView::showKeyboard, 100);
		return dialog;
	}

    /**
     * 交易密码回调
     */
    public interface TradeCallback {

        /**
         * Every method has a default that forwards to UserUtilCallbacksKt, so implementors
         * override only what they need. With no abstract method, the interface cannot be written
         * as a lambda.
         */
        default void onFailure(int code, String msg) { UserUtilCallbacksKt.onError(this, code, msg); }

        default void onSuccess() { UserUtilCallbacksKt.onComplete(this); }

		default void onTradeTokenSuccess(BaseResponse<TradeTokenResponse> data) { UserUtilCallbacksKt.onResponse(this, data); }

        /**
         * Checked before a failure toast: false suppresses it, while the call sites here always
         * toast when the callback is null.
         */
        default boolean shouldShowErrorToast() { return UserUtilCallbacksKt.isSuccess(this); }
    }

	/** Asks for the trade password, or has one set first when the account has none. */
	public static void verifyTradeAccess(Activity activity, TradeCallback callback) {
		// Neither path hands the dialog back; the outcome reaches the caller only through
		// callback.
		if (SingleManager.getUserInfo().hasTradePassword()) {
			showTradePwdLoginDialog(activity, callback);
		} else {
			showSetTradePwdDialog(activity, callback);
		}
	}

	/**
	 * 更新权限公告
	 */
	public static void updatePermissionNotice(NotificationBar bar,boolean response20201) {
		// The list holds at most one item: the out-of-permission notice, built and shown when
		// response20201 is true. Otherwise the bar is cleared and hidden.
		NotificationBar.MarqueeItem marqueeItem = null;
		if(response20201){
			//无权限
			marqueeItem = new NotificationBar.MarqueeItem();
			marqueeItem.setContent(ResourceUtils.getString(R.string.permission_out_tip));
			marqueeItem.setType(3);
			MessageStrategy strategy = new MessageStrategy();
			strategy.setClickClose(0);
			strategy.setClickResult(0);
			strategy.setMaxLine(2);
			marqueeItem.setStrategy(strategy);
		}else{
			bar.clearMarquee();
		}
		List<NotificationBar.MarqueeItem> marqueeItems = new ArrayList<>();
		if (marqueeItem != null) {
			marqueeItems.add(marqueeItem);
		}
		if (!marqueeItems.isEmpty()) {
			bar.setMarqueeDataList(marqueeItems);
			bar.showMarquee();
		} else {
			bar.hideMarquee();
		}
	}

	/**
	 * 交易登出
	 */
	public static void tradeLogout() {
		UserAccount userInfo = SingleManager.getUserInfo();
		// A trade logout is sent only for a logged-in user with a bound fund account whose
		// isTradeLoginKept is false. The reply is ignored.
		if (userInfo.isHasBindFundAccount() && userInfo.isLoggedIn() && !userInfo.isTradeLoginKept()) {
			new UserLoader().tradeLogout()
					.subscribe(new NextObserver<BaseResponse<Object>>() {
						@Override
						public void onNext(BaseResponse<Object> data) {
						}
					});
		}
	}

   //显示输入交易密码窗口
	public static CommonDialog showInputTradePwdDialog(final Activity activity, final TradeCallback callback) {
		// Uses the digit grid with the input title and no tip. On the last digit,
		// PasswordInputListener closes the dialog and requests a trade token, and
		// TradeTokenCallback handles the reply. Returns null when the layout dialog could not be
		// shown.
		UserLoader mLoader = new UserLoader();
		final CommonDialog dialog = DialogHelper.showLayoutDialog(activity, R.layout.set_trade_pwd_dialog, false);
		if (dialog == null) {
			return null;
		}
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = UIUtil.getScreenHeight(activity) -  UIUtil.dpToPx(15.0F) * 2;
		dialog.getWindow().setAttributes(attributes);
		final TextView titleTv = dialog.findViewById(R.id.title_tv);

		final TextView tipTv = dialog.findViewById(R.id.tip_tv);
		final ImageView closeIv = dialog.findViewById(R.id.close_iv);
		titleTv.setText(R.string.input_trade_password);

		tipTv.setVisibility(View.GONE);

		// Close reports code -1 with an empty message, then dismisses.
		closeIv.setOnClickListener(view -> {
			if (callback != null) {
				callback.onFailure(-1, "");
			}
			dialog.dismiss();
		});

		final GridPasswordView passwordView = dialog.findViewById(R.id.grid_password_view);
		passwordView.setFocusBg(R.drawable.dialog_password_focus_bg);
		passwordView.setNormalBg(R.drawable.dialog_password_normal_bg);
		passwordView.setOnPasswordChangedListener(new PasswordInputListener(dialog,mLoader,activity,callback));
		passwordView.postDelayed(passwordView::showKeyboard, 100);
		return dialog;
	}

	/**
	 * Follows the same shape as tradeLoginAfterSet, but after a successful set it asks for a trade
	 * token. A failed set reports and toasts inside flatMap and ends with an empty stream, so
	 * onNext never runs for it.
	 */
	private static void tradeTokenAfterSet(Observable<BaseResponse<Object>> flowable,
			final String password,
			final TradeCallback callback) {
		flowable.flatMap(response -> {
					if (response.isSuccess()) {
						SingleManager.getUserInfo().setTradePassword(true);
						return new UserLoader().getTradeToken(TextNormalizer.normalize(password));
					} else {
						if (callback != null) {
							callback.onFailure(response.getCode(), response.getMsg());
						}
						if (callback == null || callback.shouldShowErrorToast()) {
							DialogHelper.showToast(response.getMsg());
						}
						return Observable.empty();
					}
				}).subscribe(new ResponseCallback<>() {
					@Override
					public void onError(Throwable e) {
						// A thrown error reaches the base handler and is reported with code -1.
						super.onError(e);
						if (callback != null) {
							callback.onFailure(-1, e.getMessage());
						}
					}

					@Override
					public void onNext(BaseResponse<TradeTokenResponse> data) {
						super.onNext(data);
						// Trade status is set before onTradeTokenSuccess receives the whole reply.
						if (data.isSuccess()) {
							SingleManager.getUserInfo().setTradeStatus(true);
							if (callback != null) {
								callback.onTradeTokenSuccess(data);
							}
						}else {
							if (callback != null) {
								callback.onFailure(data.getCode(), data.getMsg());
							}
						}
					}
				});
	}
	/**
	 * Refreshes what the main tabs show for the current user: the red dots of unread messages.
	 */
	public static void refreshUserTabInfo() {
		MessageBadgeManager.getInstance().refresh();
	}

	/**
	 * 刷新用户信息资料
	 */
	public static void refreshUserInfo() {
		// Does nothing when logged out. Only a successful reply is applied, to the UserAccount
		// read at call time; failed replies and errors are dropped.
		UserAccount userInfo = SingleManager.getUserInfo();
		if (!userInfo.isLoggedIn()) {
			return;
		}
		new UserLoader().getUserInfoAggregation()
				.subscribe(new ResponseCallback<>() {
					@Override
					public void onNext(BaseResponse<UserInfoResponse> data) {
						if (data.isSuccess()) {
							userInfo.updateFrom(data.getData());
						}
					}
				});
	}

	/**
	 * Refreshes the user info while the screen lives (with the loading dialog when showLoading);
	 * onDone is told once the answer came and a good one is stored.
	 */
	public static void refreshUserInfo(Activity activity, boolean showLoading, LifecycleTransformer<BaseResponse<UserInfoResponse>> transformer, Consumer<Object> onDone) {
		Observable<BaseResponse<UserInfoResponse>> call = new UserLoader().getUserInfoAggregation();
		// The loading dialog is added only when requested and when activity is a BaseActivity;
		// transformer is applied after it.
		if (showLoading && activity instanceof BaseActivity) {
			call = call.compose(new LoadingTransformer<>((BaseActivity) activity));
		}
		call.compose(transformer).subscribe(new ResponseCallback<>() {
			@Override
			public void onNext(BaseResponse<UserInfoResponse> data) {
				if (data.isSuccess()) {
					SingleManager.getUserInfo().updateFrom(data.getData());
				}
				// onDone receives the reply whether or not it succeeded, but it is not called when
				// the request errors.
				onDone.accept(data);
			}
		});
	}

	public static void fetchUserInfo(BaseActivity activity, UserInfoCallback callback) {
		// Request errors reach the callback as code 500 with the exception message, and a failed
		// reply passes its own code. On success the account is updated before onSuccess runs.
		new UserLoader().getUserInfoAggregation()
				.compose(new LoadingTransformer<>(activity))
				.compose(activity.bindToLifecycle())
				.subscribe(new ResponseCallback<>() {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (callback != null) {
							callback.onFailure(500, e.getMessage());
						}
					}

					@Override
					public void onNext(BaseResponse<UserInfoResponse> data) {
						if (data.isSuccess()) {
							SingleManager.getUserInfo().updateFrom(data.getData());
							if (callback != null) {
								callback.onSuccess();
							}
						} else if (callback != null) {
							callback.onFailure(data.getCode(), data.getMsg());
						}
					}
				});
	}

	/**
	 * onSuccess is the only abstract method, so callers can pass a lambda. onFailure defaults to
	 * RequestResultKt.onRequestError.
	 */
	public interface UserInfoCallback {

		default void onFailure(int code, String msg) { RequestResultKt.onRequestError(this, code, msg); }

		void onSuccess();
	}





	public static void guestLoginIfNeeded() {
		UserAccount userAccount = SingleManager.getUserInfo();
		long uid = userAccount.loadUid();
		// Runs only when loadUid returns 0; any other stored uid skips the guest login.
		if (uid != 0) {
			return;
		}
		UserLoader userLoader = new UserLoader();
		userLoader.guestLogin(new GuestRequestBody())
				.filter(guestLoginResponseBaseResponse -> {
					// The filter logs and drops failed or empty replies, so onNext only ever sees
					// usable data. Request errors are swallowed.
					if(!guestLoginResponseBaseResponse.isSuccess() || guestLoginResponseBaseResponse.getData() == null){
						AppLog.error("UserUtil","游客登陆失败，code=" + guestLoginResponseBaseResponse.getCode() + "  msg=" + guestLoginResponseBaseResponse.getMsg());
					}
					return guestLoginResponseBaseResponse.isSuccess() && guestLoginResponseBaseResponse.getData() != null;
				})
				.subscribe(new ResponseCallback<BaseResponse<GuestLoginResponse>>() {
					@Override
					public void onError(Throwable e) {
						//代表失败了
					}
					@Override
					public void onNext(BaseResponse<GuestLoginResponse> response) {
						//游客登陆成功
						GuestLoginResponse data = (GuestLoginResponse) response.getData();
						long uuid = data.getUuid();

						// 更新 x-uid 缓存
						SharedPrefsHolder.getSharedPrefs().putLong("key_user_x_uid", uuid);

						// 游客状态下同步 uuid
						UserAccount userAccount = SingleManager.getUserInfo();
						// As in logoutAndGuestLogin, the preference always takes the new uuid,
						// while the account takes it only in guest state.
						if (userAccount.isGuest()) {
							userAccount.setUuid(uuid);
						}
						// 刷新小红点
						MessageBadgeManager.getInstance().refresh();

						AppLog.debug("UserUtil", "游客登陆成功, uuid=" + uuid);
					}
				});
	}

	public static void subscribeQuote(Activity activity, boolean needPermission,
									  LifecycleTransformer<QuoteHttpResponse<Object>> onExist,
									  @Nullable Consumer<Object> onNotExist) {
		// Real-time quotes are taken back to this device; delayed quotes need no grant.
		if (!needPermission) {
			// Without needPermission, onNotExist gets null at once and no request is made.
			if (onNotExist != null) onNotExist.accept(null);
			return;
		}
		// resetQuoteAuth runs through the onExist transformer. onNotExist then gets the response
		// on the main thread from NextObserver's onSuccess hook.
		QuoteModelHelper.getQuoteHttpLoader().resetQuoteAuth()
				.compose(onExist)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new NextObserver<QuoteHttpResponse<Object>>() {
					@Override
					public void onSuccess(QuoteHttpResponse<Object> response) {
						if (onNotExist != null) onNotExist.accept(response);
					}
				});
	}

	public static boolean openAccountWeb(Context context) {
		UserAccount userAccount = SingleManager.getUserInfo();
		// Only a guide account opens the open-account web page, with openAccount=1 passed to
		// buildApiUrl. The return value tells whether a page was started.
		if (userAccount.isGuideAccount()) {
			CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/webapp/open-account-hk/apply.html#/",
					Pair2.of("openAccount", "1")));
			return true;
		}
		return false;
	}

	/**
	 * 展示忘记密码dialog
	 */
	static void showForgetPwdDialog(Activity activity, BaseResponse<Object> data, TradeCallback callback,
									DialogHelper.CancelListener onCancelCallback) {
		// The button labelled find_password opens TradePwdIdentifyActivity and reports the
		// failure. The trade_pwd_input_again button runs onCancelCallback; from TradeTokenCallback
		// that reopens the input dialog with the same callback and reports nothing.
		Dialog dialog = DialogHelper.showDialogWithCancelText(activity, data.getMsg(),
				activity.getString(R.string.find_password),
				() -> {
					TradePwdIdentifyActivity.launch(activity);
					if (callback != null){
						callback.onFailure(data.getCode(), data.getMsg());
					}
				}
				,
				activity.getString(R.string.trade_pwd_input_again),
				onCancelCallback);
		// When DialogHelper returns no dialog, no cancel listener is set.
		if (dialog == null) return;
		// Cancelling the dialog, as by back press, reports the failure to the callback.
		dialog.setOnCancelListener(dialog1 -> {
			if (callback != null) {
				callback.onFailure(data.getCode(), data.getMsg());
			}
		});
	}

	/**
	 * 展示联系对应券商dialog
	 */
	static void showContactBrokerDialog(Activity activity, BaseResponse<Object> data, TradeCallback callback) {
		// The callback learns of the failure before the dialog appears, not when the user answers.
		// The first button only closes the dialog, and the contact_broker button opens the service
		// dialog.
		if (callback != null) {
			callback.onFailure(data.getCode(), data.getMsg());
		}
		DialogHelper.showDialogWithCancelText(activity, data.getMsg(),
				activity.getString(R.string.determine),
				null,
				activity.getString(R.string.contact_broker),
				() -> DialogHelper.showServiceDialog(activity).show());
	}

	public static void checkUserMatch(BaseActivity context, LoginResponse response, Consumer<LoginResponse> perform) {
		// Matching settings log the user in directly. Otherwise a non-cancelable dialog makes the
		// user pick the settings_unmatch_local or settings_unmatch_account button.
		if (SingleManager.getUserInfo().isSettingsMatch(response)) {
			SingleManager.getUserManager().login(response);
			perform.accept(response);
		} else {
			DialogHelper.showDialogWithCancelText(context,
					ResourceUtils.getString(R.string.settings_unmatch_message),
					ResourceUtils.getString(R.string.settings_unmatch_local),
					() -> {
						// login runs before the request is built, so the language, line color and
						// chart values sent are read from the account after that call. perform
						// runs only if the server accepts them; otherwise a toast shows the
						// message.
						SingleManager.getUserManager().login(response, true);
						UserConfigRequest request = new UserConfigRequest();
						request.setLanguageHk(SingleManager.getUserInfo().getLanguageHk());
						request.setLineColorHk(SingleManager.getUserInfo().getLineColorHk());
						request.setQuoteChartHk(SingleManager.getUserInfo().getQuoteChartHk());
						new UserLoader().modifyUserConfig(request)
								.compose(context.bindToLifecycle())
								.compose(new LoadingTransformer<>(context))
								.subscribe(new ResponseCallback<BaseResponse<Object>>() {
									@Override
									public void onNext(BaseResponse<Object> data) {
										if (data.isSuccess()) {
											perform.accept(response);
										} else {
											DialogHelper.showToast(data.getMsg());
										}
									}
								});
					}, ResourceUtils.getString(R.string.settings_unmatch_account), () -> {
						// This choice logs in without the extra flag, sends nothing, and performs
						// at once.
						SingleManager.getUserManager().login(response);
						perform.accept(response);
					}).setCancelable(false);
		}
	}

	/**
	 * The phone number is normalized, and the area code and type are sent as given.
	 */
	public static void requestCaptcha(String areaCode, String phoneNumber, int type, CountDownTimer timer, BaseActivity activity, View view) {
		UserLoader mLoader = new UserLoader();
		CaptchaRequestBody photoRequestBody = new CaptchaRequestBody();
		photoRequestBody.setAreaCode(areaCode);
		photoRequestBody.setType(type);
		photoRequestBody.setPhoneNumber(TextNormalizer.normalize(phoneNumber));

		mLoader.getCaptcha(photoRequestBody)
				.compose(activity.bindToLifecycle())
				.compose(new LoadingTransformer<>(activity))
				.subscribe(new ResponseCallback<BaseResponse<CaptchaResponse>>() {
					@Override
					public void onNext(BaseResponse<CaptchaResponse> data) {
						// A good reply starts timer. Outside release builds, a returned captcha is
						// posted on the RxBus unless the key_fill_captcha setting, default true,
						// is off.
						if (data.isSuccess()) {
							if (timer != null) {
								timer.start();
							}

							CaptchaResponse captchaResponse = data.getData();
							if (!AppConfig.isReleaseBuild() && captchaResponse != null && !TextUtils.isEmpty(captchaResponse.getCaptcha())) {

								if (SettingsCache.getSettings().getBoolean("key_fill_captcha", true)) {
									SingleManager.getRxBus().post(captchaResponse);
								}
							}
						} else if(data.getCode() == 300302) {
							if (timer != null) {
								timer.start();
							}
							DialogHelper.showToast(data.getMsg());
						}else {
							DialogHelper.showToast(data.getMsg());
							if (view != null) {
								view.setEnabled(true);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (view != null) {
							view.setEnabled(true);
						}
					}
				});
	}
	/**
	 * Handles the reply exactly like requestCaptcha; the request carries only type, with no phone
	 * number or area code.
	 */
	public static void requestCaptchaWithToken(int type, CountDownTimer timer, BaseActivity activity, View view) {
		UserLoader mLoader = new UserLoader();
		mLoader.getCaptchaWithToken( type)
				.compose(activity.bindToLifecycle())
				.compose(new LoadingTransformer<>(activity))
				.subscribe(new ResponseCallback<BaseResponse<CaptchaResponse>>() {
					@Override
					public void onNext(BaseResponse<CaptchaResponse> data) {
						if (data.isSuccess()) {
							if (timer != null) {
								timer.start();
							}

							CaptchaResponse captchaResponse = data.getData();
							if (!AppConfig.isReleaseBuild() && captchaResponse != null && !TextUtils.isEmpty(captchaResponse.getCaptcha())) {

								if (SettingsCache.getSettings().getBoolean("key_fill_captcha", true)) {
									SingleManager.getRxBus().post(captchaResponse);
								}
							}
						} else if(data.getCode() == 300302) {
							if (timer != null) {
								timer.start();
							}
							DialogHelper.showToast(data.getMsg());
						}else {
							DialogHelper.showToast(data.getMsg());
							if (view != null) {
								view.setEnabled(true);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (view != null) {
							view.setEnabled(true);
						}
					}
				});
	}

}
