/*
 * Static helpers that load images through Glide, either synchronously into a Bitmap or
 * asynchronously into an ImageView. Each helper gets a RequestManager from getRequestManager. The
 * url-based helpers turn their string into a load model through toGlideModel, so http(s) addresses
 * carry a fixed Referer header. Every Glide request made by the ImageView helpers uses
 * DiskCacheStrategy.RESOURCE, so the decoded and transformed result is what goes to disk. The two
 * loadBitmap methods block on Glide's future and return null on any failure; the ImageView helpers
 * return at once and Glide fills the view later.
 */
package com.fentalor.stock.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.log.AppLog;

import com.brirotix.support.skin.SkinResources;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    /**
     * Glide's clearDiskCache must run off the main thread. A main-thread caller therefore hands
     * the work to the SingleManager pool and returns before clearing finishes. A background caller
     * clears inline and blocks until the clear is done.
     */
    public static void clearCache(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            SingleManager.getThreadPool().execute(() -> {
                Glide.get(context).clearDiskCache();
            });
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    private static Object toGlideModel(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            // The headers are supplied by a lambda that builds a new single-entry map each time
            // Glide asks for them.
            return new GlideUrl(url, () -> {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", "*.imagecdn.example");
                return map;
            });
        }
        return url;
    }

    /**
     * Glide支持异步加载图片资源，利用Future，这里可以同步获得
     */
    public static Bitmap loadBitmap(Context context, String url) {
        // Starts as null so that any exception, including interruption or a failed load, gives a
        // null return after logging.
        Bitmap bitmap = null;
        try {
            Object object = toGlideModel(url);
            // SIZE_ORIGINAL in both dimensions decodes at the source size with no downscaling.
            // get() blocks until the load ends, and Glide's future throws when called on the main
            // thread, which the catch turns into a null return.
            bitmap = getRequestManager(context).asBitmap()
                    .load(object).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception ex) {
            AppLog.exception("GlideUtil", ex);
        }
        return bitmap;
    }



    /**
     * 支持对返回的图片进行转换
     */
    public static Bitmap loadBitmapWithTransform(Context context, String url, Transformation<Bitmap> transform) {
        Bitmap bitmap = null;
        try {
            Object object = toGlideModel(url);
            // The transformation runs on the decoded bitmap before get() returns, so the caller
            // receives the transformed bitmap. A failed load still yields null.
            bitmap = getRequestManager(context).asBitmap()
                    .transform(transform)
                    .load(object)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception ex) {
            AppLog.exception("GlideUtil", ex);
        }
        return bitmap;
    }

    /**
     * A null or any other non-Fragment, non-Context object falls back to the application-wide
     * manager. For example, loadSimple(null, url, iv) binds the load to BaseApplication instead of
     * a screen's lifecycle.
     */
    private static RequestManager getRequestManager(Object object) {
        if (object instanceof Fragment) {
            return GlideApp.getRequestManagerForFragment((Fragment) object);
        } else if (object instanceof Context) {
            return GlideApp.getRequestManager((Context) object);
        }
        return GlideApp.getRequestManager(BaseApplication.getInstance());
    }

    /**
     * 支持在图片地址为空或者图片加载失败的情况下使用本地图片作为默认图片
     */
    public static void loadImage(Context context, String imgUrl, ImageView iv, @DrawableRes int errImgId) {
        // The empty-url branch sets errImgId directly without the circle crop. On the Glide path,
        // placeholder and error drawables are also shown untransformed; only the loaded image is
        // circle-cropped.
        if (TextUtils.isEmpty(imgUrl)) {
            //NO url, load default image
            iv.setImageResource(errImgId);
            return;
        }
        // The same errImgId is given to both placeholder and error.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transforms(new CircleCrop())
                .placeholder(errImgId)
                .error(errImgId);
        Object object = toGlideModel(imgUrl);
        getRequestManager(context).asBitmap()
                .load(object)
                .apply(options)
                .into(iv);
    }

    /**
     * asGif decodes the id only as an animated GIF, so the resource must hold GIF data for the
     * load to succeed. No placeholder or error is set.
     */
    public static void loadRawResource(Context context, @DrawableRes @RawRes int id, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Uses the GifDrawable builder from asGif(), whereas loadResourceId uses the Bitmap builder
        // from asBitmap().
        getRequestManager(context).asGif()
                .load(id)
                .apply(options)
                .into(iv);
    }

    /**
     * The id is drawn as a static Bitmap, so a GIF resource shows only its first frame.
     */
    public static void loadResourceId(Context context, @DrawableRes @RawRes Integer id, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        getRequestManager(context).asBitmap()
                .load(id)
                .apply(options)
                .into(iv);
    }

    /**
     * A null url reaches Glide as a null model, which shows err because no fallback drawable is
     * set. err is also shown while loading.
     */
    public static void loadWithPlaceholder(Context context, String url, @DrawableRes int err, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(err)
                .error(err);

        Object object = toGlideModel(url);
        getRequestManager(context)
                .asBitmap()
                .load(object)
                .apply(options)
                .into(iv);
    }

    /**
     * With no placeholder or error set, the view is cleared while loading and stays empty if the
     * load fails.
     */
    public static void loadSimple(Context context, String url, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Object object = toGlideModel(url);
        getRequestManager(context)
                .asBitmap()
                .load(object)
                .apply(options)
                .into(iv);
    }

    public static void loadWithoutCrossFade(Context context, String url, @DrawableRes int err, ImageView iv) {
        // Same as loadWithPlaceholder apart from the added centerCrop() call.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .placeholder(err)
                .error(err);

        // centerCrop fills the view's bounds while keeping the aspect ratio, trimming whatever
        // extends past the view.
        Object object = toGlideModel(url);
        getRequestManager(context)
                .asBitmap()
                .load(object)
                .apply(options)
                .into(iv);
    }

    /**
     * CenterCrop runs before RoundedCorners so the corners are cut on the already cropped bitmap.
     * radius is in pixels, and Glide's RoundedCorners throws IllegalArgumentException for values
     * below 1 while the options are being built.
     */
    public static void loadRounded(Context context, @DrawableRes int drawableId,
            int radius, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(radius));
        getRequestManager(context)
                .asBitmap()
                .load(drawableId)
                .apply(options)
                .into(iv);
    }

    /**
     * Uses the same crop-then-round pipeline as loadRounded, but loads a url and uses err as both
     * placeholder and error. Those drawables are shown without rounding.
     */
    public static void loadRoundedWithPlaceholder(Context context, String url,
            int radius, @DrawableRes int err, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(err)
                .error(err)
                .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(radius));
        Object object = toGlideModel(url);
        getRequestManager(context)
                .asBitmap()
                .load(object)
                .apply(options)
                .into(iv);
    }

    /**
     * Forwards every argument unchanged to loadRoundedWithPlaceholder.
     */
    public static void loadRoundImage(Context context, String url, int radius, @DrawableRes int placeholder, ImageView iv) {
        loadRoundedWithPlaceholder(context, url, radius, placeholder, iv);
    }

    public static void loadRoundedIfAlive(Context context, String url,
            int radius, ImageView iv) {
        // RoundedCorners is built before the context check, so a radius below 1 throws even when
        // no load would start.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(radius));
        if (context != null) {
            // Glide refuses to start a load for a destroyed Activity, so such a context is treated
            // like null and the method returns. A Context that only wraps an Activity is not an
            // Activity instance and is not checked.
            context = context instanceof Activity && ((Activity) context).isDestroyed() ? null : context;
        }
        if (context == null) {
            return;
        }
        Object object = toGlideModel(url);
        getRequestManager(context)
                .asBitmap()
                .load(object)
                .apply(options)
                .into(iv);
    }

    /**
     * SIZE_ORIGINAL makes Glide decode at the source's full pixel size whatever the view's size.
     * For example, a 4000x3000 photo stays 4000x3000 in memory even in a 100x100 view.
     */
    public static void loadWithoutResize(Context context, String url, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Object object = toGlideModel(url);
        getRequestManager(context)
                .asBitmap()
                .load(object)
                .apply(options)
                .into(iv);
    }

    // 使用本地Drawable作为默认图片
    public static void loadDrawableFallback(Context context, String url, @DrawableRes int fallbackDrawable, ImageView iv) {
        // The drawable is resolved once through ColorResources, and the same instance is given to
        // both placeholder and error.
        Drawable fallback = SkinResources.getDrawable(context, fallbackDrawable);
        // A null url also ends on this drawable, because Glide shows the error drawable when no
        // fallback is set.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(fallback)
                .error(fallback);

        Object object = toGlideModel(url);
        getRequestManager(context)
                .asBitmap()
                .load(object)
                .apply(options)
                .into(iv);
    }
}
