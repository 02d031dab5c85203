/*
 * Shows the sports of an exercise plan with an icon, name, duration and calories. The constructor
 * keeps the caller's list, sets up image options and initializes the shared ImageLoader. getView
 * inflates listitem_sport only for new rows and caches the four views in a ViewHolder tag. It then
 * binds the Sports item at that position, deriving calories from its per-five-minute value and its
 * minutes.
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
import com.evdatro.entity.Sports;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 运动计划中的运动：名称、时长（分钟）和热量（每 5 分钟的热量 × 分钟 / 5，与上传的一致）
 */
public class SportAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<Sports> list;
	private LayoutInflater mInflater;
	private Context context;

	public SportAdapter(Context context, List<Sports> list) {
		super();
		this.context = context;
		this.list = list;
		// Empty icon URIs and failed loads show ic_launcher; icons are cached in memory and on
		// disk as RGB_565.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_sport, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.txName = (TextView) convertView.findViewById(R.id.txName);
			holder.txMin = (TextView) convertView.findViewById(R.id.txMin);
			holder.txCalorie = (TextView) convertView.findViewById(R.id.txCalorie);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		Sports item = list.get(position);
		imageLoader.displayImage(item.getPic(), holder.ivIcon, options);
		holder.txName.setText(item.getName());
		// min is a string and is shown as it comes, followed by 分钟.
		holder.txMin.setText(item.getMin() + "分钟");
		// Both strings are parsed as integers and multiplied before dividing, so truncation
		// happens once. Calorie 30 and min 20 give 30*20/5 = 120 千卡, and 33 with 7 give 231/5 =
		// 46. A value that is not an integer, such as 12.5, makes parseInt throw
		// NumberFormatException.
		holder.txCalorie.setText(Integer.parseInt(item.getCalorie())
				* Integer.parseInt(item.getMin()) / 5 + "千卡");
		return convertView;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		ImageView ivIcon;
		TextView txName;
		TextView txMin;
		TextView txCalorie;
	}
}
