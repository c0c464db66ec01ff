/*
 * Shows the account security rows: bound phone, login password, trade password, adding a login
 * account and unregistering. The rows are drawn from the cached user info in SingleManager each
 * time the screen resumes. Phone and login-password changes require a login password first;
 * without one, a dialog offers to set it. Any child screen that returns RESULT_OK triggers
 * refreshUserInfo, which reloads the profile from the server and redraws the rows. A successful
 * unregister clears the cached user and finishes with RESULT_OK.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.user.fund.ModifyFundPasswordActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.CommonNextItemView;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.UserAccount;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

public class AccountSafeActivity extends BaseActivity {
    private CommonNextItemView phoneNumberItem;
    private CommonNextItemView loginPasswordItem;
    private CommonNextItemView tradePasswordItem;
    private CommonNextItemView addLoginAccountItem;
    private CommonNextItemView unRegisterItem;
    private TitleBar titleBar;
    /**
     * One loader serves both the unregister request and the profile reload.
     */
    private UserLoader userLoader = new UserLoader();

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. The badge
     * bind done here is undone in onDestroy.
     */
    private void setupViews() {
        phoneNumberItem = (CommonNextItemView) findViewById(R.id.phone_number);
        loginPasswordItem = (CommonNextItemView) findViewById(R.id.modify_login_password);
        tradePasswordItem = (CommonNextItemView) findViewById(R.id.modify_trade_password);
        addLoginAccountItem = (CommonNextItemView) findViewById(R.id.add_login_account);
        unRegisterItem = (CommonNextItemView) findViewById(R.id.un_register_account);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImg(R.drawable.ic_message_black);
        MessageBadgeManager.getInstance().bind(titleBar.getRightView());
        titleBar.getRightView().setOnClickListener(this::onMessageClick);
        addLoginAccountItem.setOnClickListener(this::onAddLoginAccountClick);
    }

    private void onMessageClick(View view) {
        MessageCenterActivity.openMessageCenter(this);
    }

    private void onAddLoginAccountClick(View view) {
        ChangeUserActivity.start(this, true);
    }

    /**
     * Reads only the cached user info, so it makes no request. Both onResume and refreshUserInfo
     * call it.
     */
    private void refreshSafeItems() {
        if (SingleManager.getUserInfo().isPhoneBound()) {
            UserAccount userInfo = SingleManager.getUserInfo();
            // The area code and number are joined with a plus and a space, for example area code
            // 852 and number 12345678 give "+852 12345678".
            phoneNumberItem.setMessage(String.format("+%s %s", userInfo.getAreaCode(), userInfo.getPhoneNumber()));
            phoneNumberItem.setMessageTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));
        } else {
            phoneNumberItem.setMessage(getString(R.string.no_bind));
            phoneNumberItem.setMessageTextColor(ResourceUtils.getColor(R.color.dark_third_text_color));
        }
        // The trade password row and the dividers above it are shown only when a trade account
        // exists.
        if (SingleManager.getUserInfo().hasTradeAccount()) {
            tradePasswordItem.setVisibility(View.VISIBLE);
            phoneNumberItem.setDividerVisibility(View.VISIBLE);
            loginPasswordItem.setDividerVisibility(View.VISIBLE);
        } else {
            tradePasswordItem.setVisibility(View.GONE);
            phoneNumberItem.setDividerVisibility(View.GONE);
            loginPasswordItem.setDividerVisibility(View.GONE);
        }
    }

    /**
     * Used by the login password row and the phone number row when no login password exists, since
     * both actions depend on one. Confirming the dialog opens SetLoginPwdActivity.
     */
    private void showSetLoginPasswordDialog() {
        DialogHelper.buildDialog(this, "", getString(R.string.no_login_password), getString(R.string.go_set), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                SetLoginPwdActivity.start(AccountSafeActivity.this);
            }
        }, getString(R.string.cancel), null, true);
    }

    /**
     * With a trade account, only an information dialog is shown. Without one, the confirmation
     * dialog sends the unregister request.
     */
    private void showUnRegisterDialog() {
        // Accounts with a bound trade account cannot be unregistered here
        if (SingleManager.getUserInfo().hasTradeAccount()) {
            String tipText = ResourceUtils.getString(R.string.un_register_binded_account_tip);
            String iKnowText = getString(R.string.i_know);
            DialogHelper.showDialogNoTitle(this, tipText, new DialogHelper.ConfirmListener() {
                // Confirming only closes the dialog; nothing else happens.
                @Override
                public void onConfirm() {
                }
            }, iKnowText);
        } else {
            String tipText = ResourceUtils.getString(R.string.un_register_account_tip);
            String confirmText = ResourceUtils.getString(R.string.confirm_un_register);
            String cancelText = ResourceUtils.getString(R.string.let_me_think);
            DialogHelper.buildDialog(this, "", tipText, confirmText, new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // LoadingTransformer is composed around the request, and the result arrives in
                    // onResult below.
                    userLoader.unRegister()
                            .compose(new LoadingTransformer<>(AccountSafeActivity.this))
                            .subscribe(new ResponseCallback<BaseResponse<Object>>() {
                                @Override
                                public void onResult(BaseResponse<Object> response) {
                                    super.onResult(response);
                                    if (response.isSuccess()) {
                                        // The cached user is cleared before RESULT_OK is returned,
                                        // so the caller sees the cleared state.
                                        SingleManager.getUserInfo().clear();
                                        DialogHelper.showToastResIdLong(R.string.un_register_success);
                                        AccountSafeActivity.this.setResult(RESULT_OK);
                                        AccountSafeActivity.this.finish();
                                    } else {
                                        // On failure the server message is shown in a dialog and
                                        // this screen stays open.
                                        DialogHelper.buildDialog(AccountSafeActivity.this, "", response.getMsg(), AccountSafeActivity.this.getString(R.string.i_know), null, null, null, true);
                                    }
                                }
                            });
                }
            }, cancelText, null, false);
        }
    }

    /**
     * Fetches the aggregated profile, bound to this activity's lifecycle, stores it in the shared
     * user info and redraws the rows. A failed response leaves the rows as they were.
     */
    private void refreshUserInfo() {
        userLoader.getUserInfoAggregation()
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<UserInfoResponse>>() {
                    @Override
                    public void onResult(BaseResponse<UserInfoResponse> response) {
                        super.onResult(response);
                        if (response.isSuccess()) {
                            SingleManager.getUserInfo().updateUserInfo(response.getData());
                            refreshSafeItems();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result of OK triggers a refresh, whatever the request code
        // (for example 101 from ModifyPhoneActivity).
        if (resultCode == RESULT_OK) {
            refreshUserInfo();
        }
    }

    /**
     * Routes row taps by view id. The add-login-account row and the message icon have their own
     * listeners, set in setupViews.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_login_password:
                if (SingleManager.getUserInfo().hasLoginPassword()) {
                    startActivityWithCallback(new Intent(this, ModifyLoginPasswordActivity.class), (activity, requestCode, resultCode, data) -> {
                        // A result of -100 or RESULT_OK from the password change also closes this screen
                        // and passes the same code up to its caller.
                        if (resultCode == -100 || resultCode == RESULT_OK) {
                            activity.setResult(resultCode);
                            activity.finish();
                        }
                    });
                } else {
                    showSetLoginPasswordDialog();
                }
                break;
            case R.id.modify_trade_password:
                ModifyFundPasswordActivity.start(this);
                break;
            case R.id.phone_number:
                if (SingleManager.getUserInfo().hasLoginPassword()) {
                    // Request code 101 comes back through onActivityResult, where RESULT_OK
                    // reloads the profile.
                    ModifyPhoneActivity.start(this, 101);
                } else {
                    showSetLoginPasswordDialog();
                }
                break;
            case R.id.un_register_account:
                showUnRegisterDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_safe);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in setupViews.
        MessageBadgeManager.getInstance().unbind(titleBar.getRightView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the cached info on every return, without waiting for a network reload.
        refreshSafeItems();
    }
}
