package com.renn.rennsdk;

/**
 * Stand-in for the Renren SDK's executor; its a_2 is the request callback: onSuccess(response), or
 * a(errorCode, errorMessage).
 */
public class c_2 {

	public interface a_2 {
		void onSuccess(e response);

		void a(String errorCode, String errorMessage);
	}
}
