package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment (a payment stand-in): no Alipay app or server is
 * reached. pay() answers, as Alipay does when the buyer leaves the payment, that the order was
 * not paid: resultStatus={6001}. Only a test's own call of {@link #payNext()} makes the next
 * payment go through: resultStatus={9000}, with the order in its result.
 */
public class PayTask {

	private static boolean payNext;

	public PayTask(Activity activity) {
	}

	/** The next payment (only that one) goes through. */
	public static synchronized void payNext() {
		payNext = true;
	}

	/** Pays the order orderInfo and answers the outcome's text; blocks, so not on the main thread. */
	public String pay(String orderInfo) {
		boolean paid;
		synchronized (PayTask.class) {
			paid = payNext;
			payNext = false;
		}
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
				: "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
