/*
 * Shows check reports in a grid, each cell with a photo, name, category and the date part of the
 * report time. The constructor sets report_ico as the fallback for empty or failing photo URIs and
 * initialises the shared ImageLoader. getView reuses cells through a ViewHolder tag and rebinds
 * the four views per position.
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
import com.evdatro.entity.HealthReport;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 体检报告（检验单）网格：照片、名称、类别、体检日期
 */
public class HealthReportAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<HealthReport> list;
	private LayoutInflater mInflater;
	private Context context;

	public HealthReportAdapter(Context context, List<HealthReport> list) {
		this.context = context;
		this.list = list;
		// 没有照片的报告显示默认图标
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.report_ico)
				.showImageOnFail(R.drawable.report_ico).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Uses the context field set above. Each construction calls init on the same process-wide
		// loader.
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
			// Inflated with no parent, so root layout params of listitem_healthreport are not
			// applied.
			convertView = mInflater.inflate(R.layout.listitem_healthreport, null);
			holder = new ViewHolder();
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
			holder.txName = (TextView) convertView.findViewById(R.id.txName);
			holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
			holder.txTime = (TextView) convertView.findViewById(R.id.txTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getTime() must be non-null and at least 10 characters long. A null time throws
		// NullPointerException, and a shorter one throws StringIndexOutOfBoundsException. For
		// example, yyyy-MM-dd HH:mm:ss is cut to yyyy-MM-dd.
		HealthReport item = list.get(position);
		// The photo loads asynchronously. Until it arrives, or if it fails, the options above
		// decide what the cell shows.
		imageLoader.displayImage(item.getPhoto(), holder.ivPhoto, options);
		holder.txName.setText(item.getName());
		holder.tvType.setText(item.getType());
		// 只显示日期部分
		holder.txTime.setText(item.getTime().substring(0, 10));
		return convertView;
	}

	private class ViewHolder {
		ImageView ivPhoto;
		TextView txName;
		TextView tvType;
		TextView txTime;
	}
}
