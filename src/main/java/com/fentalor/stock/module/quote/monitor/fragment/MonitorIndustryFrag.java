package com.fentalor.stock.module.quote.monitor.fragment;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.cache.InfoCache;
import com.fentalor.stock.module.quote.monitor.api.bean.Industry;
import com.fentalor.stock.module.quote.monitor.api.bean.IndustryLang;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorIndustryItem;
import com.fentalor.stock.module.quote.monitor.api.response.IndusTryListResponse;
import com.fentalor.stock.module.quote.monitor.api.response.PushSettingListResponse;
import com.fentalor.stock.module.quote.monitor.view.IndustryPopupWindow;
import com.fentalor.stock.module.quote.monitor.view.ItemSelectListener;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.UIUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stock push industry
 */
public class MonitorIndustryFrag extends MonitorSubBaseFrag {

    /**
     * Pop-up window selectable list initials
     */
    private List<String> pinyinLetters = new ArrayList<>();
    /**
     * First list position of each initial, used for jumping in the pop-up window
     */
    private Map<String, Integer> pinyinPositions = new HashMap<>();

    /**
     * Backend Industry response
     */
    private IndusTryListResponse industryResponse;

    /**
     * Reads the cached industry list, asks the server only for what is newer, then loads push
     * settings. If there is no cache, all three versions stay 0, so any server version above 0
     * counts as newer.
     */
    @Override
    public void loadData() {
        int hsVersion = 0;
        int hkVersion = 0;
        int usVersion = 0;
        industryResponse = InfoCache.getIndustryList();
        if (industryResponse != null) {
            hsVersion = industryResponse.getIndustryLangByLangType(AppConfig.getLanguageType()).getHs().getVersion();
            hkVersion = industryResponse.getIndustryLangByLangType(AppConfig.getLanguageType()).getHk().getVersion();
            usVersion = industryResponse.getIndustryLangByLangType(AppConfig.getLanguageType()).getUs().getVersion();
        }
        // Copies are needed because the versions are reassigned above, so the lambda cannot
        // capture them directly.
        final int localHs = hsVersion;
        final int localHk = hkVersion;
        final int localUs = usVersion;
        loader.getIndusTryList(hsVersion, hkVersion, usVersion)
                .compose(bindToLifecycle())
                .flatMap(response -> handleIndustryResponse(localHs, localHk, localUs, response))
                .subscribe(new ResponseCallback<BaseResponse<PushSettingListResponse>>() {
                    @Override
                    public void onSuccess(BaseResponse<PushSettingListResponse> t) {
                        super.onSuccess(t);
                        if (t != null && t.isSuccess()) {
                            PushSettingListResponse pushSettingListResponse = t.getData();
                            applyPushSettings(pushSettingListResponse);
                            // A null tag means nothing has been chosen yet. Otherwise the user's
                            // choice is kept and refreshed from the new items.
                            if (switchView.getKeyTv().getTag() == null) {
                                selectDefaultIndustry();
                            } else {
                                restoreSelectedIndustry();
                            }
                            // Reached only after push settings load successfully. Failures go to
                            // showLoadError instead.
                            scheduleLoad();
                        } else {
                            showLoadError();
                        }
                    }
                });

    }

