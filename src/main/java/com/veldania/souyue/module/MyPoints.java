package com.veldania.souyue.module;

import java.util.List;

/**
 * The user's points: the amounts by kind, the level and the level's title.
 */
public class MyPoints {

	private List<JiFen> score;
	private String userlevel;
	private String userleveltitle;

	public List<JiFen> getScore() {
		return score;
	}

	public String getUserlevel() {
		return userlevel;
	}

	public String getUserleveltitle() {
		return userleveltitle;
	}
}
