/*
 * Coupon list for expired coupons: each row is labeled 已过期, and tapping delete forwards the coupon
 * id to the hosting OverdueActivity.
 */
package com.evdatro.adapter;

import android.content.Context;

import com.evdatro.entity.MySecurities;
import com.evdatro.ui.person.mysecurities.OverdueActivity;

import java.util.List;

/**
 * 已过期的优惠券；“删除”交给 OverdueActivity.initDelete
 */
public class OverdueAdapter extends MySecuritiesAdapter {

	public OverdueAdapter(Context context, List<MySecurities> list) {
		super(context, list, "已过期");
	}

	/**
	 * The context must be an OverdueActivity, or this cast throws ClassCastException when delete
	 * is tapped.
	 */
	@Override
	protected void delete(String tbpId) {
		((OverdueActivity) context).initDelete(tbpId);
	}
}
