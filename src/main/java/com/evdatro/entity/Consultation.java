/*
 * Holds two groups of four strings: the q-prefixed name, add time, image and content, and the
 * R-prefixed name, content, image and time. Values are stored as given, with no checks or
 * conversion.
 */
package com.evdatro.entity;

/**
 * 咨询实体类
 *
 */
public class Consultation {
	
	private String qname;
	private String qaddtime;
	private String qimage;
	private String qcontent;
	/**
	 * The R-prefixed fields start with a capital letter, so in the constructor and setters the
	 * lower-case parameters such as rname differ from them in case, and the assignments need no
	 * this prefix.
	 */
	private String Rname;
	private String Rcontent;
	private String Rimage;
	private String Rtime;
	
	/**
	 * Every field stays null until a setter runs.
	 */
	public Consultation() {
		super();
	}
	
	public Consultation(String qname, String qaddtime, String qimage,
			String qcontent, String rname, String rcontent, String rimage,
			String rtime) {
		super();
		this.qname = qname;
		this.qaddtime = qaddtime;
		this.qimage = qimage;
		this.qcontent = qcontent;
		Rname = rname;
		Rcontent = rcontent;
		Rimage = rimage;
		Rtime = rtime;
	}

	public String getQname() {
		return qname;
	}
	public void setQname(String qname) {
		this.qname = qname;
	}
	public String getQaddtime() {
		return qaddtime;
	}
	public void setQaddtime(String qaddtime) {
		this.qaddtime = qaddtime;
	}
	public String getQimage() {
		return qimage;
	}
	public void setQimage(String qimage) {
		this.qimage = qimage;
	}
	public String getQcontent() {
		return qcontent;
	}
	public void setQcontent(String qcontent) {
		this.qcontent = qcontent;
	}
	public String getRname() {
		return Rname;
	}
	public void setRname(String rname) {
		Rname = rname;
	}
	public String getRcontent() {
		return Rcontent;
	}
	public void setRcontent(String rcontent) {
		Rcontent = rcontent;
	}
	public String getRimage() {
		return Rimage;
	}
	public void setRimage(String rimage) {
		Rimage = rimage;
	}
	public String getRtime() {
		return Rtime;
	}
	public void setRtime(String rtime) {
		Rtime = rtime;
	}
	

}
