package com.zenrelio.dl.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore.Video.Thumbnails;

import java.io.FileDescriptor;

/**
 * A simple subclass of {@link ImageWorker} that resizes images to a target width
 * and height.
 */
public class ImageResizer extends ImageWorker {
    private static final String TAG = "ImageResizer";
    protected int reqWidth;
    protected int reqHeight;

    /**
     * 像素高效的构造函数。
     *
     * @param context
     * @param imageWidth
     * @param imageHeight
     */
    public ImageResizer(Context context, int imageWidth, int imageHeight) {
        super(context);
        setImageSize(imageWidth, imageHeight);
    }

    /**
     * 像素高效的构造函数。
     *
     * @param context
     * @param imageSize
     */
    public ImageResizer(Context context, int imageSize) {
        super(context);
        setImageSizeSquare(imageSize);
    }

    /**
     * 设置目标图像的宽和高度用于重定尺寸图像。
     *
     * @param width
     * @param height
     */
    public void setImageSize(int width, int height) {
        reqWidth = width;
        reqHeight = height;
    }

    /**
     * 设置目标大小的方形图像重定大小。
     *
     * @param size
     */
    public void setImageSizeSquare(int size) {
        setImageSize(size, size);
    }

    /**
     * 解码和样品的位图，使用来自资源的数据。
     *
     * @param resId
     * @return
     */
    private Bitmap decodeBitmap(int resId) {
        return decodeResource(resources, resId, reqWidth, reqHeight, getImageCache());
    }

    /**
     * 生成视频缩略图。
     */
    @Override
    protected Bitmap decodeThumbnail(Object data) {
        // String.valueOf turns data into a file path. MICRO_KIND gives a small fixed-size
        // thumbnail and ignores reqWidth and reqHeight.
        return ThumbnailUtils.createVideoThumbnail(String.valueOf(data), Thumbnails.MICRO_KIND);
    }

    /**
     * 解码和样品的位图，使用来自资源的数据。
     *
     * @param res
     * @param resId
     * @param reqWidth
     * @param reqHeight
     * @param imageCache
     * @return
     */
    public static Bitmap decodeResource(Resources res, int resId,
                                        int reqWidth, int reqHeight, ImageCache imageCache) {

        // 首先解码图像尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, and
        // calculateInSampleSize reads those values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // 计算尺寸和样本大小.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // If we're running on Honeycomb or newer, try to use inBitmap
        if (DeviceUtils.isHoneycombOrLater()) {
            // This runs while inJustDecodeBounds is still true. The flag is cleared just before
            // the real decode.
            setInBitmap(options, imageCache);
        }
        // 解码位图尺寸
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 解码和样品的位图，使用来自文件名的数据。
     *
     * @param filename
     * @param reqWidth
     * @param reqHeight
     * @param cache
     * @return
     */
    public static Bitmap decodeFile(String filename, int reqWidth,
                                    int reqHeight, ImageCache cache) {

        // 首先解码尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);

        // 计算尺寸和样本大小
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // If we're running on Honeycomb or newer, try to use inBitmap
        if (DeviceUtils.isHoneycombOrLater()) {
            setInBitmap(options, cache);
        }
        // 解码位图尺寸
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * 从FileDescriptor解码和采样位图，减少位图的内存使用。除此之外，还可以使用inBitmap字段复用缓存中的位图。
     *
     * @param fileDescriptor
     * @param reqWidth
     * @param reqHeight
     * @param cache
     * @return
     */
    public static Bitmap decodeFileDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight, ImageCache cache) {

        // 首先解码尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

        // 计算尺寸和样本大小
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Here the flag is cleared before setInBitmap, unlike the other two decoders.
        options.inJustDecodeBounds = false;

        // If we're running on Honeycomb or newer, try to use inBitmap
        if (DeviceUtils.isHoneycombOrLater()) {
            setInBitmap(options, cache);
        }
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    /**
     * inMutable is always set. inBitmap is set only when the cache returns a reusable bitmap, and
     * a null cache skips reuse.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setInBitmap(BitmapFactory.Options options, ImageCache cache) {
        // 尝试从缓存中取出可复用的位图
        options.inMutable = true;
        if (cache != null) {
            Bitmap inBitmap = cache.getReusableBitmap(options);
            if (inBitmap != null) {
                options.inBitmap = inBitmap;
            }
        }
    }

    /**
     * Returns 1 when the image fits within both requested sizes; otherwise the result is always a
     * power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 图像的原始尺寸
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles while both halved sides stay above the request, so both sampled sides stay
            // at or above it. For example, 4000x3000 requested at 400x300 goes 2, 4, 8 and stops
            // at 8, because 1500/8 = 187 is not above 300.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            long totalPixels = width * height / (inSampleSize * inSampleSize);
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Keeps doubling, quartering the pixel estimate each time, while the estimate exceeds
            // twice the requested pixel count.
            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 4;
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
