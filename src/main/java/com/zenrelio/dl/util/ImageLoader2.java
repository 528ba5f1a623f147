/*
 * Loads images from URLs into ImageViews on a fixed-size thread pool, with a soft-reference memory
 * cache and an optional disk cache. display and displayScaled record in imageViewUrls the URL each
 * view wants, then show a cached bitmap at once or submit a DownloadRunnable. That task calls
 * download, which tries the disk cache file and then HTTP, stores the result in memoryCache and
 * posts a DisplayRunnable to the view's Activity. isRequestValid is checked before the download,
 * after it and on the UI thread, so a view reused for another URL never shows an older image.
 * After shutdown the loader can no longer start loads.
 */
package com.zenrelio.dl.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.tools.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader2 {
    final int defaultImageRes = R.drawable.nomal_boy;

    private ExecutorService executor; // 线程池
    private DiskCache diskCache; // 磁盘缓存
    private MemoryCache memoryCache = new MemoryCache(); // 内存缓存
    /**
     * Holds the latest URL requested for each view. Weak keys let a discarded view drop out. The
     * map is synchronized because pool threads read it while the UI thread writes it.
     */
    private Map<ImageView, String> imageViewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    /**
     * Target size in pixels for network images decoded without the disk cache, computed as dp
     * times display density; e.g. 48dp at density 2.0 gives 96.
     */
    private float scaleWidth; // 图片宽度缩放比
    private float scaleHeight; // 图片高度缩放比

    /**
     * When false, diskCache stays null and every disk-cache path is skipped.
     */
    private boolean useDiskCache = false; // 是否使用磁盘缓存
    /**
     * Read each time a bitmap is shown, so a change affects later displays. Cached bitmaps stay
     * unrounded and are cropped again on each show.
     */
    private boolean roundCorner = true; // 是否使用圆角

    public ImageLoader2(Context context, boolean usedCache, float scaleShowImgWidthDp, float scaleShowImgHeightDP, int poolSize) {
        DisplayMetrics density = new DisplayMetrics();
        density = context.getResources().getDisplayMetrics();
        this.scaleWidth = density.density * scaleShowImgWidthDp;
        this.scaleHeight = density.density * scaleShowImgHeightDP;

        this.useDiskCache = usedCache;
        if (usedCache) {
            diskCache = new DiskCache(context);
        }

        // Idle threads end after a minute, so a loader that is never shut down leaves none behind.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Core and maximum size are both poolSize and the queue is unbounded. At most poolSize
        // downloads run at once, and extra requests wait instead of being rejected.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public void setRoundCorner(boolean isRound) {
        roundCorner = isRound;
    }

    public Bitmap display(String url, ImageView imageView) {
        // Recording the URL first makes any pending request for an older URL on this view fail
        // isRequestValid.
        imageViewUrls.put(imageView, url);
        // Returns the cached bitmap, or null when an async load was started; in that case the view
        // is updated later.
        Bitmap bitmap = memoryCache.get2(url);
        if (bitmap != null) {
            if (roundCorner) {
                // toRoundBitmap builds a new bitmap on every cache hit.
                imageView.setImageBitmap(toRoundBitmap(bitmap));
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            loadAsync(url, imageView);
        }
        return bitmap;
    }

    public Bitmap displayScaled(String url, ImageView imageView, int imageType) {
        imageViewUrls.put(imageView, url);
        Bitmap bitmap = memoryCache.get2(url);
        if (bitmap != null) {
            // Only imageType 0 goes through ImageUtils.scaleBitmap; any other value shows the
            // cached bitmap as-is.
            if (imageType == 0) {
                imageView.setImageBitmap(ImageUtils.scaleBitmap(bitmap));
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            // On a miss, the later display follows roundCorner, not imageType.
            loadAsync(url, imageView);
        }
        return bitmap;
    }

    private void loadAsync(String url, ImageView view) {
        LoadRequest req = new LoadRequest(url, view);
        executor.submit(new DownloadRunnable(req));
    }

    /**
     * Blocks until done and returns null on any failure. It does network I/O, which is why
     * DownloadRunnable calls it on a pool thread.
     */
    public Bitmap download(String url) {
        if (useDiskCache) {
            // 从缓存中获取缓存文件，并且可以对该文件进行压缩
            File file = diskCache.getCacheFile(url);
            // A cache file that is missing or cannot be decoded yields null here, and the method
            // falls through to the network.
            Bitmap bmp = decodeSampledFile(file);
            if (bmp != null) {
                return bmp;
            }
        }

        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 30-second connect and read timeouts limit how long one pool thread can stall.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setInstanceFollowRedirects(true);
            is = conn.getInputStream();
            if (useDiskCache) {
                // 缓存文件
                File file = diskCache.getCacheFile(url);
                // The response is written to the cache file and then decoded from disk. The bitmap
                // comes out sampled down, and the file serves later calls.
                OutputStream os = new FileOutputStream(file);
                // A failed copy removes the partial file. Disk-cached images are sampled down rather than
                // scaled to scaleWidth by scaleHeight.
                boolean copied = false;
                try {
                    copyAll(is, os);
                    copied = true;
                } finally {
                    os.close();
                    if (!copied) {
                        file.delete();
                    }
                }
                // 返回压缩后的Bitmap
                bitmap = decodeSampledFile(file);
            } else {
                // Without a disk cache, the stream is decoded at full size and then stretched to
                // scaleWidth by scaleHeight. A stream that does not decode makes scaleBitmap
                // throw, and the catch turns that into null.
                bitmap = BitmapFactory.decodeStream(is, null, null);
                bitmap = scaleBitmap(bitmap);
            }
        } catch (Exception e) {
            bitmap = null;
            // Errors go only to standard output; callers see just the null result.
            System.out.println(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 拷贝流
     *
     * @param is
     * @param os
     */
    public static void copyStream(InputStream is, OutputStream os) {
        try {
            // Copies in 1024-byte chunks until read returns -1, then closes both streams. Any
            // exception is swallowed, so the caller cannot tell a partial copy from a full one.
            byte[] bytes = new byte[1024];
            while (true) {
                int count = is.read(bytes, 0, 1024);
                if (count == -1) {
                    break;
                }
                os.write(bytes, 0, count);
            }
            is.close();
            os.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Unlike copyStream, this throws IOException and leaves closing to the caller. download relies
     * on that to delete a partial cache file.
     */
    private static void copyAll(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[1024];
        int count;
        while ((count = is.read(bytes, 0, 1024)) != -1) {
            os.write(bytes, 0, count);
        }
    }

    /**
     * Stretches the bitmap to exactly scaleWidth by scaleHeight pixels and ignores its aspect
     * ratio. E.g. a 200x100 bitmap with a 96x96 target gets factors 0.48 and 0.96.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = this.scaleWidth / ((float) bitmap.getWidth());
        float scaleHeight = this.scaleHeight / ((float) bitmap.getHeight());
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    /**
     * 原始图片路径
     *
     * @param file
     * @return
     */
    private Bitmap decodeSampledFile(File file) {
        Bitmap bmp = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true; // 只解析图片的宽高, 不分配内存

            FileInputStream fis = new FileInputStream(file);
            // With inJustDecodeBounds set, the decode returns no bitmap and only fills outWidth
            // and outHeight, so the file is read twice.
            BitmapFactory.decodeStream(fis, null, opt);
            fis.close();

            int w = opt.outWidth;
            int h = opt.outHeight;
            // 按2的倍数缩小, 直到宽或高小于70
            int inSampleSize = 1;
            int requirement = 70;
            while (true) {
                // Halves only while both halves stay at least 70. E.g. 1000x600 goes to 500x300,
                // 250x150, 125x75, then stops since 62 < 70, giving inSampleSize 8. An image under
                // 140 pixels on either side keeps inSampleSize 1.
                if (w / 2 >= requirement && h / 2 >= requirement) {
                    w /= 2;
                    h /= 2;
                    inSampleSize *= 2;
                } else {
                    break;
                }
            }
            // A fresh Options object drops inJustDecodeBounds, so this second pass allocates the
            // bitmap.
            opt = new BitmapFactory.Options();
            opt.inSampleSize = inSampleSize;
            fis = new FileInputStream(file);
            bmp = BitmapFactory.decodeStream(fis, null, opt);
            fis.close();
        } catch (IOException fe) {
        }
        // A missing file throws FileNotFoundException, which is caught, so null comes back;
        // download treats that as a cache miss.
        return bmp;
    }

    /**
     * 裁剪为圆形图片
     *
     * @param bitmap
     * @return
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // Portrait and square images keep the top square, (0,0)-(width,width), and landscape
        // images keep the centred square. E.g. 300x200 gives clip 50, source (50,0)-(250,200) and
        // a 200x200 output with radius 100.
        if (width <= height) {
            roundPx = width / 2;

            left = 0;
            top = 0;
            right = width;
            bottom = width;

            width = height = width;

            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = height;
        } else {
            roundPx = height / 2;

            float clip = (width - height) / 2;

            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;

            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        // A rounded rect whose radius is half its side is a filled circle. SRC_IN then draws
        // bitmap pixels only where that circle is opaque, so the corners stay transparent.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * Needs the disk cache: with usedCache false, diskCache is null and this throws
     * NullPointerException.
     */
    public File getCacheFile(String url) {
        return diskCache.getCacheFile(url);
    }

    private class LoadRequest {
        public String url;
        public ImageView imageView;

        public LoadRequest(String url, ImageView view) {
            this.url = url;
            this.imageView = view;
        }
    }

    /**
     * A request is stale when its view now wants another URL or has no entry in the map.
     */
    boolean isRequestValid(LoadRequest request) {
        String url = imageViewUrls.get(request.imageView);
        if (url == null || !url.equals(request.url)) {
            return false;
        }
        return true;
    }

    class DownloadRunnable implements Runnable {
        LoadRequest request;

        DownloadRunnable(LoadRequest req) {
            this.request = req;
        }

        @Override
        public void run() {
            // ImageView已被复用则不再加载
            if (!isRequestValid(request)) {
                return;
            }

            Bitmap bmp = download(request.url);
            // A failed download stores a null bitmap. get2 then returns null, so the next display
            // call retries.
            memoryCache.put(request.url, bmp);

            // 下载完成后再次检查, 有效时切到主线程显示
            if (isRequestValid(request)) {
                DisplayRunnable displayRunnable = new DisplayRunnable(bmp, request);
                // Precondition: the view's context must be an Activity, or this cast throws on the
                // pool thread.
                Activity act = (Activity) request.imageView.getContext();
                act.runOnUiThread(displayRunnable);
            }
        }
    }

    class DisplayRunnable implements Runnable {
        Bitmap bitmap;
        LoadRequest request;

        public DisplayRunnable(Bitmap result, LoadRequest request) {
            this.bitmap = result;
            this.request = request;
        }

        @Override
        public void run() {
            // A final check on the UI thread, since the view may have been given a new URL while
            // this task was queued.
            if (!isRequestValid(request)) {
                return;
            }

            if (this.bitmap != null) {
                if (roundCorner) {
                    request.imageView.setImageBitmap(toRoundBitmap(bitmap));
                } else {
                    request.imageView.setImageBitmap(bitmap);
                }
            } else {
                // 加载失败时按标签显示默认图片
                Object category = request.imageView.getTag(R.id.aim_0);
                // The tag under R.id.aim_0 must be an Integer. Values 1 and 2 pick a placeholder,
                // any other value leaves the view as it is, and no tag shows the default image.
                if (category != null) {
                    if (((Integer) category) == 1) {
                        request.imageView.setImageResource(R.drawable.qun_photo);
                    } else if (((Integer) category) == 2) {
                        request.imageView.setImageResource(R.drawable.super_qun);
                    } else if (((Integer) category) == 3) {
                    }
                } else {
                    request.imageView.setImageResource(R.drawable.nomal_boy);
                }
            }
        }
    }

    public void clearMemoryCache() {
        // Drops every cached reference; bitmaps already shown in views stay as they are.
        memoryCache.clear();
    }

    public void clearDiskCache() {
        if (useDiskCache) {
            diskCache.clearCache();
        }
    }

    public void shutdown() {
        // shutdownNow interrupts running downloads and drops queued ones. After this, a display
        // call that misses the cache makes submit throw RejectedExecutionException.
        executor.shutdownNow();
    }
}
