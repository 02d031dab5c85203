/*
 * Holds one record of measured values and text findings as a mutable bean, filled either by the
 * no-argument constructor plus setters or by the all-fields constructor, and read back through
 * paired getters. Height and weight are int and the two pressure values are double, so they start
 * at 0 and 0.0 and can never be null. Every other field, both time fields included, is a String
 * stored exactly as given, with no parsing, trimming or range check. No method reads one field to
 * compute another, so fields can be set in any order and any number of times.
 */
package com.evdatro.entity;

/**
 * equals, hashCode and toString are not overridden, so two instances holding identical values are
 * unequal under equals and hash differently. Any code that compares, deduplicates or keys reports
 * by content must compare the fields itself.
 */
public class ReportInformation {
	  /**
	   * A primitive int, so an unset height reads back as 0 rather than null; a caller cannot tell
	   * a missing value from a recorded zero, e.g. new ReportInformation().getTbzHeight() returns
	   * 0.
	   */
	  private  int tbzHeight;  
		/**
		 * Same primitive rule as tbzHeight: defaults to 0 and is never null.
		 */
		private  int tbzWeight;
		/**
		 * tbzPressmax and tbzPressmin are stored independently as doubles defaulting to 0.0. No
		 * ordering between them is enforced, e.g. setTbzPressmax(80) followed by
		 * setTbzPressmin(120) keeps both values as given.
		 */
		private  double tbzPressmax;
		private  double tbzPressmin;
		private  String tbzNeiother;  
		private  String tbzHeart; 
		private  String tbzAbdomen; 
		private  String tbzBellows; 
		private  String tbzNeural; 
		private  String tbzWaiother; 
		/**
		 * A separate field from tbzExtremity declared further down. The names differ only by the
		 * leading Ex, so check which one a caller, form or mapping actually refers to before
		 * changing either.
		 */
		private  String tbzTremity; 
		

		/**
		 * Kept as a String in whatever format the caller supplies. Nothing here parses or
		 * validates it, so any ordering done on it is textual, e.g. "9" sorts after "10".
		 */
		private  String tbzAddtime; 
		private  String tbzInspection;
		private  String tbzSpine;
		private  String tbzSkin;//体检：皮肤 
		private  String tbzLimbs;//体检：四肢
		private  String tbzThyroid;//体检：甲状腺
		private  String tbzRectum;//体检：直肠
		
		private  String tbzExtremity;
		private  String tbzBreast; //体检：乳腺
	
		private  String tbzAnus; //体检：肛门
		private  String tbzOrgans;//体检：肝脾肾
		
		private  String tbzNodes;//体检：淋巴结
		private  String tbzWaihistory;//体检：外科相关病史
		private  String tbzCardiogram;//检查辅助：心电图
		private  String tbzUltrasound;//检查辅助：超声检查
		private  String tbzProstate ;//检查辅助：前列腺检查
		private  String tbzZchest;//输入内容：外科胸部检查
		
		
		/**
		 * The String fields from here down hold free-form text. A numeric-looking entry is not
		 * converted, so "5.2" and "5.20" stay distinct values.
		 */
		private  String tbzXuehongti;
		private  String tbzZhongjue;
    private  String tbzPinhongbai;
    private  String tbzXuexiaokuan;
    private  String tbzXuehong;//血红细胞计数
    private  String tbzBaiblood;//血白细胞计数
    private  String tbzXuehongdan;//血红蛋白
    private  String tbzXuexiaot;//血小板计数
    private  String tbzXuexiaolv;
    private  String tbzXuexi;//血细胞比容
    private  String tbzLinbai;//淋巴细胞
    private  String tbzZhongbai;//中性分叶核细胞
    
