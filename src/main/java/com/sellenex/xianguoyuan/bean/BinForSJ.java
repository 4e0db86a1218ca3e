/*
 * Holds one shop search result (id, name, logo, shop_rate, send_start, distance and send_explain),
 * all as text with plain accessors.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 店铺搜索结果
 */
public class BinForSJ {
	private String id;
	private String name;
	private String logo;
	/**
	 * shop_rate, send_start and distance are text, so sorting results by them needs parsing;
	 * compared as strings, "12" comes before "9".
	 */
	private String shop_rate;
	private String send_start;
	private String distance;
	/**
	 * Returned as set: free text with no length check.
	 */
	private String send_explain;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getShop_rate() {
		return shop_rate;
	}
	public void setShop_rate(String shop_rate) {
		this.shop_rate = shop_rate;
	}
	public String getSend_start() {
		return send_start;
	}
	public void setSend_start(String send_start) {
		this.send_start = send_start;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getSend_explain() {
		return send_explain;
	}
	public void setSend_explain(String send_explain) {
		this.send_explain = send_explain;
	}
}
