/*
 * Fills the title-and-content rows of SearchArticleAdapter for the diagnosis category: getTitle
 * returns getTbzdTitle and getContent returns getTbzdContent of each SearchZdItemResults.
 */
package com.evdatro.adapter;

import android.content.Context;

import com.evdatro.entity.SearchZdItemResults;

import java.util.List;

/**
 * 疾病搜索：诊断
 */
public class SearchDiagnosisAdapter extends SearchArticleAdapter<SearchZdItemResults> {

	public SearchDiagnosisAdapter(Context context, List<SearchZdItemResults> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(SearchZdItemResults item) {
		return item.getTbzdTitle();
	}

	@Override
	protected String getContent(SearchZdItemResults item) {
		return item.getTbzdContent();
	}
}
