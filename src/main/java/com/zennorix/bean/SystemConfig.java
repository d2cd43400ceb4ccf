/*
 * Carries six configuration strings with getters and setters, and it implements Serializable, so
 * Java serialization can save and restore instances.
 */
package com.zennorix.bean;

import java.io.Serializable;

public class SystemConfig implements Serializable{
	
	/**
	 * A fixed serialVersionUID stops the stream version from being derived from the class shape,
	 * so compatible field changes can still read older serialized data; changing this value makes
	 * those streams fail to load.
	 */
	private static final long serialVersionUID = 4226755799531293257L;
	/**
	 * Fields are package-private and start as "", so getters return an empty string until a setter
	 * stores another value, null included; other classes in this package can read them directly.
	 */
	String gmall_shopStatPage="";
	String gmall_detailPage="";
	String gmall_addGoods="";
	String gmall_goodsPage="";
	String gmall_indexPage="";
	String gone_bizCode="";
	
	
	public String getGmall_shopStatPage() {
		return gmall_shopStatPage;
	}
	public void setGmall_shopStatPage(String gmall_shopStatPage) {
		this.gmall_shopStatPage = gmall_shopStatPage;
	}
	public String getGmall_detailPage() {
		return gmall_detailPage;
	}
	public void setGmall_detailPage(String gmall_detailPage) {
		this.gmall_detailPage = gmall_detailPage;
	}
	public String getGmall_addGoods() {
		return gmall_addGoods;
	}
	public void setGmall_addGoods(String gmall_addGoods) {
		this.gmall_addGoods = gmall_addGoods;
	}
	public String getGmall_goodsPage() {
		return gmall_goodsPage;
	}
	public void setGmall_goodsPage(String gmall_goodsPage) {
		this.gmall_goodsPage = gmall_goodsPage;
	}
	public String getGmall_indexPage() {
		return gmall_indexPage;
	}
	public void setGmall_indexPage(String gmall_indexPage) {
		this.gmall_indexPage = gmall_indexPage;
	}
	public String getGone_bizCode() {
		return gone_bizCode;
	}
	public void setGone_bizCode(String gone_bizCode) {
		this.gone_bizCode = gone_bizCode;
	}
	
	

}
