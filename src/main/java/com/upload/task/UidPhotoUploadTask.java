package com.upload.task;

import java.io.File;

/**
 * Uploads the photo of the user with the given id (form value "uid").
 */
public class UidPhotoUploadTask extends PhotoUploadTask {

	public UidPhotoUploadTask(Object handler, Long uid, File file) {
		super(handler, "uid", String.valueOf(uid), file);
	}
}
