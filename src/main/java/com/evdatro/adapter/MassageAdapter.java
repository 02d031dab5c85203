/*
 * Feeds a list of massage therapists, each row showing a head photo, name and type from a
 * MassageList entry. Construction sets the photo display options and initializes the shared
 * ImageLoader singleton. getView inflates listitem_massage only for rows that cannot be recycled,
 * caches the child views in a ViewHolder tag, and binds the entry at the requested position.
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
import com.evdatro.entity.MassageList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 按摩师列表
 */
public class MassageAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<MassageList> list;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * Keeps the list by reference without copying it, and it must be non-null because getCount
	 * reads its size.
	 */
	public MassageAdapter(Context Context, List<MassageList> list) {
		super();
		this.context = Context;
		this.list = list;
		// Empty or failing photo URIs show ic_launcher, and photos are cached in memory and on
		// disk. Decoding as RGB_565 halves memory: 200×200 takes 80,000 bytes instead of 160,000.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Initializes the shared singleton that displayImage needs; if it was already initialized,
		// the earlier configuration is kept.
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
			convertView = mInflater.inflate(R.layout.listitem_massage, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		MassageList item = list.get(position);
		// The photo loads asynchronously, and it is requested on every bind so a recycled row does
		// not keep showing another therapist's head photo.
		imageLoader.displayImage(item.getPhoto(), holder.ivHead, options);
		holder.tvName.setText(item.getName());
		holder.tvType.setText(item.getType());
		return convertView;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		ImageView ivHead;
		TextView tvName;
		TextView tvType;
	}
}
