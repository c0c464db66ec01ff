/*
 * Lets the user edit the nickname. initListeners loads the current nickname, wires the views and
 * installs a text watcher. The watcher records the text and whether it is empty, updates the save
 * and clear buttons, and keeps the nickname within 20 units, where each character from 0x4e00 to
 * 0x9fa4 counts two and every other character counts one. Saving sends the current text through
 * updateBaseUserInfo; success sets RESULT_OK and finishes, while two server codes get their own
 * dialogs. launch opens the screen with a result listener.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.ActivityResultListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.UpdateBaseUserInfoRequestBody;
import com.yx.basic.model.http.engine.base.BaseResponse;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

/**
 * 修改昵称页
 */
public class UpdateNicknameActivity extends BaseActivity {

    private UserLoader userLoader = new UserLoader();

    private String originalNickname;
    private EditText nicknameEdit;

    private ImageView clearButton;

    private Button saveButton;
    private String nickname;
    /**
     * Starts true and is set by the text watcher on every change.
     */
    private boolean nicknameEmpty = true;

    public static void launch(BaseActivity activity, ActivityResultListener listener) {
        activity.startActivityWithCallback(new Intent(activity, UpdateNicknameActivity.class), listener);
    }

    @Override
    protected void initListeners() {
        originalNickname = SingleManager.getUserInfo().getNickname();

        nicknameEdit = findViewById(R.id.nickname_et);
        clearButton = findViewById(R.id.clear_nickname_iv);
        saveButton = findViewById(R.id.save_btn);
        RxView.clicks(saveButton).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new ResponseCallback<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        saveNickname();
                    }
                });

        saveButton.setOnClickListener(this::onSaveClick);
        clearButton.setOnClickListener(this::onClearClick);

        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also runs for programmatic setText calls, including the initial nickname and the
                // trims in limitNicknameLength.
                nicknameEmpty = TextUtils.isEmpty(s);
                nickname = s.toString();

                updateSaveButtonState();
                limitNicknameLength(s, start, count);
            }
        });

        // Called after the watcher is added, so filling in the original nickname computes the
        // initial button states.
        showOriginalNickname();
    }

    private void updateSaveButtonState() {
        if (nicknameEmpty) {
            saveButton.setEnabled(false);
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            // Save needs a change from the original and at least one non-space character; e.g.
            // three spaces keep it disabled.
            boolean state = !nickname.equals(originalNickname) && !TextUtils.isEmpty(nickname.trim());
            saveButton.setEnabled(state);
        }

    }

    private void showOriginalNickname() {
        nicknameEdit.setText(originalNickname);
        // Places the cursor after the last character.
        nicknameEdit.setSelection(nicknameEdit.getText().length());
        nicknameEdit.requestFocus();
    }

    private void onClearClick(View v) {
        nicknameEdit.setText("");
    }

    private void onSaveClick(View v) {
        saveNickname();
    }

    private void limitNicknameLength(CharSequence s, int start, int count) {
        // value is the weighted length; index is the character position where the text is cut once
        // value exceeds 20.
        int value = 0;
        int index = 0;
        // Units grow by 1 or 2, so crossing 20 always lands on 20 or 21, and index is therefore
        // set whenever value ends above 20.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (0x4e00 <= c && c < 0x9fa5) {
                value += 2;
                if (value == 20) {
                    // Reaching exactly 20 keeps this character, so the cut falls after it.
                    index = i + 1;
                    continue;
                } else if (value == 21) {
                    // A two-unit character that jumps from 19 to 21 is excluded, so the cut falls
                    // before it; e.g. 19 Latin letters then one such character gives index 19.
                    index = i;
                }
            } else {
                value++;
                if (value == 20) {
                    index = i + 1;
                    continue;
                }
            }
        }

        if (value == 20) {
            // At exactly 20 units the filter is locked to the current length, so no more
            // characters can be typed.
            nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(s.length())});
        } else if (value > 20) {
            // Over the limit the filter shrinks to index and the text is trimmed; the setText
            // calls below run the watcher again on the trimmed text.
            nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(index)});
            StringBuilder sb = new StringBuilder();
            if (start == index) {
                // 输入位置正好在上限处，直接截断到上限
                sb.append(s.subSequence(0, index));
                nicknameEdit.setText(sb.toString());
                nicknameEdit.setSelection(index);
            } else {
                // 保留输入位置前后的内容，截掉新输入中超出上限的部分
                sb.append(s.subSequence(0, start));
                // realLength is where the kept part of the new input ends: e.g. 18 Latin letters
                // with three more pasted at start 5 gives index 20 and realLength 20 - 18 + 5 = 7,
                // keeping two of the three.
                int realLength = index - (s.length() - count) + start;
                sb.append(s.subSequence(start, realLength));
                sb.append(s.subSequence(start + count, s.length()));
                nicknameEdit.setText(sb.toString());
                nicknameEdit.setSelection(realLength);
            }
        } else {
            // Below 20 units the filter allows 20 characters.
            nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
    }

    private void saveNickname() {
        UpdateBaseUserInfoRequestBody requestBody = new UpdateBaseUserInfoRequestBody();
        // Sends the text as typed, without trimming.
        requestBody.setNickname(nickname);
        userLoader.updateBaseUserInfo(requestBody)
                .compose(bindUntilEvent(com.trello.rxlifecycle4.android.ActivityEvent.DESTROY))
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse) {
                        super.onNext(objectBaseResponse);
                        if (objectBaseResponse.isSuccess()) {
                            DialogHelper.showToast(getString(R.string.save_success));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            if (objectBaseResponse.getCode() == 300104) {
                                // 昵称长度错误
                                DialogHelper.showConfirmWithResId(UpdateNicknameActivity.this, R.string.nickname_length_error, () -> {
                                });
                            } else if (objectBaseResponse.getCode() == 300105) {
                                // 昵称格式错误
                                DialogHelper.showConfirmWithResId(UpdateNicknameActivity.this, R.string.nickname_format_error, () -> {
                                });
                            } else {
                                DialogHelper.showToast(objectBaseResponse.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_update_nickname;
    }
}
