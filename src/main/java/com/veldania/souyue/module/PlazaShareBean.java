package com.veldania.souyue.module;

/**
 * An entry of the plaza's hot shares: what a user shared.
 */
public class PlazaShareBean extends PlazaBase {

	public String userName;
}
