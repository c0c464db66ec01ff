/*
 * Gives RequestOptions a subtype that ImageRequestManager.setRequestOptions guarantees to hold:
 * any plain RequestOptions given to that manager is merged through apply into a new instance of
 * this class. In Glide, mutating calls on a locked instance throw unless autoClone is on. With
 * autoClone on, they change and return a fresh copy instead.
 */
package com.fentalor.stock.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Options type used by ImageRequestManager. Each override only calls the superclass and casts the
 * result, so a chain of calls keeps this type instead of falling back to RequestOptions. The class is final,
 * so no subclass can change what these casts expect.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {
    @NonNull
    @Override
    public ImageRequestOptions lock() {
        // After lock, any mutating call throws IllegalStateException, so shared options cannot be
        // changed in place; clone() gives an editable copy.
        return (ImageRequestOptions) super.lock();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions override(int overrideWidth, int overrideHeight) {
        // Target.SIZE_ORIGINAL for a value keeps that dimension at the source size.
        return (ImageRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions placeholder(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions signature(@NonNull Key key) {
        return (ImageRequestOptions) super.signature(key);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Glide rejects values outside 0 to 1; for example, 0.25 on a 400x400 target decodes at
        // 100x100.
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        // Bypasses only the memory cache, and the disk cache still follows diskCacheStrategy.
        return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Deprecated
    @CheckResult
    @SafeVarargs
    @NonNull
    @Override
    public final ImageRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Applies the transformations in argument order, such as CenterCrop then RoundedCorners in
        // ImageLoader. The method is final because Java allows @SafeVarargs only on methods that
        // cannot be overridden.
        return (ImageRequestOptions) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions useAnimationPool(boolean isRequired) {
        return (ImageRequestOptions) super.useAnimationPool(isRequired);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        // Accepts any BaseRequestOptions<?>, including a plain RequestOptions. ImageRequestManager.setRequestOptions relies on this to turn
        // such options into this type.
        return (ImageRequestOptions) super.apply(o);
    }

    @NonNull
    @Override
    public ImageRequestOptions autoClone() {
        // Locks the options and makes later mutating calls act on a fresh copy instead of
        // throwing, leaving this instance unchanged.
        return (ImageRequestOptions) super.autoClone();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions centerCrop() {
        // Unlike optionalCenterCrop, the load fails for a resource type that has no matching
        // transformation.
        return (ImageRequestOptions) super.centerCrop();
    }

    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        // The copy is unlocked and has autoClone off, even if this instance is locked.
        return (ImageRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions decode(@NonNull Class<?> clazz) {
        return (ImageRequestOptions) super.decode(clazz);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // RESOURCE, used throughout ImageLoader, stores the decoded and transformed result rather
        // than the original data.
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions error(@DrawableRes int resourceId) {
        // Replaces any error drawable set earlier, and the last error call wins.
        return (ImageRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions error(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.error(drawable);
    }
}
