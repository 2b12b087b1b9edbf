package com.veldania.souyue.module;

/**
 * A subscription group: its id, its name and whether its news is pushed.
 */
public class Group {

	private long id;
	private String name;
	private boolean isPushMsg;

	public long id() {
		return id;
	}

	public String name() {
		return name;
	}

	public boolean isPushMsg() {
		return isPushMsg;
	}

	public void setPushMsg(boolean isPushMsg) {
		this.isPushMsg = isPushMsg;
	}
}
