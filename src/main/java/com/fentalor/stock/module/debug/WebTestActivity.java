/*
 * Keeps a list of H5 test pages, stored as JSON in a file in the app directory, and lets the user
 * add, edit, delete or open them. onCreate requests storage permission, and when it is granted the
 * file is read into pages, the one list the adapter shows. Adding or editing goes through
 * WebTestEditActivity, whose result comes back in a callback. That callback changes pages,
 * refreshes the adapter and writes the whole list back to the file; deleting does the same steps
 * directly. Tapping a row opens it in DebugWebViewActivity.
 */
package com.fentalor.stock.module.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.itemdivider.CommonItemDivider;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.FileUtils;
import com.yx.basic.util.PermissionUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class WebTestActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SlimAdapter adapter;
    /**
     * The single list shared by the adapter, the file load, the file save and the editor callback;
     * it is changed in place and never replaced.
     */
    private List<H5TestPage> pages = new ArrayList<>();

    /**
     * The path is built once, when the class loads, from AppConfig.appDir.
     */
    private static final String pagesFile = AppConfig.appDir +  "h5_test_pages.txt";


    /**
     * Gson model for one page; the id is stored under the JSON key "time". Because Gson builds
     * these objects with the no-arg constructor, entries that omit either flag keep the default of
     * true.
     */
    public static class H5TestPage{
        @SerializedName("time")
        String id;
        @SerializedName("name")
        String name;
        @SerializedName("url")
        String url;
        @SerializedName("titleBarVisible")
        boolean titleBarVisible = true;
        @SerializedName("showCloseBtn")
        boolean showCloseBtn =true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_test);
        loadPages();
        setupViews();    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadPages(){
        RxPermissions rxPermissions2 = new RxPermissions(this);
        // A granted or denied result goes to onPagesLoaded; an error in the permission stream only
        // goes to onLoadError for logging.
        rxPermissions2.requestStoragePermission().subscribe(this::onPagesLoaded, this::onLoadError);
    }

    /**
     * Reads the file only when permission is granted; a denial leaves pages empty. Gson returns
     * null for empty text, so an empty file clears the list. adapter, created in setupViews, must
     * exist by the time this runs.
     */
    private void onPagesLoaded(Boolean granted) throws Throwable {
        if (granted) {
            AppConfig.initAppDir(getApplicationContext());
            String json = FileUtils.readFile(pagesFile);
            List<H5TestPage> list = SingleManager.getGson().fromJson(json,
                    new TypeToken<List<H5TestPage>>() {
                    }.getType());
            pages.clear();
            if (null!=list) pages.addAll(list);
            adapter.updateData(pages);
        }
    }

    private void onLoadError(Throwable error) throws Throwable {
        AppLog.exception(logTag, error);
    }

    /**
     * The Unit argument is ignored; the whole list is serialized and written over the file on each
     * call.
     */
    private void savePages(Unit unit) throws Throwable {
        AppConfig.initAppDir(getApplicationContext());
        FileUtils.writeFile(SingleManager.getGson().toJson(pages, new TypeToken<List<H5TestPage>>() {
        }.getType()),pagesFile);
    }

    private void savePagesAsync(){
        // savePages runs once for each item the permission request emits.
        PermissionUtils.requestVideoPermissions(this).subscribe(this::savePages);
    }




    private void setupViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.getRightView().setVisibility(View.VISIBLE);
        titleBar.getRightView().setText("添加");
        titleBar.getRightView().setTextColor(getResources().getColor(R.color.dark_default_text_color));
        titleBar.getRightView().setPadding(UIUtil.dp2px(13.0F),0,UIUtil.dp2px(13.0F),0);
        // The title bar's right-hand text opens the editor with no page, which the editor treats
        // as adding a new page.
        titleBar.getRightView().setOnClickListener(this::onAddClick);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new CommonItemDivider(this, 1, UIUtil.dp2px(5.0F), getResources().getColor(R.color.dividerColor)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        // Registers H5TestPage rows with bindPageItem as their binder and attaches the adapter to
        // the list view.
        adapter = SlimAdapter.create().register(R.layout.h5_test_page_item, H5TestPage.class, this::bindPageItem).attachTo(recyclerView);
        adapter.updateData(pages);
    }

    private void bindPageItem(H5TestPage page, SlimViewHolder holder) {
        holder.text(R.id.id_tv,page.id).text(R.id.name_tv,page.name).text(R.id.url_tv,page.url).
                text(R.id.show_close_btn_desc_tv,page.showCloseBtn?"显示关闭按钮":"隐藏关闭按钮").text(R.id.show_titlebar_desc_tv,page.titleBarVisible?"显示TitleBar":"隐藏TitleBar");
        // Each bind sets fresh listeners that capture the page for that row, so a recycled row
        // always acts on the page it currently shows.
        holder.getItemView().setOnClickListener(view -> openWebPage(page, view));
        holder.getItemView().setOnLongClickListener(view -> onItemLongClick(page,view));
    }


    private void onAddClick(View view) {
        openPageEditor(null);
    }

    private void openWebPage(H5TestPage page, View view) {
        DebugWebViewActivity.start(this,page.name,page.url,page.titleBarVisible,page.showCloseBtn);
    }

    private boolean onItemLongClick(H5TestPage page, View view) {
        // Shows two choices: index 0 opens the editor and index 1 deletes. Returning true consumes
        // the long press, so no click follows it.
        DialogHelper.showMultiChoiceDialog(this, page.name, (dialog, itemView, which, text) -> onItemDialogChoice(page, dialog, itemView, which, text), "编辑", "删除");
        return true;
    }

    private void onItemDialogChoice(H5TestPage page, MaterialDialog dialog, View itemView, int which, CharSequence text) {
        switch (which){
            case 0:
                openPageEditor(page);
                break;
            case 1:
                // H5TestPage does not override equals, so remove matches this exact object rather
                // than an equal-looking entry.
                pages.remove(page);
                adapter.notifyDataSetChanged();
                savePagesAsync();
                break;
        }
    }


    /**
     * A null page means a new entry with no extras. Otherwise the page's fields are passed under
     * the same keys the editor reads and sends back.
     */
    private void openPageEditor(H5TestPage page){
        Intent intent = new Intent(this,WebTestEditActivity.class);
        if (null!=page){
            intent.putExtra("key_id",page.id);
            intent.putExtra("key_name",page.name);
            intent.putExtra("key_url",page.url);
            intent.putExtra("key_close_btn_visible",page.showCloseBtn);
            intent.putExtra("key_titlebar_visible",page.titleBarVisible);
        }
        startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
            H5TestPage fpage = page;
            // Acts only on RESULT_OK with data; a back press in the editor leaves the list
            // unchanged.
            if (resultCode == RESULT_OK && null!=data) {
                String id = data.getStringExtra("key_id");
                String name = data.getStringExtra("key_name");
                String url = data.getStringExtra("key_url");
                boolean showCloseBtn = data.getBooleanExtra("key_close_btn_visible", true);
                boolean titleBarVisible = data.getBooleanExtra("key_titlebar_visible", true);
                // A new page is appended to the list. An edited page is already in the list and is
                // updated in place, so it keeps its position.
                if (null==fpage) {
                    fpage = new H5TestPage();
                    ((WebTestActivity) activity).pages.add(fpage);
                }
                fpage.id = id;
                fpage.name = name;
                fpage.url = url;
                fpage.showCloseBtn = showCloseBtn;
                fpage.titleBarVisible = titleBarVisible;

                ((WebTestActivity) activity).adapter.notifyDataSetChanged();
                ((WebTestActivity) activity).savePagesAsync();
            }
        });

    }
}
