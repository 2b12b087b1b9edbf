package com.veldania.souyue.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A reply of the API server: a JSON document {"head":{"code":200,"msg":"",...},"body":...}.
 * The status code is the HTTP one; the code is the API's, from the head.
 */
public class ApiResponse {

	/** The whole document as received. */
	public String rawJson;

	private final int statusCode;

	private final JsonObject head;

	private final JsonElement body;

	/** Parses the document; throws when it is not a JSON object. */
	public ApiResponse(int statusCode, String rawJson) {
		this.statusCode = statusCode;
		this.rawJson = rawJson;
		JsonObject document = JsonParser.parseString(rawJson).getAsJsonObject();
		head = document.has("head") ? document.getAsJsonObject("head") : new JsonObject();
		body = document.get("body");
	}

	public int getStatusCode() {
		return statusCode;
	}

	public int getCode() {
		return head.has("code") ? head.get("code").getAsInt() : statusCode;
	}

	public String getMessage() {
		return head.has("msg") ? head.get("msg").getAsString() : "";
	}

	public JsonObject getHead() {
		return head;
	}

	/** The body: an object, an array or a plain value. */
	public JsonElement getBody() {
		return body;
	}

	public JsonArray getBodyArray() {
		return body.getAsJsonArray();
	}

	/** A text body as it stands, any other body as JSON text. */
	public String getBodyString() {
		if (body == null || body.isJsonNull()) {
			return null;
		}
		return body.isJsonPrimitive() ? body.getAsString() : body.toString();
	}

	public long getBodyLong() {
		return body.getAsLong();
	}

	/** A number from the body, or from the head when the body has none. */
	public long getLong(String key) {
		return value(key).getAsLong();
	}

	/** A flag from the body, or from the head when the body has none. */
	public boolean getBoolean(String key) {
		return value(key).getAsBoolean();
	}

	public String getHeadValue(String key) {
		return head.has(key) ? head.get(key).getAsString() : null;
	}

	public long getLastId() {
		return head.has("lastId") ? head.get("lastId").getAsLong() : 0;
	}

	private JsonElement value(String key) {
		if (body != null && body.isJsonObject() && body.getAsJsonObject().has(key)) {
			return body.getAsJsonObject().get(key);
		}
		return head.get(key);
	}

	@Override
	public String toString() {
		return rawJson;
	}
}
