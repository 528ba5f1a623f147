/*
 * Keeps a cache directory of files keyed by URL, under external storage when it is mounted and in
 * the app's internal cache otherwise. It can empty that directory and report how much it held.
 * Static helpers read free and total space of internal and external storage through StatFs and
 * format byte counts. hasEnoughSpace combines them to require a minimum of free space.
 */
package com.zenrelio.dl.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class DiskCache {
	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes.
	 */
	private static final long MIN_FREE_SPACE = 100 * 1024 * 1024;
	private static final int UNAVAILABLE_SIZE = -1;
	
	private File cacheDir;

	/**
	 * The directory is chosen once, here, and created if it is missing, so getCacheFile paths have
	 * a parent.
	 */
	public DiskCache(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"/com.zenrelio.dl/Image/Cache");
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public File getCacheFile(String url) {
		// The file name is String.hashCode of the URL, so two URLs with equal hashes map to one
		// file. A negative hash gives a name starting with '-'.
		String filename = String.valueOf(url.hashCode());
		return new File(cacheDir, filename);
	}

	/**
	 * The size is measured before deletion, so the text returned reports what was cleared. A null
	 * listing returns "0M".
	 */
	public String clearCache() {
		
		String fileSize;
		File[] files = cacheDir.listFiles();
		if (files == null) {
			fileSize = "0M";
		}else {
			fileSize=formatSize(getDirectorySize(cacheDir));
			for (File f : files) {
				f.delete();
			}
		}
		
		return fileSize;
	}
	
	/**
	 * Uses binary units with two decimals: 1536 gives "1.50K" and 5,242,880 gives "5.00M". Zero
	 * gives "0M" with no decimals.
	 */
	public static String formatSize(long size) {
		String mFormatSize = "";
		if (size == 0) {
			mFormatSize = "0M";
		} else {
			DecimalFormat df = new DecimalFormat("#.00");

			if (size < 1024) {
				mFormatSize = df.format((double) size) + "B";
			} else if (size < 1048576) {
				mFormatSize = df.format((double) size / 1024) + "K";
			} else if (size < 1073741824) {
				mFormatSize = df.format((double) size / 1048576) + "M";
			} else {
				mFormatSize = df.format((double) size / 1073741824) + "G";
			}
		}
		return mFormatSize;
	}
	
	/**
	 * Adds file lengths, descending into subdirectories. paramFile must be a directory the process
	 * can list.
	 */
	public static long getDirectorySize(File paramFile) {
		long size = 0;
		File[] arrayOfFile = paramFile.listFiles();
		for (int i = 0; i < arrayOfFile.length; i++) {
			if (arrayOfFile[i].isDirectory()) {
				size += getDirectorySize(arrayOfFile[i]);
			} else {
				size += arrayOfFile[i].length();
			}
		}
		return size;
	}
	
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static long getDataAvailableSize() {
		File root = Environment.getDataDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		// Both factors are long, so available blocks times block size is computed in 64 bits.
		return availCount * blockSize;
	}

	public static long getDataTotalSize() {
		File root = Environment.getDataDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		return blockCount * blockSize;
	}
	
	public static long getExternalTotalSize() {
		// Stays at -1 when external storage is not mounted; hasEnoughSpace checks for exactly that
		// value.
		long size = UNAVAILABLE_SIZE;
		if (isExternalStorageMounted()) {
			File root = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(root.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			size = blockCount * blockSize;
		}
		return size;
	}

	public static long getExternalAvailableSize() {
		long size = UNAVAILABLE_SIZE;
		if (isExternalStorageMounted()) {
			File root = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(root.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			size = availCount * blockSize;
		}
		return size;
	}

	public static boolean hasEnoughSpace() {
		long dataSize = getDataAvailableSize();
		if (dataSize < MIN_FREE_SPACE) {
			return false;
		}
		// missing external storage does not count against the check
		long externalSize = getExternalAvailableSize();
		if (externalSize != UNAVAILABLE_SIZE && externalSize < MIN_FREE_SPACE) {
			return false;
		}
		return true;
	}
}
