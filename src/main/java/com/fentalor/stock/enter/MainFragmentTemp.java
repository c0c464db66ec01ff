/*
 * Shows a placeholder page: the text view displays the "tag" string from the fragment's arguments,
 * and a button opens the account-opening screen. Its Toggleable hook only shows a long toast with
 * the flag it gets.
 */
package com.fentalor.stock.enter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.web.OpenAccountActivity;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.base.contract.Toggleable;

/**
 * Description: 主页面临时页面
 */
public class MainFragmentTemp extends BaseFragment implements Toggleable {
    /**
     * Opens the account-opening activity in the fragment's own context, without passing any
     * extras.
     */
    private void openAccount(View view) {
        Intent intent = new Intent(getContext(), OpenAccountActivity.class);
        startActivity(intent);

    }

    @Override
    public void setEnabled(boolean enabled) {
        DialogHelper.showToastLong("MainFragmentTemp + 网络状态变化了："+enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_temp,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)view.findViewById(R.id.tv)).setText(getArguments().getString("tag"));
        view.findViewById(R.id.open_account_btn).setOnClickListener((v)->openAccount(v));
    }
}