    @Override
    protected void initListeners() {

        TextView keyTv = switchView.getKeyTv();
        keyTv.setCompoundDrawablePadding(UIUtil.dpToPx(4.0F));
        ResourceUtils.setRightDrawableRes(activity, keyTv, R.drawable.ic_pull_down_gray, UIUtil.dpToPx(12.0F), UIUtil.dpToPx(12.0F));
        RxView.clicks(keyTv).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onSuccess(Unit t) {
                super.onSuccess(t);
                // Before the first successful load there is nothing to pick from, so the tap is
                // ignored.
                if (pushItems == null || pushItems.isEmpty()) {
                    return;
                }
                ItemSelectListener.Listener<MonitorIndustryItem> itemSelectListener = (position, data) -> {
                    // The tag is set before setOpen so that onSwitchChanged sees the new item.
                    // Because the switch then matches that item's status, no update is sent for
                    // the selection itself.
                    keyTv.setTag(data);
                    keyTv.setText(data.getName());
                    switchView.setOpen(data.getStatus() == 1);
                    signalList.clear();
                    stateLayout.showLoadingView();
                    refreshData();
                };
                // The current tag is passed so the popup can mark the selected item. The letter
                // lists come from the last buildIndustryList.
                IndustryPopupWindow popupWindow = new IndustryPopupWindow(activity, (MonitorIndustryItem) keyTv.getTag(), pushItems, pinyinLetters, pinyinPositions, itemSelectListener);
                // The popup is 25dp narrower than the key text view.
                popupWindow.setPopupWidth(keyTv.getWidth() - UIUtil.dpToPx(25.0F));
                popupWindow.showAsDropDown(keyTv);
            }
        });
        switchView.setListener(this::onPushTipClick);
        // Taps must go through the switch layout handler below, which checks permission and asks
        // for confirmation.
        switchView.getSwitch().setClickable(false);
        RxView.clicks(switchView.getSwitchLayout()).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onSuccess(Unit t) {
                super.onSuccess(t);    // Check quote permission
                // A value below 2 blocks both opening and closing and shows only the tip.
                if (SingleManager.getUserInfo().getQuoteLevel(market) < 2) {
                    DialogHelper.showTipDialog(activity, getResources().getString(R.string.monitor_quote_permission_describe_tips));
                    return;
                }
                // Closing takes effect at once. Opening needs confirmation, and cancelling leaves
                // the switch off.
                if (switchView.isOpen()) {
                    switchView.setOpen(false);
                } else {
                    DialogHelper.showConfirmCancelDialog(activity, ResourceUtils.getString(R.string.monitor_industry_push_open_tips), this::openSwitch, () -> {
                    });
                }
            }

            /**
             * Open the switch
             */

            private void openSwitch() {
                switchView.setOpen(true);
            }
        });
        switchView.setOnCheckedChangeListener(this::onSwitchChanged);
    }

    private void onPushTipClick(View view) {
        DialogHelper.showTipDialog(activity, ResourceUtils.getString(R.string.monitor_industry_push_tips));
    }

    private void onSwitchChanged(CompoundButton button, boolean isChecked) {
        Object keyTag = switchView.getKeyTv().getTag();
        // Before the first load there is no tag, so switch changes send nothing.
        if (keyTag instanceof MonitorIndustryItem) {
            MonitorIndustryItem item = (MonitorIndustryItem) keyTag;
            // Status 1 means open and 0 closed. When the item already matches, the change came
            // from code rather than the user, so no request is sent.
            if (item.getStatus() == (isChecked ? 1 : 0)) {
                return;
            }
            // Type 1 must match getMonitorType and the type read in applyPushSettings.
            updatePushSetting(isChecked, item, 1);
        }
    }

    /**
     * Handling industry lists
     */

    private ObservableSource handleIndustryResponse(int hsVersion, int hkVersion, int usVersion, BaseResponse<IndusTryListResponse> response) throws Throwable {
        if (response != null && response.isSuccess()) {
            IndusTryListResponse tempResponse = response.getData();
            // Only the cn versions are compared. They decide whether all three languages of a
            // market are replaced.
            if (tempResponse != null && (tempResponse.getCn().getHs().getVersion() > hsVersion || tempResponse.getCn().getHk().getVersion() > hkVersion || tempResponse.getCn().getUs().getVersion() > usVersion)) {
                // Arguments are in the order hs, us, hk to match mergeIndustryResponse, which
                // differs from this method's own order.
                mergeIndustryResponse(tempResponse, hsVersion, usVersion, hkVersion);
                // The merged list is cached, not only the server part, so the next launch sends
                // the current versions.
                InfoCache.saveIndustryList(industryResponse);
            }
        }
        // This is still null when there was no cache and the server returned nothing newer. The
        // settings request is then skipped.
        if (industryResponse == null) {
            return Observable.never();
        }
        IndustryLang lang = industryResponse.getIndustryLangByLangType(AppConfig.getLanguageType());
        if (lang == null) {
            return Observable.never();
        }
        List<Industry> industries = lang.getIndustriesByMarket(market);
        Log.d(tag, "Industries = " + SingleManager.getGson().toJson(industries));
        List<MonitorIndustryItem> industryItems = buildIndustryList(industries);
        // When this market has no industries, pushItems keeps its previous value and settings are
        // not requested.
        if (industryItems == null) {
            return Observable.never();
        }
        // Replaced before push settings arrive. applyPushSettings then writes status into these
        // new items.
        pushItems = industryItems;
        return loader.getPushSettingList();
    }

    /**
     * Merge latest industries data
     */

    private void mergeIndustryResponse(IndusTryListResponse tempResponse, int hsVersion, int usVersion, int hkVersion) {
        // With no cache, the whole server response is taken as it is.
        if (industryResponse == null) {
            industryResponse = tempResponse;
        } else {
            // Each market is replaced on its own, in all of cn, en and tc. For example, cached hs
            // 3 against server hs 5 replaces hs, while an unchanged us is kept.
            if (tempResponse.getCn().getHs().getVersion() > hsVersion) {
                industryResponse.getCn().setHs(tempResponse.getCn().getHs());
                industryResponse.getEn().setHs(tempResponse.getEn().getHs());
                industryResponse.getTc().setHs(tempResponse.getTc().getHs());
            }
            if (tempResponse.getCn().getUs().getVersion() > usVersion) {
                industryResponse.getCn().setUs(tempResponse.getCn().getUs());
                industryResponse.getEn().setUs(tempResponse.getEn().getUs());
                industryResponse.getTc().setUs(tempResponse.getTc().getUs());
            }
            if (tempResponse.getCn().getHk().getVersion() > hkVersion) {
                industryResponse.getCn().setHk(tempResponse.getCn().getHk());
                industryResponse.getEn().setHk(tempResponse.getEn().getHk());
                industryResponse.getTc().setHk(tempResponse.getTc().getHk());
            }
        }
    }

    /**
     * Apply the server push status to the industry items
     */

    private void applyPushSettings(PushSettingListResponse pushSettingListResponse) {
        // Only the first entry with this fragment's type is used. Items with no matching
        // identifier keep the status they were built with.
        for (PushSettingListResponse.ListBean bean : pushSettingListResponse.getList()) {
            if (bean.getType() != getMonitorType()) {
                continue;
            }
            for (PushSettingListResponse.ListBean.ListSubBean subBean : bean.getList()) {
                for (MonitorIndustryItem item : pushItems) {
                    if (item.getIdentifier().equals(subBean.getIdentifier())) {
                        item.setStatus(subBean.getStatus());
                    }
                }
            }
            break;
        }
    }

    /**
     * Settings of the industry top default
     */

    private void selectDefaultIndustry() {    // To get default industry
        MonitorIndustryItem item = findIndustryByKey(market);    // Fall back to the first item
        if (item == null) {
            // pushItems is not empty here, because an empty industry list stops
            // handleIndustryResponse before settings load.
            item = pushItems.get(0);
        }
        switchView.getKeyTv().setTag(item);
        switchView.setIndicatorText(item.getName());
        switchView.setOpen(item.getStatus() == 1);
    }

    /**
     * Restore the selected industry
     */

    private void restoreSelectedIndustry() {    // tag is not empty, restore
        // contains and indexOf depend on MonitorIndustryItem equality. If the old item is not
        // found, the old tag and switch state stay.
        MonitorIndustryItem tag = (MonitorIndustryItem) switchView.getKeyTv().getTag();
        if (pushItems.contains(tag)) {
            int index = pushItems.indexOf(tag);    // Refresh with the latest item
            MonitorIndustryItem item = pushItems.get(index);
            // The tag is swapped for the fresh instance so that it carries the status just
            // applied.
            switchView.getKeyTv().setTag(item);
            switchView.setIndicatorText(item.getName());
            switchView.setOpen(item.getStatus() == 1);
        }
    }

    /**
     * Find the default industry according to the current market
     */

    private MonitorIndustryItem findIndustryByKey(String key) {
        if (pushItems == null || pushItems.isEmpty()) {
            return null;
        }
        MonitorIndustryItem result = null;
        // Matching is by a localized substring of the name, and the first match wins. Any other
        // market key returns null, and the caller falls back to the first item.
        if ("hk".equals(key) || "hs".equals(key)) {    // HK and A-share markets default to insurance
            for (MonitorIndustryItem item : pushItems) {
                if (item.getName().contains(getResources().getString(R.string.industry_insurance))) {
                    result = item;
                    break;
                }
            }
        } else if ("us".equals(key)) {
            for (MonitorIndustryItem item : pushItems) {
                if (item.getName().contains(getResources().getString(R.string.industry_insurance_broker))) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Building a list of industries
     */

    private List<MonitorIndustryItem> buildIndustryList(List<Industry> data) {
        // Returns null on empty input, leaving the letter lists from the previous build unchanged.
        if (data == null || data.size() <= 0) {
            return null;
        }
        List<MonitorIndustryItem> items = new ArrayList<>();
        pinyinLetters.clear();
        pinyinPositions.clear();
        for (int i = 0; i < data.size(); i++) {
            items.add(new MonitorIndustryItem(data.get(i).getName(), data.get(i).getCode(), 1, 0, data.get(i).getNum(), data.get(i).getPinyinFirst()));
            // Each initial maps to the index of its first item, so the popup jump assumes the
            // items are grouped by initial. For example, initials A, A, B give A to 0 and B to 2,
            // with letters listed as [A, B].
            if (!pinyinPositions.containsKey(data.get(i).getPinyinFirst())) {
                pinyinPositions.put(data.get(i).getPinyinFirst(), i);
                if (!pinyinLetters.contains(data.get(i).getPinyinFirst())) {
                    pinyinLetters.add(data.get(i).getPinyinFirst());
                }
            }
        }
        return items;
    }

    /**
     * Monitors the type: one, two, three
     */

    @Override
    public int getMonitorType() {
        // Matched against the setting type in applyPushSettings.
        return 1;
    }
}
