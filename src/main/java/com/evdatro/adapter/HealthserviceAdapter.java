/*
 * Feeds a list widget with health-service rows, each showing a photo, title, profile and price
 * taken from one Healthservice entry. The constructor builds the image display options and
 * initializes the shared ImageLoader singleton. getView inflates a row only when no recycled view
 * is passed in, and keeps that row's child views in a ViewHolder stored as the view's tag. It then
 * fills those views from the entry at the requested position.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Healthservice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 保健服务项目列表
 */
public class HealthserviceAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<Healthservice> list;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * Keeps the caller's list by reference without copying it, so later changes to that list
	 * appear once the widget is told the data changed; the list must not be null because getCount
	 * reads its size.
	 */
	public HealthserviceAdapter(Context Context, List<Healthservice> list) {
		super();
		this.context = Context;
		this.list = list;
		// Missing or failing photo URIs fall back to ic_launcher, and images are cached in memory
		// and on disk. RGB_565 uses two bytes per pixel with no alpha, so a 100×100 photo takes
		// 20,000 bytes instead of 40,000.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Initializes the process-wide ImageLoader singleton, which must happen before the first
		// displayImage call; on an already initialized loader the first configuration stays in
		// place.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so a row's id changes whenever rows are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_healthservice, null);
			holder = new ViewHolder();
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvProfile = (TextView) convertView.findViewById(R.id.tvProfile);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		Healthservice item = list.get(position);
		// displayImage loads asynchronously into the holder's ImageView, and it runs on every
		// bind, including recycled rows, so a reused row gets this entry's photo instead of
		// keeping the previous one.
		imageLoader.displayImage(item.getTbhsImage(), holder.ivPhoto, options);
		holder.tvName.setText(item.getTbhsTitle());
		holder.tvProfile.setText(item.getTbhsProfile());
		// The price is turned into text by concatenation, so a price of 12.5 shows as ￥12.5.
		holder.tvPrice.setText("￥" + item.getTbhsPrice());
		return convertView;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		ImageView ivPhoto;
		TextView tvName;
		TextView tvProfile;
		TextView tvPrice;
	}
}
