/*
 * Loads bitmaps from remote URLs, local files and assets, caches them in memory, and hands them to
 * views and listeners. A remote request downloads into the image folder on a single-thread
 * priority executor, then decodes on the decode pool. A local file goes straight to decoding
 * through the local executor. Each result passes through onLoadFinished, which drops results for
 * views whose tag changed, and reaches handleLoadBitmapResult on the main thread. A shared
 * ReentrantLock taken by lock() and released by unlock() pauses decoding and the delivery of large
 * results, but not small bitmaps on the main thread. The cache holds both in-flight decode Futures
 * and finished bitmaps under the same cache name, so concurrent requests share one decode.
 */
package com.fenvilin.lib.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fenvilin.lib.R;
import com.fenvilin.lib.http.HttpAccessor;
import com.fenvilin.lib.http.handler.FileResponseHandler;
import com.fenvilin.lib.util.BitmapUtils;
import com.fenvilin.lib.util.ContextUtil;
import com.fenvilin.lib.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoader {
    /**
     * Default bound for each dimension when DisplayOption gives no positive maximum; a 4000x3000
     * file is sampled by 4 to about 1000x750.
     */
    public static final int MAX_SIZE = 1501;
    /**
     * Corner radius used by the one-argument getRoundImage.
     */
    public static final int DEFAULT_RADIUS = 15;

    private static final int MAX_UNLOCKABLE_SIZE = 250; // smaller images on the main thread are shown without waiting for the lock

    /**
     * Pending remote downloads keyed by cache name, so a second request for the same image joins
     * the running download instead of starting another. It is static, so all instances share it,
     * and it is only accessed inside synchronized (taskLocker).
     */
    private static Map<String, ImageRunnable> mTaskManager = new HashMap<String, ImageRunnable>();

    /**
     * Guards mTaskManager so the check, add-holder and put steps in loadImage run as one step
     * against removals in ImageRunnable.
     */
    private Object taskLocker = new Object();

    /**
     * Makes the check-then-put of a decode Future atomic, so only one decode is submitted per
     * cache name.
     */
    private Object imageLocker = new Object();

    /**
     * Holds decode Futures (get/put) and decoded bitmaps (getBitmap/putBitmap) under the same
     * cache name.
     */
    private MemoryFutureCache mCache;

    private Context mContext;

    private HttpAccessor mAccessor;

    private String mImageFolder;

    /**
     * Downloads are written to this folder first, and the handler is also given the final path in
     * mImageFolder.
     */
    private String mTempFolder;

    /**
     * Gate shared by lock()/unlock(), every ImageCallable decode, the delivery of large results
     * and blocking loads off the main thread.
     */
    private ReentrantLock returnLocker = new ReentrantLock();

    /**
     * Holds download tasks, ordered newest first by the comparator set in the constructor.
     */
    private BlockingQueue<Runnable> remoteTaskQueue;

    /**
     * Holds local decode and asset tasks, with the same newest-first order.
     */
    private BlockingQueue<Runnable> localTaskQueue;

    private ExecutorService remoteImageExecutor;

    private ExecutorService localImageExecutor;

    /**
     * Runs ImageCallable decodes; each call takes returnLocker and decodeBitmap is static
     * synchronized, so decoding itself proceeds one image at a time.
     */
    private ExecutorService decodeExecutor = Executors.newFixedThreadPool(20);

    /**
     * A single thread, so the lock taken in lock() is always held and released by that same
     * thread; ReentrantLock must be unlocked by its owner.
     */
    private ExecutorService lockExecutor = Executors.newSingleThreadExecutor();

    /**
     * A single thread, so results that wait for returnLocker are posted to the main thread in the
     * order they were queued.
     */
    private ExecutorService displayImageExecutor = Executors.newSingleThreadExecutor();

    private Comparator<Runnable> networkComparator = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable lhs, Runnable rhs) {
            int result = 0;
            if (lhs instanceof ComparableRunnable && rhs instanceof ComparableRunnable) {
                ComparableRunnable lr = (ComparableRunnable) lhs;
                ComparableRunnable rr = (ComparableRunnable) rhs;
                // Later timestamps sort first, so newer requests run before older ones. Equal
                // timestamps still yield 1, and non-ComparableRunnable pairs yield 0.
                result = lr.timeStamp > rr.timeStamp ? -1 : 1;
            }
            return result;
        }
    };

    /**
     * constructor
     *
     * @param context
     * @param remoteImagePath
     * @param remoteTempPath
     */
    public ImageLoader(Context context, String remoteImagePath, String remoteTempPath) {
        this.mContext = context;
        this.mImageFolder = remoteImagePath;
        this.mTempFolder = remoteTempPath;
        this.mAccessor = new HttpAccessor();
        this.mCache = new MemoryFutureCache();

        // Initial capacity 100, not a bound: the priority queue grows without limit.
        remoteTaskQueue = new PriorityBlockingQueue<Runnable>(100, new Comparator<Runnable>() {
            @Override
            public int compare(Runnable lhs, Runnable rhs) {
                int result = 0;
                if (lhs instanceof ComparableRunnable && rhs instanceof ComparableRunnable) {
                    ComparableRunnable lr = (ComparableRunnable) lhs;
                    ComparableRunnable rr = (ComparableRunnable) rhs;
                    result = lr.timeStamp > rr.timeStamp ? -1 : 1;
                }
                return result;
            }
        });

        localTaskQueue = new PriorityBlockingQueue<Runnable>(100, new Comparator<Runnable>() {
            @Override
            public int compare(Runnable lhs, Runnable rhs) {
                int result = 0;
                if (lhs instanceof ComparableRunnable && rhs instanceof ComparableRunnable) {
                    ComparableRunnable lr = (ComparableRunnable) lhs;
                    ComparableRunnable rr = (ComparableRunnable) rhs;
                    result = lr.timeStamp > rr.timeStamp ? -1 : 1;
                }
                return result;
            }
        });

        // Because a PriorityBlockingQueue never refuses an offer, ThreadPoolExecutor never grows
        // past its one core thread, so tasks run one at a time in priority order.
        remoteImageExecutor = new ThreadPoolExecutor(1, 2, 10, TimeUnit.SECONDS, remoteTaskQueue);
        localImageExecutor = new ThreadPoolExecutor(1, 2, 10, TimeUnit.SECONDS, localTaskQueue);
    }

    /**
     * lock
     */
    public void lock() {
        lockExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The hold count is that of the lockExecutor thread, so repeated lock() calls hold
                // the lock at most once.
                if (returnLocker.getHoldCount() == 0) {
                    LogUtil.d(this, "----------aquire lock");
                    returnLocker.lock();
                }
            }
        });
    }

    /**
     * unlock
     */
    public void unlock() {
        lockExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Releases every hold so that one unlock() always frees the gate, however many
                // lock() calls came before.
                while (returnLocker.getHoldCount() > 0) {
                    LogUtil.d(this, "----------release lock");
                    returnLocker.unlock();
                }
            }
        });
    }

    /**
     * try to load an image, return only if exists in cache
     *
     * @param displayOption
     * @return
     */
    public Bitmap tryLoadImageBlocked(DisplayOption displayOption) {
        // try to get from mem cache
        return mCache.getBitmap(displayOption.getImageCacheName());
    }

    /**
     * load an image in current thread, return the actual image bitmap, may be slow, so not recommend to call it in
     * builder
     *
     * @param displayOption
     * @return
     */
    public Bitmap loadImageBlocked(DisplayOption displayOption) {
        // Reload evicts the cached entry first, so the lookup below misses and the image is
        // fetched and decoded again.
        if (displayOption.isReload() && mCache.getBitmap(displayOption.getImageCacheName()) != null) {
            mCache.remove(displayOption.getImageCacheName());
        }
        // try to get from mem cache
        Bitmap bitmap = mCache.getBitmap(displayOption.getImageCacheName());
        // A cache hit returns at once; a miss falls through to file lookup, download or decode.
        LogUtil.d(this, "load image blocked: cached bitmap " + bitmap);
        if (bitmap == null) {
            if (displayOption.isUrlRemote()) { // load from remote url
                String imageUrl = displayOption.getUrl();
                // An empty URL or one ending in '/' names no file, so the method returns null
                // without trying anything.
                if (imageUrl != null && imageUrl.length() > 0 && !imageUrl.endsWith("/")) {
                    File file = new File(mImageFolder, displayOption.getImageFileName());
                    // Reload skips the existing file and downloads it again over the network.
                    if (file.exists() && !displayOption.isReload()) { // if in file system, decode
                        LogUtil.d(this, "load image blocked: decode file " + file.getPath());
                        bitmap = decodeImageBlocked(displayOption, file);
                    } else { // if not in file system, download
                        FileResponseHandler handler = new FileResponseHandler(mContext, mTempFolder + '/' + displayOption.getImageFileName(),
                                mImageFolder + '/' + displayOption.getImageFileName());
                        handler.setOnProgressListener(displayOption.getProgressListener());
                        // Blocks the calling thread for the whole download and returns the saved
                        // file, or null on failure, which leaves the result null.
                        File downloadedFile = mAccessor.get(displayOption.getUrl(), null, handler);
                        if (downloadedFile != null && downloadedFile.exists()) { // if download OK, decode
                            LogUtil.d(this, "load image blocked: decode downloaded file " + downloadedFile.getPath());
                            bitmap = decodeImageBlocked(displayOption, downloadedFile);
                        }
                    }
                }
            } else { // load from local path
                // For non-remote options the URL is used directly as a filesystem path; a missing
                // file gives null.
                String imageName = displayOption.getUrl();
                File file = new File(imageName);
                if (file.exists()) {
                    bitmap = decodeImageBlocked(displayOption, file);
                }
            }
        }

        return bitmap;
    }

    /**
     * decode an image file, in the current thread, may be slow, so not recommend to call it in builder
     *
     * @param displayOption
     * @param file
     * @return
     */
    private Bitmap decodeImageBlocked(DisplayOption displayOption, File file) {
        // check if same image is being decoded and wait for Future, else submit to executor
        synchronized (imageLocker) {
            // If another caller already stored a Future for this name, it is reused, so both
            // callers wait on the same decode.
            if (mCache.get(displayOption.getImageCacheName()) == null) {
                Future<Bitmap> task = decodeExecutor.submit(new ImageCallable(file.getPath(), displayOption));
                mCache.put(displayOption.getImageCacheName(), task);
            }
        }
        // Off the main thread, taking and releasing the lock at once acts as a barrier that waits
        // out any lock() in force. The main thread skips it so the UI is never blocked here.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            returnLocker.lock();
            returnLocker.unlock();
        }
        try {
            // get decoded bitmap from cache, stored when decode completed
            return mCache.get(displayOption.getImageCacheName()).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            onDecodeBitmapError(displayOption.getImageCacheName());
        } catch (ExecutionException e) {
            e.printStackTrace();
            onDecodeBitmapError(displayOption.getImageCacheName());
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (displayOption.getImageCacheName() != null) {
                onDecodeBitmapError(displayOption.getImageCacheName());
            } else {
                onDecodeBitmapError("");
            }
        }
        // if failed, don't cache decoding Future, return NULL
        return null;
    }

    /**
     * load an image asynchronously, decoding task may be submitted and wait
     *
     * @param displayOption
     * @param targetView
     */
    public void loadImage(DisplayOption displayOption, View targetView) {
        // The tag records which image this view currently expects; onLoadFinished compares it to
        // discard results for a view reused for another image.
        targetView.setTag(displayOption.getImageCacheName());
        if (displayOption.isReload() && mCache.getBitmap(displayOption.getImageCacheName()) != null) {
            mCache.remove(displayOption.getImageCacheName());
        }
        Bitmap bitmap = mCache.getBitmap(displayOption.getImageCacheName());
        if (bitmap != null) { // if Bitmap is in cache, call listener directly
            // A recycled bitmap can no longer be drawn, so its entry is evicted and the image is
            // loaded again below.
            if (!bitmap.isRecycled()) {
                onLoadFinished(displayOption, targetView, bitmap);
                return;
            } else {
                mCache.remove(displayOption.getImageCacheName());
            }
        }
        if (displayOption.isUrlRemote()) { // load from remote url
            LogUtil.d(this, "chatimage test key:" + displayOption.getUrl() + " @@@ receive " + "loadImage remote - targetViewName: " + targetView.getTag());
            String imageUrl = displayOption.getUrl();
            // As in loadImageBlocked, an empty URL or one ending in '/' is ignored and the view
            // gets no callback.
            if (imageUrl != null && imageUrl.length() > 0 && !imageUrl.endsWith("/")) {
                File file = new File(mImageFolder, displayOption.getImageFileName());
                LogUtil.d(this, "chatimage test key:" + displayOption.getUrl() + " @@@ receive " + "loadImage local file:" + file.exists() + " - targetViewName: " + targetView.getTag());
                if (file.exists() && !displayOption.isReload()) { // if file in local, submit decode task
                    submitDecodeTask(displayOption, new WeakReference<View>(targetView), file);
                } else { // if file not in local, submit load and decode task
                    // The view is held weakly, so a slow download does not keep a detached view in
                    // memory.
                    ImageLoaderHolder holder = new ImageLoaderHolder();
                    holder.targetView = new WeakReference<View>(targetView);
                    holder.displayOption = displayOption;
                    synchronized (taskLocker) {
                        // A download already pending for this name just gains another holder, and
                        // each holder is notified when it ends. Example: two list rows showing the
                        // same URL trigger one download and two deliveries.
                        if (mTaskManager.containsKey(displayOption.getImageCacheName())) {
                            LogUtil.d(this, "chatimage test key:" + displayOption.getUrl() + " @@@ receive " + "loadImage has task added");
                            ImageRunnable task = mTaskManager.get(displayOption.getImageCacheName());
                            task.addHolder(holder);
                        } else {
                            LogUtil.d(this, "chatimage test key:" + displayOption.getUrl() + " @@@ receive " + "loadImage create task");
                            ImageRunnable task = new ImageRunnable(displayOption);
                            task.addHolder(holder);
                            mTaskManager.put(displayOption.getImageCacheName(), task);
                            // The task is registered before it is queued, so a request arriving
                            // while it waits in the queue still finds it.
                            remoteImageExecutor.execute(task);
                        }
                    }
                }
            }
        } else { // load from local path
            String imageName = displayOption.getUrl();
            File file = new File(imageName);
            LogUtil.d(this, "chatimage test key:" + displayOption.getUrl() + " @@@ receive " + "loadImage local file:" + file.exists() + " - targetViewName: " + targetView.getTag());
            // A missing local file produces no callback at all.
            if (file.exists()) { // if file in local, submit decode task
                submitDecodeTask(displayOption, new WeakReference<View>(targetView), file);
            }
        }
    }

    /**
     * submit decode task of local image file
     *
     * @param displayOption
     * @param targetView
     * @param file
     */
    private void submitDecodeTask(final DisplayOption displayOption, final WeakReference<View> targetView, final File file) {
        localImageExecutor.execute(new ComparableRunnable() {
            @Override
            public void run() {
                LogUtil.d(this, "mem info: max : " + Runtime.getRuntime().maxMemory() + " current: " + Runtime.getRuntime().totalMemory());
                synchronized (imageLocker) {
                    // Same single-decode rule as decodeImageBlocked: the first request for a name
                    // submits, and later ones wait on its Future.
                    if (mCache.get(displayOption.getImageCacheName()) == null) {
                        Future<Bitmap> task = decodeExecutor.submit(new ImageCallable(file.getPath(), displayOption));
                        mCache.put(displayOption.getImageCacheName(), task);
                    }
                }
                try {
                    // Holds this local-executor thread until the decode finishes, so the next
                    // local task starts only after this one completes.
                    Bitmap bitmap = mCache.get(displayOption.getImageCacheName()).get();
                    // The weak reference may be cleared by now, giving a null view; onLoadFinished
                    // then delivers only if tag comparison is off.
                    onLoadFinished(displayOption, targetView.get(), bitmap);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    onDecodeBitmapError(displayOption.getImageCacheName());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    // On failure the cache entry is dropped and no result, not even a failure
                    // image, reaches the view.
                    onDecodeBitmapError(displayOption.getImageCacheName());
                }
                localImageExecutor.execute(new ComparableRunnable());
            }
        });
    }

    /**
     * pass the decoded bitmap to <code>handleLoadBitmapResult()</code>, directly for small images on the main thread,
     * else posted to the main thread once the lock is free
     *
     * @param displayOption
     * @param targetView
     * @param bitmap
     */
    private void onLoadFinished(final DisplayOption displayOption, final View targetView, final Bitmap bitmap) {
        // Parsed as !compareTag || (view alive && tag matches). Example: a row rebound to image B
        // has tag B, so a late result for A is dropped.
        if (!displayOption.isCompareTag() || targetView != null && targetView.getTag().equals(displayOption.getImageCacheName())) {
            if (Looper.myLooper() == Looper.getMainLooper()
                && bitmap.getWidth() < MAX_UNLOCKABLE_SIZE && bitmap.getHeight() < MAX_UNLOCKABLE_SIZE) {
                handleLoadBitmapResult(displayOption, targetView, bitmap);
            } else {
                displayImageExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Waits here while lock() holds the gate, so large results queue up in
                        // order until unlock().
                        returnLocker.lock();
                        ContextUtil.postExecute(new Runnable() {

                            @Override
                            public void run() {
                                handleLoadBitmapResult(displayOption, targetView, bitmap);
                            }
                        });
                        // Released right after posting, so the gate covers only the hand-off, not
                        // the run of handleLoadBitmapResult.
                        returnLocker.unlock();
                    }
                });
            }
        }
    }

    /**
     * show image load success or failed accordingly
     *
     * @param displayOption
     * @param targetView
     * @param bitmap
     */
    private void handleLoadBitmapResult(final DisplayOption displayOption, final View targetView, final Bitmap bitmap) {

        ImageView imageView = null;

        if (targetView instanceof ImageView) {
            imageView = (ImageView) targetView;
        }
        // Any ImageView first shows the generic failure image on a null bitmap; the option's own
        // failure image may replace it below.
        if (imageView != null && bitmap == null) {
            imageView.setImageResource(R.drawable.img_receive_failed);
        }

        if (displayOption.isShowReloadOnFailed()) {
            if (bitmap != null) {
                if (imageView != null) {
                    // With a null success listener this clears the click handler.
                    // setOnClickListener still marks the view clickable, so clicking is turned off
                    // on the next line.
                    imageView.setOnClickListener(displayOption.getImageLoadSuccessListener());
                    if (displayOption.getImageLoadSuccessListener() == null) {
                        imageView.setClickable(false);
                    }
                }
            } else {
                if (imageView != null) {
                    // The option's failure image replaces the generic one set above.
                    imageView.setImageResource(displayOption.getFailedRes());
                }
                if (displayOption.getImageLoadFailedListener() != null) {
                    if (imageView != null) {
                        // Lets the user tap the failed image, for example to ask for a reload.
                        imageView.setOnClickListener(displayOption.getImageLoadFailedListener());
                    }
                }
            }
        }
        if (displayOption.getOnLoadListener() != null) {
            // Called on success and on failure; on failure the bitmap is null.
            displayOption.getOnLoadListener().onLoad(bitmap, targetView);
        }
    }

    /**
     * callback on decode bitmap error
     *
     * @param imageCacheName
     */
    protected void onDecodeBitmapError(String imageCacheName) {
        // Removing the entry drops the failed Future, so the next request for this name submits a
        // fresh decode rather than hitting the same exception again.
        mCache.remove(imageCacheName);
    }

    /**
     * load image from asset
     *
     * @param imagePath
     * @param targetView
     * @param listener
     */
    public void loadFromAssert(final String imagePath, final View targetView, final OnLoadListener listener) {
        // The tag is the asset path, compared after decoding to drop results for a view that has
        // since moved on.
        targetView.setTag(imagePath);
        Bitmap bitmap = mCache.getBitmap(imagePath);
        final String imageName = imagePath;
        // A cache hit is only reported when a listener exists; with no listener the asset is
        // opened and decoded again.
        if (bitmap != null && listener != null) {
            LogUtil.d(this, "chatimage test key:" + imageName + " @@@ receive " + " loadFromAssert cache - bitmap:" + bitmap + " targetViewName: " + targetView.getTag());
            listener.onLoad(bitmap, targetView);
        } else {
            final InputStream is;
            try {
                is = ContextUtil.getContext().getResources().getAssets().open(imagePath);
                if (is != null) {
                    localImageExecutor.execute(new ComparableRunnable() {

                        @Override
                        public void run() {
                            LogUtil.d(this, "mem info: max : " + Runtime.getRuntime().maxMemory() + " current: " + Runtime.getRuntime().totalMemory());
                            final Bitmap bitmap;
                            try {
                                bitmap = BitmapFactory.decodeStream(is);
                            } finally {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Cached under the asset path itself, the same key checked by
                            // getBitmap above.
                            mCache.putBitmap(imageName, bitmap);
                            // Only delivered if the view still shows this asset; a stale result is
                            // cached but not posted.
                            if (targetView.getTag().equals(imageName)) {
                                ContextUtil.postExecute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            LogUtil.d(this, "chatimage test key:" + imageName + " @@@ receive " + " loadFromAssert asset - bitmap:" + bitmap + " targetViewName: " + targetView.getTag());
                                            listener.onLoad(bitmap, targetView);
                                        }
                                    }
                                });
                            }
                            localImageExecutor.execute(new ComparableRunnable());
                        }
                    });
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Static synchronized: all decodes, across every instance, run one at a time.
     */
    public static synchronized Bitmap decodeBitmap(File file, DisplayOption displayOption) {
        if (!file.exists()) {
            return null;
        }
        // Non-positive maximums from the option fall back to MAX_SIZE, so both bounds passed on
        // are always positive.
        int bestHeight = MAX_SIZE;
        if (displayOption.getMaxHeight() > 0) {
            bestHeight = displayOption.getMaxHeight();
        }
        int bestWidth = MAX_SIZE;
        if (displayOption.getMaxWidth() > 0) {
            bestWidth = displayOption.getMaxWidth();
        }
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        LogUtil.d("decodeBitmap", "origin size: " + options.outWidth + ":" + options.outHeight);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, bestWidth, bestHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second pass decodes pixels at the computed sample size and in the option's pixel
        // format.
        options.inPreferQualityOverSpeed = true;
        options.inPreferredConfig = displayOption.getDecodeConfig();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        LogUtil.d("decodeBitmap", "sample size: " + options.inSampleSize);
        // Rounding is done by BitmapUtils.getRoundImage, not by this class's own getRoundImage.
        if (displayOption.isRounded()) {
            bitmap = BitmapUtils.getRoundImage(bitmap);
        }

        if (bitmap != null) {
            LogUtil.d("decodeBitmap", "decode size: " + bitmap.getWidth() + ":" + bitmap.getHeight());
        }
        return bitmap;
    }

    /**
     * Example: a 3000x2000 file with bounds 500 wide and 1501 high. Sample 2 gives 1500x1000,
     * still too wide, and 4 gives 750x500, also too wide. Sample 8 gives 375x250, which fits, so 8
     * is returned. Powers of two match how BitmapFactory applies the sample size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // downsample by powers of two until both dimensions fit into the requested size
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // If the bounds pass failed, outWidth and outHeight are not positive, so the loop never
        // runs and the sample stays 1.
        if (reqWidth > 0 && reqHeight > 0) {
            while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * make a round corner bitmap with default radius
     *
     * @param bitmap
     * @return
     */
    public static Bitmap getRoundImage(Bitmap bitmap) {
        return getRoundImage(bitmap, DEFAULT_RADIUS);
    }

    /**
     * make a round corner bitmap with specified radius
     *
     * @param bitmap
     * @param radius
     * @return
     */
    public static Bitmap getRoundImage(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so the cut-off corners can be transparent.
        Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (roundBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(roundBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Starts fully transparent, so everything outside the rounded rect stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        // The color is irrelevant; only the alpha of the rounded rect serves as the mask.
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps source pixels only where the mask has alpha, so the bitmap shows through
        // the rounded rect and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundBitmap;
    }

    /**
     * Base for all queued tasks: it stamps its creation time for the newest-first comparators, and
     * its own run does nothing.
     */
    private class ComparableRunnable implements Runnable {
        protected long timeStamp = System.currentTimeMillis();

        @Override
        public void run() {

        }
    }

    /**
     * One waiting view for a pending download, together with the option it asked with.
     */
    private class ImageLoaderHolder {
        public WeakReference<View> targetView;

        public DisplayOption displayOption;
    }

    /**
     * Decodes one file and stores the result in the cache under the option's cache name; it is
     * submitted to decodeExecutor, and its Future is what waiters block on.
     */
    private class ImageCallable implements Callable<Bitmap> {
        private String imagePath;

        private DisplayOption mDisplayOption;

        public ImageCallable(String path, DisplayOption option) {
            imagePath = path;
            this.mDisplayOption = option;
        }

        @Override
        public Bitmap call() throws Exception {
            LogUtil.d(this, "future get bitmap: " + this + " name: " + imagePath);
            // Decoding and caching happen while holding the gate, so lock() stalls any new decode
            // until unlock().
            returnLocker.lock();
            try {
                Bitmap bitmap = decodeBitmap(new File(imagePath), mDisplayOption);
                // Stores the finished bitmap under the cache name, where later getBitmap lookups
                // find it without waiting on the Future.
                mCache.putBitmap(mDisplayOption.getImageCacheName(), bitmap);
                return bitmap;
            } finally {
                returnLocker.unlock();
            }
        }
    }

    /**
     * Runs one download for a cache name, then decodes it once and delivers the result to every
     * holder that joined while it was pending.
     */
    private class ImageRunnable extends ComparableRunnable {
        /**
         * Holders are added only under taskLocker while the task is still registered; once run
         * removes it, later requests create a new task, so no holder is added during delivery.
         */
        private List<ImageLoaderHolder> mHolderList = new ArrayList<ImageLoaderHolder>();
        protected DisplayOption mDisplayOption;
        Bitmap bitmap;

        public ImageRunnable(DisplayOption option) {
            super();
            this.mDisplayOption = option;
        }

        public void addHolder(ImageLoaderHolder holder) {
            mHolderList.add(holder);
        }

        @Override
        public void run() {
            LogUtil.d(this, "chatimage key:" + mDisplayOption.getUrl() + " @@@ receive " + " romate " + "thread start ");
            File result = getFile();
            LogUtil.d(this, "chatimage key:" + mDisplayOption.getUrl() + " @@@ receive " + " romate " + "get result: " + result);

            if (result != null) {
                bitmap = null;
                // The decode is submitted before the task is unregistered; Future.get below blocks
                // this download thread until it ends.
                Future<Bitmap> future = decodeExecutor.submit(new ImageCallable(result.getPath(), mDisplayOption));
                synchronized (taskLocker) {
                    mTaskManager.remove(mDisplayOption.getImageCacheName());
                }
                try {
                    bitmap = future.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    onDecodeBitmapError(mDisplayOption.getImageCacheName());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    onDecodeBitmapError(mDisplayOption.getImageCacheName());
                }
            } else {
                synchronized (taskLocker) {
                    mTaskManager.remove(mDisplayOption.getImageCacheName());
                }
            }
            for (ImageLoaderHolder holder : mHolderList) {
                // A holder whose view was collected passes null, and onLoadFinished then delivers
                // only if tag comparison is off.
                onLoadFinished(holder.displayOption, holder.targetView.get(), bitmap);
            }
            mHolderList.clear();
            remoteImageExecutor.execute(new ComparableRunnable());
        }

        /**
         * Same download path as loadImageBlocked: written to the temp folder, with the final path
         * in the image folder, and progress reported to the option's listener.
         */
        protected File getFile() {
            FileResponseHandler handler = new FileResponseHandler(mContext, mTempFolder + '/' + mDisplayOption.getImageFileName(),
                    mImageFolder + '/' + mDisplayOption.getImageFileName());
            handler.setOnProgressListener(mDisplayOption.getProgressListener());
            return mAccessor.get(mDisplayOption.getUrl(), null, handler);
        }
    }

    /**
     * interface for listening image file load request
     *
     */
    public interface OnLoadListener {
        /**
         * Receives the loaded bitmap, or null when loading failed, with the view the request was
         * made for.
         */
        public void onLoad(Bitmap bitmap, View targetView);
    }
}
