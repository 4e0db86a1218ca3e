/*
 * Holds one activity list entry (id, title, name, time, intro and img), all as text, each null
 * until set.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 活动列表（discount.php list 的一行）
 */
public class BinForZhanShi {
	private String id;
	private String title;
	private String name;
	/**
	 * time is returned unchanged as text; formatting or comparing dates is left to the caller.
	 */
	private String time;
	private String intro;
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
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
