package com.veldania.souyue.module;

/**
 * An amount of points of one kind: coins (ZSB) or points (JF).
 */
public class JiFen {

	private boolean isZSB;
	private boolean isJF;
	private long num;

	public boolean isZSB() {
		return isZSB;
	}

	public boolean isJF() {
		return isJF;
	}

	public long getNum() {
		return num;
	}
}
