package com.veldania.souyue.module;

/**
 * An entry of the plaza's self-made words: a new keyword and its maker.
 */
public class PlazaSelfCreate extends PlazaBase {

	public String userName;
}
