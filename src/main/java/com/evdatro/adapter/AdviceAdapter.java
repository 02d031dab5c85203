/*
 * Backs one list that mixes food and exercise suggestions from a single List<Advice>. Rows are
 * reused through a ViewHolder stored in each row's tag. getView tells the two kinds apart by
 * whether getFoodName() is null, then fills the same four views from different getters. The
 * constructor builds the image options and initialises the shared ImageLoader with default
 * settings before any row is drawn.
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
import com.evdatro.entity.Advice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 饮食建议和运动建议的列表：食物显示名称、参考分量 100 克（写作“100(克)”）和每 100 克的热量；
 * 运动显示名称、参考时长 5 分钟和每 5 分钟的热量。点击时页面从 txMin 去掉单位取出分量或时长。
 */
public class AdviceAdapter extends BaseAdapter {
	/**
	 * Process-wide singleton, the same instance the other image adapters use.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<Advice> list;
	private LayoutInflater mInflater;
	private Context context;

	public AdviceAdapter(Context context, List<Advice> list) {
		super();
		this.context = context;
		this.list = list;
		// A missing or failed icon falls back to ic_launcher. RGB_565 uses 16 bits per pixel
		// instead of 32 for ARGB_8888, halving bitmap memory.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Uses the context field, already assigned above from the parameter.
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
			// Inflated with no parent, so layout_* params on the root of listitem_advice are not
			// applied.
			convertView = mInflater.inflate(R.layout.listitem_advice, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.txName = (TextView) convertView.findViewById(R.id.txName);
			holder.txMin = (TextView) convertView.findViewById(R.id.txMin);
			holder.txCalorie = (TextView) convertView.findViewById(R.id.txCalorie);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		Advice item = list.get(position);
		// A non-null food name marks a food item. Any other item, including one whose fields are
		// all null, is drawn as exercise.
		if (item.getFoodName() != null) {// 食物
			imageLoader.displayImage(item.getTbfImage(), holder.ivIcon, options);
			holder.txName.setText(item.getFoodName());
			// The reference amount is fixed text, and the calorie figure is per that amount. For
			// example, getTbfCalorie() of 52 shows 52千卡 for 100 g.
			holder.txMin.setText("100(克)");
			holder.txCalorie.setText(item.getTbfCalorie() + "千卡");
		} else {// 运动
			imageLoader.displayImage(item.getPhoto(), holder.ivIcon, options);
			holder.txName.setText(item.getName());
			holder.txMin.setText("5分钟");
			// The calorie value is printed unchanged, with no scaling to other durations.
			holder.txCalorie.setText(item.getCalore() + "千卡");
		}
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
