/*
 * Holds one joined activity as five text fields: title, name, time, num and prize.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 我参加的活动（activity.php myAct 的一行）
 */
public class BinForMyActivity {
	private String title;
	private String name;
	private String time;
	/**
	 * num is text, not a number, so counting or summing needs parsing; in Java, "3" + 1 yields
	 * "31", not 4.
	 */
	private String num;
	private String prize;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getPrize() {
		return prize;
	}
	public void setPrize(String prize) {
		this.prize = prize;
	}
}
