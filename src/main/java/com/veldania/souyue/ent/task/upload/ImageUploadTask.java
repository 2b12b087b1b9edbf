package com.veldania.souyue.ent.task.upload;

import com.upload.task.UidPhotoUploadTask;
import com.veldania.souyue.ent.activity.CommentActivity;

import java.io.File;

/**
 * Uploads one picture of a review to the app's photo upload route under the user's id; the URL of
 * the stored picture reaches CommentActivity.uploadSuccess(String).
 */
public class ImageUploadTask extends UidPhotoUploadTask {

	public ImageUploadTask(CommentActivity activity, long userId, File file) {
		super(activity, userId, file);
	}
}
