package com.http.status;

import java.util.Date;

/**
 * The state of one request, handed to every callback with its reply. A new status reads code
 * 200; a failure sets another code and a message.
 */
public class RequestStatus {

	/** The tag the request was sent with. */
	public String tag;

	/** The address with its query as sent. */
	public String fullUrl;

	/** The address the caller asked for. */
	public String url;

	/** The address the reply came from. */
	public String realUrl;

	public String message;

	/** The parsed reply. */
	public Object result;

	/** Whether the reply is older than the data it stands for. */
	public boolean expired;

	/** The reply head's "hasMore". */
	public String hasMore;

	/** Whether the reply came from the cache rather than the network. */
	public boolean fromCache;

	private int code = 200;

	private boolean refresh;

	private Date time = new Date();

	public RequestStatus setRedirect(String realUrl) {
		this.realUrl = realUrl;
		return this;
	}

	public RequestStatus setRefresh(boolean refresh) {
		this.refresh = refresh;
		return this;
	}

	public RequestStatus setCode(int code) {
		this.code = code;
		return this;
	}

	public RequestStatus setMessage(String message) {
		this.message = message;
		return this;
	}

	/** Marks the request as answered now. */
	public RequestStatus done() {
		time = new Date();
		return this;
	}

	public int getCode() {
		return code;
	}

	public String getError() {
		return message;
	}

	/** When the request was answered. */
	public Date getTime() {
		return time;
	}

	@Override
	public String toString() {
		return "RequestStatus[" + code + " " + url + (message == null ? "" : " " + message) + (refresh ? " refresh" : "") + "]";
	}
}
