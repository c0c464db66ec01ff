/*
 * Form for creating or editing one H5 test page. onCreate reads the page values from the intent
 * (both flags default to true) and sets the result to canceled first, so leaving without
 * confirming reports RESULT_CANCELED. onConfirmClick checks the input, gives a new page an id, and
 * returns every field under the keys WebTestActivity reads.
 */
package com.fentalor.stock.module.debug;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.util.DateUtils;

public class WebTestEditActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText urlEdit;
    private CheckBox closeBtnCheckbox;
    private CheckBox titleBarCheckbox;
    private String pageId;
    private String pageName;
    private String pageUrl;
    private boolean closeBtnVisible;
    private boolean titleBarVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_test_page_edit);
        Intent intent = getIntent();
        pageId = intent.getStringExtra("key_id");
        pageName = intent.getStringExtra("key_name");
        pageUrl = intent.getStringExtra("key_url");
        closeBtnVisible = intent.getBooleanExtra("key_close_btn_visible",true);
        titleBarVisible = intent.getBooleanExtra("key_titlebar_visible",true);
        // Setting the canceled result up front means a back press returns RESULT_CANCELED with no
        // data, which the caller's callback ignores.
        setResult(RESULT_CANCELED);
        setupViews();
    }



    private void setupViews() {
        nameEdit = (EditText) findViewById(R.id.name_edit);
        urlEdit = (EditText) findViewById(R.id.url_edit);
        closeBtnCheckbox = (CheckBox) findViewById(R.id.close_btn_checkbox);
        titleBarCheckbox = (CheckBox) findViewById(R.id.titlebar_checkbox);
        nameEdit.setText(pageName);
        urlEdit.setText(pageUrl);
        closeBtnCheckbox.setChecked(closeBtnVisible);
        titleBarCheckbox.setChecked(titleBarVisible);
        findViewById(R.id.confirm_btn).setOnClickListener(this::onConfirmClick);
    }

    /**
     * Both fields are trimmed first, so text made only of spaces counts as empty. The name is
     * checked first, so when both are empty only the name tip shows and the screen stays open.
     */
    private void onConfirmClick(View v) {
        pageName = nameEdit.getText().toString().trim();
        pageUrl = urlEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pageName)){
            DialogHelper.showTipDialog(this,"请输入名称");
            return;
        }
        if (TextUtils.isEmpty(pageUrl)) {
            DialogHelper.showTipDialog(this, "请输入Url");
            return;
        }

        // new pages get a time-based id
        if (TextUtils.isEmpty(pageId)){
            pageId  = DateUtils.getCurrentTimeString();
        }


        // The checkbox states are read only at confirm time, so they replace the values that came
        // in with the intent.
        titleBarVisible = titleBarCheckbox.isChecked();
        closeBtnVisible = closeBtnCheckbox.isChecked();

        Intent intent = new Intent();
        intent.putExtra("key_id",pageId);
        intent.putExtra("key_name",pageName);
        intent.putExtra("key_url",pageUrl);
        intent.putExtra("key_close_btn_visible",closeBtnVisible);
        intent.putExtra("key_titlebar_visible",titleBarVisible);

        // An edited page returns its original id, which the caller writes back onto the same
        // object it passed in.
        setResult(RESULT_OK,intent);
        finish();
    }

}
