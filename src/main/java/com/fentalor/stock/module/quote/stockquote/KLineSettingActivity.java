/*
 * Lets the user reorder main-chart and sub-chart technical indicators by long-press drag, open the
 * settings for one, or restore the defaults. Each list has its own TechAdapter, wrapped by a
 * drag-drop manager and seeded from the shared KLineSettings tech config. Nothing is written back
 * while editing: finish copies both adapters' item lists into the config, and if the config
 * reports a saved change it posts a LoginEvent on the Rx bus. initListeners builds both lists and
 * fetches the vibrator the drag callbacks use, so it must run before any drag.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.app.Service;
import android.os.Vibrator;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.LoginEvent;
import com.fentalor.stock.module.quote.stockquote.adapter.TechAdapter;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.fentalor.stock.module.quote.view.kline.settings.config.KLineTechConfig;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;

public class KLineSettingActivity extends BaseActivity {

    private TitleBar titleBar;
    private TechAdapter mainAdapter;
    private TechAdapter subAdapter;

    //用于震动
    private Vibrator vibrator;

    /**
     * Asks for confirmation first; only the confirm action resets the lists, and cancel does
     * nothing.
     */
    private void onRestoreClick(View v) {
        DialogHelper.buildDialog(this, "", ResourceUtils.getString(R.string.kline_setting_restore), ResourceUtils.getString(R.string.confirm),
                this::restoreDefaults,
                ResourceUtils.getString(R.string.cancel),
                () -> {
                    //no-op
                }, false);
    }

    private void onMainItemClick(int pos, KLineTechConfig.TechItem techItem) {
        // The channel indicator has no settings screen, so tapping it shows a long toast instead
        // of launching one.
        if (R.string.zaldavex_channel_tech == techItem.getTechRes()) {//该策略不做点击处理
            DialogHelper.showToastResIdLong(R.string.zaldavex_channel_not_support_setting);
            return;
        }
        // The settings screen is chosen by the item's name.
        TechSettingsActivity.launch(this, techItem.getName());
    }

    private void onSubItemClick(int pos, KLineTechConfig.TechItem techItem) {
        TechSettingsActivity.launch(this, techItem.getName());
    }

    private void initMainRecycler() {
        RecyclerView mainRecyclerView = findViewById(R.id.main_recycler_view);

        mainAdapter = new TechAdapter(this);
        // Stable ids are enabled before wrapping because the drag-drop manager's wrapped adapter
        // relies on them to track rows as they move.
        mainAdapter.setHasStableIds(true);
        mainAdapter.setOnItemClickListener((pos, techItem) -> {
            onMainItemClick(pos, techItem);
        });
        RecyclerViewDragDropManager itemDragger = new RecyclerViewDragDropManager();
        // The dragged row is drawn at 80% opacity, and a drag starts only on long press, so
        // ordinary taps still reach the click listener.
        itemDragger.setDraggingItemAlpha(0.8f);
        itemDragger.setInitiateOnLongPress(true);
        itemDragger.setOnItemDragEventListener(new EmptyDragListener() {

            @Override
            public void onItemDragPositionChanged(int fromPosition, int toPosition) {
                super.onItemDragPositionChanged(fromPosition, toPosition);
                // Vibrates for 70 ms only when a position change is reported from 0 to 0.
                if (fromPosition == 0 && toPosition == 0) {
                    // Vibrator
                    vibrator.vibrate(70L);
                }
            }
        });

        // The adapter holds the config's current main list; its reordered contents are what finish
        // later saves.
        mainAdapter.setItems(KLineSettings.getKlineTech().getMainItems());
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The view gets the wrapped adapter, not mainAdapter itself, so that drag moves are
        // applied. attachRecyclerView comes last, after the adapter and layout manager are set.
        mainRecyclerView.setAdapter(itemDragger.createWrappedAdapter(mainAdapter));
        mainRecyclerView.addItemDecoration(
                new SimpleListDividerDecorator(ResourceUtils.getDrawableFrom(this, R.drawable.line_divider), true));
        itemDragger.attachRecyclerView(mainRecyclerView);
    }

    /**
     * Same setup as the main list, for the sub-chart indicators, but sub items have no
     * unsupported-item check on click.
     */
    private void initSubRecycler() {
        RecyclerView subRecyclerView = findViewById(R.id.sub_recycler_view);

        subAdapter = new TechAdapter(this);
        subAdapter.setHasStableIds(true);
        subAdapter.setOnItemClickListener((pos, techItem) -> {
            onSubItemClick(pos, techItem);
        });
        RecyclerViewDragDropManager itemDragger = new RecyclerViewDragDropManager();
        itemDragger.setDraggingItemAlpha(0.8f);
        itemDragger.setInitiateOnLongPress(true);
        itemDragger.setOnItemDragEventListener(new EmptyDragListener() {
            @Override
            public void onItemDragPositionChanged(int fromPosition, int toPosition) {
                super.onItemDragPositionChanged(fromPosition, toPosition);
                if (fromPosition == 0 && toPosition == 0) {
                    vibrator.vibrate(70L);
                }
            }
        });

        subAdapter.setItems(KLineSettings.getKlineTech().getSubItems());
        subRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        subRecyclerView.setAdapter(itemDragger.createWrappedAdapter(subAdapter));
        subRecyclerView.addItemDecoration(
                new SimpleListDividerDecorator(ResourceUtils.getDrawableFrom(this, R.drawable.line_divider), true));
        itemDragger.attachRecyclerView(subRecyclerView);
    }

    private void restoreDefaults() {
        // Only the adapters change here. finish copies them into the config, so leaving the screen
        // after a restore saves the defaults.
        mainAdapter.setItems(KLineSettings.getKlineTech().getDefaultMainItems());
        mainAdapter.notifyDataSetChanged();
        subAdapter.setItems(KLineSettings.getKlineTech().getDefaultSubItems());
        subAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // The adapter order overwrites the config before the change check below.
        KLineSettings.getKlineTech().setMainItems(mainAdapter.getItems());
        KLineSettings.getKlineTech().setSubItems(subAdapter.getItems());

        if (KLineSettings.getKlineTech().saveIfChanged()) {
            // The event is posted only when saveIfChanged returns true; the activity finishes
            // either way.
            SingleManager.getRxBus().post(new LoginEvent());
        }
        super.finish();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        //通过getSystemService获取Vibrator服务
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setRightViewOnClickListener(this::onRestoreClick);

        initMainRecycler();
        initSubRecycler();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kline_setting;
    }

    /**
     * No-op base for all four drag callbacks, so each list overrides only
     * onItemDragPositionChanged.
     */
    public abstract static class EmptyDragListener implements RecyclerViewDragDropManager.OnItemDragEventListener {
        @Override
        public void onItemDragPositionChanged(int fromPosition, int toPosition) {

        }

        @Override
        public void onItemDragStarted(int itemPosition) {

        }

        @Override
        public void onItemDragMoveDistanceUpdated(int itemPosition, int itemViewHeight) {

        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {

        }
    }
}
