/*
 * Pages a fixed set of prebuilt views that are reused for every position. instantiateItem moves
 * the chosen view into the container and destroyItem leaves it there, so each view sits in at most
 * one parent at a time.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evdatro.entity.ViewPagerInfo;

import java.util.ArrayList;

/**
 * 轮播图：页面是调用方按 list 建好的 items；多于一张时页数不设上限（只有一张时仅一页），第 position 页显示 items[position % 张数]，
 * 自动翻页一直向后翻即循环播放。
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<ViewPagerInfo> list;
	private ArrayList<View> items;

	public ViewPagerAdapter(Context context, ArrayList<ViewPagerInfo> list, ArrayList<View> items) {
		this.context = context;
		this.list = list;
		this.items = items;
	}

	@Override
	public int getCount() {
		// 0 items give 0 pages, 1 gives 1, and 3 give Integer.MAX_VALUE pages.
		return items.size() <= 1 ? items.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 items, page 7 shows items[1]. items is not empty here, because an empty list
		// yields no pages to instantiate.
		View view = items.get(position % items.size());
		// 张数少时同一页面会被相邻两页用到：先从原位置取下
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不取下：页面只有 items 这几张，下次用到时 instantiateItem 会把它移到新位置
	}
}
