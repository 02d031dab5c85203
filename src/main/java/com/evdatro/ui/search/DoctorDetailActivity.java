/*
 * Shows one doctor's profile entirely from Intent extras, with no request of its own. onCreate
 * copies the eight string extras into fields, then initView binds the views, loads the photo and
 * writes each value behind a label. The extra keys are the ones SearchDoctorActivity puts in its
 * Bundle, so the two classes must change together.
 */
package com.evdatro.ui.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class DoctorDetailActivity extends BaseWidgetActivity{
	private Context context;
	private ImageView ivHead;
	private TextView tvName,tvSex,tvPhone,tvdetail,tvzhichen,tvHospitalname,tvDept;
	private String photo,name,title,hospitalname,dept,sex,mobile,detail;
	/**
	 * Shared image loader singleton; it is initialised in initView just before the photo is
	 * displayed.
	 */
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_search_doctor_detail);
		context = this;
		name = getIntent().getStringExtra("name");
		title = getIntent().getStringExtra("title");
		hospitalname = getIntent().getStringExtra("hospitalname");
		dept = getIntent().getStringExtra("dept");
		sex = getIntent().getStringExtra("sex");
		mobile = getIntent().getStringExtra("mobile");
		detail = getIntent().getStringExtra("detail");
		photo = getIntent().getStringExtra("photo");
		initView();
	}

	private void initView() {
		backActivity((RelativeLayout)findViewById(R.id.llBack));
		setText((TextView)findViewById(R.id.tvTitle), R.string.home_search_doctor_title);
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		ivHead = (ImageView) findViewById(R.id.ivHead);
		tvName = (TextView) findViewById(R.id.tvName);
		tvSex = (TextView) findViewById(R.id.tvsex);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvdetail = (TextView) findViewById(R.id.tvdetail);
		tvzhichen = (TextView) findViewById(R.id.zhicheng);
		tvHospitalname = (TextView) findViewById(R.id.hospitalname);
		tvDept = (TextView) findViewById(R.id.dept);
		// An empty photo URL or a failed download shows the launcher icon; images are cached in
		// memory and on disc and decoded as RGB_565, which uses two bytes per pixel.
		options=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher)  
        .showImageOnFail(R.drawable.ic_launcher)  
        .cacheInMemory(true)  
        .cacheOnDisc(true)  
        .bitmapConfig(Bitmap.Config.RGB_565)  
        .build();  
		// init must come before displayImage; the default configuration is built from this
		// activity's context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(photo, ivHead, options);
		tvName.setText(name);
		// The title is wrapped in parentheses, so a title X is shown as (X).
		tvzhichen.setText("("+title+")");
		// Each label (sex, hospital, department, phone) is followed by a full-width space before
		// its value.
		tvSex.setText("性别："+"　"+sex);
		tvHospitalname.setText("医院:"+"　"+hospitalname);
		tvDept.setText("科室"+"　"+dept);
		tvPhone.setText("电话："+"　"+mobile);
		// The detail text starts on its own line, indented by two full-width spaces.
		tvdetail.setText("详情介绍："+"\n"+"　　"+detail);
		
	}

}
