/*
 * Image picker screen. On create it scans the device albums off the main thread and shows the
 * first folder in a three-column grid; tapping the title opens a folder popup for switching
 * folders. In choice mode, a selection from the adapter opens GalleryActivity for preview, and a
 * RESULT_OK from it ends the picker. Otherwise a bottom bar counts the selections and its confirm
 * button ends the picker. Both exits go through finishWithResult, which returns the adapter's
 * selected files under "images".
 */
package com.fentalor.stock.module.quote.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.search.adpter.AlbumAdapter;
import com.fentalor.stock.module.quote.search.view.AlbumFolderPop;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.TitleBar;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.album.data.AlbumFile;
import com.yx.basic.common.album.data.AlbumFolder;
import com.yx.basic.common.media.AlbumScanner;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity {

    private View confirmView;

    private TextView countView;

    private RecyclerView recyclerView;

    private AlbumAdapter adapter;

    /**
     * Request code for the preview; only this code together with RESULT_OK finishes the picker in
     * onActivityResult.
     */
    private final int requestCode = 100;

    /**
     * Read from the "choice_mode" and "maxSize" extras in initListeners, with defaults true and 1.
     */
    public boolean choiceMode;

    public int maxSize = 1;

    private ArrayList<AlbumFolder> folders = new ArrayList<>();

    private AlbumFolderPop folderPopup;

    private TitleBar titleBar;




    /**
     * 创建一个Intent
     * @param context
     * @param choiceMode true,表示选中图片后跳转到预览页面
     * @param maxSize
     * @return
     */
    public static Intent newIntent(Context context, boolean choiceMode, int maxSize) {
       Intent intent = new Intent(context, AlbumActivity.class);

       // In choice mode a zero limit is raised to 1, so (true, 0) sends maxSize 1 while (false, 0)
       // still sends 0.
       if (choiceMode == true && maxSize == 0) {
           maxSize = 1;
       }
        intent.putExtra("choice_mode", choiceMode);
        intent.putExtra("maxSize", maxSize);
        return intent;
    }

    private void bindListeners() {
        adapter.setOnSelectListener(imageFiles -> onImagesSelected(imageFiles));
        confirmView.setOnClickListener(v -> onConfirmClick(v));
        titleBar.getTitleView().setOnClickListener(v -> onTitleClick(v));
    }

    private void onTitleClick(View v) {
        // Toggles the title's selected state and opens the folder popup only when the state turns
        // on; onFolderPopupDismissed turns it back off.
        titleBar.getTitleView().setSelected(!titleBar.getTitleView().isSelected());
        if (titleBar.getTitleView().isSelected()) {
            showFolderPopup();
        }
    }

    private void onImagesSelected(ArrayList<AlbumFile> imageFiles) {

        // In choice mode the selected files go to preview; otherwise only the count and the
        // confirm button change.
        if (choiceMode) {
            startActivityForResult(GalleryActivity.newIntent(AlbumActivity.this, imageFiles), requestCode);
        } else {
            updateCount(imageFiles.size());
        }
    }

    private void onConfirmClick(View v) {

        finishWithResult();
    }


    /**
     * AlbumScanner.create runs on the io scheduler and its result comes back on the main thread.
     * The subscription is dropped on DESTROY, and a null or empty result is filtered out, so the
     * grid stays empty and the default title remains.
     */
    @SuppressLint("CheckResult")
    private void loadAlbums() {
        Observable.fromCallable(() -> new AlbumScanner(this, null, null, null, false).create())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .filter(albumFolders ->  albumFolders != null && albumFolders.size() > 0)
                .subscribe(albumFolders ->  onFoldersLoaded(albumFolders));
    }

    /**
     * The filter guarantees at least one folder here. The list is kept for the folder popup, and
     * the first folder fills the title and the grid.
     */
    private void onFoldersLoaded(ArrayList<AlbumFolder> albumFolders) throws Throwable {
        this.folders = albumFolders;
        titleBar.setTitle(this.folders.get(0).getName());
        adapter.setData(this.folders.get(0).getAlbumFiles());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            finishWithResult();
        }
    }

    private void showFolderPopup() {

        // The popup is built once with the folders stored at that moment and reused on every later
        // title tap.
        if (folderPopup == null) {
            folderPopup = new AlbumFolderPop(this, folders, albumFolder -> onFolderSelected(albumFolder));
            folderPopup.setOnDismissListener(() -> onFolderPopupDismissed());
        }
        folderPopup.showAsDropDown(titleBar);
    }

    private void onFolderSelected(AlbumFolder albumFolder) {

        // Switching folders resets the count to 0, which hides the badge and disables confirm.
        updateCount(0);
        titleBar.setTitle(albumFolder.getName());
        adapter.setData(albumFolder.getAlbumFiles());
        folderPopup.dismiss();
    }

    private void onFolderPopupDismissed() {
        // The title's selected state is cleared after a 100 ms delay instead of right away.
        titleBar.getTitleView().postDelayed(() -> resetTitleSelected(), 100);
    }

    private void resetTitleSelected() {
        titleBar.getTitleView().setSelected(false);
    }

    /**
     * Both choice-mode preview and confirm end here, returning whatever the adapter reports as
     * selected.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        ArrayList<AlbumFile> images = adapter.getSelectedFiles();
        intent.putParcelableArrayListExtra("images", images);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAlbums();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        choiceMode = getIntent().getBooleanExtra("choice_mode", true);
        maxSize = getIntent().getIntExtra("maxSize", 1);
        titleBar = findViewById(R.id.layout_title);
        titleBar.setTitle(ResourceUtils.getString(R.string.common_all_photo));

        titleBar.getTitleView().setCompoundDrawablePadding(DensityUtils.dpToPx(7.0F));
        ResourceUtils.setRightDrawableRes(this,titleBar.getTitleView(), R.drawable.selector_album_more,DensityUtils.dpToPx(11.0F),DensityUtils.dpToPx(6.0F));
        recyclerView = findViewById(R.id.layout_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // The adapter starts with no data; onFoldersLoaded fills it once the scan finishes.
        this.adapter = new AlbumAdapter(null, this, choiceMode, maxSize,  null);
        recyclerView.setAdapter(adapter);
        countView = findViewById(R.id.tv_count);
        confirmView = findViewById(R.id.layout_confirm);
        View bottomLayout = findViewById(R.id.layout_bottom);
        // The count and confirm bar only shows outside choice mode, where confirm is the only way
        // to return.
        bottomLayout.setVisibility(choiceMode ? View.GONE : View.VISIBLE);
        bindListeners();
    }

    /**
     * A count of 0 hides the badge and disables confirm; a count of 2 shows "2" and enables it.
     */
    public void updateCount(int count) {
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        confirmView.setEnabled(count > 0);
    }
}
