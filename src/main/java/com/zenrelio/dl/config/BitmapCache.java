/*
 * Keeps decoded bitmaps in one shared least-recently-used cache keyed by string, sized to an
 * eighth of the VM's maximum heap.
 */
package com.zenrelio.dl.config;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

//描述：图片cache管理器
public class BitmapCache {
	 private static BitmapCache instance=null;
	 private LruCache<String,Bitmap> lruCache =null;
	 
	 private BitmapCache()
	 {
		// The budget and sizeOf are both in bytes. For example, a 256 MB heap gives a
		// 33,554,432-byte limit, and entries are evicted once the summed row bytes times height of
		// the stored bitmaps exceed it.
		lruCache= new LruCache<String,Bitmap>((int)(Runtime.getRuntime().maxMemory()/8))
		{
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return bitmapSize(key,value);
			}
			
			protected int bitmapSize(String key, Bitmap value)
			{
				return value.getRowBytes()*value.getHeight();
			}			
		};
	 }
	 
	 public static synchronized BitmapCache getInstance()
	 {
		 if(instance==null)
			 instance = new BitmapCache();
		 return instance;
	 }
	 
	 public Bitmap putBitmap(String key,Bitmap value)
	 {
		// Returns the bitmap previously stored under the key, or null.
		return lruCache.put(key,value);
	 }
	 
	 public Bitmap getBitmap(String key)
	 {
		return lruCache.get(key);
	 }	
}
