package com.veldania.souyue.module;

/**
 * An entry of the plaza's praise list: what a user praised.
 */
public class PlazaUpBean extends PlazaBase {

	public String userName;
}