    private  String tbzXuexiaob;
    private  String tbzLinjue;
    private  String tbzHongfencha;
    /**
     * Several fields in this area share long common prefixes: tbzNiaojing, tbNiaojinguan,
     * tbzNiaojingsh, tbzNiaojingguan and tbzNiaojingjian. Each is its own field with its own
     * accessor pair, so edits must target the exact name.
     */
    private  String tbzNiaojing;
    
    /**
     * The only field without the tbz prefix. Its accessors are getTbNiaojinguan and
     * setTbNiaojinguan, so bean-property-based mapping sees the property as tbNiaojinguan. It is a
     * different field from tbzNiaojingguan below.
     */
    private  String tbNiaojinguan;
    private  String tbzNiaodanbai;
    private  String tbzNiaowei;//尿液：尿微量蛋白
    
    private  String tbzNiaobai;//尿白细胞
    private  String tbzNiaoxue;//尿血细胞
    private  String tbzNiaojingsh;//尿上皮细胞
    private  String tbzNiaojingguan;//尿管型
    private  String tbzNiaohong;//尿红细胞
    private  String tbzNiaojian;
    private  String tbzNiaojingjian;
    private  String tbzNiaotong;//尿→尿糖
  
    private  String tbzNiaodan;//尿→尿胆
    private  String tbzNiaobizh;//尿比重
    private  String tbzNiaoya;
    private  String tbzGuan;//血液：冠状动脉粥样硬化性心脏病
    private  String tbzJianxin;
    private  String tbzMendong;
    private  String tbzBinan;
    
