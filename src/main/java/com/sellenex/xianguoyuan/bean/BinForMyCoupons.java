/*
 * Holds one coupon: id, status, merchant id and name, amount, limits, integral, and start and end
 * times, all as text.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 我的优惠券（ticket.php list_all 的一行）；status 为 "1" 表示有效
 */
public class BinForMyCoupons {
	private String id;
	private String status;
	private String merchant_id;
	private String merchant_name;
	/**
	 * amount and limits are both text, so any numeric comparison needs parsing first; compared as
	 * strings, "50" sorts after "100".
	 */
	private String amount;
	private String limits;
	private String integral;
	private String start_time;
	/**
	 * end_time is returned exactly as set, with no parsing or format check, so any date logic must
	 * interpret the text itself.
	 */
	private String end_time;
	public void setId(String id) {
		this.id = id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getLimits() {
		return limits;
	}
	public void setLimits(String limits) {
		this.limits = limits;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
