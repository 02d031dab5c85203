/*
 * Carries one product's detail as scalar values kept as Strings plus lists of nutrition entries,
 * nutrition knowledge and comments. It is filled by the fourteen-argument constructor or by
 * setters after the no-arg constructor, with no checking or conversion of any value.
 */
package com.evdatro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Declares Serializable without a serialVersionUID, so the JVM derives the id from the class
 * shape; adding, removing or retyping a field changes it, and earlier serialized instances then
 * fail to deserialize. Serializing also walks the three List fields, so their elements must be
 * serializable too.
 */
public class ProductDetail implements Serializable{

	private String tbsiQa; //问答
	private List<NutritionDetail> nutrition; //营养
	private List<NutritionKnowledge> knowledge; //营养知识
	private String tbsiSale; //销售量
	private String price; //价格
	private String tbsiProfile; //简介
	private String tbsiCount; //库存量
	private String refund; //退货
	private String name;  //名字
	private String tbsiDepict; //描述
	private String image;  //图片
	private List<Comment> comment; //评论
	private String type; //商品类别
	private String integral;//积分
	
	public ProductDetail(){
		
	}

	/**
	 * Eleven of the fourteen parameters are String, so only the three list positions are
	 * type-checked; arguments must follow this order, e.g. the fifth goes to price and the ninth
	 * to name.
	 */
	public ProductDetail(String tbsiQa, List<NutritionDetail> nutrition,
			List<NutritionKnowledge> knowledge, String tbsiSale, String price,
			String tbsiProfile, String tbsiCount, String refund, String name,
			String tbsiDepict, String image, List<Comment> comment,
			String type, String integral) {
		super();
		this.tbsiQa = tbsiQa;
		this.nutrition = nutrition;
		this.knowledge = knowledge;
		this.tbsiSale = tbsiSale;
		this.price = price;
		this.tbsiProfile = tbsiProfile;
		this.tbsiCount = tbsiCount;
		this.refund = refund;
		this.name = name;
		this.tbsiDepict = tbsiDepict;
		this.image = image;
		this.comment = comment;
		this.type = type;
		this.integral = integral;
	}

	public String getTbsiQa() {
		return tbsiQa;
	}

	public void setTbsiQa(String tbsiQa) {
		this.tbsiQa = tbsiQa;
	}

	public List<NutritionDetail> getNutrition() {
		return nutrition;
	}

	public void setNutrition(List<NutritionDetail> nutrition) {
		this.nutrition = nutrition;
	}

	public List<NutritionKnowledge> getKnowledge() {
		return knowledge;
	}

	public void setKnowledge(List<NutritionKnowledge> knowledge) {
		this.knowledge = knowledge;
	}

	public String getTbsiSale() {
		return tbsiSale;
	}

	public void setTbsiSale(String tbsiSale) {
		this.tbsiSale = tbsiSale;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTbsiProfile() {
		return tbsiProfile;
	}

	public void setTbsiProfile(String tbsiProfile) {
		this.tbsiProfile = tbsiProfile;
	}

	/**
	 * Returns stock as text; a caller comparing it with a quantity must parse it and handle null
	 * or non-numeric values.
	 */
	public String getTbsiCount() {
		return tbsiCount;
	}

	public void setTbsiCount(String tbsiCount) {
		this.tbsiCount = tbsiCount;
	}

	public String getRefund() {
		return refund;
	}

	public void setRefund(String refund) {
		this.refund = refund;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTbsiDepict() {
		return tbsiDepict;
	}

	public void setTbsiDepict(String tbsiDepict) {
		this.tbsiDepict = tbsiDepict;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<Comment> getComment() {
		return comment;
	}

	public void setComment(List<Comment> comment) {
		this.comment = comment;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	

	
	
}
