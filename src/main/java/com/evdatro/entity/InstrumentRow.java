/*
 * Holds one named group of ProductItem entries, tagged with a categryid string.
 */
package com.evdatro.entity;

import java.util.List;

/**
 * 医疗器械首页实体类 medicaldvice
 *
 */
public class InstrumentRow {
	
	/**
	 * row1 is the only list here, and name and categryid are single strings that label the whole
	 * list.
	 */
	private List<ProductItem> row1;
	private String name;
	private String categryid;
	
	public InstrumentRow() {
		super();
	}

	/**
	 * Stores the list reference as passed, so later changes to that list appear through getRow1.
	 */
	public InstrumentRow(List<ProductItem> row1, String name, String categryid) {
		super();
		this.row1 = row1;
		this.name = name;
		this.categryid = categryid;
	}

	public List<ProductItem> getRow1() {
		return row1;
	}

	public void setRow1(List<ProductItem> row1) {
		this.row1 = row1;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategryid() {
		return categryid;
	}

	public void setCategryid(String categryid) {
		this.categryid = categryid;
	}
	
	

}
