package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * A mall (company). A card's card_set equals CARD_IS_SET when the mall has set up a member card.
 */
public class Company implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = -3190433522145580736L;

	/** card_set value of a mall that offers a member card. */
	public static final int CARD_IS_SET = 1;
}
