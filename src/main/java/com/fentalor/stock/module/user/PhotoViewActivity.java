/*
 * Shows a list of image paths as swipeable, pinch-zoomable pages and keeps a position counter such
 * as "3/7" in the title bar. start checks the list, then packs it and the starting index into the
 * intent. onCreate reads them back, finishes at once on a missing or empty list, builds the first
 * title, and then calls initViewPager to wire the adapter and the page listener. Each page
 * inflates its own layout, starts a Glide load into its PinchImageView and hides its spinner once
 * the load succeeds or fails. The paths list and the title string are shared by onCreate, the
 * adapter and the listener.
 */
package com.fentalor.stock.module.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.PinchImageView;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 图片查看
 */
public class PhotoViewActivity extends BaseActivity {

    /**
     * Image locations read from the intent; by the time initViewPager runs, the list is non-null
     * and non-empty, because onCreate finishes before that call otherwise.
     */
    private List<String> paths ;
    private ViewPager viewPager;
    /**
     * Counter text in "current/total" form, built first in onCreate and rebuilt on each page
     * selection.
     */
    private String title;
    private TitleBar titleBar;

    /**
     * Must run after paths and title are set, because the adapter count and the first title shown
     * both come from them.
     */
    private void initViewPager() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        viewPager = findViewById(R.id.photo_vp);
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {

                // The page is inflated without a parent and then added to the container by hand,
                // as ViewPager expects instantiateItem to attach the page itself.
                View photoView = LayoutInflater.from(PhotoViewActivity.this)
                        .inflate(R.layout.photo_view_item, null);
                final ProgressBar progressBar = photoView.findViewById(R.id.progress_bar);
                progressBar.setVisibility(View.VISIBLE);
                final PinchImageView photoIv = photoView.findViewById(R.id.photo_iv);
                container.addView(photoView);

                // The custom target writes straight into photoIv; the loading callback leaves the
                // view as it is, and both the success and the failure callbacks hide this page's
                // spinner.
                Glide.with(photoIv).load(paths.get(position))
                        .into(new CustomViewTarget<ImageView, Drawable>(photoIv) {
                            @Override
                            protected void onResourceLoading(@Nullable Drawable placeholder) {

                            }

                            @Override
                            protected void onResourceCleared(@Nullable Drawable errorDrawable) {
                                photoIv.setImageDrawable(errorDrawable);
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                photoIv.setImageDrawable(drawable);
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable placeholder) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key object, so it can be
                // removed directly, and isViewFromObject can compare by identity.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes ViewPager drop and rebuild every page whenever the adapter
                // reports a change.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting the third of seven pages gives position 2, so the title
                // becomes "3/7".
                title = String.format(Locale.CHINA, "%d%s%d", position + 1, "/", paths.size());
                titleBar.setTitle(title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens at the index passed to start; when the extra is absent, the default 1 selects the
        // second page.
        viewPager.setCurrentItem(getIntent().getIntExtra(KEY_PATH_INDEX, 1));
    }

    public static void start(Context context, ArrayList<String> paths, int index) {
        // A null or empty list is only logged, and no screen is launched.
        if (paths == null || paths.isEmpty()) {
            AppLog.error("PhotoViewActivity", ResourceUtils.getString(R.string.no_paras));
            return;
        }
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(KEY_LIST, paths);
        intent.putExtra(KEY_PATH_INDEX, index);
        context.startActivity(intent);
    }

    private static final String KEY_LIST = "key_paths";
    private static final String KEY_PATH_INDEX = "key_path_index";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        Intent intent = getIntent();
        paths = intent.getStringArrayListExtra(KEY_LIST);
        if (paths == null || paths.size() == 0) {
            finish();
            return;
        }
        // Example: index 0 with five paths gives "1/5"; if the extra is absent, the default 1
        // gives "2/5".
        title = String.format(Locale.CANADA, "%d%s%d", intent.getIntExtra(KEY_PATH_INDEX, 1) + 1, "/", paths.size());
        initViewPager();
    }

}
