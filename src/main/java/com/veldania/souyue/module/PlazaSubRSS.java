package com.veldania.souyue.module;

/**
 * An RSS source of the plaza subscription ranking: its id, title, the subscription id when the
 * user subscribed it ("0" or empty otherwise) and whether it is ticked on screen.
 */
public class PlazaSubRSS {

	public String id;
	public String title;
	public String subscribeId;
	public boolean check;
}
