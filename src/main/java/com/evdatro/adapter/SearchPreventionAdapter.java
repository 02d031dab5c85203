/*
 * Fills the title-and-content rows of SearchArticleAdapter for the prevention category: getTitle
 * returns getTbyfTitle and getContent returns getTbyfContent of each SearchYfItemResults.
 */
package com.evdatro.adapter;

import android.content.Context;

import com.evdatro.entity.SearchYfItemResults;

import java.util.List;

/**
 * 疾病搜索：预防
 */
public class SearchPreventionAdapter extends SearchArticleAdapter<SearchYfItemResults> {

	public SearchPreventionAdapter(Context context, List<SearchYfItemResults> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(SearchYfItemResults item) {
		return item.getTbyfTitle();
	}

	@Override
	protected String getContent(SearchYfItemResults item) {
		return item.getTbyfContent();
	}
}
