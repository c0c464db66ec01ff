package com.fentalor.stock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.e_2;
import com.bumptech.glide.l_2;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.h_2;

import java.io.File;

/**
 * Request manager whose builders are ImageRequestBuilder instances, so ImageLoader chains keep
 * this package's types.
 */
public class ImageRequestManager extends l_2  {
    public ImageRequestManager(
            @NonNull e_2 glide,
            @NonNull h_2 lifecycle,
            @NonNull com.bumptech.glide.manager.l_2 treeNode,
            @NonNull Context context
    ) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> e(@NonNull Class<ResourceType> resourceClass) {
        // The casts in h, m, n, s and t below succeed only for builders created here. A builder
        // made any other way would fail them.
        return new ImageRequestBuilder<ResourceType>(m, this, resourceClass, n);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Bitmap> h()  {
        return (ImageRequestBuilder<Bitmap>)super.h();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> m()  {
        return (ImageRequestBuilder<Drawable>) super.m();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<GifDrawable> n()  {
        return (ImageRequestBuilder<GifDrawable>) super.n();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> s(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.s(file);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> t(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.t(string);
    }

    @Override
    protected void w(@NonNull com.bumptech.glide.q.h_2 toAdd) {
        // An ImageRequestOptions is passed on unchanged. Any other options are first merged
        // through b into a new ImageRequestOptions, so super.w only ever receives this type.
        if (toAdd instanceof com.fentalor.stock.utils.ImageRequestOptions) {
            super.w(toAdd);
        } else {
            super.w(new com.fentalor.stock.utils.ImageRequestOptions().b(toAdd));
        }
    }
}
