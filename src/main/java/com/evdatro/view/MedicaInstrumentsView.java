/*
 * Shows six product images and sends a tap on any of them to one callback. setListener must run
 * first: it inflates the layout, finds the six image views and stores the callback, and those
 * fields stay null until then. initView then loads list entries 0 to 5 into image1 to image6
 * through the shared image loader.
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

public class MedicaInstrumentsView extends LinearLayout {
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	private ImageView image6;
	private DisplayImageOptions options;
	/**
	 * Process-wide singleton, shared with every other view that calls getInstance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private MedicaInstrumentsClick mClick;

	public MedicaInstrumentsView(Context context) {
		super(context);
	}

	public MedicaInstrumentsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MedicaInstrumentsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface MedicaInstrumentsClick {
		public void MedicaInstrumentsClickbtm(View v);
	};

	/**
	 * Each call inflates and appends another copy of the layout, so call it once. click must be
	 * non-null, because every tap calls it directly.
	 */
	public void setListener(MedicaInstrumentsClick click) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.medical_instruments_layout, null);
		this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);
		image5 = (ImageView) findViewById(R.id.image5);
		image6 = (ImageView) findViewById(R.id.image6);
		mClick = click;
		// Each listener passes the tapped view itself, so the callback can tell the six images
		// apart by its id.
		image1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mClick.MedicaInstrumentsClickbtm(v);
			}
		});
		image2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mClick.MedicaInstrumentsClickbtm(v);
			}
		});
		image3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mClick.MedicaInstrumentsClickbtm(v);
			}
		});
		image4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mClick.MedicaInstrumentsClickbtm(v);
			}
		});
		image5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mClick.MedicaInstrumentsClickbtm(v);
			}
		});
		image6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mClick.MedicaInstrumentsClickbtm(v);
			}
		});
	}

	/**
	 * The list needs at least six entries. With fewer, get throws IndexOutOfBoundsException after
	 * the earlier images are already queued: four entries fill image1 to image4, then fail at
	 * index 4. Extra entries are ignored.
	 */
	public void initView(List<MallList> tebie) {
		// An empty or failed image address falls back to the launcher icon. RGB_565 uses two bytes
		// per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(getContext());
		// The loader must be initialised before displayImage is called. This uses the default
		// configuration for this view's context.
		imageLoader.init(configuration);
		imageLoader.displayImage(tebie.get(0).getImage(), image1, options);
		imageLoader.displayImage(tebie.get(1).getImage(), image2, options);
		imageLoader.displayImage(tebie.get(2).getImage(), image3, options);
		imageLoader.displayImage(tebie.get(3).getImage(), image4, options);
		imageLoader.displayImage(tebie.get(4).getImage(), image5, options);
		imageLoader.displayImage(tebie.get(5).getImage(), image6, options);
	}
}