    private  String tbzJihan;
    private  String tbzNiaosuan;//血液：尿酸
    private  String tbzNiaosu;//血液：尿素值
    private  String tbzGaodan;
    private  String tbzGanyou;
    private  String tbzDidan;
    private  String tbzZongdan;//血液→六项→总胆红素
    private  String tbzKongtang;
    private  String tbzHongxueji;
    /**
     * A second time-like String alongside tbzAddtime. The two are independent and neither is
     * filled automatically, so both stay null unless a setter or the full constructor supplies
     * them.
     */
    private  String datetime;//诊断时间
	/**
	 * Leaves every String field null and the four numeric fields at zero, so code can build an
	 * empty object and fill only the fields it has through setters.
	 */
	public ReportInformation() {
		super();
	}
	/**
	 * Assigns each parameter to the field of the same name, with parameters in the same order as
	 * the field declarations. Almost all parameters are String, so swapping two neighbouring
	 * arguments still compiles and silently stores values in the wrong fields. Callers must match
	 * this exact order, and the tbNiaojinguan parameter keeps the field's tb prefix.
	 */
	public ReportInformation(int tbzHeight, int tbzWeight, double tbzPressmax, double tbzPressmin, String tbzNeiother,
			String tbzHeart, String tbzAbdomen, String tbzBellows, String tbzNeural, String tbzWaiother,
			String tbzTremity, String tbzAddtime, String tbzInspection, String tbzSpine, String tbzSkin,
			String tbzLimbs, String tbzThyroid, String tbzRectum, String tbzExtremity, String tbzBreast, String tbzAnus,
			String tbzOrgans, String tbzNodes, String tbzWaihistory, String tbzCardiogram, String tbzUltrasound,
			String tbzProstate, String tbzZchest, String tbzXuehongti, String tbzZhongjue, String tbzPinhongbai,
			String tbzXuexiaokuan, String tbzXuehong, String tbzBaiblood, String tbzXuehongdan, String tbzXuexiaot,
			String tbzXuexiaolv, String tbzXuexi, String tbzLinbai, String tbzZhongbai, String tbzXuexiaob,
			String tbzLinjue, String tbzHongfencha, String tbzNiaojing, String tbNiaojinguan, String tbzNiaodanbai,
			String tbzNiaowei, String tbzNiaobai, String tbzNiaoxue, String tbzNiaojingsh, String tbzNiaojingguan,
			String tbzNiaohong, String tbzNiaojian, String tbzNiaojingjian, String tbzNiaotong, String tbzNiaodan,
			String tbzNiaobizh, String tbzNiaoya, String tbzGuan, String tbzJianxin, String tbzMendong, String tbzBinan,
			String tbzJihan, String tbzNiaosuan, String tbzNiaosu, String tbzGaodan, String tbzGanyou, String tbzDidan,
			String tbzZongdan, String tbzKongtang, String tbzHongxueji, String datetime) {
		super();
		this.tbzHeight = tbzHeight;
		this.tbzWeight = tbzWeight;
		this.tbzPressmax = tbzPressmax;
		this.tbzPressmin = tbzPressmin;
		this.tbzNeiother = tbzNeiother;
		this.tbzHeart = tbzHeart;
		this.tbzAbdomen = tbzAbdomen;
		this.tbzBellows = tbzBellows;
		this.tbzNeural = tbzNeural;
		this.tbzWaiother = tbzWaiother;
		this.tbzTremity = tbzTremity;
		this.tbzAddtime = tbzAddtime;
		this.tbzInspection = tbzInspection;
		this.tbzSpine = tbzSpine;
		this.tbzSkin = tbzSkin;
		this.tbzLimbs = tbzLimbs;
		this.tbzThyroid = tbzThyroid;
		this.tbzRectum = tbzRectum;
		this.tbzExtremity = tbzExtremity;
		this.tbzBreast = tbzBreast;
		this.tbzAnus = tbzAnus;
		this.tbzOrgans = tbzOrgans;
		this.tbzNodes = tbzNodes;
		this.tbzWaihistory = tbzWaihistory;
		this.tbzCardiogram = tbzCardiogram;
		this.tbzUltrasound = tbzUltrasound;
		this.tbzProstate = tbzProstate;
		this.tbzZchest = tbzZchest;
		this.tbzXuehongti = tbzXuehongti;
		this.tbzZhongjue = tbzZhongjue;
		this.tbzPinhongbai = tbzPinhongbai;
		this.tbzXuexiaokuan = tbzXuexiaokuan;
		this.tbzXuehong = tbzXuehong;
		this.tbzBaiblood = tbzBaiblood;
		this.tbzXuehongdan = tbzXuehongdan;
		this.tbzXuexiaot = tbzXuexiaot;
		this.tbzXuexiaolv = tbzXuexiaolv;
		this.tbzXuexi = tbzXuexi;
		this.tbzLinbai = tbzLinbai;
		this.tbzZhongbai = tbzZhongbai;
		this.tbzXuexiaob = tbzXuexiaob;
		this.tbzLinjue = tbzLinjue;
		this.tbzHongfencha = tbzHongfencha;
		this.tbzNiaojing = tbzNiaojing;
		this.tbNiaojinguan = tbNiaojinguan;
		this.tbzNiaodanbai = tbzNiaodanbai;
		this.tbzNiaowei = tbzNiaowei;
		this.tbzNiaobai = tbzNiaobai;
		this.tbzNiaoxue = tbzNiaoxue;
		this.tbzNiaojingsh = tbzNiaojingsh;
		this.tbzNiaojingguan = tbzNiaojingguan;
		this.tbzNiaohong = tbzNiaohong;
		this.tbzNiaojian = tbzNiaojian;
		this.tbzNiaojingjian = tbzNiaojingjian;
		this.tbzNiaotong = tbzNiaotong;
		this.tbzNiaodan = tbzNiaodan;
		this.tbzNiaobizh = tbzNiaobizh;
		this.tbzNiaoya = tbzNiaoya;
		this.tbzGuan = tbzGuan;
		this.tbzJianxin = tbzJianxin;
		this.tbzMendong = tbzMendong;
		this.tbzBinan = tbzBinan;
		this.tbzJihan = tbzJihan;
		this.tbzNiaosuan = tbzNiaosuan;
		this.tbzNiaosu = tbzNiaosu;
		this.tbzGaodan = tbzGaodan;
		this.tbzGanyou = tbzGanyou;
		this.tbzDidan = tbzDidan;
		this.tbzZongdan = tbzZongdan;
		this.tbzKongtang = tbzKongtang;
		this.tbzHongxueji = tbzHongxueji;
		this.datetime = datetime;
	}
	/**
	 * Every accessor from here on follows the get/set naming pattern, one pair per field, and only
	 * reads or writes that single field. Renaming a field without renaming its pair changes the
	 * property name that bean-based mapping sees.
	 */
	public int getTbzHeight() {
		return tbzHeight;
	}
	/**
	 * Accepts any int, including negatives and zero. No unit conversion or bounds check happens,
	 * so the stored value is exactly the argument.
	 */
	public void setTbzHeight(int tbzHeight) {
		this.tbzHeight = tbzHeight;
	}
	public int getTbzWeight() {
		return tbzWeight;
	}
	public void setTbzWeight(int tbzWeight) {
		this.tbzWeight = tbzWeight;
	}
	public double getTbzPressmax() {
		return tbzPressmax;
	}
	/**
	 * Stores the argument as given. It is not compared with tbzPressmin, so the pair can hold any
	 * combination of values.
	 */
	public void setTbzPressmax(double tbzPressmax) {
		this.tbzPressmax = tbzPressmax;
	}
	public double getTbzPressmin() {
		return tbzPressmin;
	}
	public void setTbzPressmin(double tbzPressmin) {
		this.tbzPressmin = tbzPressmin;
	}
	public String getTbzNeiother() {
		return tbzNeiother;
	}
	public void setTbzNeiother(String tbzNeiother) {
		this.tbzNeiother = tbzNeiother;
	}
	public String getTbzHeart() {
		return tbzHeart;
	}
	public void setTbzHeart(String tbzHeart) {
		this.tbzHeart = tbzHeart;
	}
	public String getTbzAbdomen() {
		return tbzAbdomen;
	}
	public void setTbzAbdomen(String tbzAbdomen) {
		this.tbzAbdomen = tbzAbdomen;
	}
	public String getTbzBellows() {
		return tbzBellows;
	}
	public void setTbzBellows(String tbzBellows) {
		this.tbzBellows = tbzBellows;
	}
	public String getTbzNeural() {
		return tbzNeural;
	}
	public void setTbzNeural(String tbzNeural) {
		this.tbzNeural = tbzNeural;
	}
	public String getTbzWaiother() {
		return tbzWaiother;
	}
	public void setTbzWaiother(String tbzWaiother) {
		this.tbzWaiother = tbzWaiother;
	}
	public String getTbzTremity() {
		return tbzTremity;
	}
	public void setTbzTremity(String tbzTremity) {
		this.tbzTremity = tbzTremity;
	}
	/**
	 * Returns the raw string last stored, or null if nothing was set. Callers that need a date
	 * must parse it themselves and handle a format they did not expect.
	 */
	public String getTbzAddtime() {
		return tbzAddtime;
	}
	public void setTbzAddtime(String tbzAddtime) {
		this.tbzAddtime = tbzAddtime;
	}
	
