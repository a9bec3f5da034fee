/*
 * Plain holder for a code, name and URL, filled only through its setters; nothing here parses or
 * checks the values.
 */
package com.tencent.paltform.net.model;

public class ExtraInfo {
	private int code;
	private String name;
	private String url;
	
	public String getName() {
		return name;
	}

	public int getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
