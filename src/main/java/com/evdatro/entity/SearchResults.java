/*
 * Holds one record as fourteen String fields whose names start with tbd. The record is filled
 * either by the fourteen-argument constructor or by setters after the no-argument constructor.
 * Nothing is validated, trimmed or derived: each getter returns the string last stored, and an
 * unset field reads as null.
 */
package com.evdatro.entity;

public class SearchResults {
    
	/**
	 * tbdId is a plain String like the other fields, so an identifier such as "007" keeps its
	 * leading zeros and is compared as text, not as a number.
	 */
	private String tbdId; 
	private String tbdDetail;
	private String tbdName;
	private String tbdPharmacy;
	private String tbdDept;
	private String tbdPosition;
	private String tbdSymptom;
	private String tbdInspect;
	private String tbdPrevent;
	private String tbdTreat;
	private String tbdNeopathy;
	/**
	 * tbdUpdate and tbdAddtime are not set by the class itself; they hold whatever text the
	 * constructor or their setters receive, and changing another field does not touch them.
	 */
	private String tbdUpdate;
	private String tbdAddtime;
	private String tbdStatus;
	
	public SearchResults(){
	}
	
	/**
	 * All fourteen parameters are Strings taken by position, in the same order as the field
	 * declarations, so passing a tbdSymptom value where tbdTreat belongs compiles and quietly
	 * stores each value in the wrong field.
	 */
	public SearchResults(String tbdId, String tbdDetail, String tbdName, String tbdPharmacy, String tbdDept, String tbdPosition, String tbdSymptom, String tbdInspect, String tbdPrevent, String tbdTreat, String tbdNeopathy, String tbdUpdate, String tbdAddtime, String tbdStatus){
		
		this.tbdId = tbdId;
		this.tbdDetail = tbdDetail;
		this.tbdName = tbdName;
		this.tbdPharmacy = tbdPharmacy;
		this.tbdDept = tbdDept;
		this.tbdPosition = tbdPosition;
		this.tbdSymptom = tbdSymptom;
		this.tbdInspect = tbdInspect;
		this.tbdPrevent = tbdPrevent;
		this.tbdTreat = tbdTreat;
		this.tbdNeopathy = tbdNeopathy;
		this.tbdUpdate = tbdUpdate;
		this.tbdAddtime = tbdAddtime;
		this.tbdStatus = tbdStatus;
	}

	public String getTbdId() {
		return tbdId;
	}

	public void setTbdId(String tbdId){
		this.tbdId = tbdId;
	}
	
	public String getTbdDetail() {
		return tbdDetail;
	}

	public void setTbdDetail(String tbdDetail) {
		this.tbdDetail = tbdDetail;
	}

	public String getTbdName() {
		return tbdName;
	}

	public void setTbdName(String tbdName) {
		this.tbdName = tbdName;
	}

	public String getTbdPharmacy() {
		return tbdPharmacy;
	}

	public void setTbdPharmacy(String tbdPharmacy) {
		this.tbdPharmacy = tbdPharmacy;
	}

	public String getTbdDept() {
		return tbdDept;
	}

	public void setTbdDept(String tbdDept) {
		this.tbdDept = tbdDept;
	}

	public String getTbdPosition() {
		return tbdPosition;
	}

	public void setTbdPosition(String tbdPosition) {
		this.tbdPosition = tbdPosition;
	}

	public String getTbdSymptom() {
		return tbdSymptom;
	}

	public void setTbdSymptom(String tbdSymptom) {
		this.tbdSymptom = tbdSymptom;
	}

	public String getTbdInspect() {
		return tbdInspect;
	}

	public void setTbdInspect(String tbdInspect) {
		this.tbdInspect = tbdInspect;
	}

	public String getTbdPrevent() {
		return tbdPrevent;
	}

	public void setTbdPrevent(String tbdPrevent) {
		this.tbdPrevent = tbdPrevent;
	}

	public String getTbdTreat() {
		return tbdTreat;
	}

	public void setTbdTreat(String tbdTreat) {
		this.tbdTreat = tbdTreat;
	}

	public String getTbdNeopathy() {
		return tbdNeopathy;
	}

	public void setTbdNeopathy(String tbdNeopathy) {
		this.tbdNeopathy = tbdNeopathy;
	}

	public String getTbdUpdate() {
		return tbdUpdate;
	}

	public void setTbdUpdate(String tbdUpdate) {
		this.tbdUpdate = tbdUpdate;
	}

	public String getTbdAddtime() {
		return tbdAddtime;
	}

	public void setTbdAddtime(String tbdAddtime) {
		this.tbdAddtime = tbdAddtime;
	}

	public String getTbdStatus() {
		return tbdStatus;
	}

	public void setTbdStatus(String tbdStatus) {
		this.tbdStatus = tbdStatus;
	}
	
}
