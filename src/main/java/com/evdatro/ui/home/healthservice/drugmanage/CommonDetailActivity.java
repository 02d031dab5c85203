/*
 * Loads one knowledge item by the id extra, shows its title, summary and picture, and renders its
 * HTML body with inline images. One request (activityType 0) fetches the item; parseResponseData
 * fills the text views, starts a worker thread for the body and gives the picture URL to the
 * shared ImageLoader. The worker turns the HTML into the sp field, downloading each embedded image
 * and scaling it to the stored screen width. It then sends message 0, and the handler puts sp into
 * tvDetail on the thread that created the handler.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.entity.CommonDetail;
import com.evdatro.impl.CommonDetailParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;

/**
 * 
 * 知识库详情
 */
public class CommonDetailActivity extends TemplateActivity implements View.OnClickListener {
	private MessageParameter mp ;
	private Context context;
	private String id;
	
	private TextView tvReplys;							// 综合评分
	private TextView tvGoods;							// 点赞
	private TextView tvCollections;						// 收藏
	private TextView tvViews;							// 阅读
	private TextView tvHead;							// 题目
	private TextView tvProrile;							// 简介
	private TextView tvDetail;							// 详细内容
	private ImageView ivCommon;							// 图片
	
	/**
	 * Read from preferences as a string and parsed with Integer.valueOf for every image, so it
	 * must hold an integer.
	 */
	private String ScreenWidth;
	/**
	 * Written by the worker thread, and read by the handler only after message 0 has been sent.
	 */
	private Spanned sp;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_drugmanage_commondeatil);
		
		context = this;
		id = getIntent().getStringExtra("id");
		
		initView();
		initData();
	}
	
	private void initView() {
		backActivity(findViewById(R.id.llBack));
		setText((TextView)findViewById(R.id.tvTitle), R.string.home_healthservice_drugmanage_commondetail_title);
		
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		
		ivCommon  = (ImageView)findViewById(R.id.ivCommon);
		tvHead  = (TextView)findViewById(R.id.tvHead);
		tvProrile  = (TextView)findViewById(R.id.tvProrile);
		tvDetail = (TextView)findViewById(R.id.tvdetail);
		ScreenWidth = SharedPreferenceUtil.getSharedPreferences(context, "user", "screenwidth");
		
		// Empty or failed image URLs fall back to the launcher icon; RGB_565 uses two bytes per
		// pixel, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// Runs in initView, before initData starts the request whose reply calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	
	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new CommonDetailParser());
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if(mp.activityType == 0){
			CommonDetail c = (CommonDetail) mp.messageInfo;
			tvHead.setText(c.getTitle());
			tvProrile.setText(c.getProrile());
			initThread(c.getDetail());
			imageLoader.displayImage(c.getImage(), ivCommon, options);
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if(mp.activityType == 0){
			// The type value is fixed at 4 for these items.
			url = 	"AppIntelligenceEatHealthDetial.do" +
			"?informationId=" + id +
			"&type=4";
		}
		return url;
	}
	
	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				tvDetail.setText(sp);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 
	 * 在后台线程解析详情内容及其中的图片
	 *
	 */
	private void initThread(final String html){
		new Thread(){
			public void run(){
				// Html.fromHtml calls getDrawable once for each image source it finds, here on the
				// worker thread, so the downloads stay off the main thread.
				sp = Html.fromHtml(html, new Html.ImageGetter() {
			        @Override
			        public Drawable getDrawable(String source) {
			            Drawable drawable = null;
			            InputStream is = null;
			            try {
			                URL url = new URL(source);
			                is = (InputStream) url.getContent();
			                drawable = Drawable.createFromStream(is, "src");
			                int DHeight = drawable.getIntrinsicHeight();
			                int DWidth = drawable.getIntrinsicWidth();
			                Double i = (double) DHeight/ (double)DWidth;
			                // Width is screen width times 300/320 and height keeps the image's
			                // aspect ratio: a screen width of 720 gives 720*300/320 = 675, and a
			                // 400-wide, 200-high image gives 675 * 0.5 = 337.5, cast down to 337.
			                int height = (int) (Integer.valueOf(ScreenWidth)*300/320*i);
			                // 设置图片的绘制范围 [ 注：有些系统，如果不设置，就会出现图片无法显示的问题 ]
			                drawable.setBounds(0, 0, Integer.valueOf(ScreenWidth)*300/320, height);
			            } catch (Exception e) {
			                // Any failure here, including an unparsable ScreenWidth, ends with a
			                // null drawable for that image instead of an exception.
			                drawable = null;
			            } finally {
			                if (is != null) {
			                    try {
			                        is.close();
			                    } catch (Exception e) {
			                    }
			                }
			            }
			            return drawable;
			        }
			    } , null);
				// Sent only once fromHtml has returned, after every image has been fetched or has
				// failed.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
