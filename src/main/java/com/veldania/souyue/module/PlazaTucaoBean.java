package com.veldania.souyue.module;

/**
 * An entry of the plaza's comment (tucao) list: the comment and who wrote it.
 */
public class PlazaTucaoBean extends PlazaBase {

	public String nickname;
	public String content;
}
