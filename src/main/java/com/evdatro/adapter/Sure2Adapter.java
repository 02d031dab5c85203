/*
 * Lists the products of an order detail with image, title, unit price and count. The constructor
 * keeps the caller's list, builds image options and initializes the shared ImageLoader. getView
 * inflates listitem_sure2 only when no row is recycled and caches its four views in a ViewHolder
 * tag. It then binds the Order at that position, choosing the price unit by the order's type.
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
import com.evdatro.entity.Order;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 订单详情的商品行：图片、名称、单价（健康币商品以健康币计）和数量
 */
public class Sure2Adapter extends BaseAdapter {

	private Context context;
	private List<Order> list;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public Sure2Adapter(Context context, List<Order> list) {
		this.context = context;
		this.list = list;

		// Empty image URIs and failed loads fall back to ic_launcher; images are cached in memory
		// and on disk as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_sure2, null);
			holder = new ViewHolder();
			holder.ivProduct = (ImageView) convertView.findViewById(R.id.ivProduct);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Order order = list.get(position);
		holder.tvName.setText(order.getTbsoiTitle());
		// Type "1" puts 健康币 after the number, as in 200健康币; any other type gets a leading ￥, as in
		// ￥59. getType() must not return null, since equals is called on it.
		if (order.getType().equals("1")) {
			holder.tvPrice.setText(order.getTbsoiPrice() + "健康币");
		} else {
			holder.tvPrice.setText("￥" + order.getTbsoiPrice());
		}
		// The count is prefixed with x, so 2 shows as x2.
		holder.tvNum.setText("x" + order.getTbsoiCount());
		imageLoader.displayImage(order.getTbsoiphoto(), holder.ivProduct, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView ivProduct;
		TextView tvName;
		TextView tvPrice;
		TextView tvNum;
	}
}