	public String getTbzInspection() {
		return tbzInspection;
	}
	public void setTbzInspection(String tbzInspection) {
		this.tbzInspection = tbzInspection;
	}
	public String getTbzSpine() {
		return tbzSpine;
	}
	public void setTbzSpine(String tbzSpine) {
		this.tbzSpine = tbzSpine;
	}
	public String getTbzSkin() {
		return tbzSkin;
	}
	public void setTbzSkin(String tbzSkin) {
		this.tbzSkin = tbzSkin;
	}
	public String getTbzLimbs() {
		return tbzLimbs;
	}
	public void setTbzLimbs(String tbzLimbs) {
		this.tbzLimbs = tbzLimbs;
	}
	public String getTbzThyroid() {
		return tbzThyroid;
	}
	public void setTbzThyroid(String tbzThyroid) {
		this.tbzThyroid = tbzThyroid;
	}
	public String getTbzRectum() {
		return tbzRectum;
	}
	public void setTbzRectum(String tbzRectum) {
		this.tbzRectum = tbzRectum;
	}
	/**
	 * Reads tbzExtremity, not tbzTremity. The two pairs are separate, so setting one leaves the
	 * other unchanged.
	 */
	public String getTbzExtremity() {
		return tbzExtremity;
	}
	public void setTbzExtremity(String tbzExtremity) {
		this.tbzExtremity = tbzExtremity;
	}
	
	
	public String getTbzBreast() {
		return tbzBreast;
	}
	public void setTbzBreast(String tbzBreast) {
		this.tbzBreast = tbzBreast;
	}
	public String getTbzAnus() {
		return tbzAnus;
	}
	public void setTbzAnus(String tbzAnus) {
		this.tbzAnus = tbzAnus;
	}
	public String getTbzOrgans() {
		return tbzOrgans;
	}
	public void setTbzOrgans(String tbzOrgans) {
		this.tbzOrgans = tbzOrgans;
	}
	public String getTbzNodes() {
		return tbzNodes;
	}
	public void setTbzNodes(String tbzNodes) {
		this.tbzNodes = tbzNodes;
	}
	public String getTbzWaihistory() {
		return tbzWaihistory;
	}
	public void setTbzWaihistory(String tbzWaihistory) {
		this.tbzWaihistory = tbzWaihistory;
	}
	public String getTbzCardiogram() {
		return tbzCardiogram;
	}
	public void setTbzCardiogram(String tbzCardiogram) {
		this.tbzCardiogram = tbzCardiogram;
	}
	public String getTbzUltrasound() {
		return tbzUltrasound;
	}
	public void setTbzUltrasound(String tbzUltrasound) {
		this.tbzUltrasound = tbzUltrasound;
	}
	public String getTbzProstate() {
		return tbzProstate;
	}
	public void setTbzProstate(String tbzProstate) {
		this.tbzProstate = tbzProstate;
	}
	public String getTbzZchest() {
		return tbzZchest;
	}
	public void setTbzZchest(String tbzZchest) {
		this.tbzZchest = tbzZchest;
	}
	
