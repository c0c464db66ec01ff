/*
 * Lets the user choose how monitor alerts are pushed and which signals trigger them, syncing each
 * choice with the server through one MonitorLoader. On setup two requests load state: the push
 * settings fill the app/WeChat tabs from type 4 entries and the all/smart radios from type 2
 * entries, and the signal settings build one titled group of switches per group. Every switch
 * toggle posts a snapshot of all open switches across all groups, while tab clicks and radio
 * changes post a single status for their type. The radio listener is attached only after the
 * loaded state is applied, so loading does not post anything back.
 */
package com.fentalor.stock.module.quote.monitor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.monitor.api.MonitorLoader;
import com.fentalor.stock.module.quote.monitor.api.request.MonitorPushSettingRequestBody;
import com.fentalor.stock.module.quote.monitor.api.request.MonitorSignalSettingRequestBody;
import com.fentalor.stock.module.quote.monitor.api.response.PushSettingListResponse;
import com.fentalor.stock.module.quote.monitor.api.response.PushSignalSettingListResponse;
import com.fentalor.stock.module.quote.monitor.view.IndicatorSwitchView;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.UIUtil;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** 异动推送设置页 */
public class MonitorPushSettingActivity extends BaseActivity
    implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
  private TitleBar titleBar;
  private TextView appTab;
  private TextView wechatTab;
  private RadioGroup pushAreaGroup;
  private RadioButton pushAreaAllRadio;
  private RadioButton pushAreaSmartRadio;
  /**
   * Assigned only when signal groups are rendered and null until then; buildSignalSettingBody
   * relies on it holding only group layouts made by createGroupLayout.
   */
  private LinearLayout switchContainer;
  private TextView smartDescribe;

  private MonitorLoader loader = new MonitorLoader();

  /**
   * The group id stored as the tag is read back by buildSignalSettingBody to label the switches
   * collected from this layout.
   */
  private LinearLayout createGroupLayout(int groupId) {
    LinearLayout groupLayout = new LinearLayout(this);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    groupLayout.setOrientation(LinearLayout.VERTICAL);
    groupLayout.setLayoutParams(params);
    groupLayout.setTag(groupId);
    return groupLayout;
  }

  /**
   * Every group gets the same fixed title text; the 30 dp top margin spaces it from whatever
   * precedes it and the 14 dp bottom margin sits above the first switch.
   */
  private TextView createGroupTitle(
      int index, PushSignalSettingListResponse.SignalSettingBean.GroupBean groupBean) {
    TextView textView = new TextView(this);
    textView.setText(getResources().getString(R.string.push_condition_setting));
    textView.setTextColor(getResources().getColor(R.color.monitor_third_text_Color));
    textView.getPaint().setTextSize(getResources().getDimension(R.dimen.sp_14));
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, UIUtil.dp2px(30.0F), 0, UIUtil.dp2px(14.0F));
    textView.setLayoutParams(params);
    return textView;
  }

  /**
   * Builds the full desired state rather than a change. Each group layout contributes its id and
   * the tags of its open switches, the title TextView is skipped by the instanceof check, and
   * groups with nothing open are left out. For example, group 5 with switches 1 open, 2 closed and
   * 3 open yields {groupId 5, signalId [1, 3]}, while a group whose switches are all closed adds
   * no entry, so an all-off state posts an empty list.
   */
  private MonitorSignalSettingRequestBody buildSignalSettingBody() {
    MonitorSignalSettingRequestBody body = new MonitorSignalSettingRequestBody();
    List<MonitorSignalSettingRequestBody.SignalSettingListBean> beans = new ArrayList<>();
    for (int i = 0; i < switchContainer.getChildCount(); i++) {
      // The cast holds because renderSignalGroups adds only LinearLayouts directly to the
      // container.
      LinearLayout linearLayout = (LinearLayout) switchContainer.getChildAt(i);
      List<Integer> cats = new ArrayList<>();
      for (int j = 0; j < linearLayout.getChildCount(); j++) {
        View view = linearLayout.getChildAt(j);
        if (view instanceof IndicatorSwitchView) {
          IndicatorSwitchView indicatorSwitchView = (IndicatorSwitchView) view;
          if (indicatorSwitchView.isOpen()) {
            // The tag is the signal id set in renderSignalGroups, boxed as an Integer.
            int cat = (Integer) indicatorSwitchView.getTag();
            cats.add(cat);
          }
        }
      }
      if (cats.size() > 0) {
        MonitorSignalSettingRequestBody.SignalSettingListBean signalSettingListBean =
            new MonitorSignalSettingRequestBody.SignalSettingListBean();
        int groupId = (Integer) linearLayout.getTag();
        signalSettingListBean.setGroupId(groupId);
        signalSettingListBean.setSignalId(cats);
        beans.add(signalSettingListBean);
      }
    }
    body.setList(beans);
    return body;
  }

  private void bindCheckedListener() {
    pushAreaGroup.setOnCheckedChangeListener(this);
  }

  private void loadPushSettings() {
    loader
        .getPushSettingList()
        .compose(bindToLifecycle())
        .subscribe(
            new ResponseCallback<BaseResponse<PushSettingListResponse>>() {
              @Override
              public void onResult(BaseResponse<PushSettingListResponse> bodyBaseResponse) {
                super.onResult(bodyBaseResponse);
                // Within each entry the loops let the last sub-item's status win; a status of 1
                // selects WeChat for type 4 or the smart radio for type 2.
                if (null != bodyBaseResponse && bodyBaseResponse.isSuccess()) {
                  for (PushSettingListResponse.ListBean bean :
                      bodyBaseResponse.getData().getList()) {
                    if (bean.getType() == 4) {
                      for (PushSettingListResponse.ListBean.ListSubBean subBean :
                          bean.getList()) {
                        wechatTab.setSelected(subBean.getStatus() == 1);
                      }
                    } else if (bean.getType() == 2) {
                      for (PushSettingListResponse.ListBean.ListSubBean subBean :
                          bean.getList()) {
                        pushAreaSmartRadio.setChecked(subBean.getStatus() == 1);
                      }
                    }
                  }
                  // The app tab and the all radio are set to the opposite of what was loaded, so
                  // exactly one option of each pair shows as chosen, including when no matching
                  // entry arrived.
                  appTab.setSelected(!wechatTab.isSelected());
                  pushAreaAllRadio.setChecked(!pushAreaSmartRadio.isChecked());
                  // Attaching the listener only now means the setChecked calls above do not fire
                  // onCheckedChanged and post the just-loaded value back to the server. Radio
                  // changes also post nothing until a load succeeds.
                  bindCheckedListener();
                }
              }
            });
  }

  private void loadSignalSettings() {
    loader
        .getSignalSettingList()
        .compose(bindToLifecycle())
        .subscribe(
            new ResponseCallback<BaseResponse<PushSignalSettingListResponse>>() {
              @Override
              public void onResult(
                  BaseResponse<PushSignalSettingListResponse> pushSignalSettingListResponse) {
                super.onResult(pushSignalSettingListResponse);
                if (pushSignalSettingListResponse.isSuccess()) {
                  PushSignalSettingListResponse signalSettingListResponse =
                      pushSignalSettingListResponse.getData();
                  PushSignalSettingListResponse.SignalSettingBean list =
                      signalSettingListResponse.getList();
                  List<PushSignalSettingListResponse.SignalSettingBean.GroupBean> group =
                      list.getGroup();
                  // A missing or empty group list leaves the container untouched, so no switches
                  // appear and no signal settings can be posted.
                  if (null != group && group.size() > 0) {
                    renderSignalGroups(group);
                  }
                }
              }
            });
  }

  private void renderSignalGroups(
      List<PushSignalSettingListResponse.SignalSettingBean.GroupBean> list) {

    switchContainer = (LinearLayout) findViewById(R.id.mSwitchContainerLayout);
    // Clearing first keeps a repeated render from appending duplicate groups.
    switchContainer.removeAllViews();

    for (int i = 0; i < list.size(); i++) {
      PushSignalSettingListResponse.SignalSettingBean.GroupBean groupBean = list.get(i);
      int groupId = groupBean.getGroupId();
      LinearLayout groupLayout = createGroupLayout(groupId);
      switchContainer.addView(groupLayout);

      TextView groupTitle = createGroupTitle(i, groupBean);
      groupLayout.addView(groupTitle);

      List<PushSignalSettingListResponse.SignalSettingBean.GroupBean.SignalBean> signalBeanList =
          groupBean.getSignal();
      for (PushSignalSettingListResponse.SignalSettingBean.GroupBean.SignalBean bean :
          signalBeanList) {
        // Signals with ids 10 and 13 get no switch, so they never appear in a posted body either.
        if (bean.getSignalId() != 10 && bean.getSignalId() != 13) {
          bean.setGroupId(groupId);
          IndicatorSwitchView indicatorSwitchView = new IndicatorSwitchView(this);

          // The switch starts from the bean's default flag, where 1 means open.
          indicatorSwitchView.setOpen(bean.getDefult() == 1 ? true : false);
          indicatorSwitchView.setIndicatorText(bean.getSignalName());
          indicatorSwitchView.setIndicatorTextColor(R.color.monitor_default_text_Color);
          indicatorSwitchView.setIndicatorTextSize(R.dimen.sp_14);
          LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          indicatorSwitchView.setLayoutParams(params);
          indicatorSwitchView.setIndicatorSwitchLayoutHeight(UIUtil.dp2px(50.0F));
          // The signal id tag is what buildSignalSettingBody collects when this switch is open.
          indicatorSwitchView.setTag(bean.getSignalId());
          // The lambda captures this bean so a successful post can record the new state on it.
          indicatorSwitchView.setOnCheckedChangeListener(
              (buttonView, isChecked) -> onSignalToggled(bean, buttonView, isChecked));
          groupLayout.addView(indicatorSwitchView);
        }
      }
    }
  }

  private void initTitleBar() {
    titleBar = findViewById(R.id.title_bar);
    // Only the first tap in each 500 ms window opens MyMonitorPushActivity, as on the monitor
    // screen's title bar.
    com.jakewharton.rxbinding4.view.RxView.clicks(titleBar.getRightView())
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe(
            new ResponseCallback<Unit>() {
              @Override
              public void onResult(Unit object) {
                super.onResult(object);
                MonitorPushSettingActivity.this.startActivity(
                    new Intent(MonitorPushSettingActivity.this, MyMonitorPushActivity.class));
              }
            });
  }

  private void onSignalToggled(
      PushSignalSettingListResponse.SignalSettingBean.GroupBean.SignalBean bean,
      CompoundButton buttonView,
      boolean isChecked) {
    postSignalSetting(buttonView, bean, isChecked);
  }

  private void postSignalSetting(
      CompoundButton buttonView,
      PushSignalSettingListResponse.SignalSettingBean.GroupBean.SignalBean signalBean,
      boolean isChecked) {
    // The body is built from every switch's current state, not just buttonView, so a toggle also
    // resends the other groups' choices.
    MonitorSignalSettingRequestBody body = buildSignalSettingBody();
    loader
        .postSignalSetting(body)
        .compose(bindToLifecycle())
        .subscribe(
            new ResponseCallback<BaseResponse>() {
              @Override
              public void onFailure(Throwable e) {
                super.onFailure(e);
              }

              @Override
              public void onResult(BaseResponse bodyBaseResponse) {
                super.onResult(bodyBaseResponse);
                // Only a success updates the bean's default flag; on a failure or an unsuccessful
                // response the switch keeps its new position and the bean keeps the old flag.
                if (bodyBaseResponse.isSuccess()) {
                  signalBean.setDefult(isChecked ? 1 : 0);
                }
              }
            });
  }

  /**
   * Sends one list entry with status 1 or 0 under the given type, the same types 2 and 4 read back
   * in loadPushSettings. It reports the outcome in a toast, including the server's code on
   * failure.
   */
  protected void postPushSetting(boolean isOpen, int type) {
    List<MonitorPushSettingRequestBody.PushSettingListBean> settingListBeans = new ArrayList<>();
    MonitorPushSettingRequestBody.PushSettingListBean settingListBean =
        new MonitorPushSettingRequestBody.PushSettingListBean();
    settingListBean.setStatus(isOpen ? 1 : 0);
    settingListBeans.add(settingListBean);

    MonitorPushSettingRequestBody settingRequestBody =
        new MonitorPushSettingRequestBody(type, settingListBeans);
    loader
        .postPushSetting(settingRequestBody)
        .compose(bindToLifecycle())
        .subscribe(
            new ResponseCallback<BaseResponse>() {
              @Override
              public void onResult(BaseResponse bodyBaseResponse) {
                super.onResult(bodyBaseResponse);
                if (bodyBaseResponse.isSuccess()) {
                  DialogHelper.showToast(getResources().getString(R.string.set_success));
                } else {
                  DialogHelper.showToast(
                      String.format(
                          getResources().getString(R.string.setting_fail_whith_error_code),
                          bodyBaseResponse.getCode()));
                }
              }
            });
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_monitor_push_setting_layout;
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    // Views are looked up before the two loads start because their asynchronous callbacks write to
    // these fields.
    initTitleBar();
    appTab = (TextView) findViewById(R.id.mAppRb);
    wechatTab = (TextView) findViewById(R.id.mWeChatRb);
    pushAreaGroup = (RadioGroup) findViewById(R.id.mPushAreaGroup);
    pushAreaAllRadio = (RadioButton) findViewById(R.id.mPushAreaAllRb);
    pushAreaSmartRadio = (RadioButton) findViewById(R.id.mPushAreaSmartRb);
    smartDescribe = findViewById(R.id.tv_smart_describe);
    loadPushSettings();
    loadSignalSettings();
    appTab.setOnClickListener(this);
    wechatTab.setOnClickListener(this);
    smartDescribe.setOnClickListener(this);
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Choosing all posts status 0 for type 2 and choosing smart posts status 1, matching how
    // loadPushSettings reads the type 2 status.
    if (checkedId == R.id.mPushAreaAllRb) {
      postPushSetting(false, 2);
    } else if (checkedId == R.id.mPushAreaSmartRb) {
      postPushSetting(true, 2);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.mAppRb:
        // Re-clicking the selected tab returns early so no duplicate request is sent. The tabs
        // switch before the request, so the view shows the new choice whatever the server answers.
        if (appTab.isSelected()) return;
        wechatTab.setSelected(false);
        appTab.setSelected(true);
        postPushSetting(false, 4);
        break;
      case R.id.mWeChatRb:
        if (wechatTab.isSelected()) return;
        // An account without WeChat bound is sent to the binding web page instead, leaving both
        // tabs and the server setting unchanged.
        if (SingleManager.getUserInfo().isWechatBound()) {
          wechatTab.setSelected(true);
          appTab.setSelected(false);
          postPushSetting(true, 4);
        } else
          CommonWebViewActivity.start(
              this, "", UrlConfig.buildApiUrl("/webapp/market/generator.html?key=binding_wechat"));

        break;
      case R.id.tv_smart_describe:
        DialogHelper.showTipDialog(
            this, getResources().getString(R.string.monitor_smart_describe_tips));
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
