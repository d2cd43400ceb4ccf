/*
 * Holds a text body and a list of GImage entries on top of what InfoBlock supplies, and toString
 * prints both.
 */
package com.zennorix.bean;

import java.util.ArrayList;
import java.util.List;

public class TalkInfoBlock extends InfoBlock {
	/**
	 * Starts as an empty string rather than null, so a fresh block yields "" until setContent is
	 * called.
	 */
	private String content = "";
	/**
	 * Starts as an empty mutable list, and getImageList returns this same list, so a caller adding
	 * to it changes the block.
	 */
	private List<GImage> imageList = new ArrayList<GImage>();

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<GImage> getImageList() {
		return imageList;
	}

	public void setImageList(List<GImage> imageList) {
		this.imageList = imageList;
	}

	@Override
	public String toString() {
		return "TalkInfoBlock{" +
				"content='" + content + '\'' +
				", imageList=" + imageList +
				'}';
	}
}
