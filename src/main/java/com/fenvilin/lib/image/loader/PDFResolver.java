/*
 * Turns a URL into a bitmap for a view. For PDFs it downloads the file, renders page one to a PNG,
 * decodes that PNG and hands the result to the request's listener. Image suffixes go to ImageCache
 * instead. The static mLoadPDFTaskManager, guarded by taskLocker and keyed by the option's name,
 * merges requests for one URL into a single LoadPDF. Every waiting view is notified once that task
 * finishes. initialize must run first, because getFile uses the stored context.
 */
package com.fenvilin.lib.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.fenvilin.lib.http.HttpAccessor;
import com.fenvilin.lib.http.handler.FileResponseHandler;
import com.fenvilin.lib.pdf.CodecDocument;
import com.fenvilin.lib.pdf.CodecPage;
import com.fenvilin.lib.util.BitmapUtils;
import com.fenvilin.lib.util.ContextUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.vudroid.pdfdroid.codec.PdfContext;

public class PDFResolver {

    /**
     * In-flight downloads by option name; entries are added in loadPDF and removed by LoadPDF.run,
     * both under taskLocker.
     */
    private static Map<String, LoadPDF> mLoadPDFTaskManager = new HashMap<String, PDFResolver.LoadPDF>();

    private Context mContext;
    private Object taskLocker = new Object();

    //display executor
    private ExecutorService displayImageExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();

    /**
     * Orders ComparableRunnable tasks by creation time, newer first (the left one is first when
     * its timestamp is larger). Any pair involving another Runnable type compares as equal.
     */
    private Comparator<Runnable> networkComparator = new Comparator<Runnable>(){
        @Override
        public int compare(Runnable lhs, Runnable rhs) {
            int result = 0;
            if(lhs instanceof ComparableRunnable && rhs instanceof ComparableRunnable){
                ComparableRunnable lr = (ComparableRunnable)lhs;
                ComparableRunnable rr = (ComparableRunnable)rhs;
                result = lr.timeStamp > rr.timeStamp ? -1: 1;
            }
            return result;
        }
    };

    private BlockingQueue<Runnable> downlowdQueue = new PriorityBlockingQueue<Runnable>(100, networkComparator);
    private BlockingQueue<Runnable> resolverQueue = new PriorityBlockingQueue<Runnable>(100, networkComparator);

    /**
     * Download tasks wait in downlowdQueue and leave it in networkComparator order.
     */
    private Executor remoteExecutor =
            new ThreadPoolExecutor(1, 2, 10, TimeUnit.SECONDS, downlowdQueue);

    private ExecutorService localImageExecutor =
            new ThreadPoolExecutor(1, 2, 10, TimeUnit.SECONDS, resolverQueue);

    private HttpAccessor mAccessor = new HttpAccessor();

    public void initialize(Context context,String savePath,String tempPath){
        ImageCache.getInstance().initialize(context,savePath,tempPath);//init image cache
        mContext = context;
    }

    /**
     * Downloads the URL through FileResponseHandler with the option's temp and PDF paths; the
     * returned file, or null, decides LoadPDF's branch.
     */
    protected File getFile(ResolverOption resolverOption) {
        FileResponseHandler handler = new FileResponseHandler(
                mContext,resolverOption.getTempPath(),resolverOption.getPDFPath());
        return mAccessor.get(resolverOption.getUrl(),null,handler);
    }

    //render the first page of the pdf and save it as png
    public synchronized void analyzePdf(ResolverOption resolverOption) {
        Log.e("PDFResolver","analyzePdf " + resolverOption.getUrl());
        File file = new File(resolverOption.getPDFPath());
        if(file != null && file.exists()) {
            PdfContext pdf = new PdfContext();
            CodecDocument document = null;
            CodecPage page = null;
            Bitmap bitmap = null;
            try {
                document = pdf.openDocument(file.getPath());
                page = document.getPage(0);
                // Scales the page to the requested width while keeping its aspect ratio: page
                // 600x800 at width 300 gives scale 0.5 and height 400.
                double scale = resolverOption.getWidth() / (double) page.getWidth();
                double height = scale * page.getHeight();
                bitmap = page.renderBitmap(resolverOption.getWidth(),(int)height, new RectF(0,0,1,1));

                BitmapUtils.saveFile(bitmap,resolverOption.getPngPath());

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The bitmap, page and document are released in finally, so the native resources
                // are freed whether saving succeeded or threw.
                if(bitmap != null) {
                    bitmap.recycle();
                }
                if(page != null) {
                    page.recycle();
                }
                if(document != null) {
                    document.recycle();
                }
            }
        }
    }

