/*
 * Holds one activity order: its number, status, time and place as text, plus the list of products
 * it contains.
 */
package com.sellenex.xianguoyuan.bean;

import java.util.ArrayList;

/**
 * 活动订单  一条订单，products为订单中的活动商品（num为购买数量）
 */
public class BinForHuoDongOrder {
	private String order_no;
	private String status;
	private String time;
	private String place;
	/**
	 * Null until setProducts runs. getProducts returns this same list, not a copy, so it can go
	 * straight to ProductAdapter, whose constructor takes this exact type.
	 */
	private ArrayList<BinForHuoDongX2> products;
	
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public ArrayList<BinForHuoDongX2> getProducts() {
		return products;
	}
	public void setProducts(ArrayList<BinForHuoDongX2> products) {
		this.products = products;
	}
	
}
