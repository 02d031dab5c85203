/*
 * Bundles a list of InstrumentRow groups, medicaldvice, with a list of ProductList entries, top.
 */
package com.evdatro.entity;

import java.util.List;

/**
 * 医疗器械首页实体类
 *
 */
public class Instrument {
	
	/**
	 * Each InstrumentRow carries its own list of ProductItem, so this field nests lists two levels
	 * deep.
	 */
	private List<InstrumentRow> medicaldvice;
	private List<ProductList> top;
	
	public Instrument() {
		super();
	}

	public Instrument(List<InstrumentRow> medicaldvice, List<ProductList> top) {
		super();
		this.medicaldvice = medicaldvice;
		this.top = top;
	}

	public List<InstrumentRow> getMedicaldvice() {
		return medicaldvice;
	}

	public void setMedicaldvice(List<InstrumentRow> medicaldvice) {
		this.medicaldvice = medicaldvice;
	}

	public List<ProductList> getTop() {
		return top;
	}

	public void setTop(List<ProductList> top) {
		this.top = top;
	}
	

}
