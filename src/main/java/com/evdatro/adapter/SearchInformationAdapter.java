/*
 * Fills the title-and-content rows of SearchArticleAdapter for the diet category: getTitle returns
 * getTbysTitle and getContent returns getTbysContent of each SearchYsItemResults.
 */
package com.evdatro.adapter;

import android.content.Context;

import com.evdatro.entity.SearchYsItemResults;

import java.util.List;

/**
 * 疾病搜索：饮食
 */
public class SearchInformationAdapter extends SearchArticleAdapter<SearchYsItemResults> {

	public SearchInformationAdapter(Context context, List<SearchYsItemResults> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(SearchYsItemResults item) {
		return item.getTbysTitle();
	}

	@Override
	protected String getContent(SearchYsItemResults item) {
		return item.getTbysContent();
	}
}