    public void loadPDF(final ResolverOption option,final View targetView){
        if(targetView == null){
            return;
        }
        // The tag records which URL this view last asked for; onLoadFinish compares it so a reused
        // view never receives an older request's bitmap.
        targetView.setTag(option.getName());
        Log.d("PDFResolver","resolver url" + option.getUrl());
        File file = new File(option.getPDFPath());
        // A PDF already on disk skips the download and goes straight to decoding; PNG suffixes are
        // excluded here and reach the image branch instead.
        if(file.exists() && !ResolverOption.FILE_PNG.equals(option.getSuffix())) {
            submitDecodeTask(option,new WeakReference<View>(targetView),file);
        }else if(ResolverOption.FILE_PDF.equals(option.getSuffix())){
            synchronized (taskLocker) {
                Holder holder = new Holder();
                holder.targetView = new WeakReference<View>(targetView);
                holder.OnLoadListener = option.getOnLoadListener();
                // A second request for the same URL while a download is pending only adds its view
                // and listener to the existing task.
                if(mLoadPDFTaskManager.containsKey(option.getName())){
                    LoadPDF load = mLoadPDFTaskManager.get(option.getName());
                    load.addHolders(holder);
                }else{
                    LoadPDF load = new LoadPDF(option);
                    load.addHolders(holder);
                    mLoadPDFTaskManager.put(option.getName(),load);
                    remoteExecutor.execute(load);
                    remoteExecutor.execute(new ComparableRunnable());
                }
            }
        }else if(isImage(option.getSuffix())) {
            DisplayOption.DisplayOptionBuilder builder = new DisplayOption.DisplayOptionBuilder(option.getUrl());
            builder.setMaxSize(option.getWidth(),0);//The height of the image is automatically generated
            ImageCache.getInstance().loadImage(builder.build(), targetView, option.getOnLoadListener());
        }
    }

    /**
     * Matches exact lowercase suffixes only, so "JPG" is not treated as an image; a null suffix
     * throws here.
     */
    public boolean isImage(String transType){
        return transType.equals("jpg")
                || transType.equals("bmp") || transType.equals("png") || transType.equals("jpeg")
                || transType.equals("gif");
    }

    /**
     * Runs on localImageExecutor and blocks there until the single-threaded decodeExecutor
     * finishes, so decodes happen one at a time.
     */
    private void submitDecodeTask(final ResolverOption option,final WeakReference<View> targetView,File file) {
        localImageExecutor.execute(new ComparableRunnable() {
            @Override
            public void run() {
                Future<Bitmap> callable = decodeExecutor.submit(new ResolverCallable(option));//resolver
                Bitmap bitmap = null;
                try {
                    bitmap = callable.get();
                    onLoadFinish(option.getOnLoadListener(),option, targetView.get(), bitmap);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                localImageExecutor.execute(new ComparableRunnable());
            }
        });
    }

    private void onLoadFinish(final ImageLoader.OnLoadListener listener,final ResolverOption option,final View targetView,final Bitmap bitmap){
        // Drops the result if the view was collected or has since been tagged for another URL.
        if(targetView == null || !targetView.getTag().equals(option.getName()))
            return;

        // On the main thread the listener is called at once; otherwise the call goes through the
        // single display thread to ContextUtil.postExecute.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            if(listener != null)
                listener.onLoad(bitmap,targetView);
        }else{
            displayImageExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ContextUtil.postExecute(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null)
                                listener.onLoad(bitmap,targetView);
                        }
                    });
                }
            });
        }
    }

    /**
     * One download-and-decode job for a URL. It collects every Holder that asked for that URL
     * while the job was pending.
     */
    private class LoadPDF implements Runnable{

        private ResolverOption option;
        private Bitmap  bitmap;
        /**
         * Appended only under taskLocker, while this task is still in mLoadPDFTaskManager.
         */
        private List<Holder> holders = new ArrayList<Holder>();

        public LoadPDF(ResolverOption resolverOption){
            option = resolverOption;
        }

        public void addHolders(Holder holder){
            holders.add(holder);
        }

        @Override
        public void run() {
            File file = getFile(option);
            if(file != null) {
                Future<Bitmap> callable = decodeExecutor.submit(new ResolverCallable(option));
                // Removing the entry under the lock means no more holders can join, so the loop
                // below sees the complete list; a request arriving after this starts a new task.
                synchronized (taskLocker){
                    mLoadPDFTaskManager.remove(option.getName());
                }
                try {
                    bitmap = callable.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            } else {
                // download failed: drop the task so a later request can retry
                synchronized (taskLocker){
                    mLoadPDFTaskManager.remove(option.getName());
                }
            }
            // Holders get a null bitmap when the download or decode failed.
            for(Holder holder : holders){
                onLoadFinish(holder.OnLoadListener,option, holder.targetView.get(), bitmap);
            }
            remoteExecutor.execute(new ComparableRunnable());
        }
    }

    private class Holder{
        /**
         * Weak, so a pending task does not keep the view alive; a collected view is skipped in
         * onLoadFinish.
         */
        public WeakReference<View> targetView;
        public ImageLoader.OnLoadListener OnLoadListener;
    }

    private class ComparableRunnable implements Runnable{
        /**
         * Creation time read by networkComparator; set once when the task is constructed.
         */
        protected long timeStamp = System.currentTimeMillis();
        @Override
        public void run() {}
    }

    private class ResolverCallable implements Callable<Bitmap>{

        private ResolverOption option;

        public ResolverCallable(ResolverOption option){
            this.option = option;
        }

        @Override
        public Bitmap call() throws Exception {
            File pngFile = new File(option.getPngPath());
            File pdfFile = new File(option.getPDFPath());
            // Renders the PNG only when it is missing and the PDF exists, so a PNG already on disk
            // is reused without opening the PDF.
            if(!pngFile.exists() && pdfFile.exists()) {
                analyzePdf(option);
            }
            return BitmapUtils.getBitmapFromFile(pngFile,option.getDecodeConfig());
        }
    }
}
