package com.veldania.souyue.ent.model;

/**
 * A comment on a shop found by a search. It carries the same fields as a mall comment, so the
 * comment list shows both.
 */
public class CommentShop extends Comment {

	private static final long serialVersionUID = 2214068231447905617L;
}
