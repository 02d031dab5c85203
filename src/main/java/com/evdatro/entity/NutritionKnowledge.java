package com.evdatro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 营养知识
 */
public class NutritionKnowledge implements Serializable {
	private String title;// 标题
	private String detail;// 详情（HTML）
	private List<NutritionChildren> children;// 子项

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}

	public List<NutritionChildren> getChildren() {
		return children;
	}
}
