package com.veldania.souyue.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order through Alipay. The payment runs off the main thread; its result text (which
 * holds resultStatus={9000} when the order was paid) comes back as the obj of a message to the
 * handler.
 */
public class PayHelper {

	/**
	 * Starts paying payUrl, the order as the mall's server signed it, from caller. False when
	 * there is no order to pay: then nothing is started and the handler hears nothing.
	 */
	public boolean pay(final String payUrl, final Handler handler, final Activity caller) {
		if (TextUtils.isEmpty(payUrl)) {
			return false;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(caller).pay(payUrl);
				Message msg = handler.obtainMessage();
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
		return true;
	}
}
