package com.fentalor.stock.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.load.q.c.k_2;
import com.bumptech.glide.q.a;
import com.bumptech.glide.q.h_2;

/**
 * Options type used by ImageRequestManager. Each override only calls the superclass and casts the
 * result, so a chain of calls keeps this type instead of falling back to h_2. The class is final,
 * so no subclass can change what these casts expect.
 */
public final class ImageRequestOptions extends h_2 implements Cloneable {
    @NonNull
    @Override
    public ImageRequestOptions R() {
        // Here and in every override below, the cast throws ClassCastException if the superclass
        // returns anything other than an ImageRequestOptions.
        return (ImageRequestOptions) super.R();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions S() {
        return (ImageRequestOptions) super.S();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions T() {
        return (ImageRequestOptions) super.T();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions U() {
        return (ImageRequestOptions) super.U();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions X(int overrideWidth, int overrideHeight) {
        return (ImageRequestOptions) super.X(overrideWidth, overrideHeight);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions Y(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.Y(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions Z(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.Z(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions a0(@NonNull i_2 priority) {
        return (ImageRequestOptions) super.a0(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestOptions e0(@NonNull com.bumptech.glide.load.i_2<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.e0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions f0(@NonNull g_2 key) {
        return (ImageRequestOptions) super.f0(key);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions g0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (ImageRequestOptions) super.g0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions h0(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.h0(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions i0(@NonNull m<Bitmap> transformation) {
        return (ImageRequestOptions) super.i0(transformation);
    }

    @Deprecated
    @CheckResult
    @SafeVarargs
    @NonNull
    @Override
    public final ImageRequestOptions m0(@NonNull m<Bitmap>... transformations) {
        // Java allows @SafeVarargs on an instance method only if it cannot be overridden, so this
        // override must stay final. @Deprecated is kept to match the method it overrides.
        return (ImageRequestOptions) super.m0(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions n0(boolean isRequired) {
        return (ImageRequestOptions) super.n0(isRequired);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions b(@NonNull a<?> o) {
        // Accepts any a<?>, including a plain h_2. ImageRequestManager.w relies on this to turn
        // such options into this type.
        return (ImageRequestOptions) super.b(o);
    }

    @NonNull
    @Override
    public ImageRequestOptions d() {
        return (ImageRequestOptions) super.d();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions e() {
        return (ImageRequestOptions) super.e();
    }

    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        // Unlike the other overrides, this is not marked @NonNull. The class declares Cloneable,
        // and the covariant return saves callers a cast.
        return (ImageRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions h(@NonNull Class<?> clazz) {
        return (ImageRequestOptions) super.h(clazz);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions i(@NonNull j_2 strategy) {
        return (ImageRequestOptions) super.i(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions j(@NonNull k_2 strategy) {
        return (ImageRequestOptions) super.j(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions l(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.l(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions m(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.m(drawable);
    }
}
