/*
 * A lazily created singleton around Universal Image Loader. initialize builds display options that
 * cache in memory and on disk with RGB_565 bitmaps, points the disk cache at Settings.FACE_PATH
 * and configures the global ImageLoader. loadImage fetches an image synchronously with the same
 * options. loadImage relies on initialize having already configured the global loader.
 */
package com.evdatro.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.evdatro.common.wheelview.Settings;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 图片加载：初始化 Universal Image Loader（缓存放在 Settings.FACE_PATH），并同步取图。
 */
public class MyImageLoader {
	private static MyImageLoader instance;
	private DisplayImageOptions options;

	public static synchronized MyImageLoader getInstance() {
		if (instance == null) {
			instance = new MyImageLoader();
		}
		return instance;
	}

	/** 应用启动时调用一次 */
	public void initialize(Context context) {
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.memoryCache(new WeakMemoryCache())
				.diskCache(new UnlimitedDiskCache(new File(Settings.FACE_PATH)))
				.defaultDisplayImageOptions(options).build();
		// Because of the isInited check, the global loader is configured only once; a later call
		// rebuilds options but leaves the first configuration in place.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(config);
		}
	}

	/** 同步加载网络图片，失败时返回 null；不能在主线程调用 */
	public Bitmap loadImage(String url) {
		return ImageLoader.getInstance().loadImageSync(url, options);
	}
}
