package com.veldania.souyue.module;

/**
 * A keyword page of the plaza subscription ranking: its title and srp id.
 */
public class PlazaSubSRP {

	public String title;
	public String srpid;
}
