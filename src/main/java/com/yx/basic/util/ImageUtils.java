/*
 * Image helpers that turn files, drawables and bitmaps into JPEG output or measurements.
 * compressImage and compressToMaxSize both write new JPEGs under AppConfig.cameraDir: the first
 * decodes, undoes EXIF rotation through readExifRotation and rotateBitmap, then lowers quality
 * until the data fits 1 MB; the second lowers pixel size at a fixed quality and reports its path
 * through an Observable. saveImageWithCallback waits for PermissionUtils to emit, then writes on
 * an RxJava io thread, asks the media scanner to index the file and reports through a tip message
 * and an ImageCallback.
 */
package com.yx.basic.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.yx.basic.R;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.log.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;

/**
 * description ：图片功能处理类
 */

public class ImageUtils {
    /**
     * Result listener for saveImageWithCallback; its methods run on the io scheduler thread, not
     * the main thread, so UI work inside them has to be posted back.
     */
    public interface ImageCallback {
        void onSuccess(File file);

        /**
         * Receives the exception or throwable message, which may be null.
         */
        void onFailure(String error);
    }

    /**
     * 压缩图片
     * @param path 路径
     * @return String
     */
    public static String compressImage(String path) {
        // The output folder is created first so the FileOutputStream opened below can succeed.
        File file = new File(AppConfig.cameraDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Orientation is read from the source file's EXIF header before decoding, because the
        // decoded Bitmap carries no EXIF and would otherwise keep the sensor orientation.
        int degree = readExifRotation(path);
        // The name is the current millisecond count, so two calls within the same millisecond
        // write to the same file.
        String imageFile = AppConfig.cameraDir + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            // Decodes at full resolution; a file that is not a decodable image yields null and the
            // method returns null.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (null == bitmap) {
                return null;
            }
            // The EXIF angle is applied to the pixels themselves, since Bitmap.compress writes no
            // orientation tag for a viewer to apply.
            bitmap = rotateBitmap(bitmap, degree);
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                // Quality starts at 100 and drops by 10 per pass until the JPEG is at most 1 MB
                // (1048576 bytes) or quality reaches 10. Example: 3.2 MB at 100, 1.5 MB at 90, 0.8
                // MB at 80 stops at quality 80; if even quality 10 is larger, that last buffer is
                // written anyway.
                int options = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                int length = bos.size();
                while (length > 1024 * 1024 && options > 10) {
                    // The buffer is cleared before each attempt so its size reflects only the
                    // newest encoding.
                    bos.reset();
                    options = options - 10;
                    options = Math.max(10, options);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);
                    length = bos.size();
                }
                AppLog.debug("ImageUtils", "压缩后的图片大小：" + bos.size() / 1024 + "kb");
                // Only the final buffer reaches the file, after the loop has settled on a quality.
                bos.writeTo(fileOutputStream);
                fileOutputStream.flush();
            }
            return imageFile;
        } catch (Exception e) {
            // Any exception from opening, decoding or writing is logged and the method falls
            // through to return null.
            AppLog.error("ImageUtils", e.getMessage());
        }
        return null;
    }

    /**
     * drawable转换为bitmap
     * @param drawable drawable
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        // A BitmapDrawable that already holds a bitmap returns that bitmap without any drawing.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
            if (bitmapDrawable.getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        // Any drawable not reported as PixelFormat.OPAQUE gets an alpha channel (ARGB_8888);
        // opaque ones use the smaller RGB_565.
        Bitmap bitmap;
        // Drawables with no intrinsic size, such as plain colour drawables that report -1, get a
        // 1x1 bitmap so createBitmap never receives a zero or negative size.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1,
                                         drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
                                        );
        }
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the caller's drawable, so it keeps these bounds after the call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获取图片尺寸
     * @param imagePath 图片路径
     * @return imageSize
     */
    public static int[] getImageSize(String imagePath) {
        // Null or empty paths return null rather than an array.
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; an unreadable file leaves
        // outWidth and outHeight at -1, which comes back as {-1, -1}.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 读取exif旋转角度
     * @param imagePath 图片路径
     * @return int
     */
    private static int readExifRotation(String imagePath) {
        // Only the three pure rotations map to an angle; normal, missing, mirrored and transposed
        // orientations all give 0, and an IOException such as an unreadable file is logged and
        // also gives 0.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            AppLog.exception("ImageUtils", e);
        }
        return degree;
    }

    /**
     * 旋转图片
     * @param srcBitmap    srcBitmap
     * @param rotationAngle rotationAngle
     * @return 图片
     */
    private static Bitmap rotateBitmap(Bitmap srcBitmap, int rotationAngle) {
        // Rotation is about the origin, but createBitmap with a matrix sizes the result to the
        // transformed bounds, so 90 or 270 degrees swaps width and height; filtering is on for
        // smoother edges.
        if (srcBitmap == null) {
            return null;
        }
        int bmpWidth = srcBitmap.getWidth();
        int bmpHeight = srcBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);
        return Bitmap.createBitmap(srcBitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
    }

    /**
     * 保存图片到公共目录
     * @param activity    activity
     * @param bitmap   bitmap
     * @param fileName fileName
     */
    public static void saveImage(Activity activity, Bitmap bitmap, String fileName) {
        // Shows the tip message and passes no callback.
        saveImageWithCallback(activity, bitmap, fileName, null, true);
    }

    /**
     * 保存图片到公共目录
     * @param activity     activity
     * @param bitmap   bitmap
     * @param fileName     fileName
     * @param callback     callback
     */
    public static void saveImageWithCallback(Activity activity, Bitmap bitmap, String fileName, ImageCallback callback, boolean tip) {
        // The cast requires a FragmentActivity, otherwise a ClassCastException is thrown before
        // anything is saved; the emitted value is ignored, so any emission starts the save on an
        // io thread.
        PermissionUtils.requestPermissions((FragmentActivity) activity).observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).subscribe((ignore) -> {
            File bmpFile = new File(AppConfig.publicPicturesDir);
            if (!bmpFile.exists()) {
                bmpFile.mkdirs();
            }
            // The file name is appended directly, so any separator has to come from
            // publicPicturesDir; an existing file of that name is overwritten.
            String appDir = AppConfig.publicPicturesDir + fileName;
            File file = new File(appDir);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Always JPEG at quality 100, whatever extension fileName carries.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // Scanning lets the gallery and other media apps index the new file; the scan
                // callback only logs.
                MediaScannerConnection.scanFile(activity, new String[]{appDir}, new String[]{"image/jpeg"}, (path, uri) -> AppLog.info("ImageUtils", "MediaScannerConnection " + path));
                if (tip) {
                    // dismissTag receives the success text with the folder path formatted into it.
                    SingleManager.getTipTools().dismissTag(String.format(activity.getString(R.string.basic_save_success_path), AppConfig.publicPicturesDir));
                }
                if (callback != null) {
                    callback.onSuccess(file);
                }
            } catch (Exception e) {
                AppLog.error("ImageUtils", e.getMessage());
                // Write failures show the fail text when tip is set and pass the exception message
                // to the callback.
                if (tip) {
                    SingleManager.getTipTools().dismissTag(activity.getString(R.string.basic_save_fail));
                }
                if (callback != null) {
                    callback.onFailure(e.getMessage());
                }
            }
        }, throwable -> {
            // An error from the permission stream skips the tip and only logs and notifies the
            // callback.
            AppLog.error("ImageUtils", throwable.getLocalizedMessage());
            if (callback != null) {
                callback.onFailure(throwable.getLocalizedMessage());
            }
        });
    }

    /**
     * 通过缩放的方式将图片压缩到指定的大小
     * <br/>
     * 尺寸每次缩小 10%，图片质量固定为 80
     * 如果尺寸 <= 10 不再进行压缩，返回原图路径
     * <br/>
     *
     * @param path    路径
     * @param maxSize 最大字节数
     * @return 图片路径的 Observable
     */

    public static Observable<String> compressToMaxSize(String path, final long maxSize) {
        AppLog.info("ImageUtils", "scaleImage");

        // Work runs when the Observable is subscribed, on the subscribing thread unless the caller
        // adds subscribeOn. Each normal path emits one path and then completes; a Throwable goes
        // to onError.
        return Observable.create((emitter) -> {
            FileOutputStream os = null;
            try {
                File src = new File(path);
                // Files already at or under maxSize are emitted unchanged; a missing file has
                // length 0 and is emitted the same way.
                if (src.length() <= maxSize) {
                    // 不超出指定大小，
                    emitter.onNext(path);
                    emitter.onComplete();
                    return;
                }
                // A file that cannot be decoded gives null here, and the NullPointerException on
                // the next line is reported through onError.
                Bitmap origin = BitmapFactory.decodeFile(path);
                int width = origin.getWidth();
                int height = origin.getHeight();
                //不断压缩
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // w tracks the longer side; each pass removes a tenth of it by integer division
                // and scales both sides by w over the original longer side. Example: 4000x3000
                // gives 3600x2700, then 3240x2430, and so on, until w drops to 10 or less, when
                // the original path is emitted.
                int w = Math.max(width, height);
                float scale;
                int quality;

                int minW = 10;
                // The target name is fixed once, and only the first size that fits is ever written
                // to it.
                String dstPath = FileUtils.createFilePath(AppConfig.cameraDir, ".jpg");
                while ((w -= (w / 10)) > minW) {
                    //缩放比率
                    Matrix matrix = new Matrix();
                    if (width > height) {
                        scale = (float) w / (float) width;
                    } else {
                        scale = (float) w / (float) height;
                    }
                    matrix.postScale(scale, scale);
                    //生产图片
                    Bitmap newMap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
                    quality = 80;
                    //清空输出流
                    baos.reset();
                    // A false result from compress ends the loop and the original path is emitted.
                    if (newMap.compress(Bitmap.CompressFormat.JPEG, quality, baos)) {
                        // The first pass whose JPEG fits maxSize is written out and its path
                        // emitted.
                        if (baos.size() <= maxSize) {
                            os = new FileOutputStream(dstPath);
                            baos.writeTo(os);
                            os.flush();
                            emitter.onNext(dstPath);
                            AppLog.info("ImageUtils", "缩放图片成功，缩放前图片大小:(" + width + " x " + height + ")-- " + src.length() + ", 缩放后图片大小:(" + newMap.getWidth() + " x " + newMap.getHeight() + ")--" + baos.size());
                            // 缩放成功
                            emitter.onComplete();
                            return;
                        }
                    } else {
                        // 压缩出错
                        break;
                    }
                }
                emitter.onNext(path);
                emitter.onComplete();
            } catch (Throwable e) {
                AppLog.exception("ImageUtils", e);
                emitter.onError(e);
            } finally {
                // The output stream is closed on every exit, including after onError.
                if (null != os) {
                    try {
                        os.close();
                    } catch (Throwable throwable) {
                        AppLog.exception("ImageUtils", throwable);
                    }
                }
            }
        });
    }

    public static Observable<String> compress(String path, long maxSize) {
        return compressToMaxSize(path, maxSize);
    }
}
