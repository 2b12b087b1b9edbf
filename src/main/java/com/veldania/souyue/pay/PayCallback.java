package com.veldania.souyue.pay;

/**
 * The screen a payment was started from: told when it went through.
 */
public interface PayCallback {

	void paySuccess();
}
