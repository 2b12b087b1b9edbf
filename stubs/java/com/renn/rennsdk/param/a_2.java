package com.renn.rennsdk.param;

import java.io.File;

/**
 * Stand-in for the Renren SDK's photo upload parameters: a(String) the description, a(File) the
 * photo.
 */
public class a_2 {

	public String description;
	public File file;

	public void a(String description) {
		this.description = description;
	}

	public void a(File file) {
		this.file = file;
	}
}
