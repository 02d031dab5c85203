/*
 * Fills the title-and-content rows of SearchArticleAdapter for the treatment category: getTitle
 * returns getTbzlTitle and getContent returns getTbzlContent of each SearchZlItemResults.
 */
package com.evdatro.adapter;

import android.content.Context;

import com.evdatro.entity.SearchZlItemResults;

import java.util.List;

/**
 * 疾病搜索：治疗
 */
public class SearchTreatmentAdapter extends SearchArticleAdapter<SearchZlItemResults> {

	public SearchTreatmentAdapter(Context context, List<SearchZlItemResults> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(SearchZlItemResults item) {
		return item.getTbzlTitle();
	}

	@Override
	protected String getContent(SearchZlItemResults item) {
		return item.getTbzlContent();
	}
}
