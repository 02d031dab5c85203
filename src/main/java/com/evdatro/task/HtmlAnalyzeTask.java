/*
 * Renders HTML into a TextView in two passes. getText first shows it at once on the calling
 * thread, with every image replaced by the placeholder from defaultGetter. It then starts an
 * AnalyzeThread that parses the same HTML again off the main thread, loading http and https images
 * through HttpImageGetter. The result travels in an HtmlHolder, sent as a message to mHandler on
 * the main looper, which swaps in the new text. Each getText call starts its own thread.
 */
package com.evdatro.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.evdatro.common.wheelview.Settings;
import com.evdatro.util.MyHtmlUtil;
import com.evdatro.util.MyImageLoader;
import com.fenvilin.lib.util.FileUtils;

import java.io.File;

/***
 * 解析html工具类
 *
 */
public class HtmlAnalyzeTask {

    /** 上下文. */
    protected Context mContext;
    /** 主线程handler. */
    protected Handler mHandler =  new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg) {
			HtmlHolder htmlHolder = (HtmlHolder) msg.obj;
			Object parent = htmlHolder.textView.getParent();
			Object tag = parent instanceof View ? ((View) parent).getTag() : null;
			// Drops stale results when the parent's view is now showing another question: a parent
			// tag of 42L with a holder questionId of 41 returns here. A tag that is null or not a
			// Number lets the update through.
			if (tag instanceof Number && ((Number) tag).longValue() != htmlHolder.questionId) {
				return;
			}
            htmlHolder.textView.setText(htmlHolder.spanned);
            // Makes links in the parsed HTML respond to taps.
            htmlHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
		};
	};
	
	/**
	 * 初始化
	 * @param context
	 */
	public HtmlAnalyzeTask(Context context) {
		mContext = context;
		
		
	}
	
	
	
	
	
	/**
	 * defaultGetter returns whatever this holds for every image in the first pass. This class
	 * never assigns it.
	 */
	protected Drawable loadingDrawable;
	/**
	 * 加载网络图片时，默认显示的图片
	 */
	private Html.ImageGetter defaultGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			return loadingDrawable;
		}
	};
	
	
	
	
	/**
	 * 
	 * @param text
	 * @param view
	 * @param questionId 父view的tag ，原始html，网络图片被解析之后显示到界面，必须保证view与解析出来的图片属于同一个问题
	 */
	public void getText(String text,TextView view,long questionId){
		// This pass touches the view directly, so getText has to be called on the main thread.
		view.setText(MyHtmlUtil.fromHtml(text, defaultGetter, null));
		HtmlHolder htmlHolder = new HtmlHolder();
		htmlHolder.html = text;
		htmlHolder.questionId = questionId;
		htmlHolder.textView = view;
		new AnalyzeThread(htmlHolder).start();
	}
	
	/**
	 * 解析网络图片
	 *
	 */
	private class AnalyzeThread extends Thread{
		private HtmlHolder htmlHolder;
		public AnalyzeThread(HtmlHolder htmlHolder) {
			this.htmlHolder = htmlHolder;
		}
		@Override
		public void run() {
			// Runs on the worker thread because HttpImageGetter blocks while each img src is
			// loaded.
			htmlHolder.spanned =  MyHtmlUtil.fromHtml(htmlHolder.html,new HttpImageGetter(htmlHolder.textView),null);
			Message message = mHandler.obtainMessage();
			message.obj = htmlHolder;
			mHandler.sendMessage(message);
		}
	}
	
	
	
	
	
	
	/**
	 * HttpImageGetter该类会自动扫描网页中的img标签，然后根据它们的src去对图片进行加载
	 *
	 */
	private class HttpImageGetter implements Html.ImageGetter {
		private View targetView;
		public HttpImageGetter(View targetView) {
			this.targetView = targetView;
		}
		
		@Override
		public Drawable getDrawable(String url) {
			new File(Settings.FACE_PATH, FileUtils.getFileFullNameByPath(url));
			Drawable drawable = null;

			// Only sources that start with "http" and that URLUtil accepts as http or https are
			// loaded. Any other src, such as a relative path, yields a null drawable.
			if(url.startsWith("http") && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)))
			{
				// 通过渲染到TextView的宽度，来对图片进行大小调整
				Bitmap bitmap = MyImageLoader.getInstance().loadImage(url);
				
				drawable = MyHtmlUtil.convertBitmapToTextDrawable(bitmap, targetView);
				 
			}
			return drawable;
		}
	}
	
	/**
	 * The worker thread fills spanned before sendMessage. The handler reads the holder only after
	 * that, on the main thread.
	 */
	private class HtmlHolder{
		public TextView textView;
		public Spanned spanned;
		public String html;
		public long questionId;
	}

}
