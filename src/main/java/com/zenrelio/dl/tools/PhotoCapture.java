/*
 * Starts the device camera app with an output file in the public Pictures directory, then checks
 * that file afterwards. takePhoto creates the file through createImageFile, which stores its path.
 * scanPhoto reads that stored path, so it only works on the same instance after takePhoto. Both
 * methods use the Activity given to the constructor, so the no-argument constructor leaves an
 * instance that cannot take photos.
 */
package com.zenrelio.dl.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照功能设置
 */
public class PhotoCapture {
    /**
     * Request code passed to startActivityForResult, for the caller to match in onActivityResult.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 0x7b;

    private String photoPath;

    private Activity activity;

    public PhotoCapture() {
    }

    public PhotoCapture(Activity activity) {
        this.activity = activity;
    }

    /**
     * 启动拍摄图片
     */
    public void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 确保有应用程序可以处理它
        if (takePhotoIntent.resolveActivity(this.activity.getPackageManager()) != null) {
            try {
                // The camera app writes the image directly to this file URI, so the result intent
                // carries no image data.
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
                this.activity.startActivityForResult(takePhotoIntent, REQUEST_IMAGE_CAPTURE);
            } catch (IOException e) {
                e.printStackTrace();
                // Shown only when the output file could not be created; the camera is then not
                // launched.
                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 创建图片
     *
     * @return
     * @throws IOException
     */
    private File createImageFile() throws IOException {
        // The name becomes "JPEG_" plus a yyyyMMdd_HHmmss stamp and "_". createTempFile then
        // appends random digits and ".jpg", so two photos in the same second still get distinct
        // files.
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyyMMdd_HHmmss");
        String imageFileName = "JPEG_" + sdf.format(new Date()) + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // Kept for scanPhoto, which finds the captured image only through this path.
        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 判断是不是正规的图片
     *
     * @return
     */
    public String scanPhoto() {
        Uri contentUri = null;
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(photoPath);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the width and height, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bounds);
        // An empty or unreadable file reports negative bounds, so a cancelled capture is deleted.
        // Only an image at least 10 pixels in width or height is broadcast for media scanning.
        if (bounds.outWidth < 10 && bounds.outHeight < 10) {
            f.delete();
        } else {
            contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            this.activity.sendBroadcast(mediaScanIntent);
        }
        // Returns the file URI string for a kept photo, or "" after deletion.
        return contentUri == null ? "" : contentUri.toString();
    }
}
