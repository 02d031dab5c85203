/*
 * Specializes MySecuritiesAdapter with the label 未使用. Its delete hook casts the context to
 * UnuseActivity, so only that activity can host it.
 */
package com.evdatro.adapter;

import android.content.Context;

import com.evdatro.entity.MySecurities;
import com.evdatro.ui.person.mysecurities.UnuseActivity;

import java.util.List;

/**
 * 未使用的优惠券；“删除”交给 UnuseActivity.initDelete
 */
public class UnuseAdapter extends MySecuritiesAdapter {

	public UnuseAdapter(Context context, List<MySecurities> list) {
		super(context, list, "未使用");
	}

	@Override
	protected void delete(String tbpId) {
		((UnuseActivity) context).initDelete(tbpId);
	}
}
