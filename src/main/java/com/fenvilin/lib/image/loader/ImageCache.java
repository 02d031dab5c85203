/*
 * Process-wide singleton in front of ImageLoader. initialize creates both directories and the
 * loader. It must run before loadImage, loadImageWithReload, tryGetImage or the scroll callbacks,
 * because these use the loader without a null check. Only loaderLock and loaderUnLock check for a
 * missing loader.
 */
package com.fenvilin.lib.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;

import com.fenvilin.lib.util.FileUtils;

/**
 * 图片缓存,所有图片加载请用getInstance().loadImage(option)方式加载
 */
public class ImageCache {
	private static ImageCache mInstance = new ImageCache();

	private static String savePath = "/mnt/sdcard/ImageApp/image";
	private static String tempPath = "/mnt/sdcard/ImageApp/temp";

	protected ImageLoader loader;
	protected Context mContext;

	protected ImageCache() {
	}

	public static ImageCache getInstance() {
		return mInstance;
	}

	/**
	 * @param context
	 * @param savePath
	 *            图片缓存路径
	 * @param tempPath
	 *            图片下载缓存路径
	 */
	public void initialize(Context context, String savePath, String tempPath) {
		FileUtils.checkAndCreateDir(tempPath);
		FileUtils.checkAndCreateDir(savePath);
		// Calling initialize again replaces the loader; failure listeners created earlier keep a
		// reference to the old one.
		loader = new ImageLoader(context, savePath, tempPath);
		mContext = context;
	}

	/**
	 * 加载图片
	 * 
	 * @param displayOption
	 * @param targetView
	 */
	public void loadImage(DisplayOption displayOption, View targetView,
			ImageLoader.OnLoadListener listener) {
		// Overwrites any load listener the option already carried from its builder.
		displayOption.setOnLoadListener(listener);
		loader.loadImage(displayOption, targetView);
	}

	/**
	 * 显示重新加载功能的加载图片
	 * 图片在加载失败时显示加载失败图片，但是可以点击重新加载
	 * @param displayOption
	 * @param targetView
	 * @param listener
	 */
	public void loadImageWithReload(DisplayOption displayOption,View targetView, ImageLoader.OnLoadListener listener) {
		displayOption.setOnLoadListener(listener);
		// Mutates the caller's option: it turns on failure display and installs a new failure
		// listener bound to this option, replacing any listener from the builder.
		displayOption.setShowReloadOnFailed(true);
		DisplayOption.DefaultOnLoadFailedListener defLoader = new DisplayOption.DefaultOnLoadFailedListener(this.loader);
		displayOption.setImageLoadFailedListener(defLoader);
		defLoader.setOption(displayOption);
		loader.loadImage(displayOption, targetView);
	}
	/**
	 * 尝试获取图片文件缓存资源，如果不存在不会进行下载
	 * 
	 * @param displayOption
	 * @return
	 */
	public Bitmap tryGetImage(DisplayOption displayOption) {
		return loader.tryLoadImageBlocked(displayOption);
	}

	public void loaderUnLock() {
		if (loader != null)
			loader.unlock();
	}

	public void loaderLock() {
		if (loader != null)
			loader.lock();
	}

	// 控制图片加载滚动条监听器

	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loading is paused while the list is dragged or flinging and resumed once it stops;
			// other states leave the lock unchanged.
			switch (scrollState) {
			// 当屏幕停止滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				loader.unlock();
				break;
			// 当屏幕滚动且用户使用的触碰或手指还在屏幕上时
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				loader.lock();
				break;
			// 由于用户的操作，屏幕产生惯性滚动
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				loader.lock();
				break;
			default:
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};


}
