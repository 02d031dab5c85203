/*
 * Shows doctor search results as rows with a head photo, name, title and a combined hospital and
 * department line. The constructor keeps the caller's list, builds image options and initializes
 * the shared ImageLoader. getView inflates listitem_search_doctor only when no row is recycled and
 * caches the four views in a static ViewHolder tag. It then fills them from the
 * SearchDoctorItemResults at that position, loading the photo through ImageLoader.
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
import com.evdatro.entity.SearchDoctorItemResults;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 医生搜索结果：头像、姓名、职称、医院和科室
 */
public class SearchDoctorAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<SearchDoctorItemResults> list;
	private Context context;

	public SearchDoctorAdapter(Context context, List<SearchDoctorItemResults> list) {
		this.context = context;
		this.list = list;
		// Missing or failing photos fall back to ic_launcher; images are cached in memory and on
		// disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// ImageLoader is a singleton, so this init applies to every adapter that shares it.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_search_doctor, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvDept = (TextView) convertView.findViewById(R.id.tvDept);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchDoctorItemResults doctor = list.get(position);
		imageLoader.displayImage(doctor.getTbtPhoto(), holder.ivHead, options);
		holder.tvName.setText(doctor.getTbtName());
		holder.tvTitle.setText(doctor.getTbtTitle());
		// Hospital and department are joined by a full-width space; a null part appears as the
		// text null.
		holder.tvDept.setText(doctor.getTbtHospitalname() + "　" + doctor.getTbtDept());
		return convertView;
	}

	private static class ViewHolder {
		ImageView ivHead;
		TextView tvName, tvTitle, tvDept;
	}
}
