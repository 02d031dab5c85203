/*
 * Holds one order line as eighteen strings: order number, order kind, review and order status,
 * amounts, item and unit price, count, add time, pay status, cashback, photo, title and the amount
 * actually paid. Status codes, money and counts are all text, so nothing here computes or checks
 * totals. It is Serializable and can be built empty or with all eighteen values in field order.
 */
package com.evdatro.entity;

import java.io.Serializable;

/**
 * 订单实体类
 *
 */
public class Order implements Serializable {
	
	private String tbsoiOrder;//订单号
	/**
	 * Despite its name, oderNo holds an order-kind code, while the order number itself is in
	 * tbsoiOrder.
	 */
	private String oderNo;//订单属性：0正常订单1拼团2抽奖3免费活动
	/**
	 * replyStatus and poststatus carry the same 0/1 review codes, but they are stored
	 * independently and nothing here keeps them equal.
	 */
	private String replyStatus;//点评状态 0未点评 1已点评
	/**
	 * The setter takes any string, so a status outside "0" to "4" is stored unchanged.
	 */
	private String status;//订单状态，0：待付款，1：待发货，2：待收货，3：已完成，4：已取消
	/**
	 * tbsoiMoney, tbsoiPrice, tbsoiCount and tbsoiRealpay are separate strings and none is derived
	 * from another, so a price of "12.5" and a count of "2" do not yield "25" anywhere here.
	 */
	private String tbsoiMoney;//订单总金额
	private String tbsoiItem;//商品数
	private String type;//订单类型
	/**
	 * rebate and tbsoiRebate are two independent strings, and the class never links them.
	 */
	private String rebate;//回扣
	private String poststatus;//点评状态 0未点评，1已点评
	/**
	 * This is the product ID, not the order's, which is tbsoiOrder.
	 */
	private String id;//商品ID
	private String tbsoiPrice;//商品单价
	private String tbsoiCount;//购买数量
	private String tbsoiAddTime;//添加时间
	/**
	 * Unlike the other flags, paid is 1 and unpaid is 2, not 0.
	 */
	private String paystatus;//付款 状态 1 已付款 2 未付款
	private String tbsoiRebate;//反现
	private String tbsoiphoto;//商品图片
	private String tbsoiTitle;//商品标题
	private String tbsoiRealpay;//实付款
	public Order() {
		super();
	}
	/**
	 * All eighteen parameters share one type, so a swap such as status and paystatus compiles and
	 * stores the wrong codes.
	 */
	public Order(String tbsoiOrder, String oderNo, String replyStatus,
			String status, String tbsoiMoney, String tbsoiItem, String type,
			String rebate, String poststatus, String id, String tbsoiPrice,
			String tbsoiCount, String tbsoiAddTime, String paystatus,
			String tbsoiRebate, String tbsoiphoto, String tbsoiTitle,
			String tbsoiRealpay) {
		super();
		this.tbsoiOrder = tbsoiOrder;
		this.oderNo = oderNo;
		this.replyStatus = replyStatus;
		this.status = status;
		this.tbsoiMoney = tbsoiMoney;
		this.tbsoiItem = tbsoiItem;
		this.type = type;
		this.rebate = rebate;
		this.poststatus = poststatus;
		this.id = id;
		this.tbsoiPrice = tbsoiPrice;
		this.tbsoiCount = tbsoiCount;
		this.tbsoiAddTime = tbsoiAddTime;
		this.paystatus = paystatus;
		this.tbsoiRebate = tbsoiRebate;
		this.tbsoiphoto = tbsoiphoto;
		this.tbsoiTitle = tbsoiTitle;
		this.tbsoiRealpay = tbsoiRealpay;
	}
	public String getTbsoiOrder() {
		return tbsoiOrder;
	}
	public void setTbsoiOrder(String tbsoiOrder) {
		this.tbsoiOrder = tbsoiOrder;
	}
	public String getOderNo() {
		return oderNo;
	}
	public void setOderNo(String oderNo) {
		this.oderNo = oderNo;
	}
	public String getReplyStatus() {
		return replyStatus;
	}
	public void setReplyStatus(String replyStatus) {
		this.replyStatus = replyStatus;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTbsoiMoney() {
		return tbsoiMoney;
	}
	public void setTbsoiMoney(String tbsoiMoney) {
		this.tbsoiMoney = tbsoiMoney;
	}
	public String getTbsoiItem() {
		return tbsoiItem;
	}
	public void setTbsoiItem(String tbsoiItem) {
		this.tbsoiItem = tbsoiItem;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getRebate() {
		return rebate;
	}
	public void setRebate(String rebate) {
		this.rebate = rebate;
	}
	public String getPoststatus() {
		return poststatus;
	}
	public void setPoststatus(String poststatus) {
		this.poststatus = poststatus;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTbsoiPrice() {
		return tbsoiPrice;
	}
	public void setTbsoiPrice(String tbsoiPrice) {
		this.tbsoiPrice = tbsoiPrice;
	}
	public String getTbsoiCount() {
		return tbsoiCount;
	}
	public void setTbsoiCount(String tbsoiCount) {
		this.tbsoiCount = tbsoiCount;
	}
	public String getTbsoiAddTime() {
		return tbsoiAddTime;
	}
	public void setTbsoiAddTime(String tbsoiAddTime) {
		this.tbsoiAddTime = tbsoiAddTime;
	}
	public String getPaystatus() {
		return paystatus;
	}
	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}
	public String getTbsoiRebate() {
		return tbsoiRebate;
	}
	public void setTbsoiRebate(String tbsoiRebate) {
		this.tbsoiRebate = tbsoiRebate;
	}
	public String getTbsoiphoto() {
		return tbsoiphoto;
	}
	public void setTbsoiphoto(String tbsoiphoto) {
		this.tbsoiphoto = tbsoiphoto;
	}
	public String getTbsoiTitle() {
		return tbsoiTitle;
	}
	public void setTbsoiTitle(String tbsoiTitle) {
		this.tbsoiTitle = tbsoiTitle;
	}
	public String getTbsoiRealpay() {
		return tbsoiRealpay;
	}
	public void setTbsoiRealpay(String tbsoiRealpay) {
		this.tbsoiRealpay = tbsoiRealpay;
	}
	

}
