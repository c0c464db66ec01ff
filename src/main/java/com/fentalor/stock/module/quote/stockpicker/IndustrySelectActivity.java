/*
 * Lets the user pick any number of industries for one market from a list, then returns the picks
 * to the caller. The list can be searched by name or pinyin and jumped through with a letter side
 * bar. initListeners reads the market and preselected items from the intent, wires the views,
 * adapter and listeners, and then calls loadIndustries. loadIndustries shows the cached list at
 * once and asks the server for newer data using the cached versions. Newer market lists are merged
 * into industryResponse, cached, and shown through refreshIndustryList. allIndustries holds the
 * current market's list, filteredIndustries the shown subset, and selectedIndustries the picks
 * across searches.
 */
package com.fentalor.stock.module.quote.stockpicker;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.InfoCache;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.monitor.api.MonitorLoader;
import com.fentalor.stock.module.quote.monitor.api.bean.Industry;
import com.fentalor.stock.module.quote.monitor.api.bean.IndustryLang;
import com.fentalor.stock.module.quote.monitor.api.response.IndusTryListResponse;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.siderbar.WaveSideBarView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class IndustrySelectActivity extends BaseActivity {
    private List<Industry> allIndustries = new ArrayList<>();
    private List<Industry> filteredIndustries = new ArrayList<>();
    /**
     * Position last scrolled to by the side bar; starts at 0 and is only used to suppress repeated
     * vibration for the same target.
     */
    private int currentIndex;
    private AuthInputView searchInput;
    private RecyclerView recyclerView;
    private WaveSideBarView sideBar;
    private TextView emptyView;
    private SlimAdapter adapter;
    protected MonitorLoader loader = new MonitorLoader();
    /**
     * Picks survive filtering and refreshes because rows are matched by Industry's equals and
     * hashCode, not by position.
     */
    private HashSet<Industry> selectedIndustries = new HashSet<>();
    /**
     * Full response holding every language and market; the displayed list is derived from it by
     * current language and market.
     */
    private IndusTryListResponse industryResponse;
    /**
     * Market key passed to getIndustriesByMarket; stays "hk" unless the intent supplies a
     * non-empty KEY_MARKET.
     */
    protected String market = "hk";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_area_code;
    }

    @Override
    protected boolean shouldHideKeyboardOnTouch() {
        return true;
    }
    /**
     * Returns the picks under the same KEY_INDUSTRY_CODE key that initListeners reads, so
     * reopening with this result restores them; order follows HashSet iteration, not list order.
     */
    private void onConfirmClicked(View view) {
        Intent resultIntent = new Intent();
        resultIntent.putParcelableArrayListExtra("KEY_INDUSTRY_CODE", new ArrayList<>(selectedIndustries));
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Jumps to the first shown item whose pinyin initial equals the side-bar letter ignoring case,
     * placing it at the top; with no match nothing scrolls. Example: letter "b" with items at 0
     * ("A") and 1 ("B") scrolls to 1 and, since currentIndex was 0, vibrates for 30 ms.
     */
    private void scrollToLetter(String letter) {
        for (int i = 0; i < filteredIndustries.size(); i++) {
            if (filteredIndustries.get(i).getPinyinFirst().equalsIgnoreCase(letter)) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    // 如果滚动位置发生变化，执行震动反馈
                    if (currentIndex != i) {
                        currentIndex = i;
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if(vibrator != null){
                            // 取消其它的震动
                            vibrator.cancel();
                            // 开始新的震动
                            vibrator.vibrate(30);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds filteredIndustries in place from allIndustries; the list instance is shared with
     * the header decoration and the adapter is only notified here, so it must stay the same
     * instance.
     */
    private void filterIndustries(Editable s) {
        filteredIndustries.clear();
        // Empty text restores the full list and the search icon; any text hides the icon.
        if (TextUtils.isEmpty(s)) {
            searchInput.getSearchView().setVisibility(View.VISIBLE);
            filteredIndustries.addAll(allIndustries);
        } else {
            searchInput.getSearchView().setVisibility(View.GONE);
            for (Industry country : allIndustries) {
                String pinyin = country.getPinyin().toUpperCase();
                // The name match is case-sensitive, but the pinyin match is not because both sides
                // are upper-cased: typing "ab" matches a pinyin containing "Ab".
                if (country.getName().contains(s.toString()) || pinyin.contains(s.toString().toUpperCase())) {
                    filteredIndustries.add(country);
                }
            }
        }
        // emptyView shows only when nothing matches, which also happens while allIndustries is
        // still empty.
        if (filteredIndustries.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Tapping the search icon focuses the field, puts the cursor after any existing text, and asks
     * for the soft keyboard.
     */
    private void showSearchKeyboard(View view){
        EditText searchEditText = searchInput.getEditText();
        searchEditText.requestFocus(); // 获取焦点，确保光标在输入框中
        searchEditText.setSelection(searchEditText.getText().length()); // 将光标移到末尾
        // 显示键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchEditText, 0);
        }
    }

    /**
     * With no cached response, the remote one is taken whole. Otherwise each market (hs, us, hk)
     * is replaced in all three languages only when the remote cn version is newer than the cached
     * one. Example: cached hs 3, us 5, hk 2 and remote hs 4, us 5, hk 2 replace only hs in cn, en
     * and tc.
     */
    private void mergeIndustryResponse(IndusTryListResponse remoteResponse, int localHsVersion, int localUsVersion, int localHkVersion) {
        if (industryResponse == null) {
            industryResponse = remoteResponse;
        } else {
            if(remoteResponse.getCn().getHs().getVersion() > localHsVersion){
                industryResponse.getCn().setHs(remoteResponse.getCn().getHs());
                industryResponse.getEn().setHs(remoteResponse.getEn().getHs());
                industryResponse.getTc().setHs(remoteResponse.getTc().getHs());
            }
            if(remoteResponse.getCn().getUs().getVersion() > localUsVersion){
                industryResponse.getCn().setUs(remoteResponse.getCn().getUs());
                industryResponse.getEn().setUs(remoteResponse.getEn().getUs());
                industryResponse.getTc().setUs(remoteResponse.getTc().getUs());
            }
            if(remoteResponse.getCn().getHk().getVersion() > localHkVersion){
                industryResponse.getCn().setHk(remoteResponse.getCn().getHk());
                industryResponse.getEn().setHk(remoteResponse.getEn().getHk());
                industryResponse.getTc().setHk(remoteResponse.getTc().getHk());
            }
        }
    }

    /**
     * Shows cached data first, then requests updates with the current language's cached versions,
     * or 0 for each market when nothing is cached. The versions are copied into final locals for
     * the callback because the initial variables are reassigned.
     */
    public void loadIndustries() {
        industryResponse = InfoCache.getIndustryList();
        int initialHs = 0;
        int initialHk = 0;
        int initialUs = 0;
        if(industryResponse != null){
            // Displays cached data before the network call so the list is filled while the request
            // runs.
            refreshIndustryList();
            initialHs = industryResponse.getIndustryLangByLangType(AppConfig.getLanguageType()).getHs().getVersion();
            initialHk = industryResponse.getIndustryLangByLangType(AppConfig.getLanguageType()).getHk().getVersion();
            initialUs = industryResponse.getIndustryLangByLangType(AppConfig.getLanguageType()).getUs().getVersion();
        }
        final int hsVersion = initialHs;
        final int hkVersion = initialHk;
        final int usVersion = initialUs;

        // bindToLifecycle ties the request to this activity's lifecycle.
        loader.getIndusTryList(initialHs, initialHk, initialUs).compose(bindToLifecycle()).subscribe(new ResponseCallback<BaseResponse<IndusTryListResponse>>() {
            @Override
            public void onSuccess(BaseResponse<IndusTryListResponse> response) {
                super.onSuccess(response);
                if(response != null && response.isSuccess()){
                    IndusTryListResponse data = response.getData();
                    if(data != null){
                        // Merges only when at least one market's cn version is newer than the
                        // cached one; otherwise the cached list stays as shown.
                        if(data.getCn().getHs().getVersion() > hsVersion ||
                                data.getCn().getHk().getVersion() > hkVersion ||
                                data.getCn().getUs().getVersion() > usVersion){
                            // 合并 industryResponse 数据
                            mergeIndustryResponse(data, hsVersion, usVersion, hkVersion);
                            // 保存缓存
                            InfoCache.saveIndustryList(industryResponse);
                            // 更新显示
                            refreshIndustryList();
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces both lists with the current language's list for market, so any active search filter
     * is dropped until the text changes again. Returns without change when there is no response or
     * no list for the language.
     */
    public void refreshIndustryList() {
        if (industryResponse == null) return;
        IndustryLang industryLangResponse = industryResponse.getIndustryLangByLangType(AppConfig.getLanguageType());
        if (industryLangResponse == null) return;
        List<Industry> industries = industryLangResponse.getIndustriesByMarket(market);
        Log.d(logTag, "Industries = " + SingleManager.getGson().toJson(industries));
        allIndustries.clear();
        filteredIndustries.clear();
        allIndustries.addAll(industries);
        filteredIndustries.addAll(industries);
        adapter.updateData(filteredIndustries);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN && shouldHideKeyboardOnTouch()) {
                View v = getCurrentFocus();
                if (isTouchOutsideEditText(v, ev)) {
                    hideKeyboard(v);
                    if (v != null) {
                        v.clearFocus(); // 清除焦点
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
            AppLog.exception(logTag, e);
            return false;
        }
    }

    @Override
    protected boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};
            // 获取EditText在窗口中的位置
            view.getLocationInWindow(leftTop);
            // leftTop数组中左上角xy坐标
            int left = leftTop[0];
            int top = leftTop[1];
            // 获取EditText的右下角坐标
            int bottom = top + view.getHeight();
            // 右边界增加30dp
            int right = left + view.getWidth() + DensityUtils.dpToPx(30f);
            // 判断点击位置是否在eventView范围内部
            // 如果点击的不是EditText范围内部则隐藏键盘
            return !((ev.getX() > left) && (ev.getX() < right)
                    && (ev.getY() > top) && (ev.getY() < bottom));
        }
        return false;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        String marketType = getIntent().getStringExtra("KEY_MARKET");
        if(!TextUtils.isEmpty(marketType)){
            market = marketType;
        }
        // The raw List is added as is; the set holds whatever the caller put under
        // KEY_INDUSTRY_CODE.
        List selectedIndustryCode = getIntent().getParcelableArrayListExtra("KEY_INDUSTRY_CODE");
        if(selectedIndustryCode != null){
            selectedIndustries.addAll(selectedIndustryCode);
        }

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.industry));
        titleBar.getRightView().setText(R.string.confirm);
        titleBar.getRightView().setTextColor(getResources().getColor(R.color.colorAccent));
        titleBar.getRightView().setOnClickListener((v)-> onConfirmClicked(v));
        emptyView = findViewById(R.id.empty_tv);

        searchInput = (AuthInputView)findViewById(R.id.search_et);
        searchInput.getSearchView().setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recycler_view);
        sideBar = (WaveSideBarView) findViewById(R.id.side_bar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The decoration gets the filteredIndustries instance itself, so in-place filtering keeps
        // its headers in step with the rows.
        IndustryHeaderDecoration decoration = new IndustryHeaderDecoration(IndustrySelectActivity.this, filteredIndustries);
        recyclerView.addItemDecoration(decoration);

        adapter = SlimAdapter.create().register(R.layout.area_code_item, new SlimInjector<Industry>() {

            @Override
            public void onInject(Industry data, SlimViewHolder<? extends SlimViewHolder> holder) {
                holder.setText(R.id.area_code_tv, data.getName());
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift when toggled.
                holder.setVisibility(R.id.state_iv, selectedIndustries.contains(data) ? View.VISIBLE : View.INVISIBLE);
                holder.setOnClickListener(R.id.item_view, (v) -> toggleSelection(data, holder, v));
            }

            private void toggleSelection(Industry data, SlimViewHolder<? extends SlimViewHolder> holder, View v) {
                // add returns false when the item is already picked, so a second tap removes it;
                // only the tapped row is rebound to update its check icon.
                if (!selectedIndustries.add(data)) {
                    selectedIndustries.remove(data);
                }
                adapter.notifyItemChanged(holder.getPosition());
            }

        }).attachTo(recyclerView);

        sideBar.setOnSelectIndexItemListener(this::scrollToLetter);
        searchInput.setAfterTextChangeListener(this::filterIndustries);
        searchInput.getSearchView().setOnClickListener(this::showSearchKeyboard);
        loadIndustries();
    }

}
