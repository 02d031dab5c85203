/*
 * Keeps decoded bitmaps in memory under a byte budget, alongside a second map of pending bitmap
 * futures under the same keys. Callers store futures with put and finished bitmaps with putBitmap.
 * Only putBitmap adds to the running byte count. When the count passes the limit, checkSize drops
 * the least recently accessed bitmaps, and their futures, until it fits again. Both maps use
 * access order, so every get or getBitmap marks a key as recently used.
 */
package com.fenvilin.lib.image.loader;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class MemoryFutureCache {

	/**
	 * Hard cap of 16 MiB (16777216 bytes) on the limit, whatever setLimit is asked for.
	 */
	private static final long MAX_MEMORY_LIMIT = 16 * 1024 * 1024;
	private static final String TAG = "MemoryCache";
	
	/**
	 * Futures by key; put adds to this map without changing size, and entries leave it through
	 * checkSize, remove or clear.
	 */
	private Map<String, Future<Bitmap>> cache = Collections.synchronizedMap(new LinkedHashMap<String,Future<Bitmap>>(10, 1.5f, true));
	private Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new LinkedHashMap<String,Bitmap>(10, 1.5f, true));
	
	/**
	 * Running total of getSizeInBytes over bitmapCache values; putBitmap, checkSize, remove and
	 * clear keep it in step with that map.
	 */
	private long size= 0;
	private long limit= 10000000;
	
	public MemoryFutureCache(){
		// One eighth of the heap, capped: a 64 MiB heap gives 8 MiB, while a 256 MiB heap would
		// give 32 MiB and is cut to 16 MiB.
		setLimit(Runtime.getRuntime().maxMemory()/8);
	}
	
	public void setLimit(long new_limit){
		if(new_limit > MAX_MEMORY_LIMIT)
			limit = MAX_MEMORY_LIMIT;
		else
			limit = new_limit;
		Log.i(TAG, "MemoryCache will use up to "+limit/1024./1024.+"MB");
	}
	
	public Future<Bitmap> get(String id){
        Future<Bitmap> result = null;
		try{
            result = !cache.containsKey(id)?null:cache.get(id);
		}catch(NullPointerException ex){}
        return result;
	}

    public Bitmap getBitmap(String id){
        Bitmap result = null;
        try{
            result = !bitmapCache.containsKey(id)?null:bitmapCache.get(id);
        }catch(NullPointerException ex){}
        return result;
    }
	
	public void put(String id, Future<Bitmap> bitmap){
        cache.put(id, bitmap);
	}

    /**
     * When a key is replaced, the old bitmap's bytes are subtracted first, so the same key is
     * never counted twice.
     */
    public synchronized void putBitmap(String id,Bitmap bitmap){
        try{
            if(bitmapCache.containsKey(id))
                size -= getSizeInBytes(bitmapCache.get(id));
            bitmapCache.put(id, bitmap);
            size += getSizeInBytes(bitmap);
            checkSize();
        }catch(Throwable th){
            th.printStackTrace();
        }
    }
	
	private void checkSize() {
        Log.i(TAG, "cache size="+size+" length="+cache.size());
		if(size > limit){
			Iterator<Map.Entry<String, Bitmap>> iter = bitmapCache.entrySet().iterator();//least recently accessed item will be the first one iterated
			while(iter.hasNext()){
				Map.Entry<String, Bitmap> entry = iter.next();
				// Size is reduced before removal, one entry at a time, and the loop stops as soon
				// as the total is back within the limit.
				size -= getSizeInBytes(entry.getValue());
				iter.remove();
                cache.remove(entry.getKey());
				if(size <= limit)
					break;
			}
            Log.i(TAG, "Clean cache. New size "+cache.size());
		}
	}
	
	public void remove(String id){
        Future<Bitmap> future = cache.get(id);
        if(future != null) {
            try {
                // This blocks until the future completes, so its bitmap is counted and dropped
                // below. An interrupted or failed future is still removed from cache.
                future.get();
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
            }
            cache.remove(id);
        }
        // If the key has no bitmap, remove returns null, which counts as 0 bytes, so size is
        // unchanged.
        size -= getSizeInBytes(bitmapCache.remove(id));
        Log.i(TAG, "cache size="+size+" length="+cache.size());
	}
	
	public synchronized void clear(){
        cache.clear();
        bitmapCache.clear();
        size = 0;
	}

    long getSizeInBytes(Bitmap bitmap) {
        if(bitmap == null)
            return 0;
        // Bytes per row times rows: an ARGB_8888 bitmap 100 pixels wide has 400 row bytes, so 100
        // rows count as 40000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
