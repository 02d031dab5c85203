/*
 * Feeds the medical-instrument grid, each cell showing a picture, name and price from a
 * ProductItem. It uses the same listitem_product cell layout as ProductAdapter but sets no click
 * listener on cells. The constructor prepares image options and initializes the shared
 * ImageLoader. getView reuses recycled cells through a ViewHolder tag and binds the entry at the
 * given position.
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
import com.evdatro.entity.ProductItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 医疗器械格子：图片、名称、价格
 */
public class InstrumentAdapter extends BaseAdapter {
	private Context context;
	private List<ProductItem> list;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public InstrumentAdapter(Context context, List<ProductItem> list) {
		this.context = context;
		this.list = list;
		// 没有图片或加载失败时显示 ic_launcher
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Initializes the shared ImageLoader singleton before any displayImage call; if it was
		// already initialized, the existing configuration is kept.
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
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This shares its layout with ProductAdapter, so that layout must keep the ids ivPic,
			// tvName and tvPrice for both adapters.
			convertView = mInflater.inflate(R.layout.listitem_product, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductItem item = list.get(position);
		holder.tvName.setText(item.getName());
		// The price is concatenated after ￥, so 35 shows as ￥35.
		holder.tvPrice.setText("￥" + item.getPrice());
		// The image is requested again on every bind so a reused cell shows this instrument's
		// picture.
		imageLoader.displayImage(item.getImage(), holder.ivPic, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView ivPic;
		TextView tvName;
		TextView tvPrice;
	}
}
