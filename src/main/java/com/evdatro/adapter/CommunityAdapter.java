/*
 * Binds community topics to rows showing author name, gender icon, date, title, like and reply
 * counts, avatar and HTML detail text. Avatars load through the shared Universal Image Loader
 * instance. The constructor initialises it with a default configuration, and it caches images in
 * memory and on disc. The delete label shows only for topics by the user stored in preferences.
 * Taps on delete or the praise area call back into the hosting CommunityActivity with the position
 * and topic id, so the context must be that activity.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Community;
import com.evdatro.ui.home.CommunityActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class CommunityAdapter extends BaseAdapter {

	/**
	 * ImageLoader.getInstance returns a process-wide singleton, so every adapter shares one loader
	 * and its caches.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<Community> list;
	private LayoutInflater mInflater;
	private Context context;
	private String ScreenWidth;
	private int No = -1;
	private String DetailHtml;
	private Spanned sp;
	private DisplayImageOptions options; // 图形加载器的配置项
	private boolean isAdd;

	public CommunityAdapter() {
	}

	public CommunityAdapter(Context Context, List<Community> list) {
		super();
		this.context = Context;
		this.list = list;
		// A missing or failed avatar URL shows the launcher icon. RGB_565 uses two bytes per pixel
		// instead of four, which keeps cached bitmaps smaller.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		ScreenWidth = SharedPreferenceUtil.getSharedPreferences(context, "user",
				"screenwidth");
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_community, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.sex = (ImageView) convertView.findViewById(R.id.sex);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.tvDeltet = (TextView) convertView.findViewById(R.id.deltet);
			holder.tvTittle = (TextView) convertView
					.findViewById(R.id.tvTittleName);
			holder.tvGood = (TextView) convertView.findViewById(R.id.tvGood);
			holder.tvReplayCount = (TextView) convertView
					.findViewById(R.id.tvReplayCount);
			holder.tvDetail = (TextView) convertView
					.findViewById(R.id.tvDetail);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
			holder.llPraise = (LinearLayout) convertView
					.findViewById(R.id.llPraise);

			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		holder.tvName.setText(list.get(position).getName());
		// "男" picks the boy icon, and both "女" and an empty string pick the nv icon. Any other
		// value sets no icon, so a recycled row keeps its earlier one.
		if (list.get(position).getSex().equals("男")) {
			holder.sex.setImageResource(R.drawable.boy);
		} else if (list.get(position).getSex().equals("女")) {
			holder.sex.setImageResource(R.drawable.nv);
		} else if (list.get(position).getSex().equals("")) {
			holder.sex.setImageResource(R.drawable.nv);
		}
		// When judgeEmptySharedPreferences returns false for the stored user id, the row's userId
		// must equal that id for the delete label to show. Every other path hides the label, which
		// also resets recycled rows.
		if (!SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user",
				"id")) {
			if (list.get(position)
					.getUserId()
					.equals(SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id"))) {
				holder.tvDeltet.setVisibility(View.VISIBLE);
			} else {
				holder.tvDeltet.setVisibility(View.GONE);
			}
		}else {
			holder.tvDeltet.setVisibility(View.GONE);
		}
		holder.tvDate.setText(list.get(position).getAddtime());
		holder.tvTittle.setText(list.get(position).getTitle());
		holder.tvGood.setText(list.get(position).getGood());
		holder.tvReplayCount.setText(list.get(position).getReplycount());
		imageLoader.displayImage(list.get(position).getPhoto(), holder.ivHead,
				options);
		// Detail arrives as HTML markup, so it is parsed into styled text rather than shown raw.
		holder.tvDetail.setText(Html.fromHtml(list.get(position).getDetail()));

		// The position is captured when the row is bound, while the topic id is read from the list
		// only when the click happens.
		holder.tvDeltet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((CommunityActivity) context).delete(position, list
						.get(position).getTopicId());
				
			}
		});
		holder.llPraise.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((CommunityActivity) context).initPraise(position, list
						.get(position).getTopicId());
			}
		});
		return convertView;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		TextView tvName;
		ImageView sex;
		TextView tvDate;
		TextView tvDeltet;
		TextView tvTittle;
		TextView tvReplayCount;
		TextView tvGood;
		ImageView ivHead;
		LinearLayout llPraise;
		TextView tvDetail;
	}

}
