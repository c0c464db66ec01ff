/*
 * Feeds a ViewPager one image page per album file; the pages are built when the pager asks for
 * them and removed when it drops them.
 */
package com.fentalor.stock.module.quote.search.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.yx.basic.common.album.data.AlbumFile;

import java.io.File;
import java.util.ArrayList;

/**
 * One full-size page per chosen picture of the preview.
 */
public class GalleryAdapter extends PagerAdapter {
    /**
     * Held as given, with null replaced by an empty list; the count is read from it on each call.
     */
    private final ArrayList<AlbumFile> images;
    private final Context context;

    public GalleryAdapter(ArrayList<AlbumFile> images, Context context) {
        this.images = images == null ? new ArrayList<>() : images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER scales the whole picture to fit inside the page without cropping it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(new File(images.get(position).getPath())).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The page view itself is the key object: isViewFromObject matches it by identity, and
        // destroyItem removes it from the container.
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
