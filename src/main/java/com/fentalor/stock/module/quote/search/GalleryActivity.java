/*
 * Preview screen that pages through the images passed in the "images" extra. The complete button
 * finishes with RESULT_OK and no data, and AlbumActivity takes that as the signal to return its
 * own adapter's selection.
 */
package com.fentalor.stock.module.quote.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.search.adpter.GalleryAdapter;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.MyViewPager;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.album.data.AlbumFile;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {

    private MyViewPager viewPager;
    private TextView completeView;
    private TitleBar titleBar;

    private ArrayList<AlbumFile> images;




    /**
     * 创建一个Intent
     * @param context
     * @param images
     * @return
     */
    public static Intent newIntent(Context context, ArrayList<AlbumFile> images) {
        Intent intent = new Intent(context, GalleryActivity.class);
        // The list goes under the same "images" key that initListeners reads back with
        // getParcelableArrayListExtra.
        intent.putExtra("images", images);
        return intent;
    }

    private void onCompleteClick(View v) {
        // No intent is attached; the caller builds the result from its own state.
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // If the extra is missing this is null, and it is passed to the adapter unchanged.
        this.images = getIntent().getParcelableArrayListExtra("images");
        titleBar = findViewById(R.id.layout_title);
        titleBar.setTitle(ResourceUtils.getString(R.string.common_preview));
        completeView = findViewById(R.id.tv_complete);
        completeView.setOnClickListener(v -> onCompleteClick(v));
        viewPager = findViewById(R.id.v_viewpager);
        viewPager.setAdapter(new GalleryAdapter(images, GalleryActivity.this));
    }
}