	public String getTbzXuehongti() {
		return tbzXuehongti;
	}
	public void setTbzXuehongti(String tbzXuehongti) {
		this.tbzXuehongti = tbzXuehongti;
	}
	public String getTbzZhongjue() {
		return tbzZhongjue;
	}
	public void setTbzZhongjue(String tbzZhongjue) {
		this.tbzZhongjue = tbzZhongjue;
	}
	public String getTbzPinhongbai() {
		return tbzPinhongbai;
	}
	public void setTbzPinhongbai(String tbzPinhongbai) {
		this.tbzPinhongbai = tbzPinhongbai;
	}
	public String getTbzXuexiaokuan() {
		return tbzXuexiaokuan;
	}
	public void setTbzXuexiaokuan(String tbzXuexiaokuan) {
		this.tbzXuexiaokuan = tbzXuexiaokuan;
	}
	public String getTbzXuehong() {
		return tbzXuehong;
	}
	public void setTbzXuehong(String tbzXuehong) {
		this.tbzXuehong = tbzXuehong;
	}
	public String getTbzBaiblood() {
		return tbzBaiblood;
	}
	public void setTbzBaiblood(String tbzBaiblood) {
		this.tbzBaiblood = tbzBaiblood;
	}
	public String getTbzXuehongdan() {
		return tbzXuehongdan;
	}
	public void setTbzXuehongdan(String tbzXuehongdan) {
		this.tbzXuehongdan = tbzXuehongdan;
	}
	public String getTbzXuexiaot() {
		return tbzXuexiaot;
	}
	public void setTbzXuexiaot(String tbzXuexiaot) {
		this.tbzXuexiaot = tbzXuexiaot;
	}
	public String getTbzXuexiaolv() {
		return tbzXuexiaolv;
	}
	public void setTbzXuexiaolv(String tbzXuexiaolv) {
		this.tbzXuexiaolv = tbzXuexiaolv;
	}
	public String getTbzXuexi() {
		return tbzXuexi;
	}
	public void setTbzXuexi(String tbzXuexi) {
		this.tbzXuexi = tbzXuexi;
	}
	public String getTbzLinbai() {
		return tbzLinbai;
	}
	public void setTbzLinbai(String tbzLinbai) {
		this.tbzLinbai = tbzLinbai;
	}
	public String getTbzZhongbai() {
		return tbzZhongbai;
	}
	public void setTbzZhongbai(String tbzZhongbai) {
		this.tbzZhongbai = tbzZhongbai;
	}
	public String getTbzXuexiaob() {
		return tbzXuexiaob;
	}
	public void setTbzXuexiaob(String tbzXuexiaob) {
		this.tbzXuexiaob = tbzXuexiaob;
	}
	public String getTbzLinjue() {
		return tbzLinjue;
	}
	public void setTbzLinjue(String tbzLinjue) {
		this.tbzLinjue = tbzLinjue;
	}
	public String getTbzHongfencha() {
		return tbzHongfencha;
	}
	public void setTbzHongfencha(String tbzHongfencha) {
		this.tbzHongfencha = tbzHongfencha;
	}
	public String getTbzNiaojing() {
		return tbzNiaojing;
	}
	public void setTbzNiaojing(String tbzNiaojing) {
		this.tbzNiaojing = tbzNiaojing;
	}
	/**
	 * Returns tbNiaojinguan, not tbzNiaojingguan, whose getter appears further down. The two are
	 * easy to confuse when wiring a view or a query.
	 */
	public String getTbNiaojinguan() {
		return tbNiaojinguan;
	}
	/**
	 * Writes only tbNiaojinguan. A value meant for tbzNiaojingguan must go through
	 * setTbzNiaojingguan instead.
	 */
	public void setTbNiaojinguan(String tbNiaojinguan) {
		this.tbNiaojinguan = tbNiaojinguan;
	}
	public String getTbzNiaodanbai() {
		return tbzNiaodanbai;
	}
	public void setTbzNiaodanbai(String tbzNiaodanbai) {
		this.tbzNiaodanbai = tbzNiaodanbai;
	}
	public String getTbzNiaowei() {
		return tbzNiaowei;
	}
	public void setTbzNiaowei(String tbzNiaowei) {
		this.tbzNiaowei = tbzNiaowei;
	}
	public String getTbzNiaobai() {
		return tbzNiaobai;
	}
	public void setTbzNiaobai(String tbzNiaobai) {
		this.tbzNiaobai = tbzNiaobai;
	}
	public String getTbzNiaoxue() {
		return tbzNiaoxue;
	}
	public void setTbzNiaoxue(String tbzNiaoxue) {
		this.tbzNiaoxue = tbzNiaoxue;
	}
	public String getTbzNiaojingsh() {
		return tbzNiaojingsh;
	}
	public void setTbzNiaojingsh(String tbzNiaojingsh) {
		this.tbzNiaojingsh = tbzNiaojingsh;
	}
	public String getTbzNiaojingguan() {
		return tbzNiaojingguan;
	}
	public void setTbzNiaojingguan(String tbzNiaojingguan) {
		this.tbzNiaojingguan = tbzNiaojingguan;
	}
	public String getTbzNiaohong() {
		return tbzNiaohong;
	}
	public void setTbzNiaohong(String tbzNiaohong) {
		this.tbzNiaohong = tbzNiaohong;
	}
	public String getTbzNiaojian() {
		return tbzNiaojian;
	}
	public void setTbzNiaojian(String tbzNiaojian) {
		this.tbzNiaojian = tbzNiaojian;
	}
	public String getTbzNiaojingjian() {
		return tbzNiaojingjian;
	}
	public void setTbzNiaojingjian(String tbzNiaojingjian) {
		this.tbzNiaojingjian = tbzNiaojingjian;
	}
	public String getTbzNiaotong() {
		return tbzNiaotong;
	}
	public void setTbzNiaotong(String tbzNiaotong) {
		this.tbzNiaotong = tbzNiaotong;
	}
	public String getTbzNiaodan() {
		return tbzNiaodan;
	}
	public void setTbzNiaodan(String tbzNiaodan) {
		this.tbzNiaodan = tbzNiaodan;
	}
	public String getTbzNiaobizh() {
		return tbzNiaobizh;
	}
	public void setTbzNiaobizh(String tbzNiaobizh) {
		this.tbzNiaobizh = tbzNiaobizh;
	}
	public String getTbzNiaoya() {
		return tbzNiaoya;
	}
	public void setTbzNiaoya(String tbzNiaoya) {
		this.tbzNiaoya = tbzNiaoya;
	}
	public String getTbzGuan() {
		return tbzGuan;
	}
	public void setTbzGuan(String tbzGuan) {
		this.tbzGuan = tbzGuan;
	}
	public String getTbzJianxin() {
		return tbzJianxin;
	}
	public void setTbzJianxin(String tbzJianxin) {
		this.tbzJianxin = tbzJianxin;
	}
	public String getTbzMendong() {
		return tbzMendong;
	}
	public void setTbzMendong(String tbzMendong) {
		this.tbzMendong = tbzMendong;
	}
	public String getTbzBinan() {
		return tbzBinan;
	}
	public void setTbzBinan(String tbzBinan) {
		this.tbzBinan = tbzBinan;
	}
	public String getTbzJihan() {
		return tbzJihan;
	}
	public void setTbzJihan(String tbzJihan) {
		this.tbzJihan = tbzJihan;
	}
	public String getTbzNiaosuan() {
		return tbzNiaosuan;
	}
	public void setTbzNiaosuan(String tbzNiaosuan) {
		this.tbzNiaosuan = tbzNiaosuan;
	}
	public String getTbzNiaosu() {
		return tbzNiaosu;
	}
	public void setTbzNiaosu(String tbzNiaosu) {
		this.tbzNiaosu = tbzNiaosu;
	}
	public String getTbzGaodan() {
		return tbzGaodan;
	}
	public void setTbzGaodan(String tbzGaodan) {
		this.tbzGaodan = tbzGaodan;
	}
	public String getTbzGanyou() {
		return tbzGanyou;
	}
	public void setTbzGanyou(String tbzGanyou) {
		this.tbzGanyou = tbzGanyou;
	}
	public String getTbzDidan() {
		return tbzDidan;
	}
	public void setTbzDidan(String tbzDidan) {
		this.tbzDidan = tbzDidan;
	}
	public String getTbzZongdan() {
		return tbzZongdan;
	}
	public void setTbzZongdan(String tbzZongdan) {
		this.tbzZongdan = tbzZongdan;
	}
	public String getTbzKongtang() {
		return tbzKongtang;
	}
	public void setTbzKongtang(String tbzKongtang) {
		this.tbzKongtang = tbzKongtang;
	}
	/**
	 * Like the other String getters, this returns null after the no-argument constructor until its
	 * setter is called.
	 */
	public String getTbzHongxueji() {
		return tbzHongxueji;
	}
	public void setTbzHongxueji(String tbzHongxueji) {
		this.tbzHongxueji = tbzHongxueji;
	}
	
	/**
	 * Returns whatever string was last set, or null. It has no link to tbzAddtime, so the two can
	 * hold different or unrelated values.
	 */
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
		
  
}
