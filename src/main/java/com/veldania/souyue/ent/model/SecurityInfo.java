/*
 * Holds the values of a mobile password reset as a mutable bean of four Strings, each stored and
 * returned exactly as given.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * What a password reset by mobile sends: the number, the new password and the verify code.
 */
public class SecurityInfo implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 3540868675352434327L;

	private String mobile;
	private String password;
	private String verifyNum;
	/**
	 * The name travels with the other three and, like them, is not checked here; any of the four
	 * may be null.
	 */
	private String name;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getVerifyNum() {
		return verifyNum;
	}

	public void setVerifyNum(String verifyNum) {
		this.verifyNum = verifyNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
