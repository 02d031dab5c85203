/*
 * Binds a list of Recommendation items to rows that show a photo and a name. The constructor keeps
 * the caller's list by reference, builds the image display options and initializes the ImageLoader
 * singleton with its default configuration. getView inflates listitem_recommendation only when no
 * recycled row is offered, and keeps the found views in a ViewHolder stored as the row's tag. It
 * then fills them from the item at that position, with the photo loaded through ImageLoader.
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
import com.evdatro.entity.Recommendation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 饮食推荐的食物列表
 */
public class RecommendationAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<Recommendation> list;
	private LayoutInflater mInflater;
	private Context context;

	public RecommendationAdapter(Context Context, List<Recommendation> list) {
		super();
		this.context = Context;
		this.list = list;
		// A null or empty image URI and a failed load both show ic_launcher; loaded images are
		// cached in memory and on disk and decoded as RGB_565, two bytes per pixel.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Initializes the process-wide ImageLoader, which has to happen before displayImage runs
		// in getView.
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
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_recommendation, null);
			holder = new ViewHolder();
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		Recommendation item = list.get(position);
		imageLoader.displayImage(item.getImage(), holder.ivPhoto, options);
		holder.tvName.setText(item.getName());
		return convertView;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		ImageView ivPhoto;
		TextView tvName;
	}
}
