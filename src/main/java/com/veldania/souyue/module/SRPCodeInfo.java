package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * What the QR code screen of a keyword page shows: the keyword page and who asks.
 */
public class SRPCodeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String keyword;
	public String srpId;
	public String userId;
	public String srpName;
}
