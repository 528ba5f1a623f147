/*
 * Static bitmap helpers: decode a Uri at a requested size, crop, scale, turn grey, save to a file,
 * and resolve a Uri to a file path. All the Uri decode names end in decodeBitmap(Context, Uri, …),
 * the thumbnail names in ThumbnailUtils.extractThumbnail, and the path names in getImagePath.
 * Failures in decoding, saving and path lookup are printed and turned into null, false or a
 * fallback path rather than thrown.
 */
package com.zenrelio.dl.tools;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrelio.dl.util.ImageLoader2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片解码、缩放、保存
 */
public class ImageUtils extends ScreenUtils {

    /** 按不小于 reqWidth×reqHeight 的采样率解码 uri 指向的图片，失败返回 null */
    public static Bitmap decodeBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        ParcelFileDescriptor pfd = null;
        try {
            // The file descriptor is opened for reading through the ContentResolver, which handles
            // both file and content Uris. A Uri that cannot be opened throws, and the method then
            // returns null.
            pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            return ImageResizer.decodeFileDescriptor(pfd.getFileDescriptor(), reqWidth, reqHeight, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The descriptor is closed on every path, including after a successful decode has
            // already produced its bitmap.
            try {
                if (pfd != null)
                    pfd.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        return decodeBitmap(context, uri, reqWidth, reqHeight);
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        return decodeBitmap(context, uri, reqWidth, reqHeight);
    }

    public static Bitmap getBitmapWithFile(Context context, Uri uri, int reqWidth, int reqHeight) {
        return decodeBitmap(context, uri, reqWidth, reqHeight);
    }

    public static Bitmap decodeUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        return decodeBitmap(context, uri, reqWidth, reqHeight);
    }

    public static Bitmap loadThumbnail(Context context, Uri uri, int reqWidth, int reqHeight) {
        return decodeBitmap(context, uri, reqWidth, reqHeight);
    }

    /**
     * Decodes at full size with no sampling; a missing or undecodable file gives null, as
     * BitmapFactory does.
     */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 居中裁剪并缩放为 width×height */
    public static Bitmap createThumbnail(Context context, Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    public static Bitmap createThumb(Context context, Bitmap bitmap, int width, int height) {
        return createThumbnail(context, bitmap, width, height);
    }

    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int width, int height) {
        return createThumbnail(context, bitmap, width, height);
    }

    /** 拉伸为 width×height */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        // The aspect ratio is not kept, and sizes are rounded, for example 99.6 becomes 100.
        return Bitmap.createScaledBitmap(bitmap, Math.round(width), Math.round(height), true);
    }

    /** 居中裁成以短边为边长的正方形 */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // For example, a 400×300 bitmap becomes a 300×300 square taken from its middle.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return ThumbnailUtils.extractThumbnail(bitmap, side, side);
    }

    public static Bitmap toGrayscale(Bitmap bitmap) {
        // The result is ARGB_8888 whatever the source config. Saturation 0 removes colour while
        // alpha is kept.
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    /** 扩展名为 .png 时存 PNG，否则存 JPEG */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        OutputStream out = null;
        try {
            File file = new File(path);
            // Missing parent directories are created first; a bare file name has no parent and
            // skips this step.
            if (file.getParentFile() != null)
                file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            // The extension check ignores case, so ".PNG" also gives PNG. Anything else, including
            // ".webp", is written as JPEG at quality 90.
            return path.toLowerCase().endsWith(".png")
                    ? bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    : bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Errors are only printed, so the caller cannot tell whether the file was written.
     */
    public static void saveStream(InputStream in, String path) {
        OutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null)
                file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            ImageLoader2.copyStream(in, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** file:// 直接取路径，content:// 查媒体库的文件路径 */
    public static String getImagePath(Uri uri, Context context) {
        if (uri == null)
            return null;
        // A file Uri carries the path directly, so no query is needed.
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column of the first row. A provider that rejects this
            // query throws, and control falls through to the fallback.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Reached when the query fails or finds no row; it returns the Uri's own path, which for a
        // content Uri is not necessarily a file.
        return uri.getPath();
    }

    public static String getFilePathFromUri(Uri uri, Context context) {
        return getImagePath(uri, context);
    }

    public static String getPath(Uri uri, Context context) {
        return getImagePath(uri, context);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and returns 0 if the
        // resource is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void loadImage(ImageView view, String url, Context context) {
        // Passes url and view straight to the shared Universal Image Loader instance.
        ImageLoader.getInstance().displayImage(url, view);
    }
}
