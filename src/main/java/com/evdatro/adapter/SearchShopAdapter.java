/*
 * Shows product search results as rows with thumbnail, title, short profile and price. The
 * constructor keeps the caller's list, sets up image options and initializes the shared
 * ImageLoader. getView inflates listitem_search_shop only for new rows and keeps the four views in
 * a static ViewHolder tag. It then binds the SearchSpItemResults at that position, loading the
 * thumbnail through ImageLoader.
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
import com.evdatro.entity.SearchSpItemResults;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 商品搜索结果：图片、名称、简介和价格
 */
public class SearchShopAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<SearchSpItemResults> list;
	private Context context;

	public SearchShopAdapter(Context context, List<SearchSpItemResults> list) {
		this.context = context;
		this.list = list;
		// ic_launcher stands in for an empty thumbnail URI or a failed load; results are cached in
		// memory and on disk as RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher)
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
			// Inflated without a parent, so layout_ attributes on the item's root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_search_shop, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvProfile = (TextView) convertView.findViewById(R.id.tvProfile);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchSpItemResults product = list.get(position);
		imageLoader.displayImage(product.getTbsiThumb(), holder.ivPic, options);
		holder.tvTitle.setText(product.getTbsiTitle());
		holder.tvProfile.setText(product.getTbsiProfile());
		// The price is shown as it comes, behind a yen sign: a price of 12.5 gives ¥12.5.
		holder.tvPrice.setText("¥" + product.getTbsiPrice());
		return convertView;
	}

	private static class ViewHolder {
		ImageView ivPic;
		TextView tvTitle, tvProfile, tvPrice;
	}
}
