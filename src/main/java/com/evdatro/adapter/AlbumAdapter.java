package com.evdatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdatro.OMHSC.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册的图片格子：每格显示一张本地图片（路径）
 */
public class AlbumAdapter extends BaseAdapter {
	private List<String> paths;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Memory cache only; the sources are already files on the device.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public AlbumAdapter(Context context, List<String> paths) {
		super();
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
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
			// Inflated against the parent without attaching it, so the cell keeps the size params
			// declared in listitem_album.
			convertView = mInflater.inflate(R.layout.listitem_album, parent, false);
			holder = new ViewHolder();
			holder.imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage("file://" + paths.get(position), holder.imgQueue, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView imgQueue;
	}
}
