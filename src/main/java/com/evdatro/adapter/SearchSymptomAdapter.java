/*
 * Fills the title-and-content rows of SearchArticleAdapter for the symptom category: getTitle
 * returns getTbzzTitle and getContent returns getTbzzContent of each SearchZzItemResults.
 */
package com.evdatro.adapter;

import android.content.Context;

import com.evdatro.entity.SearchZzItemResults;

import java.util.List;

/**
 * 疾病搜索：症状
 */
public class SearchSymptomAdapter extends SearchArticleAdapter<SearchZzItemResults> {

	public SearchSymptomAdapter(Context context, List<SearchZzItemResults> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(SearchZzItemResults item) {
		return item.getTbzzTitle();
	}

	@Override
	protected String getContent(SearchZzItemResults item) {
		return item.getTbzzContent();
	}
}
