/*
 * Collects static helpers for bitmap work: turning drawables, bytes and views into bitmaps,
 * scaling and sampling decoded files, shrinking JPEG output toward a size target, and writing
 * results to app folders or the public DCIM folder. Loading into an ImageView goes through Glide:
 * each public display method picks a holder drawable and passes it to one of a few private request
 * builders. These builders differ only in which options they chain. The file decoders all follow
 * one order: read bounds, derive a power-of-two sample size, decode, scale to the exact requested
 * size, then recycle the intermediate bitmap. The class holds no mutable state.
 */
package com.selverio.base.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.selverio.base.R;
import com.selverio.base.config.StoragePaths;
import com.selverio.base.glide.GlideHelper;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xutils.common.util.IOUtil;

public final class BitmapUtils {

    public static final String slash = "/";

    public static final String resourcePrefix = "android.resource://";

    /**
     * Returns null when context is null; otherwise resolves id through the context's Resources,
     * which throws for an unknown id rather than returning null.
     */
    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        return context != null ? context.getResources().getDrawable(id) : null;
    }

    /**
     * The cast requires a BitmapDrawable; any other Drawable subtype, such as a shape or vector
     * drawable, throws ClassCastException.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        return drawable != null ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Encodes as JPEG at quality 100, so any alpha channel is dropped; returns null for a null
     * bitmap or when compress reports failure.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] data = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)) {
                data = baos.toByteArray();
            }
        }
        return data;
    }

    /**
     * Null or empty input returns null without calling the decoder; bytes BitmapFactory cannot
     * decode also yield null.
     */
    public static Bitmap bytesToBitmap(byte[] data) {
        return data != null && data.length > 0 ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
    }

    /**
     * Turns on the view's drawing cache and returns the cached bitmap, which the view keeps
     * owning; the cache stays enabled after the call.
     */
    public static Bitmap captureDrawingCache(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            bitmap = view.getDrawingCache();
        }
        return bitmap;
    }

    /**
     * Builds a filtered copy through a scale matrix, e.g. a 200x100 bitmap with sx 0.5 and sy 2
     * becomes 100x200; a null or recycled source returns null, and the source is left as it was.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float sx, float sy) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        Matrix m = new Matrix();
        m.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * RGB_565 stores 2 bytes per pixel with no alpha, half the memory of the ARGB_8888 variant
     * below, so it suits opaque images.
     */
    public static Bitmap decodeRgb565Resource(Context context, int resId) {
        return context != null ? decodeResource(context, resId, Bitmap.Config.RGB_565) : null;
    }

    public static Bitmap decodeArgb8888Resource(Context context, int resId) {
        return context != null ? decodeResource(context, resId, Bitmap.Config.ARGB_8888) : null;
    }

    /**
     * Both public resource decoders share this path and differ only in pixel config; inPurgeable
     * and inInputShareable request a purgeable bitmap, flags that newer platform versions ignore.
     */
    private static Bitmap decodeResource(Context context, int resId, Bitmap.Config color) {
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = color;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = null;
        try {
            // The raw resource stream is closed after decoding; any failure, including a
            // missing id, yields null.
            is = context.getResources().openRawResource(resId);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(is);
        }
        return bitmap;
    }

    /**
     * 计算Bitmap占用字节
     *
     * @param bitmap
     * @return 大小
     */
    public static long getBitmapSize(Bitmap bitmap) {
        // Pre 12: Returns the size of the allocation used to store this bitmap.
        // As of 12: Returns how many bytes of memory this bitmap uses.
        if (bitmap != null && !bitmap.isRecycled()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        } else {
            // Fallback size is row stride times height, e.g. 400 bytes per row and 100 rows give
            // 40000 bytes.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    /**
     * Both public renderers return null for a null view and pass the requested size to renderView,
     * which lays the view out at exactly that size.
     */
    public static Bitmap viewToArgbBitmap(View view, int screenWidth, int screenHeight) {
        return view != null ? renderView(view, Bitmap.Config.ARGB_8888, screenWidth, screenHeight) : null;
    }

    public static Bitmap viewToRgbBitmap(View view, int screenWidth, int screenHeight) {
        return view != null ? renderView(view, Bitmap.Config.RGB_565, screenWidth, screenHeight) : null;
    }

    /**
     * Measures with EXACTLY specs, lays the view out at the origin and draws it into a new bitmap
     * of the measured size; a 1080x1920 ARGB_8888 result takes about 8.3 million bytes. Because
     * layout is called here, an attached view's bounds are overwritten until its parent lays it
     * out again.
     */
    private static Bitmap renderView(View view, Bitmap.Config color, int screenWidth,
                                     int screenHeight) {
        // Drawing must be enabled before draw, and the view's previous setting is restored
        // after.
        final boolean willNotDraw = view.willNotDraw();
        view.setWillNotDraw(false);
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth,
                View.MeasureSpec.EXACTLY);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenHeight,
                View.MeasureSpec.EXACTLY);

        // Measuring first fills getMeasuredWidth and getMeasuredHeight, which then size both the
        // layout bounds and the bitmap.
        view.measure(widthMeasureSpec, heightMeasureSpec);
        int realWidth = view.getMeasuredWidth();
        int realHeight = view.getMeasuredHeight();
        view.layout(0, 0, realWidth, realHeight);
        final Bitmap bitmap = Bitmap.createBitmap(realWidth, realHeight, color);
        final Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        view.setWillNotDraw(willNotDraw);
        return bitmap;
    }

    /**
     * Integer.MIN_VALUE in override is Glide's original-size marker, so the image is not
     * downsampled to the view's size. SOURCE caching keeps the fetched data on disk rather than
     * the resized result, and the same defaultImg shows while loading and on failure.
     */
    public static void displayImage(ImageView imageView, String imageUrl,
                                    @DrawableRes int defaultImg) {
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .placeholder(defaultImg)
                .error(defaultImg)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .animate(GlideHelper.animator())
                .into(imageView);
    }

    /**
     * animate is chained after crossFade and replaces its animation, so the GlideHelper animator
     * is the transition that runs; placeholder and error share defaultImg.
     */
    private static void displayBitmap(ImageView imageView, String imageUrl,
                                      @DrawableRes int defaultImg) {
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .placeholder(defaultImg)
                .error(defaultImg)
                .crossFade()
                .animate(GlideHelper.animator())
                .into(imageView);
    }

    /**
     * dontAnimate comes after animate and replaces it, so the image appears with no transition;
     * placeholder and error both use defaultImg.
     */
    private static void displayCrossFade(ImageView image, String imageUrl,
                                         @DrawableRes int defaultImg) {
        Glide.with(image.getContext())
                .load(imageUrl)
                .placeholder(defaultImg)
                .error(defaultImg)
                .animate(GlideHelper.animator())
                .dontAnimate()
                .into(image);
    }

    /**
     * Same chain as displayCrossFade, but with no placeholder or error drawable.
     */
    public static void displayWithFade(ImageView image, String imageUrl) {
        Glide.with(image.getContext())
                .load(imageUrl)
                .animate(GlideHelper.animator())
                .dontAnimate()
                .into(image);
    }

    /**
     * The wrappers below fix only the holder drawable, then use displayBitmap (GlideHelper
     * animator) or displayCrossFade (no transition); displayWithDefaultHolder and
     * displayPlaceholder build identical requests.
     */
    public static void displayAsBitmap(ImageView imageView, String imageUrl) {
        displayBitmap(imageView, imageUrl, R.drawable.holder_default);
    }

    public static void displayWithDefaultHolder(ImageView image, String imageUrl) {
        displayCrossFade(image, imageUrl, R.drawable.holder_default);
    }

    public static void displayInstant(ImageView image, String imageUrl) {
        displayCrossFade(image, imageUrl, R.drawable.holder_instant);
    }

    public static void displayPlaceholder(ImageView image, String imageUrl) {
        displayCrossFade(image, imageUrl, R.drawable.holder_default);
    }

    public static void displayCover(ImageView image, String imageUrl) {
        displayBitmap(image, imageUrl, R.drawable.holder_cover);
    }

    public static void displayAvatar(ImageView image, String imageUrl) {
        displayCrossFade(image, imageUrl, R.drawable.holder_user_avatar);
    }

    public static void displayAd(ImageView image, String imageUrl) {
        displayBitmap(image, imageUrl, R.drawable.holder_ad);
    }

    public static void displayAdWithFade(ImageView image, String imageUrl) {
        displayCrossFade(image, imageUrl, R.drawable.holder_ad);
    }

    /**
     * Transformations run on the decoded bitmap only, so the placeholder and error drawables are
     * shown untransformed.
     */
    private static void displayWithTransforms(ImageView imageView, String imageUrl,
                                              @DrawableRes int defaultImg, Transformation<Bitmap>... transformations) {
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .placeholder(defaultImg)
                .error(defaultImg)
                .crossFade()
                .animate(GlideHelper.animator())
                .bitmapTransform(transformations)
                .into(imageView);
    }

    /**
     * Differs from displayWithTransforms only in setting no placeholder, so defaultImg appears
     * only after a failed load.
     */
    private static void displayBitmapWithTransforms(ImageView imageView, String imageUrl,
                                                    @DrawableRes int defaultImg, Transformation<Bitmap>... transformations) {
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .error(defaultImg)
                .crossFade()
                .animate(GlideHelper.animator())
                .bitmapTransform(transformations)
                .into(imageView);
    }

    /**
     * The transformed wrappers pass their varargs straight through and differ only in holder
     * drawable.
     */
    public static void displayTransformed(ImageView imageView, String imageUrl,
                                          Transformation<Bitmap>... transformations) {
        displayWithTransforms(imageView, imageUrl, R.drawable.holder_default, transformations);
    }

    public static void displayTransformedCover(ImageView imageView, String imageUrl,
                                               Transformation<Bitmap>... transformations) {
        displayWithTransforms(imageView, imageUrl, R.drawable.holder_cover, transformations);
    }

    public static void displayTransformedAvatar(ImageView imageView, String imageUrl,
                                                Transformation<Bitmap>... transformations) {
        displayWithTransforms(imageView, imageUrl, R.drawable.holder_user_avatar, transformations);
    }

    /**
     * Builds its own request with a placeholder but no error drawable; on failure Glide falls back
     * to the placeholder, so holder_user_bg stays shown.
     */
    public static void displayTransformedUserBg(ImageView imageView, String imageUrl,
                                                Transformation<Bitmap>... transformations) {
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .crossFade()
                .animate(GlideHelper.animator())
                .placeholder(R.drawable.holder_user_bg)
                .bitmapTransform(transformations)
                .into(imageView);
    }

    public static void displayUserBg(ImageView image, String imageUrl) {
        displayCrossFade(image, imageUrl, R.drawable.holder_user_bg);
    }

    public static void displayTransformedAd(ImageView imageView, String imageUrl,
                                            Transformation<Bitmap>... transformations) {
        displayWithTransforms(imageView, imageUrl, R.drawable.holder_ad, transformations);
    }

    public static void displayTransformedAdBitmap(ImageView imageView, String imageUrl,
                                                  Transformation<Bitmap>... transformations) {
        displayBitmapWithTransforms(imageView, imageUrl, R.drawable.holder_ad, transformations);
    }

    /**
     * Under Glide's listener contract, returning true from onException or onResourceReady stops
     * Glide from setting the error or result drawable itself; no custom animator is applied here.
     */
    public static void displayWithRequestOptions(ImageView imageView, String imageUrl,
                                                 @DrawableRes int defaultImg,
                                                 RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> options) {
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .placeholder(defaultImg)
                .error(defaultImg)
                .crossFade()
                .listener(options)
                .into(imageView);
    }

    public static void displayWithRequestOptionsDefault(ImageView image, String imageUrl,
                                                        RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> options) {
        displayWithRequestOptions(image, imageUrl, R.drawable.holder_default, options);
    }

    // 获取资源
    public static void displayResource(ImageView image, @DrawableRes int resId) {
        // Integer.valueOf selects Glide's load overload for a resource id, loaded with default
        // options.
        Glide.with(image.getContext()).load(Integer.valueOf(resId)).into(image);
    }

    /**
     * asGif forces an animated GIF decode, so data that is not a GIF fails to load; SOURCE caching
     * stores the original bytes.
     */
    public static void displayOriginal(ImageView image, String imageUrl) {
        Glide.with(image.getContext())
                .load(imageUrl)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(image);
    }

    /**
     * Same GIF decode and caching for a bundled resource id.
     */
    public static void displayResourceOriginal(ImageView image, @DrawableRes int resId) {
        Glide.with(image.getContext())
                .load(Integer.valueOf(resId))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(image);
    }


    /**
     * 作用：保存bitmap到本地
     *
     * @param bitmap ：Bitmap
     * @param name   :文件名称
     */
    public static void saveBitmap(Bitmap bitmap, String name) {
        // name is joined to the directory by string concatenation, so it may include subfolders,
        // which mkdirs creates; an existing file of that name is overwritten.
        File file = new File(StoragePaths.IMAGE_DIR + name);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file.getAbsolutePath());
            if (fos != null) {
                // The stream is also closed in finally when compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();

                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(fos);
        }
    }

    /**
     * Same as saveBitmap except that the file goes under StoragePaths.SAVE_DIR.
     */
    public static void saveBitmapToDir(Bitmap bitmap, String name) {
        File file = new File(StoragePaths.SAVE_DIR + name);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file.getAbsolutePath());
            if (fos != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();

                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(fos);
        }
    }

    // 压缩保存图片
    public static void compressAndSave(Bitmap bitmap, String filePath, int fileSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Quality drops by 10 per pass while the encoded size in whole KB exceeds fileSize,
        // stopping at 10; e.g. fileSize 200 with a 450 KB first pass re-encodes at 90, 80 and so
        // on. Integer division truncates, so 200 KB plus 1023 bytes still counts as 200, and if
        // quality 10 is still too large that output is written anyway.
        while (baos.toByteArray().length / 1024 > fileSize && options > 10) {
            // reset clears the buffer so only the latest encoding is measured and written.
            baos.reset();
            if (options > 10)
                options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        // The compressed bytes are written to filePath as they are, so the size reached above is
        // what ends up on disk.
        File file = new File(filePath);
        // The null check lets a bare file name through without creating any directory.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            baos.writeTo(fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(fos);
        }
    }

    /**
     * 作用：压缩质量
     *
     * @param image
     * @param desSize
     * @return
     */
    public static Bitmap compressToSize(Bitmap image, int desSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        int maxFileSize = 20;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // Quality falls by 5 per pass, down to no lower than 20, until the JPEG is at most desSize
        // KB; e.g. a 900 KB first pass with desSize 500 retries at 95, 90 and so on. The bytes are
        // then decoded back, so the returned bitmap carries the compression artifacts, but its
        // memory size depends only on dimensions and config.
        while (baos.toByteArray().length / 1024 > desSize && options > maxFileSize) {
            baos.reset();
            if (options > maxFileSize)
                options -= 5;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixel memory is allocated; BitmapFactory
     * sets outWidth to -1 when the file cannot be decoded.
     */
    public static boolean isWiderThan(String filePath, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        LogUtils.error("Bitmap Height == " + options.outWidth);
        return options.outWidth > size;
    }

    private static Uri resourceUri(Context context, int resId) {
        return Uri.parse(resourcePrefix + context.getPackageName() + slash + resId);
    }

    public static byte[] compressFileToBytes(String filePath, int size) throws IOException {

        // The input stream is closed after decoding; decodeStream returns null for an unreadable
        // file, which is reported as an IOException.
        FileInputStream fis = new FileInputStream(filePath);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(fis);
        } finally {
            IOUtil.closeQuietly(fis);
        }
        if (bitmap == null) {
            throw new IOException("Unable to decode " + filePath);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        int maxSize = 20;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Same quality loop as compressToSize, from 100 down to 20 in steps of 5, but the JPEG
        // bytes are returned directly. The full-size decoded bitmap is never scaled, so the size
        // target is reached through quality alone.
        while (baos.toByteArray().length / 1024 > size && options > maxSize) {
            baos.reset();
            if (options > maxSize)
                options -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        return baos.toByteArray();
    }

    /**
     * 生成固定大小压缩图
     */
    public static Bitmap decodeSampledBitmap(String filePath, int width, int height) {

        // The first pass fills outWidth and outHeight without pixels; the sample size derived from
        // them makes the second decode smaller by a power of two before the exact scale.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, width, height);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // A file that cannot be decoded returns null before any scaling.
        if (bitmap == null) return null;
        //压缩bitmap大小
        int maxSize = 500;//目标大小(KB)
        // Scaling to exactly width by height ignores the source aspect ratio; e.g. a 4000x3000
        // photo sampled to 2000x1500 and requested at 1000x1000 ends up square.
        bitmap = scaleAndRecycle(bitmap, width, height);//缩放到指定宽高
        bitmap = compressToSize(bitmap, maxSize);//压缩质量

        return bitmap;
    }

    /**
     * Same pipeline as decodeSampledBitmap, with the KB target taken from compress instead of the
     * fixed 500.
     */
    public static Bitmap decodeSampledBitmapCompressed(String filePath, int w, int h, int compress) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, w, h);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        //压缩bitmap大小
        bitmap = scaleAndRecycle(bitmap, w, h);//缩放到指定宽高
        bitmap = compressToSize(bitmap, compress);//压缩质量

        return bitmap;
    }

    /**
     * Same sampling and exact scaling without the quality pass, so the result keeps the decoded
     * pixels at the requested size.
     */
    public static Bitmap decodeSampledFile(String filePath, int width, int height) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, width, height);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        //压缩bitmap大小
        bitmap = scaleAndRecycle(bitmap, width, height);//缩放到指定宽高

        return bitmap;
    }

    /**
     * The sample size stays 1 unless both halved dimensions exceed the target, then doubles while
     * both halved dimensions divided by it still do. E.g. 4000x3000 toward 1000x750: the halves
     * are 2000x1500, and 2000>1000 and 1500>750 give 2. Then 2000/2 = 1000 is not above 1000, so 2
     * is returned and the decode is 2000x1500.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        //默认值:1

        final int originHeight = options.outHeight;
        final int originWidth = options.outWidth;
        int inSampleSize = 1;

        if (originHeight > height || originWidth > width) {

            final int halfHeight = originHeight / 2;
            final int halfWidth = originWidth / 2;

            while ((halfHeight / inSampleSize) > height
                    && (halfWidth / inSampleSize) > width) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * filter false uses nearest-neighbour sampling. createScaledBitmap may return the same
     * instance when the size already matches, so the source is recycled only when a new bitmap was
     * made; callers must not use the passed bitmap afterwards.
     */
    private static Bitmap scaleAndRecycle(Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap outBitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
        if (bitmap != outBitmap)
            bitmap.recycle();
        return outBitmap;
    }

    /**
     * Stacks bitmap2 under bitmap1 on an ARGB_8888 canvas as wide as bitmap1, after scaling
     * bitmap2 to that width with its aspect ratio kept. E.g. a 540x300 second bitmap under a
     * 1080x600 first one becomes 1080x600, giving 1080x1200.
     */
    public static Bitmap appendBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap bt = null;
        int w1 = bitmap1.getWidth();
        bitmap2 = scaleBitmapToWidth(bitmap2, w1);
        int h2 = bitmap2.getHeight();
        int h1 = bitmap1.getHeight();
        bt = Bitmap.createBitmap(w1, h1 + h2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bt);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(scaleBitmapToWidth(bitmap2, w1), 0, h1, null);
        return bt;
    }

    /**
     * Reads the whole response into memory through 2 KB buffers, then decodes it. The network read
     * runs on the calling thread, and Android forbids network access on the main thread. A
     * malformed link, any IOException or undecodable data returns null.
     */
    public static Bitmap downloadBitmap(String link) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            URL url = new URL(link);
            in = new BufferedInputStream(url.openStream(), 2048);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedOutputStream bo = new BufferedOutputStream(baos, 2048);
            IOUtil.copy(in, bo);

            bo.flush();
            byte[] bytes = baos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(in);
        }
        return bitmap;
    }

    /**
     * Scales uniformly so the width matches, e.g. 540x300 to width 1080 gives factor 2.0 and
     * 1080x600; when the width already matches, the same instance comes back instead of a filtered
     * copy.
     */
    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, int width) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float sc = ((float) width / w);
        if (sc != 1.0f) {
            Matrix m = new Matrix();
            m.postScale(sc, sc);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        }
        return bitmap;
    }

    /**
     * Public entry point; all the work happens in saveAndScan.
     */
    public static void saveToGallery(Context context, final String sourceFilePath) {
        saveAndScan(context, sourceFilePath);
    }

    /**
     * Decodes the source file and re-encodes it as JPEG quality 100 into DCIM, named by the
     * current time in milliseconds. savedFile is set only when compress succeeded and flush and
     * close did not throw.
     */
    private static void saveAndScan(Context context, final String sourceFilePath) {
        File savedFile = null;
        // Without mounted external storage, or when the source cannot be decoded, nothing is
        // written.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Bitmap bitmap = BitmapFactory.decodeFile(sourceFilePath);
            if (bitmap != null) {
                try {
                    // An existing file with the same millisecond name is deleted first, so the new
                    // image replaces it.
                    File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + System.currentTimeMillis() + ".jpg");
                    if (appDir.exists()) {
                        appDir.delete();
                    }
                    try {
                        appDir.createNewFile(); // 创建文件
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(appDir);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.flush();
                        fos.close();
                        if (written) {
                            savedFile = appDir;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Nothing is scanned and no success toast shows unless a file was written.
        if (savedFile == null) {
            return;
        }
        // From KitKat on, only the new file is scanned; older versions broadcast
        // ACTION_MEDIA_MOUNTED for all external storage and also scan the DCIM folder path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{savedFile.getAbsolutePath()}, null, null);
        }else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/"}, null, null);
        }
        // The toast shows only when context is an Activity.
        if (context instanceof Activity) {
            ToastUtils.showToast((Activity) context, "保存图片成功！");
        }
    }
}
