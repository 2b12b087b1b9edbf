package com.upload.task;

import java.io.File;

/**
 * Uploads the photo of the user with the given token (form value "token").
 */
public class TokenPhotoUploadTask extends PhotoUploadTask {

	public TokenPhotoUploadTask(Object handler, String token, File file) {
		super(handler, "token", token, file);
	}
}
