/*
 * Shows the user's push-notification switches: two fixed switches from the layout (sent as types 5
 * and 0) plus groups of per-item switches built at runtime for types 1 and 3. Startup is a chain:
 * initListeners tags the fixed switches and calls loadIndustryList, which reads the cached
 * industry list and asks the server for anything newer. Only after that request finishes does
 * requestPushSettings run; it applies states, names the items, binds the fixed listeners and
 * builds the groups. Every switch carries an IndustryItemBase tag holding the status the server
 * last confirmed. A toggle that differs from that status posts one setting, and a failed post puts
 * the switch back to the tagged status.
 */
package com.fentalor.stock.module.quote.monitor;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.InfoCache;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.monitor.api.MonitorLoader;
import com.fentalor.stock.module.quote.monitor.api.bean.Industry;
import com.fentalor.stock.module.quote.monitor.api.bean.IndustryLang;
import com.fentalor.stock.module.quote.monitor.api.bean.IndustryItemBase;
import com.fentalor.stock.module.quote.monitor.api.request.MonitorPushSettingRequestBody;
import com.fentalor.stock.module.quote.monitor.api.response.IndusTryListResponse;
import com.fentalor.stock.module.quote.monitor.api.response.PushSettingListResponse;
import com.fentalor.stock.module.quote.monitor.view.IndicatorSwitchView;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MyMonitorPushActivity extends BaseActivity {
    /**
     * Found and filled in buildSwitchViews; each type 1 or 3 group is added to it as its own
     * vertical container.
     */
    private LinearLayout switchContainerLayout;
    //持仓
    private IndicatorSwitchView holdSwitchView ;
    //自选
    private IndicatorSwitchView optSwitchView ;
    /**
     * Its switch is hidden in initListeners, so only its indicator text is shown.
     */
    private IndicatorSwitchView holdOptSwitchView ;
    /**
     * Shared by the industry-list, push-setting-list and post requests.
     */
    private MonitorLoader monitorLoader = new MonitorLoader();
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_monitor_my_push_layout;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        holdOptSwitchView = findViewById(R.id.hold_opt_switch_view);
        // Hidden before the other switches are set up; this view only ever shows its text.
        holdOptSwitchView.getSwitchLayout().setVisibility(View.GONE);
        holdSwitchView = findViewById(R.id.hold_switch_view);
        optSwitchView = findViewById(R.id.opt_switch_view);
        // The tag starts with no status; requestPushSettings copies the server status into it, and
        // the change handlers compare against it.
        IndustryItemBase itemBase = new IndustryItemBase();
        itemBase.setName("hold");
        holdSwitchView.setTag(itemBase);


        // A separate instance is needed so the hold and opt switches track their confirmed
        // statuses independently.
        itemBase = new IndustryItemBase();
        itemBase.setName("opt");
        optSwitchView.setTag(itemBase);
        // Last step here; push settings load only from inside the industry-list callbacks.
        loadIndustryList();

    }
    /**
     * Cached industry list merged with server updates; read when naming type 1 items. It stays
     * null when there is no cache and no successful response.
     */
    private IndusTryListResponse indusTryList;
    /**
     * One container per type 1 or type 3 group, full width and wrapping its rows' height.
     */
    private LinearLayout createVerticalLayout() {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(lp);
        return linearLayout;
    }



    /**
     * Group title row whose switch is hidden; the text is set only for types 1 and 3, which are
     * the only types buildSwitchViews passes here.
     */
    private IndicatorSwitchView createGroupHeader(PushSettingListResponse.ListBean listBean) {
        IndicatorSwitchView indicatorSwitchView = new IndicatorSwitchView(this);
        indicatorSwitchView.getSwitchLayout().setVisibility(View.GONE);
        if(listBean.getType() == 1){
            indicatorSwitchView.setIndicatorText(ResourceUtils.getString(R.string.industry));
        }else if(listBean.getType() == 3){
            indicatorSwitchView.setIndicatorText(ResourceUtils.getString(R.string.new_stock));
        }
        indicatorSwitchView.setIndicatorTextColor(R.color.monitor_default_text_Color);
        indicatorSwitchView.setIndicatorTextSize(R.dimen.sp_14);
        indicatorSwitchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        indicatorSwitchView.setIndicatorSwitchLayoutHeight(UIUtil.dpToPx(50.0F));
        return indicatorSwitchView;
    }
    /**
     * Sends the local per-market versions so the server can return newer data, then always hands
     * control to requestPushSettings when some industry data is available.
     */
    private void requestIndusTryList(int localHs,int localHk,int localUs){
        monitorLoader.getIndusTryList(localHs,localHk,localUs).compose(bindToLifecycle()).subscribe(new ResponseCallback<BaseResponse<IndusTryListResponse>>() {
            @Override
            public void onResponse(BaseResponse<IndusTryListResponse> response) {
                super.onResponse(response);
                if (response != null && response.isSuccess()){
                    IndusTryListResponse body = response.getData();
                    // The empty branch means nothing is newer, judged by the cn versions only.
                    // Example: local hs=3, hk=5, us=2 and server cn hs=3, hk=6, us=2 takes the
                    // else branch and replaces only hk.
                    if(body == null || (body.getCn().getHs().getVersion() <= localHs && body.getCn().getHk().getVersion() <= localHk && body.getCn().getUs().getVersion() <= localUs)){
                    }else {
                        // Without a cache the whole body is taken as-is; otherwise each market is
                        // replaced in all three languages only when its cn version is newer.
                        if(indusTryList == null){
                            indusTryList = body;
                        }else {
                            if(body.getCn().getHs().getVersion() > localHs){
                                indusTryList.getCn().setHs(body.getCn().getHs());
                                indusTryList.getEn().setHs(body.getEn().getHs());
                                indusTryList.getTc().setHs(body.getTc().getHs());
                            }
                            if(body.getCn().getUs().getVersion() > localUs){
                                indusTryList.getCn().setUs(body.getCn().getUs());
                                indusTryList.getEn().setUs(body.getEn().getUs());
                                indusTryList.getTc().setUs(body.getTc().getUs());
                            }
                            if(body.getCn().getHk().getVersion() > localHk){
                                indusTryList.getCn().setHk(body.getCn().getHk());
                                indusTryList.getEn().setHk(body.getEn().getHk());
                                indusTryList.getTc().setHk(body.getTc().getHk());
                            }
                        }
                        // Persists the merged list so the next visit sends the updated versions.
                        InfoCache.saveIndustryList(indusTryList);
                    }
                    // Runs on any successful response, whether or not anything was merged.
                    requestPushSettings();
                }else if(indusTryList != null){
                    requestPushSettings();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Same rule as a failed response: continue only with a cached list.
                if(indusTryList != null){
                    requestPushSettings();
                }
            }
        });
    }
    /**
     * "sh", "sz" and "hs" all get the same label; any other key gives null. Callers pass the first
     * two characters of an industry code.
     */
    private String getMarketName(String key) {
        if ("sh".equals(key) || "sz".equals(key) || "hs".equals(key)) {
            return ResourceUtils.getString(R.string.hs_stock);
        } else if ("hk".equals(key)) {
            return ResourceUtils.getString(R.string.hk_stock);
        } else if ("us".equals(key)) {
            return ResourceUtils.getString(R.string.us_stock);
        }
        return null;
    }
    /**
     * Takes the whole identifier rather than a prefix and joins the market label with the
     * new-stock label, so "hk" gives the hk label followed by the new-stock label. Other
     * identifiers give a null name.
     */
    private String getMarketNewStockName(String key) {
        if ("hs".equals(key)) {
            return ResourceUtils.getString(R.string.hs_stock)+ResourceUtils.getString(R.string.new_stock);
        } else if ("hk".equals(key)) {
            return ResourceUtils.getString(R.string.hk_stock)+ResourceUtils.getString(R.string.new_stock);
        } else if ("us".equals(key)) {
            return ResourceUtils.getString(R.string.us_stock)+ResourceUtils.getString(R.string.new_stock);
        }
        return null;
    }

    /**
     * Versions default to 0, so with no cache any server version above 0 counts as newer and the
     * full list is taken.
     */
    private void loadIndustryList(){
        int localHs=0,localHk=0,localUs=0;
        indusTryList = InfoCache.getIndustryList();
        if(indusTryList != null){
            // Versions come from the current language's entry, while the response is compared
            // using its cn entry.
            localHs = indusTryList.getIndustryLangByLangType(AppConfig.getLanguageType()).getHs().getVersion();
            localHk = indusTryList.getIndustryLangByLangType(AppConfig.getLanguageType()).getHk().getVersion();
            localUs = indusTryList.getIndustryLangByLangType(AppConfig.getLanguageType()).getUs().getVersion();
        }
        requestIndusTryList(localHs,localHk,localUs);
    }
    /**
     * Bound only after requestPushSettings has applied the server states to both fixed switches.
     */
    private void bindSwitchListeners() {
        holdSwitchView.setOnCheckedChangeListener((compoundButton, b) -> {
            onHoldSwitchChanged(compoundButton, b);
        });
        optSwitchView.setOnCheckedChangeListener((compoundButton, b) -> {
            onOptSwitchChanged(compoundButton, b);
        });
    }
    /**
     * Handles types 5 and 0 (fixed switches), 3 (new-stock names) and 1 (industry names); other
     * types are passed on unchanged. Listeners and group views are set up only after all names are
     * filled in.
     */
    private void requestPushSettings() {

        monitorLoader.getPushSettingList().compose(bindToLifecycle()).subscribe(new ResponseCallback<BaseResponse<PushSettingListResponse>>() {
            @Override
            public void onResponse(BaseResponse<PushSettingListResponse> response) {
                super.onResponse(response);
                if (response == null || !response.isSuccess()) {
                    return;
                }
                PushSettingListResponse body = response.getData();
                List<PushSettingListResponse.ListBean> list = body.getList();
                //将持仓和自选的数据过滤出来
                for (PushSettingListResponse.ListBean listBean : list) {
                    // Type 5 drives the hold switch. With several sub items the last one's status
                    // wins for both the switch and its tag.
                    if (listBean.getType() == 5) {
                        List<PushSettingListResponse.ListBean.ListSubBean> listSubBeanList = listBean.getList();

                        for (PushSettingListResponse.ListBean.ListSubBean listSubBean :listSubBeanList ) {
                                //开关的状态
                                holdSwitchView.setOpen(listSubBean.getStatus() == 1);
                                //用户记录开关状态
                                if (holdSwitchView.getTag() instanceof IndustryItemBase) {
                                    IndustryItemBase itemBase = (IndustryItemBase) holdSwitchView.getTag();
                                    itemBase.setStatus(listSubBean.getStatus());
                                }
                        }
                    }else if(listBean.getType() == 0){
                        // Type 0 drives the opt switch in the same way, with the last sub item's
                        // status winning.
                        List<PushSettingListResponse.ListBean.ListSubBean> listSubBeanList = listBean.getList();
                        for (PushSettingListResponse.ListBean.ListSubBean listSubBean :listSubBeanList ) {
                            optSwitchView.setOpen(listSubBean.getStatus() == 1);
                            if (optSwitchView.getTag() instanceof IndustryItemBase) {
                                IndustryItemBase itemBase = (IndustryItemBase) optSwitchView.getTag();
                                itemBase.setStatus(listSubBean.getStatus());
                            }
                            }
                    }else if(listBean.getType() ==3){
                        // New-stock items are named from their identifier; an identifier outside
                        // hs/hk/us leaves a null name.
                        List<PushSettingListResponse.ListBean.ListSubBean> listSubBeanList = listBean.getList();
                        for (PushSettingListResponse.ListBean.ListSubBean listSubBean : listSubBeanList) {
                            listSubBean.setName(getMarketNewStockName(listSubBean.getIdentifier()));
                        }
                    } else if (listBean.getType() == 1) {
                        List<PushSettingListResponse.ListBean.ListSubBean> listSubBeanList = listBean.getList();
                        for (PushSettingListResponse.ListBean.ListSubBean listSubBean : listSubBeanList) {
                            // Without an industry list or a language entry, the loop stops and all
                            // remaining type 1 items keep their server names.
                            if(indusTryList == null){
                                break;
                            }
                            IndustryLang industryLang = indusTryList.getIndustryLangByLangType(AppConfig.getLanguageType());
                            if(industryLang == null){
                                break;
                            }
                            // The market key is the first two characters, so shorter identifiers
                            // are skipped and keep their names.
                            if(listSubBean.getIdentifier() == null || listSubBean.getIdentifier().length() < 2){
                                continue;
                            }
                            // Only "sh" is remapped, to "hs"; other prefixes such as "hk" or "sz"
                            // are looked up as they are.
                            String key = listSubBean.getIdentifier().substring(0,2);
                            if("sh".equals(key))
                                key = "hs";
                            List<Industry> industries = industryLang.getIndustriesByMarket(key);
                            if(industries == null){
                                continue;
                            }
                            // Linear search for the matching code. For a match longer than two
                            // characters, the name becomes "<market label>-<industry name>"; with
                            // no match the server name is kept.
                            for(Industry industry:industries){
                                if(industry.getCode().equals(listSubBean.getIdentifier())){
                                    if(industry.getCode().length() > 2)
                                        listSubBean.setName(String.format("%s-%s",getMarketName(industry.getCode().substring(0,2)),industry.getName()));
                                    break;
                                }
                            }
                        }
                    }
                }
                // Binding after the states are set keeps the initial setOpen calls away from the
                // fixed-switch handlers.
                bindSwitchListeners();
                // Uses the same list whose names were just filled in above.
                buildSwitchViews(list);


            }
        });
    }
    /**
     * Appends to the container without clearing it and keeps the server's list order; groups of
     * types other than 1 and 3 add no views.
     */
    private void buildSwitchViews(List<PushSettingListResponse.ListBean>  listBeanList){
        switchContainerLayout = findViewById(R.id.mSwitchContainerLayout);
        for (int i = 0; i < listBeanList.size();i++) {
            PushSettingListResponse.ListBean  listBean = listBeanList.get(i);
            if (listBean.getType() == 1 || listBean.getType() == 3) {
                LinearLayout containerLayout = createVerticalLayout();
                switchContainerLayout.addView(containerLayout);
                IndicatorSwitchView switchView = createGroupHeader(listBean);
                containerLayout.addView(switchView);
                List<PushSettingListResponse.ListBean.ListSubBean> listSubBeanList = listBean.getList();
                for (PushSettingListResponse.ListBean.ListSubBean listSubBean : listSubBeanList) {
                    // Each row gets its own tag, seeded with the server status, so the row can be
                    // compared and reverted on its own.
                    IndicatorSwitchView indicatorSwitchView = new IndicatorSwitchView(this);
                    indicatorSwitchView.setOpen(listSubBean.getStatus()==1);
                    indicatorSwitchView.setIndicatorText(listSubBean.getName());
                    indicatorSwitchView.setIndicatorTextColor(R.color.monitor_second_text_Color);
                    indicatorSwitchView.setIndicatorTextSize(R.dimen.sp_14);
                    indicatorSwitchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    indicatorSwitchView.setIndicatorSwitchLayoutHeight(UIUtil.dpToPx(50.0F));
                    IndustryItemBase itemBase = new IndustryItemBase();
                    itemBase.setName(listSubBean.getName());
                    itemBase.setStatus(listSubBean.getStatus());
                    indicatorSwitchView.setTag(itemBase);
                    //开关点击
                    indicatorSwitchView.setOnCheckedChangeListener((compoundButton, checked) -> {
                        onSubSwitchChanged(indicatorSwitchView,listSubBean,listBean,compoundButton,checked);
                    });
                    containerLayout.addView(indicatorSwitchView);
                }
            }
        }
    }



    /**
     * Skips the post when the new state equals the confirmed status. This also absorbs a change
     * event raised when a failed post reverts the switch.
     */
    private void onHoldSwitchChanged(CompoundButton button, boolean checked) {
        Object tag = holdSwitchView.getTag();
        if (tag instanceof IndustryItemBase) {
            IndustryItemBase itemBase = (IndustryItemBase) tag;
            //开关状态和用户保存的一致不需要修改
            if (itemBase.getStatus() == (checked ? 1 : 0)) {
                return;
            }else{
                // Type 5 is sent with no identifier, so the whole hold category is set.
                updatePushSettingForType(checked, itemBase,5,holdSwitchView);
            }
        }
    }

    /**
     * Same guard as the hold switch, posting type 0.
     */
    private void onOptSwitchChanged(CompoundButton button, boolean checked) {
        Object tag = optSwitchView.getTag();
        if (tag instanceof IndustryItemBase) {
            IndustryItemBase itemBase = (IndustryItemBase) tag;
            //开关状态和用户保存的一致不需要修改
            if (itemBase.getStatus() == (checked ? 1 : 0)) {
                return;
            }else{
                updatePushSettingForType(checked, itemBase,0,optSwitchView);
            }
        }
    }
    /**
     * Same guard as the fixed switches, but the post carries this item's identifier and its
     * group's type.
     */
    private void onSubSwitchChanged(IndicatorSwitchView indicatorSwitchView, PushSettingListResponse.ListBean.ListSubBean listSubBean, PushSettingListResponse.ListBean listBean, CompoundButton button, boolean checked) {
        Object tag = indicatorSwitchView.getTag();
        if (tag instanceof IndustryItemBase) {
            IndustryItemBase itemBase = (IndustryItemBase) tag;
            //开关状态和用户保存的一致不需要修改
            if (itemBase.getStatus() == (checked ? 1 : 0)) {
                return;
            }else{
                postPushSetting(checked, itemBase,listSubBean, listBean.getType(),indicatorSwitchView);
            }
        }
    }
    /**
     * A null sub bean means the request item carries no identifier.
     */
    protected void updatePushSettingForType(boolean checked, IndustryItemBase itemBase, int type,IndicatorSwitchView indicatorSwitchView) {
        postPushSetting(checked, itemBase, null, type,indicatorSwitchView);
    }

    /**
     * Posts a one-item list. The tag status changes only on success. On an error or failed
     * response, the switch is set back to the tag's status. Example: tag 0, user turns it on,
     * server fails, so the switch goes back off and the tag stays 0.
     */
    protected void postPushSetting(boolean checked, IndustryItemBase itemBase, PushSettingListResponse.ListBean.ListSubBean subBean, int type, IndicatorSwitchView indicatorSwitchView) {
        List<MonitorPushSettingRequestBody.PushSettingListBean> list = new ArrayList<>();
        MonitorPushSettingRequestBody.PushSettingListBean bean = new MonitorPushSettingRequestBody.PushSettingListBean();
        if (subBean != null) {
            bean.setIdentifier(subBean.getIdentifier());
        }
        bean.setStatus(checked ? 1 : 0);
        list.add(bean);
        monitorLoader.postPushSetting(new MonitorPushSettingRequestBody(type, list)).compose(bindToLifecycle()).subscribe(new ResponseCallback<BaseResponse>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Undoes the user's toggle using the still-unchanged confirmed status.
                indicatorSwitchView.setOpen(itemBase.getStatus() == 1);
                DialogHelper.showMessage(getResources().getString(R.string.operation_fail));
            }

            @Override
            public void onResponse(BaseResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // Recording the new status makes a later toggle back to this state a no-op in
                    // the guard.
                    itemBase.setStatus(checked ? 1 : 0);
                    if (checked) {
                        DialogHelper.showMessage(getResources().getString(R.string.monitor_push_open_success));
                    } else {
                        DialogHelper.showMessage(getResources().getString(R.string.monitor_push_close_success));
                    }
                } else {
                    // Reverts as in onError, but shows the server's response code in the message.
                    indicatorSwitchView.setOpen(itemBase.getStatus() == 1);
                    DialogHelper.showMessage(String.format(getResources().getString(R.string.operation_fail_whith_error_code),response.getCode()));
                }
            }
        });
    }
}
