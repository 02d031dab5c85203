/*
 * Shows mall products with exactly the cells, layout, image options and binding of HomeAdapter,
 * and adds nothing of its own.
 */
package com.evdatro.adapter;

import android.content.Context;

import com.evdatro.entity.MallList;

import java.util.List;

/**
 * 商城商品格子（MallList）：图片、名称、价格，与首页热门商品的格子相同
 */
public class MallAdapter extends HomeAdapter {

	public MallAdapter(Context context, List<MallList> list) {
		super(context, list);
	}
}
