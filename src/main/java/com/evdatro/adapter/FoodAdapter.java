/*
 * Lists the foods in one meal with picture, name, weight in grams and the calories for that
 * weight. getCalorie() holds calories per 100 g and getWeight() the weight in grams, both as text;
 * getView parses and scales them. The constructor sets image fallbacks and initialises the shared
 * ImageLoader before rows are drawn.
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
import com.evdatro.entity.Food;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 饮食计划中一餐的食物：名称、分量（克）和热量（每 100 克的热量 × 分量 / 100，与上传的一致）
 */
public class FoodAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<Food> list;
	private LayoutInflater mInflater;
	private Context context;

	public FoodAdapter(Context context, List<Food> list) {
		super();
		this.context = context;
		this.list = list;
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Uses the context field, already set above. Each new adapter calls init on the same
		// process-wide loader.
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
			convertView = mInflater.inflate(R.layout.listitem_food, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.txName = (TextView) convertView.findViewById(R.id.txName);
			holder.txWeight = (TextView) convertView.findViewById(R.id.txWeight);
			holder.txCalorie = (TextView) convertView.findViewById(R.id.txCalorie);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		Food item = list.get(position);
		imageLoader.displayImage(item.getPic(), holder.ivIcon, options);
		holder.txName.setText(item.getName());
		// The weight text is shown as stored, followed by 克.
		holder.txWeight.setText(item.getWeight() + "克");
		// Example: calorie 52 and weight 150 give 52 × 150 / 100 = 78.0, shown as 78千卡. 33 × 50 /
		// 100 = 16.5 shows as 16, because the int cast truncates rather than rounds. Both values
		// must parse as numbers: non-numeric text throws NumberFormatException, and null throws
		// NullPointerException.
		holder.txCalorie.setText((int) (Double.parseDouble(item.getCalorie())
				* Double.parseDouble(item.getWeight()) / 100) + "千卡");
		return convertView;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		ImageView ivIcon;
		TextView txName;
		TextView txWeight;
		TextView txCalorie;
	}
}
