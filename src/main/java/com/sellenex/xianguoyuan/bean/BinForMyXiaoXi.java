/*
 * Holds one message as text (title, publish, content and img), each null until its setter is
 * called.
 */
package com.sellenex.xianguoyuan.bean;

/**
 * 我的消息（message.php msg 的一行）
 */
public class BinForMyXiaoXi {
	private String title;
	private String publish;
	private String content;
	private String img;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setPublish(String publish) {
		this.publish = publish;
	}
	/**
	 * content is returned exactly as set, with no trimming or length limit.
	 */
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
