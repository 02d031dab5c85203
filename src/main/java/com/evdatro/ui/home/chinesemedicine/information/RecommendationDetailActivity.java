/*
 * Shows the details of one health food item, picked by the "id" extra of the launching intent.
 * onCreate binds the views and sets up the image loader, then starts a single request with
 * activityType 0. prepareURL turns that type and the id into a foodId query. parseResponseData
 * fills the name, the picture and seven labelled text fields from the parsed RecommendationDetail.
 * Error and null responses only show a toast.
 */
package com.evdatro.ui.home.chinesemedicine.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.entity.RecommendationDetail;
import com.evdatro.impl.RecommendationDetailParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.ToastSingle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;

public class RecommendationDetailActivity extends TemplateActivity {
	private Context context;
	private String id;
	private MessageParameter mp;
	
	private ImageView ivProduct;
	private TextView tvTitle1;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;//ImageLoader参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_chinesemedicine_information_recommendationdetail);
		context = this;
		// The id is read once here and is only used later, when prepareURL appends it to the
		// request URL, so it must be set before initData runs.
		id = getIntent().getStringExtra("id");
		initView();
		initData();
	}
	
	private void initView() {
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle), "详情");
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		
		ivProduct = (ImageView) findViewById(R.id.ivProduct);
		tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
		// An empty URI or a failed load shows the launcher icon instead. Images are cached in
		// memory and on disc, and RGB_565 stores two bytes per pixel instead of four for
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()  
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher)   
			.cacheInMemory(true) 
			.cacheOnDisc(true)  
			.bitmapConfig(Bitmap.Config.RGB_565) 
			.build();
		// The loader must be initialised before parseResponseData calls displayImage on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));//ImageLoader初始化
	}
	
	private void initData() {
		mp = new MessageParameter();
		// Type 0 is the only request type on this screen, and both prepareURL and
		// parseResponseData check for it.
		mp.activityType = 0;
		processThread(mp, new RecommendationDetailParser());
	}
	
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			// The cast assumes messageInfo holds a RecommendationDetail for a type-0 response.
			RecommendationDetail recommendationDetail = (RecommendationDetail)mp.messageInfo;
			tvTitle1.setText(recommendationDetail.getName());
			imageLoader.displayImage(recommendationDetail.getImage(), ivProduct, options);
			((TextView) findViewById(R.id.tvSynopsis)).setText("介绍:"+recommendationDetail.getSynopsis());
			((TextView) findViewById(R.id.tvChoose)).setText("如何挑选食物:"+recommendationDetail.getChoose());
			((TextView) findViewById(R.id.tvEffect)).setText("功能:"+recommendationDetail.getEffect());
			((TextView) findViewById(R.id.tvPeople)).setText("使用人群:"+recommendationDetail.getPeople());
			((TextView) findViewById(R.id.tvSave)).setText("储存方法:"+recommendationDetail.getSave());
			((TextView) findViewById(R.id.tvTaboo)).setText("食物禁忌:"+recommendationDetail.getTaboo());
			((TextView) findViewById(R.id.tvValue)).setText("营养价值:"+recommendationDetail.getValue());
		}
	}
	
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// On error, messageInfo is cast to String and shown to the user as the message.
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}
	
	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0) {
			return "AppHealthFoodDetail.do?foodId=" + id;
		}
		// Any type other than 0 produces no URL.
		return null;
	}

}
