package com.veldania.souyue.net.request;

/**
 * Turns the text of a reply into the object its callback takes.
 */
public interface ResponseTransformer {

	/** Throws when the text is not what the transformer reads. */
	Object transform(int statusCode, String text) throws Exception;
}
