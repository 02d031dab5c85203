/*
 * Describes one image load: the source URL, maximum size, rounding, placeholder and failure
 * images, listeners and decode settings. The nested builder collects these values. The private
 * constructor copies them and works out whether the URL is a network one. It falls back to the
 * shared default drawables for resource ids of zero or less, binds the failure listener to the new
 * option, and computes two names. One is the URL hash used for the downloaded file; the other is
 * that hash plus size and rounding, used for the in-memory cache. The setters change fields later
 * but do not recompute the remote flag or either name.
 */
package com.fenvilin.lib.image.loader;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.fenvilin.lib.R;
import com.fenvilin.lib.http.handler.FileResponseHandler;
import com.fenvilin.lib.util.MD5Util;

public class DisplayOption {
	private int maxHeight;
	private int maxWidth;
	private boolean rounded;
	private String url;
	/**
	 * Set once in the constructor by URLUtil.isNetworkUrl, which is true for http and https URLs.
	 * setUrl does not refresh it.
	 */
	private boolean isUrlRemote;
	private FileResponseHandler.OnProgressListener progressListener; // 进度回调监听
	private String imageFileName;// 图片文件完整名称
	private String imageCacheName; // 图片缓存完整名称
	/**
	 * This default lasts only until the constructor copies the builder's radius. That radius is 0
	 * unless setRounded(b, radius) was called.
	 */
	private int roundRadius = ImageLoader.DEFAULT_RADIUS;// 圆角半径
	private boolean reload;// 强制重新下载新图片
	private boolean compareTag = true;//是否启用比较Tag来判断当前ImageView是否已加载图片，默认启用
	/**
	 * 是否在加载失败时显示失败图片，而且可以点击重新加载
	 * 默认为false,设置为true时，必须设置下面的ImageLoadFailedListener
	 */
	private boolean showReloadOnFailed = false;
    /**
     * The builder's config starts as null and the constructor copies it here, so getDecodeConfig
     * supplies the ARGB_8888 fallback.
     */
    private Bitmap.Config decodeConfig = Bitmap.Config.ARGB_8888;
	
	private ImageLoader.OnLoadListener onLoadListener;
	private View.OnClickListener imageLoadSuccessListener;
	private DefaultOnLoadFailedListener imageLoadFailedListener;//设置默认的加载失败事件监听
	/**
	 * 默认占位图片ID，未设置时使用统一的默认占位图片
	 */
	private int defRes;
	/**
	 * 加载失败的图片ID，未设置时使用统一的默认失败图片
	 */
	private int failedRes;
	/**
	 * 统一的默认占位图片和默认失败图片
	 */
	public static int defLoadingRes = R.drawable.image_loading;
	public static int defFailedingRes = R.drawable.image_load_failed;
	
