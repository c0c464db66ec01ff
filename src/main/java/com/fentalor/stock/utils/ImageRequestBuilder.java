package com.fentalor.stock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.e_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.l_2;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.q.a;
import com.bumptech.glide.q.g_2;

import java.io.File;

/**
 * Builder handed out by ImageRequestManager. The overrides only narrow the return type, so a chain
 * keeps ImageRequestBuilder<TranscodeType> across every step. The casts are unchecked:
 * TranscodeType is erased at run time, so only the raw class is checked, and a wrong type argument
 * goes unnoticed until a value is used.
 */
public class ImageRequestBuilder<TranscodeType> extends k_2<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package, such as ImageRequestManager.e, can create
     * one.
     */
    ImageRequestBuilder(
            @NonNull e_2 glide,
            @NonNull l_2 requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context
    ) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> o0(@Nullable g_2<TranscodeType> requestListener) {
        // Like every override here, this throws ClassCastException if the superclass returns an
        // object that is not an ImageRequestBuilder.
        return (ImageRequestBuilder<TranscodeType>) super.o0(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b(@NonNull a<?> o) {
        return (ImageRequestBuilder<TranscodeType>) super.b(o);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> f() {
        return (ImageRequestBuilder<TranscodeType>)super.f();
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // Returns a typed copy without a cast at the call site. Unlike the other overrides, it is
        // not marked @NonNull.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> h(@NonNull Class<?> clazz) {
        return (ImageRequestBuilder<TranscodeType>) super.h(clazz);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> i(@NonNull j_2 strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.i(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> j(@NonNull com.bumptech.glide.load.q.c.k_2 strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.j(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  l(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.l(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  m(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.m(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  B0(@Nullable File file) {
        return (ImageRequestBuilder<TranscodeType>) super.B0(file);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  C0(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // Takes a boxed Integer, so null is accepted. The annotations allow either a drawable or a
        // raw resource id.
        return (ImageRequestBuilder<TranscodeType>) super.C0(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> D0(@Nullable Object model) {
        // Takes any model, including the wrapped URL object that ImageLoader builds for http
        // addresses.
        return (ImageRequestBuilder<TranscodeType>) super.D0(model);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  E0(@Nullable String string) {
        return (ImageRequestBuilder<TranscodeType>)  super.E0(string);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  S() {
        return (ImageRequestBuilder<TranscodeType>) super.S();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  T() {
        return (ImageRequestBuilder<TranscodeType>) super.T();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  U() {
        return (ImageRequestBuilder<TranscodeType>) super.U();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  X(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.X(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  Y(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.Y(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> Z(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.Z(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  a0(@NonNull i_2 priority) {
        return (ImageRequestBuilder<TranscodeType>) super.a0(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> e0(
            @NonNull com.bumptech.glide.load.i_2<Y> option,
            @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.e0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  f0(@NonNull com.bumptech.glide.load.g_2 key) {
        return (ImageRequestBuilder<TranscodeType>) super.f0(key);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  g0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.g0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  h0(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.h0(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  i0(@NonNull m<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.i0(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType>  n0(boolean isRequired) {
        return (ImageRequestBuilder<TranscodeType>) super.n0(isRequired);
    }
}
