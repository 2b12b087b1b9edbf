package com.veldania.souyue.module;

/**
 * A subscription group: its name and whether its news is pushed.
 */
public class Group {

	private String name;
	private boolean isPushMsg;

	public String name() {
		return name;
	}

	public boolean isPushMsg() {
		return isPushMsg;
	}
}