	private DisplayOption(DisplayOptionBuilder builder) {
		this.maxHeight = builder.maxHeight;
		this.maxWidth = builder.maxWidth;
		this.rounded = builder.rounded;
		this.roundRadius = builder.roundRadius;
		this.url = builder.url;
		// isNetworkUrl returns false for null, so an option built with a null URL counts as local.
		this.isUrlRemote = URLUtil.isNetworkUrl(url);
		this.progressListener = builder.progressListener;
		this.reload = builder.reload;
        this.decodeConfig = builder.decodeConfig;
        this.compareTag = builder.compareTag;
		this.showReloadOnFailed = builder.showReloadOnFailed;
		this.imageLoadSuccessListener = builder.imageLoadSuccessListener;
		this.onLoadListener = builder.onLoadListener;
		this.imageLoadFailedListener = builder.imageLoadFailedListener;
		// Example: a builder that never called setDefRes holds 0, so the shared defLoadingRes
		// drawable is used. A negative id also falls back.
		this.defRes = builder.defRes <= 0 ? defLoadingRes : builder.defRes;
		this.failedRes = builder.failedRes <= 0 ? defFailedingRes
				: builder.failedRes;
		// Binding here lets a click on the failed view reload exactly this option.
		if (imageLoadFailedListener != null)
			imageLoadFailedListener.setOption(this);
		// These run last because they read url, maxWidth, maxHeight and rounded, which must
		// already be copied. The file name must exist before the cache name is built.
		getFileFullNameByUrl(this);
		getCacheNameByOption(this);
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public boolean isRounded() {
		return rounded;
	}

	public void setRounded(boolean rounded) {
		this.rounded = rounded;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isUrlRemote() {
		return isUrlRemote;
	}

	public void setUrlRemote(boolean isUrlRemote) {
		this.isUrlRemote = isUrlRemote;
	}

	public FileResponseHandler.OnProgressListener getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(FileResponseHandler.OnProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public String getImageCacheName() {
		return imageCacheName;
	}

	public void setImageCacheName(String imageCacheName) {
		this.imageCacheName = imageCacheName;
	}

	public static String getFileFullNameByUrl(DisplayOption option) {
		// The file name depends on the URL alone, so options with the same URL but different sizes
		// or rounding share one downloaded file.
		String fileName = MD5Util.MD5(option.url);
		option.imageFileName = fileName;
		return fileName;
	}

	/**
	 * 缓存到内存的图片，即经过缩放最终呈现到ImageView上时的文件名
	 */
	public static String getCacheNameByOption(DisplayOption displayOption) {
		// Makes sure the file name exists, so the cache name can be built even if only the URL was
		// set.
		if (displayOption.imageFileName == null)
			getFileFullNameByUrl(displayOption);
		// Example: a hash "abc", 200 by 100, rounded gives "abc200_100_true". There is no
		// separator between hash and width, and String.valueOf turns a null hash into "null".
		String fileName = new StringBuilder(String.valueOf(displayOption.imageFileName))
				.append(displayOption.maxWidth).append("_")
				.append(displayOption.maxHeight).append("_")
				.append(displayOption.isRounded()).toString();
		displayOption.imageCacheName = fileName;
		return displayOption.imageCacheName;
	}

	public int getRoundRadius() {
		return roundRadius;
	}

	public void setRoundRadius(int roundRadius) {
		this.roundRadius = roundRadius;
	}

	public boolean isReload() {
		return reload;
	}
	
	public boolean isCompareTag() {
		return compareTag;
	}

	public void setReload(boolean reload) {
		this.reload = reload;
	}


	public Bitmap.Config getDecodeConfig() {
		// A null config, including the builder's default, falls back to ARGB_8888.
		return decodeConfig != null ? decodeConfig : Bitmap.Config.ARGB_8888;
	}

	public void setDecodeConfig(Bitmap.Config decodeConfig) {
		this.decodeConfig = decodeConfig;
	}

	public boolean isShowReloadOnFailed() {
		return showReloadOnFailed;
	}

	public void setShowReloadOnFailed(boolean showReloadOnFailed) {
		this.showReloadOnFailed = showReloadOnFailed;
	}

	public View.OnClickListener getImageLoadSuccessListener() {
		return imageLoadSuccessListener;
	}

	public void setImageLoadSuccessListener(
			View.OnClickListener imageLoadSuccessListener) {
		this.imageLoadSuccessListener = imageLoadSuccessListener;
	}

	public ImageLoader.OnLoadListener getOnLoadListener() {
		return onLoadListener;
	}

	public void setOnLoadListener(ImageLoader.OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public DefaultOnLoadFailedListener getImageLoadFailedListener() {
		return imageLoadFailedListener;
	}

	public void setImageLoadFailedListener(
			DefaultOnLoadFailedListener imageLoadFailedListener) {
		this.imageLoadFailedListener = imageLoadFailedListener;
	}

	public int getDefRes() {
		return defRes;
	}

	public void setDefRes(int defRes) {
		this.defRes = defRes;
	}

	public int getFailedRes() {
		return failedRes;
	}

	public void setFailedRes(int failedRes) {
		this.failedRes = failedRes;
	}

	/**
	 * Click handler for a failed image: it shows the option's placeholder, restarts the load with
	 * its bound option, and then disables clicking on the view so repeated taps start no further
	 * loads. setOption must have run before any click, or option.getDefRes throws a
	 * NullPointerException.
	 */
	public static class DefaultOnLoadFailedListener implements View.OnClickListener {
		private ImageLoader loader;
		private DisplayOption option;

		public DefaultOnLoadFailedListener(ImageLoader loader) {
			this.loader = loader;
		}

		@Override
		public void onClick(View v) {
			// Only ImageView targets get the placeholder, but any view is passed on to loadImage.
			if (v instanceof ImageView) {
				ImageView imgView = (ImageView) v;
				imgView.setImageResource(option.getDefRes());
			}
			loader.loadImage(option, v);
			v.setOnClickListener(null);
			v.setClickable(false);
		}

		public void setOption(DisplayOption option) {
			this.option = option;

		}

	}

	/**
	 * Collects option values before build. Unset ints stay 0, which means no size limit in the
	 * cache name, radius 0 and the default drawables. compareTag starts true and the other
	 * booleans start false.
	 */
	public static class DisplayOptionBuilder {
		private int maxHeight;
		private int maxWidth;
		private boolean rounded;
		private String url;
		private FileResponseHandler.OnProgressListener progressListener;
		private int roundRadius;
		private boolean reload;
        private Bitmap.Config decodeConfig;
		/**
		 * 是否在加载失败时显示失败图片，而且可以点击重新加载
		 * 默认为false,设置为true时，必须设置下面的ImageLoadFailedListener
		 */
		private boolean showReloadOnFailed = false;

		private DefaultOnLoadFailedListener imageLoadFailedListener;

		private boolean compareTag = true;
		
		private View.OnClickListener imageLoadSuccessListener;
		private int defRes;
		private int failedRes;
		private ImageLoader.OnLoadListener onLoadListener;

		/**
		 * The isRemote argument is ignored; the constructor derives the remote flag from the URL.
		 */
		@Deprecated
		public DisplayOptionBuilder(String url, boolean isRemote) {
			this.url = url;
		}

		public DisplayOptionBuilder(String url) {
			this.url = url;
		}

		/**
		 * Width comes first, then height. The same order appears in the cache name.
		 */
		public void setMaxSize(int maxWidth, int maxHeight) {
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
		}

		public void setRounded(boolean b) {
			rounded = b;
		}

		/**
		 * The radius only takes effect through this overload; setRounded(b) leaves it at 0.
		 */
		public void setRounded(boolean b, int roundRadius) {
			rounded = b;
			this.roundRadius = roundRadius;
		}

		public void setOnProgressListener(
				FileResponseHandler.OnProgressListener l) {
			progressListener = l;
		}

		public void setReload(boolean b) {
			reload = b;
		}

		public void setDecodeConfig(Bitmap.Config c){
            this.decodeConfig = c;
        }

		/**
		 * Each call creates a new option from the current builder values. A failure listener set
		 * on the builder is rebound to the most recently built option.
		 */
		public DisplayOption build() {
			return new DisplayOption(this);
		}
		
		/**
		 * 是否启用比较Tag来判断当前ImageView是否已加载图片
		 * 默认启用
		 * @return
		 */
		public boolean isCompareTag() {
			return compareTag;
		}

		/**
		 * 是否启用比较Tag来判断当前ImageView是否已加载图片
		 * 默认启用
		 * @param compareTag
		 */
		public void setCompareTag(boolean compareTag) {
			this.compareTag = compareTag;
		}

		/**
		 * All three values are set together; if showReloadOnFailed is true, defLoader must not be
		 * null.
		 */
		public void setShowReloadOnFailed(boolean showReloadOnFailed,
				View.OnClickListener loadSuccessListener,
				DefaultOnLoadFailedListener defLoader) {
			this.showReloadOnFailed = showReloadOnFailed;
			this.imageLoadSuccessListener = loadSuccessListener;
			this.imageLoadFailedListener = defLoader;
		}

		public void setDefRes(int defRes) {
			this.defRes = defRes;
		}

		public void setFailedRes(int failedRes) {
			this.failedRes = failedRes;
		}

		public void setOnLoadListener(ImageLoader.OnLoadListener l) {
			onLoadListener = l;
		}
	}
}
