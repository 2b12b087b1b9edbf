package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's UI listener (Tencent): a(Object) complete with the client's
 * JSON answer, a(d) error, a() cancelled.
 */
public interface b_2 {

	void a(Object response);

	void a(d error);

	void a();
}
