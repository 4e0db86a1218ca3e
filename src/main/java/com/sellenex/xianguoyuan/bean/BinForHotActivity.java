/*
 * Holds one activity as five text fields: id, title, place, time and img.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 活动
 */
public class BinForHotActivity {
	private String id;
	private String title;
	private String place;
	/**
	 * Kept as text, so the time is returned in whatever format it arrived; nothing here parses or
	 * checks it.
	 */
	private String time;
	private String img;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
