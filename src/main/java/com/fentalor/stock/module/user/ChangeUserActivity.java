/*
 * Lists the accounts held by the user manager and lets the user switch to one, add one through the
 * login screen, or, in edit mode, select and delete several. After every change the list field is
 * re-read from SingleManager.getUserManager() and pushed into the adapter: after a login result,
 * after a delete, and after each outcome of a switch. Edit mode flips the title bar's right text,
 * shows the edit bar and puts the adapter into multi-select. In edit mode, item clicks only
 * refresh the delete button's count instead of switching. The screen closes itself after a login
 * attempt that leaves no one logged in.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.user.adapter.UserListAdapter;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:切换账户
 */

public class ChangeUserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * start() writes this extra and initViews reads it, so its value decides whether the screen
     * opens in edit mode.
     */
    private static final String INTENT_KEY_IS_EDIT = "intent_key_is_edit";



    private TitleBar titleBar;
    private RelativeLayout editLayout;
    private RecyclerView userRecyclerView;
    private CheckBox selectAllCheckBox;

    private LinearLayout addUserLayout;

    private TextView deleteTextView;

    private UserListAdapter userListAdapter;

    /**
     * initListeners reads this flag to set the initial title text, edit bar visibility and adapter
     * mode, so it must already be set from the intent when initListeners runs; after that only
     * onEditClick toggles it.
     */
    private boolean isEditMode;

    List<UserAccount> userList = new ArrayList<>();

    /**
     * On RESULT_OK the list is reloaded because the login may have added or replaced an account.
     * The logged-in check runs for every result code, so leaving login while no account is logged
     * in also closes this screen.
     */
    private void handleLoginResult(com.yx.basic.base.BaseActivity activity, int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            userList = SingleManager.getUserManager().getUserList();
            userListAdapter.setUsers(userList);
        }
        if (!SingleManager.getUserInfo().isLoggedIn()) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_user;
    }

    @Override
    protected void initViews() {
        isEditMode = getIntent().getBooleanExtra(INTENT_KEY_IS_EDIT, false);
    }

    private void onEditClick(View v){
        isEditMode = !isEditMode;
        updateEditMode();
    }

    /**
     * Position 0 is ignored in both modes, so it can neither be switched to nor change the delete
     * count from here. In edit mode the adapter tracks the selection itself, and this only
     * refreshes the delete button.
     */
    private void onItemClick(int pos){
        if (pos == 0) {
            return;
        }
        if (isEditMode){
            updateDeleteButton();
        }else {
            switchUser(pos);
        }
    }

    /**
     * Checking the box selects every row and unchecking clears all of them. deleteSelectedUsers
     * unchecks the box after removing rows, which runs this handler again if the box was checked.
     */
    private void onAllSelectChanged(CompoundButton buttonView, boolean isChecked){
        if (isChecked){
            userListAdapter.selectAll();
        }else {
            userListAdapter.clearSelection();
        }
        updateDeleteButton();
    }


    @Override
    protected void initListeners() {
        titleBar = findViewById(R.id.title_bar);
        editLayout = findViewById(R.id.layout_edit);
        userRecyclerView = findViewById(R.id.rv_user);
        selectAllCheckBox = findViewById(R.id.cb_all_select);
        addUserLayout = findViewById(R.id.layout_add_user);
        deleteTextView = findViewById(R.id.tv_delete);

        addUserLayout.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);

        // Same branch as updateEditMode but without setMultiSelect, because the adapter is built
        // below with the mode already passed to its constructor.
        if (isEditMode) {
            titleBar.getRightView().setText(R.string.complete);
            editLayout.setVisibility(View.VISIBLE);
        }else {
            titleBar.getRightView().setText(R.string.edit);
            editLayout.setVisibility(View.GONE);
        }

        titleBar.getRightView().setOnClickListener(this::onEditClick);

        userListAdapter = new UserListAdapter(this, isEditMode);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        userRecyclerView.addItemDecoration(new SimpleListDividerDecorator(ResourceUtils.getDrawableFrom(this, R.drawable.line_divider), true));
        userRecyclerView.setAdapter(userListAdapter);
        userList = SingleManager.getUserManager().getUserList();
        userListAdapter.setUsers(userList);
        userListAdapter.setOnItemClickListener(this::onItemClick);
        selectAllCheckBox.setOnCheckedChangeListener(this::onAllSelectChanged);
        // Starts the delete button in the state that matches whatever selection the adapter begins
        // with.
        updateDeleteButton();
    }

    private void updateDeleteButton() {
        // A null selection counts as zero. Zero disables the button and shows the plain label in
        // the secondary colour. Otherwise, with 3 rows selected for example, the label is
        // delete_with_count formatted with 3 and the button is enabled.
        int selectCount = userListAdapter.getSelectedPositions() == null ? 0 : userListAdapter.getSelectedPositions().size();
        if (selectCount == 0){
            deleteTextView.setText(R.string.delete);
            deleteTextView.setEnabled(false);
            deleteTextView.setTextColor(ResourceUtils.getColor(R.color.textColorSecond));
        }else {
            deleteTextView.setText(String.format(ResourceUtils.getString(R.string.delete_with_count), selectCount));
            deleteTextView.setEnabled(true);
            deleteTextView.setTextColor(ResourceUtils.getColor(R.color.textColorDefault));
        }
    }

    private void updateEditMode() {
        if (isEditMode) {
            titleBar.getRightView().setText(R.string.complete);
            editLayout.setVisibility(View.VISIBLE);
        }else {
            titleBar.getRightView().setText(R.string.edit);
            editLayout.setVisibility(View.GONE);
        }
        userListAdapter.setMultiSelect(isEditMode);
    }


    /**
     * Entry point; passing isEdit as true opens the screen directly in edit mode.
     */
    public static void start(com.yx.basic.base.BaseActivity activity, boolean isEdit) {
        Intent intent = new Intent(activity, ChangeUserActivity.class);
        intent.putExtra(INTENT_KEY_IS_EDIT, isEdit);
        activity.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_add_user) {
            // Adding an account uses the same login flow as re-login, but with blank area code and
            // phone instead of an existing account's.
            loginWithAccount("", "");
        } else if (id == R.id.tv_delete) {
            confirmDelete();
        }
    }

    private void confirmDelete(){
        // Deletion only happens after the user confirms; cancel does nothing and keeps the
        // selection.
        DialogHelper.showConfirmCancelDialog(ChangeUserActivity.this, ResourceUtils.getString(R.string.confirm_delete_account), ChangeUserActivity.this::deleteSelectedUsers, ()->{});
    }

    private void switchUser(int pos) {
        // Guards against a null list or a position past its end, since the account is read from
        // the user manager rather than from the adapter.
        if (SingleManager.getUserManager().getUserList() == null || pos >= SingleManager.getUserManager().getUserList().size()) {
            return;
        }
        UserAccount userAccount=SingleManager.getUserManager().getUserList().get(pos);
        // A logged-in account is refreshed from the server. It is marked refreshing and saved
        // through updateUser before the request, so the list can show that state.
        // LoadingTransformer shows a loading indicator, and bindToLifecycle ties the result to
        // this activity's lifecycle.
        if (userAccount.isLoggedIn()) {
            userAccount.setRefreshing(true);
            SingleManager.getUserManager().updateUser(userAccount);
            new UserLoader().getUserInfoAggregation()
                    .compose(bindToLifecycle())
                    .compose(new LoadingTransformer<>(this))
                    .subscribe(new ResponseCallback<BaseResponse<UserInfoResponse>>() {
                        @Override
                        public void onError(Throwable e) {
                            // On a network error the refreshing flag is cleared, the account is
                            // posted on the RxBus and the list is reloaded.
                            super.onError(e);
                            userAccount.setRefreshing(false);
                            SingleManager.getRxBus().post(userAccount);
                            userList = SingleManager.getUserManager().getUserList();
                            userListAdapter.setUsers(userList);
                        }

                        @Override
                        public void onSuccess(BaseResponse<UserInfoResponse> o) {
                            super.onSuccess(o);
                            userAccount.setRefreshing(false);
                            // A successful response overwrites the global user info with the
                            // returned data before the list is reloaded. Code 300101 takes the
                            // re-login path with the account's own area code and phone. Any other
                            // failure posts the account on the RxBus and reloads the list, the
                            // same as the error path.
                            if (o.isSuccess()) {
                                SingleManager.getUserInfo().updateFrom(o.getData());
                                userList = SingleManager.getUserManager().getUserList();
                                userListAdapter.setUsers(userList);
                                UserUtil.isNeedShowOpenAccountGuide();
                            } else if(300101 == o.getCode()) {
                                //清除token，重新登陆
                                userAccount.clearToken();
                                loginWithAccount(userAccount.getAreaCode(),userAccount.getPhoneNumber());
                            } else {
                                SingleManager.getRxBus().post(userAccount);
                                userList = SingleManager.getUserManager().getUserList();
                                userListAdapter.setUsers(userList);
                            }
                        }
                    });
        } else {//未登录时，用区号和手机号去登陆
            loginWithAccount(userAccount.getAreaCode(),userAccount.getPhoneNumber());
        }
    }

    /**
     * Both guards return before the waiting dialog is shown, so no dialog is left open when the
     * selection or the list is null.
     */
    private void deleteSelectedUsers(){
        List<String> selectedPositions = userListAdapter.getSelectedPositions();
        if (selectedPositions == null) {
            return;
        }
        if (SingleManager.getUserManager().getUserList()==null){
            return;
        }
        DialogHelper.showWaitingDialog(this, null, false);
        // Positions are stored as strings and parsed one at a time, walking from the selection's
        // last entry to its first. Each parsed position is checked against the list size as
        // re-read on that pass, so an index beyond the current list is skipped instead of
        // throwing.
        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
            int pos = Integer.valueOf(selectedPositions.get(i));
            if (pos < SingleManager.getUserManager().getUserList().size()) {
                SingleManager.getUserManager().removeUser(SingleManager.getUserManager().getUserList().get(pos));
            }
        }
        // The list, selection, select-all box and delete button are reset together, so the counter
        // never counts rows that are gone.
        userList = SingleManager.getUserManager().getUserList();
        userListAdapter.setUsers(userList);
        userListAdapter.clearSelection();
        selectAllCheckBox.setChecked(false);
        updateDeleteButton();
        DialogHelper.dismissWaitingDialog();
    }

    /**
     * The area code and phone are handed to LoginActivity.startLoginWithPhone, and
     * handleLoginResult receives the outcome.
     */
    private void loginWithAccount(String areaCode,String phone){
        LoginActivity.startLoginWithPhone(this, areaCode, phone, this::handleLoginResult);
    }
}
