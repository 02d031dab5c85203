/*
 * Holds one record as twenty-five String fields whose names all start with tbt. The record is
 * built either in one call through the twenty-five-argument constructor or step by step through
 * setters after the no-argument constructor. Every getter returns exactly what was last stored,
 * with no trimming, parsing or defaults, so an unset field is null. Fields that look numeric, such
 * as tbtViews, tbtPraises and tbtStarlevel, stay text here, so any counting or ordering on them
 * has to happen outside this class.
 */
package com.evdatro.entity;

public class SearchDoctorItemResults {

	/**
	 * Kept as text, so sorting on the raw string orders by characters: "10" comes before "9"
	 * because '1' sorts before '9'.
	 */
	private String tbtViews;
	private String tbtAddress;
	/**
	 * Stored apart from tbtHospitalname; the class sets each on its own and nothing keeps the two
	 * in step.
	 */
	private String tbtHospital;
	private String tbtStatus;
	private String tbtId; 
	private String tbtCounty;
	private String tbtCity;
	private String tbtPraises;
	private String tbtReason;
	private String tbtHospitalname;
	/**
	 * Not stamped automatically: tbtAddtime and tbtUpdatetime hold whatever string the constructor
	 * or their setters receive, and setting any other field leaves them unchanged.
	 */
	private String tbtAddtime;
	private String tbtDetail;
	private String tbtName;
	private String tbtSex;
	private String tbtStarlevel;
	/**
	 * tbtDepts, tbtDept and tbtDeptcanty are three independent fields; setting one of them leaves
	 * the other two untouched.
	 */
	private String tbtDepts;
	private String tbtTitle;
	private String tbtDept;
	private String tbtMobile;
	private String tbtDeptcanty;
	private String tbtSpeciality;
	private String tbtPhoto;
	private String tbtUpdatetime;
	private String tbtProvince;
	private String tbtReplys;
	
	public SearchDoctorItemResults() {
		
	}
	
	/**
	 * The twenty-five String parameters are matched purely by position, in the same order as the
	 * field declarations above. Swapping neighbours such as tbtCounty and tbtCity, or tbtDepts and
	 * tbtDept, compiles without error and stores each value in the wrong field. When adding a
	 * field, the parameter list and the assignments below must be extended at the same position.
	 */
	public SearchDoctorItemResults(String tbtViews, String tbtAddress, String tbtHospital, String tbtStatus, String tbtId, String tbtCounty,
			String tbtCity, String tbtPraises, String tbtReason, String tbtHospitalname, String tbtAddtime, String tbtDetail,
			String tbtName, String tbtSex, String tbtStarlevel, String tbtDepts, String tbtTitle, String tbtDept, String tbtMobile,
			String tbtDeptcanty, String tbtSpeciality, String tbtPhoto, String tbtUpdatetime, String tbtProvince, String tbtReplys) {
		
		this.tbtViews = tbtViews;
		this.tbtAddress = tbtAddress;
		this.tbtHospital = tbtHospital;
		this.tbtStatus = tbtStatus;
		this.tbtId = tbtId;
		this.tbtCounty = tbtCounty;
		this.tbtCity = tbtCity;
		this.tbtPraises = tbtPraises;
		this.tbtReason = tbtReason;
		this.tbtHospitalname = tbtHospitalname;
		this.tbtAddtime = tbtAddtime;
		this.tbtDetail = tbtDetail;
		this.tbtName = tbtName;
		this.tbtSex = tbtSex;
		this.tbtStarlevel = tbtStarlevel;
		this.tbtDepts = tbtDepts;
		this.tbtTitle = tbtTitle;
		this.tbtDept = tbtDept;
		this.tbtMobile = tbtMobile;
		this.tbtDeptcanty = tbtDeptcanty;
		this.tbtSpeciality = tbtSpeciality;
		this.tbtPhoto = tbtPhoto;
		this.tbtUpdatetime = tbtUpdatetime;
		this.tbtProvince = tbtProvince;
		this.tbtReplys = tbtReplys;
	}

	/**
	 * Each getter below returns the stored reference directly, and each setter overwrites it
	 * without checks, so passing null to a setter clears that field.
	 */
	public String getTbtViews() {
		return tbtViews;
	}

