/*
 * Plain data holder for one count result, storing a count, a cover photo reference, an int secret
 * flag and a long time value through matching getters and setters.
 */
package com.zennorix.ui.nexus.nexusAssistant.bean;

//名份-命运总访问数bean对象
public class FateOnlineCountBean {
	private int count;
	private String coverPhoto;
	private int secret;
	private long time;
	public void setCount(int count) {
		this.count = count;
	}
	public void setCoverPhoto(String coverPhoto) {
		this.coverPhoto = coverPhoto;
	}
	public void setSecret(int secret) {
		this.secret = secret;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getCount() {
		return count;
	}
	public String getCoverPhoto() {
		return coverPhoto;
	}
	public int getSecret() {
		return secret;
	}
	public long getTime() {
		return time;
	}	
}
