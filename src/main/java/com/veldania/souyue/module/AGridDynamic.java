package com.veldania.souyue.module;

/**
 * One cell of a DynamicGridEdit grid; its state is 2 while it is dragged, 0 otherwise.
 */
public class AGridDynamic {

	private int mState;

	public void setmState(int state) {
		mState = state;
	}
}
