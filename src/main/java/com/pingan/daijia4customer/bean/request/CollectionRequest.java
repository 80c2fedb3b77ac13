/*
 * Holds a market id and an app user, both as strings, for one request; the no-argument constructor
 * leaves both null for the setters to fill in later.
 */
package com.pingan.daijia4customer.bean.request;

public class CollectionRequest {

	private String marketSid;

	private String appUser;

	public CollectionRequest() {
		super();
	}

	public CollectionRequest(String marketSid, String appUser) {
		super();
		this.marketSid = marketSid;
		this.appUser = appUser;
	}

	public String getMarketSid() {
		return marketSid;
	}

	public void setMarketSid(String marketSid) {
		this.marketSid = marketSid;
	}

	public String getAppUser() {
		return appUser;
	}

	public void setAppUser(String appUser) {
		this.appUser = appUser;
	}

	@Override
	public String toString() {
		// The label reads Collection rather than the class name.
		return "Collection [marketSid=" + marketSid + ", appUser=" + appUser + "]";
	}

}