	public void setTbtViews(String tbtViews) {
		this.tbtViews = tbtViews;
	}

	public String getTbtAddress() {
		return tbtAddress;
	}

	public void setTbtAddress(String tbtAddress) {
		this.tbtAddress = tbtAddress;
	}

	public String getTbtHospital() {
		return tbtHospital;
	}

	public void setTbtHospital(String tbtHospital) {
		this.tbtHospital = tbtHospital;
	}

	public String getTbtStatus() {
		return tbtStatus;
	}

	public void setTbtStatus(String tbtStatus) {
		this.tbtStatus = tbtStatus;
	}

	public String getTbtId() {
		return tbtId;
	}

	public void setTbtId(String tbtId) {
		this.tbtId = tbtId;
	}

	public String getTbtCounty() {
		return tbtCounty;
	}

	public void setTbtCounty(String tbtCounty) {
		this.tbtCounty = tbtCounty;
	}

	public String getTbtCity() {
		return tbtCity;
	}

	public void setTbtCity(String tbtCity) {
		this.tbtCity = tbtCity;
	}

	public String getTbtPraises() {
		return tbtPraises;
	}

	public void setTbtPraises(String tbtPraises) {
		this.tbtPraises = tbtPraises;
	}

	public String getTbtReason() {
		return tbtReason;
	}

	public void setTbtReason(String tbtReason) {
		this.tbtReason = tbtReason;
	}

	public String getTbtHospitalname() {
		return tbtHospitalname;
	}

	public void setTbtHospitalname(String tbtHospitalname) {
		this.tbtHospitalname = tbtHospitalname;
	}

	public String getTbtAddtime() {
		return tbtAddtime;
	}

	public void setTbtAddtime(String tbtAddtime) {
		this.tbtAddtime = tbtAddtime;
	}

	public String getTbtDetail() {
		return tbtDetail;
	}

	public void setTbtDetail(String tbtDetail) {
		this.tbtDetail = tbtDetail;
	}

	public String getTbtName() {
		return tbtName;
	}

	public void setTbtName(String tbtName) {
		this.tbtName = tbtName;
	}

	public String getTbtSex() {
		return tbtSex;
	}

	public void setTbtSex(String tbtSex) {
		this.tbtSex = tbtSex;
	}

	public String getTbtStarlevel() {
		return tbtStarlevel;
	}

	public void setTbtStarlevel(String tbtStarlevel) {
		this.tbtStarlevel = tbtStarlevel;
	}

	public String getTbtDepts() {
		return tbtDepts;
	}

	public void setTbtDepts(String tbtDepts) {
		this.tbtDepts = tbtDepts;
	}

	public String getTbtTitle() {
		return tbtTitle;
	}

	public void setTbtTitle(String tbtTitle) {
		this.tbtTitle = tbtTitle;
	}

	public String getTbtDept() {
		return tbtDept;
	}

	public void setTbtDept(String tbtDept) {
		this.tbtDept = tbtDept;
	}

	public String getTbtMobile() {
		return tbtMobile;
	}

	public void setTbtMobile(String tbtMobile) {
		this.tbtMobile = tbtMobile;
	}

	public String getTbtDeptcanty() {
		return tbtDeptcanty;
	}

	public void setTbtDeptcanty(String tbtDeptcanty) {
		this.tbtDeptcanty = tbtDeptcanty;
	}

	public String getTbtSpeciality() {
		return tbtSpeciality;
	}

	public void setTbtSpeciality(String tbtSpeciality) {
		this.tbtSpeciality = tbtSpeciality;
	}

	public String getTbtPhoto() {
		return tbtPhoto;
	}

	public void setTbtPhoto(String tbtPhoto) {
		this.tbtPhoto = tbtPhoto;
	}

	public String getTbtUpdatetime() {
		return tbtUpdatetime;
	}

	public void setTbtUpdatetime(String tbtUpdatetime) {
		this.tbtUpdatetime = tbtUpdatetime;
	}

	public String getTbtProvince() {
		return tbtProvince;
	}

	public void setTbtProvince(String tbtProvince) {
		this.tbtProvince = tbtProvince;
	}

	public String getTbtReplys() {
		return tbtReplys;
	}

	public void setTbtReplys(String tbtReplys) {
		this.tbtReplys = tbtReplys;
	}
	
	
}
