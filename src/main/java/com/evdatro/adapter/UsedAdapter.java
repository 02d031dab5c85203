/*
 * Specializes MySecuritiesAdapter with the label 已使用. Its delete hook casts the context to
 * UsedActivity, so only that activity can host it.
 */
package com.evdatro.adapter;

import android.content.Context;

import com.evdatro.entity.MySecurities;
import com.evdatro.ui.person.mysecurities.UsedActivity;

import java.util.List;

/**
 * 已使用的优惠券；“删除”交给 UsedActivity.initDelete
 */
public class UsedAdapter extends MySecuritiesAdapter {

	public UsedAdapter(Context context, List<MySecurities> list) {
		super(context, list, "已使用");
	}

	@Override
	protected void delete(String tbpId) {
		((UsedActivity) context).initDelete(tbpId);
	}
}
