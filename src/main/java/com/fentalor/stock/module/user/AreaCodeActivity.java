/*
 * Lets the user pick a country or area calling code and returns it to the caller as RESULT_OK with
 * key_area_code. The first onResume loads the areas from CountryAreaManager and sorts them by the
 * pinyin of the index name. filterAreas rebuilds the visible list from the search text. The side
 * bar jumps to the first entry for a letter. areaList holds the full sorted list. filteredAreas is
 * the one list shared by the adapter and the sticky-header decoration, so it is changed in place.
 * Touches outside the focused search field hide the keyboard.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.StickHeaderDecoration;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.siderbar.WaveSideBarView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.CountryAreaManager;
import com.yx.basic.util.PinyinUtils;
import com.yx.basic.model.http.api.user.response.CountryAreaResponse;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AreaCodeActivity extends BaseActivity {
    private AuthInputView searchInput;
    private RecyclerView recyclerView;
    private WaveSideBarView sideBar;
    private TextView emptyView;
    private SlimAdapter adapter;
    /**
     * Position of the last section scrolled to. It starts at 0, so a first jump to position 0 does
     * not vibrate.
     */
    private int lastSectionIndex;
    /**
     * Keeps onResume from starting a second load while one is running. It is cleared on both
     * success and error.
     */
    private boolean loadingAreas;
    /**
     * The full sorted list, replaced when the load finishes.
     */
    private List<CountryAreaResponse.CountryArea> areaList = new ArrayList<>();
    /**
     * This same instance is handed to the adapter and to StickHeaderDecoration, so it is only
     * cleared and refilled, never reassigned.
     */
    private List<CountryAreaResponse.CountryArea> filteredAreas = new ArrayList<>();

    /**
     * Empty text restores every area and shows the search view again. Otherwise an area is kept if
     * any of the three tests match: for example, typing 86 matches area codes that contain 86, and
     * typing chi matches by pinyin or by country name.
     */
    private void filterAreas(Editable editable) {
        filteredAreas.clear();
        if (TextUtils.isEmpty(editable)) {
            searchInput.getSearchView().setVisibility(View.VISIBLE);
            filteredAreas.addAll(areaList);
        } else {
            searchInput.getSearchView().setVisibility(View.GONE);
            // Match on area code, pinyin of the index name or country name
            for (CountryAreaResponse.CountryArea area : areaList) {
                String pinyin = PinyinUtils.toPinyin(area.getIndexName()).toUpperCase();
                // The area-code test is a direct, case-sensitive contains. The pinyin and
                // country-name tests upper-case both sides.
                if (area.getArea().contains(editable.toString())
                        || pinyin.contains(editable.toString().toUpperCase())
                        || area.getCountryName().toUpperCase().contains(editable.toString().toUpperCase())) {
                    filteredAreas.add(area);
                }
            }
        }
        if (filteredAreas.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void onSearchViewClick(View view) {
        EditText editText = searchInput.getEditText();
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        InputMethodManager systemService = (InputMethodManager) getSystemService("input_method");
        if (systemService != null) {
            systemService.showSoftInput(editText, 0);
        }
    }

    /**
     * Appends to filteredAreas instead of replacing it. The guard in onResume keeps this to one
     * load, because areaList stays non-empty afterwards.
     */
    private void onAreasLoaded(List list) throws Throwable {
        loadingAreas = false;
        areaList = list;
        filteredAreas.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void onLoadError(Throwable e) throws Throwable {
        loadingAreas = false;
        AppLog.exception(logTag, e);
    }

    private void loadAreas() {
        // Observable.just takes a ready value, so getOthersCountry runs on the calling thread.
        // Only the copy and sort in map run under the schedulers applied by
        // RxSchedulers.applySchedulers.
        Observable.just(CountryAreaManager.getInstance().getOthersCountry())
                .map(list -> {
                    // Sorting a copy leaves the order of the manager's list untouched.
                    ArrayList<CountryAreaResponse.CountryArea> sortedList = new ArrayList<>();
                    sortedList.addAll(list);
                    // Sort by pinyin of the index name
                    Collections.sort(sortedList, (area1, area2) -> {
                        // A null on either side compares as equal instead of throwing.
                        if (area1 == null || area2 == null) {
                            return 0;
                        }
                        return PinyinUtils.toPinyin(area1.getIndexName()).toUpperCase().compareToIgnoreCase(
                                PinyinUtils.toPinyin(area2.getIndexName()).toUpperCase());
                    });
                    return sortedList;
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onAreasLoaded, this::onLoadError);
    }

    private void onServiceClick(View view) {
        UserUtil.showContactDialog(this);
    }

    /**
     * Scrolls to the first entry in filteredAreas whose pinyin initial equals the letter, ignoring
     * case. If nothing matches, the scroll position is unchanged.
     */
    private void scrollToSection(String letter) {
        // Stops at the first match. For example, with entries 0 to 4 starting with A and entry 5
        // with B, choosing B scrolls to 5, vibrates for 30 ms and stores 5. Choosing B again
        // scrolls without vibrating.
        for (int i = 0; i < filteredAreas.size(); i++) {
            if (PinyinUtils.toPinyinInitials(filteredAreas.get(i).getIndexName()).substring(0, 1).equalsIgnoreCase(letter)) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    // Short vibration only when the section changes
                    if (lastSectionIndex != i) {
                        lastSectionIndex = i;
                        Vibrator systemService = (Vibrator) getSystemService("vibrator");
                        if (systemService != null) {
                            systemService.cancel();
                            systemService.vibrate(30L);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // A press outside the focused EditText hides the keyboard and
            // clears focus. Any exception is logged and the event is reported as not handled.
            if (event.getAction() == MotionEvent.ACTION_DOWN && shouldHideKeyboardOnTouch()) {
                View currentFocus = getCurrentFocus();
                if (isTouchOutsideEditText(currentFocus, event)) {
                    hideKeyboard(currentFocus);
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(event);
        } catch (Throwable e) {
            AppLog.exception(logTag, e);
            return false;
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        TitleBar bar = (TitleBar) findViewById(R.id.title_bar);
        bar.setRightImg(R.drawable.ic_service_normal);
        ((ViewGroup.MarginLayoutParams) bar.getRightView().getLayoutParams()).rightMargin = DensityUtils.dpToPx(10.0F);
        bar.getRightView().setOnClickListener(this::onServiceClick);
        emptyView = (TextView) findViewById(R.id.empty_tv);
        searchInput = (AuthInputView) findViewById(R.id.search_et);
        searchInput.getSearchView().setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        sideBar = (WaveSideBarView) findViewById(R.id.side_bar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration reads the same filteredAreas list as the adapter, so both see each filter
        // in place.
        recyclerView.addItemDecoration(new StickHeaderDecoration(this, filteredAreas));
        adapter = SlimAdapter.create()
                .register(R.layout.area_code_item, new SlimInjector<CountryAreaResponse.CountryArea>() {
                    // Returns the tapped area code under key_area_code with RESULT_OK, then
                    // closes.
                    private void onItemClick(CountryAreaResponse.CountryArea area, View view) {
                        Intent intent = new Intent();
                        intent.putExtra("key_area_code", area.getArea());
                        AreaCodeActivity.this.setResult(RESULT_OK, intent);
                        AreaCodeActivity.this.finish();
                    }

                    @Override
                    public void onInject(CountryAreaResponse.CountryArea area,
                                         com.fentalor.stock.views.recycler.holder.SlimViewHolder<? extends com.fentalor.stock.views.recycler.holder.SlimViewHolder> injector) {
                        // Each row shows the country name, a space, then the code, for example a
                        // name followed by 86.
                        injector.setText(R.id.area_code_tv, area.getCountryName() + " " + area.getArea());
                        injector.setOnClickListener(R.id.item_view, view -> onItemClick(area, view));
                    }
                })
                .attachTo(recyclerView)
                .updateData(filteredAreas);
        // A side-bar letter selection goes to scrollToSection.
        sideBar.setOnSelectIndexItemListener(this::scrollToSection);
        searchInput.setAfterTextChangeListener(value -> filterAreas(value));
        searchInput.getSearchView().setOnClickListener(this::onSearchViewClick);
    }

    @Override
    protected boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // Only an EditText in focus can count as outside. With no focus, or another view in focus,
        // the result is false and the keyboard is left alone.
        boolean isEditText = view instanceof EditText;
        boolean outside = false;
        if (isEditText) {
            int[] location = new int[]{0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = view.getHeight() + top;
            // Right edge extends 30dp past the EditText
            int right = view.getWidth() + left + DensityUtils.dpToPx(30.0F);
            // The edges are strict. For example, an EditText at left 40 with width 600 at 3x
            // density gives right = 40 + 600 + 90 = 730, so a touch at x 700 is inside, while x 40
            // or x 730 counts as outside.
            if (!(event.getX() > (float) left) || !(event.getX() < (float) right)
                    || !(event.getY() > (float) top) || !(event.getY() < (float) bottom)) {
                outside = true;
            }
        }
        return outside;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while the list is empty and no load is in progress, so coming back to the
        // screen does not reload or append again.
        if (!loadingAreas && CollectionUtils.isEmpty(areaList)) {
            loadingAreas = true;
            loadAreas();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_area_code;
    }

    @Override
    protected boolean shouldHideKeyboardOnTouch() {
        return true;
    }
}
