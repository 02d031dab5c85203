/*
 * Feeds a news list, each row showing a picture, title, summary and publish time from a Services
 * entry. The constructor builds display options but does not initialize the shared ImageLoader, so
 * that singleton must be initialized before the first getView. getView reuses rows through a
 * ViewHolder in the view tag and fills all four views on every bind.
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
import com.evdatro.entity.Services;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 实时热点（资讯）列表：图片、标题、摘要、发布时间
 */
public class NewsAdapter extends BaseAdapter {
	private Context context;
	private List<Services> list;
	private LayoutInflater mInflater;
	/**
	 * The ImageLoader is a process-wide singleton, shared with the other adapters that call
	 * getInstance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public NewsAdapter(Context context, List<Services> list) {
		this.context = context;
		this.list = list;
		// 没有图片或加载失败时显示 ic_launcher
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
			convertView = mInflater.inflate(R.layout.listitem_news, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvAddTime = (TextView) convertView.findViewById(R.id.tvAddTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Services item = list.get(position);
		holder.tvTitle.setText(item.getTitle());
		holder.tvContent.setText(item.getContent());
		// The publish time is shown exactly as the entry returns it, with no formatting here.
		holder.tvAddTime.setText(item.getAddTime());
		// Requesting the image on every bind makes a recycled row switch to this entry's picture.
		imageLoader.displayImage(item.getImage(), holder.ivPic, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView ivPic;
		TextView tvTitle;
		TextView tvContent;
		TextView tvAddTime;
	}
}
