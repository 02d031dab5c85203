/*
 * Fills the title-and-content rows of SearchArticleAdapter for the cause category: getTitle
 * returns getTbbyTitle and getContent returns getTbbyContent of each SearchByItemResults.
 */
package com.evdatro.adapter;

import android.content.Context;

import com.evdatro.entity.SearchByItemResults;

import java.util.List;

/**
 * 疾病搜索：病因
 */
public class SearchPathogenyAdapter extends SearchArticleAdapter<SearchByItemResults> {

	public SearchPathogenyAdapter(Context context, List<SearchByItemResults> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(SearchByItemResults item) {
		return item.getTbbyTitle();
	}

	@Override
	protected String getContent(SearchByItemResults item) {
		return item.getTbbyContent();
	}
}
