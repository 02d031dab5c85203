/*
 * Shows four recommendation images and reports taps on them to a caller-supplied Click callback.
 * setListener inflates the layout, finds the four ImageViews and stores the callback, so it must
 * be called before initView, which loads the first four MallList image URLs into those views
 * through the shared ImageLoader.
 */
package com.evdatro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.MallList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class SpecialRecommendationView extends LinearLayout {
	private Click mClick;

	public SpecialRecommendationView(Context context) {
		super(context);
	}

	public SpecialRecommendationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpecialRecommendationView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The tapped ImageView itself is passed to clickbtm, so the receiver can tell the four apart
	 * by view id.
	 */
	public void setListener(Click click) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.specia_recommendation_layout, null);
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);
		mClick=click;
		
		image1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mClick.clickbtm(v);
			}
		});
		image2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mClick.clickbtm(v);
				
			}
		});
		image3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mClick.clickbtm(v);
				
			}
		});
		image4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mClick.clickbtm(v);
				
			}
		});
	}

	/**
	 * tebie must hold at least four items; only the first four are shown, one per image view in
	 * order, with the launcher icon for empty or failed URLs.
	 */
	public void initView(List<MallList> tebie){
		
			// RGB_565 stores two bytes per pixel instead of four, halving memory for cached
			// bitmaps.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// The loader singleton is given a default configuration on each call, before any
			// displayImage.
			imageLoader.init(ImageLoaderConfiguration.createDefault(this
					.getContext()));		
		
			
			imageLoader.displayImage(tebie.get(0).getImage(), image1, options);
	
			
			imageLoader.displayImage(tebie.get(1).getImage(), image2, options);
			
			
			imageLoader.displayImage(tebie.get(2).getImage(), image3, options);
			
			
			imageLoader.displayImage(tebie.get(3).getImage(), image4, options);
			
		
	}
	
	public static interface Click {
		public void clickbtm(View v);
	}

	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
}
