/*
 * Carries one record of eleven string fields: id, calore, name, falg and photo, then foodType,
 * foodName and the tbf-prefixed image, nutrition, calorie and add-time values. Every value is held
 * as a String, with no parsing or validation. It can be created empty and filled through setters,
 * or filled in one call through the eleven-argument constructor.
 */
package com.evdatro.entity;

public class Advice {
	
	private String id;
	private String calore;
	private String name;
	private String falg;
	private String photo;
	private String foodType;
	private String foodName;
	private String tbfImage;
	private String tbfNutrition;
	private String tbfCalorie;
	private String tbfAddTime;
	
	/**
	 * The no-argument constructor leaves every field null, so each getter returns null until its
	 * matching setter has run.
	 */
	public Advice(){
		
	}

	/**
	 * All eleven parameters are Strings assigned in parameter order, so the compiler cannot catch
	 * two swapped arguments, for example foodType and foodName.
	 */
	public Advice(String id, String calore, String name, String falg,
			String photo, String foodType, String foodName, String tbfImage,
			String tbfNutrition, String tbfCalorie, String tbfAddTime) {
		this.id = id;
		this.calore = calore;
		this.name = name;
		this.falg = falg;
		this.photo = photo;
		this.foodType = foodType;
		this.foodName = foodName;
		this.tbfImage = tbfImage;
		this.tbfNutrition = tbfNutrition;
		this.tbfCalorie = tbfCalorie;
		this.tbfAddTime = tbfAddTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCalore() {
		return calore;
	}

	public void setCalore(String calore) {
		this.calore = calore;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFalg() {
		return falg;
	}

	public void setFalg(String falg) {
		this.falg = falg;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getFoodType() {
		return foodType;
	}

	public void setFoodType(String foodType) {
		this.foodType = foodType;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getTbfImage() {
		return tbfImage;
	}

	public void setTbfImage(String tbfImage) {
		this.tbfImage = tbfImage;
	}

	public String getTbfNutrition() {
		return tbfNutrition;
	}

	public void setTbfNutrition(String tbfNutrition) {
		this.tbfNutrition = tbfNutrition;
	}

	public String getTbfCalorie() {
		return tbfCalorie;
	}

	public void setTbfCalorie(String tbfCalorie) {
		this.tbfCalorie = tbfCalorie;
	}

	public String getTbfAddTime() {
		return tbfAddTime;
	}

	public void setTbfAddTime(String tbfAddTime) {
		this.tbfAddTime = tbfAddTime;
	}
	
	
}
