/*
 * Uploads one file in an AsyncTask. doInBackground posts the multipart body that writeBody writes,
 * reads the reply, and returns a RequestStatus with either the photo URL in result or a failure
 * code and message. onPostExecute then runs on the main thread and turns that status into a call
 * on the handler.
 */
package com.upload.task;

import android.os.AsyncTask;

import com.http.status.RequestStatus;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.ColorUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a photo as a multipart POST to the API's "uploadPhoto" with one form value naming the
 * owner, then tells the handler: uploadSuccess(String url) with the URL of the stored photo (the
 * reply's body), or onRequestFailed("uploadPhoto", status) when it implements RequestCallback.
 */
abstract class PhotoUploadTask extends AsyncTask<Void, Void, RequestStatus> {

	private static final String METHOD = "uploadPhoto";

	/**
	 * Separates the parts in writeBody and is named in the Content-Type header; the two must
	 * match.
	 */
	private static final String BOUNDARY = "----PhotoUploadBoundary";

	private final Object handler;

	private final String name;

	private final String value;

	private final File file;

	PhotoUploadTask(Object handler, String name, String value, File file) {
		this.handler = handler;
		this.name = name;
		this.value = value;
		this.file = file;
	}

	@Override
	protected RequestStatus doInBackground(Void... params) {
		RequestStatus status = new RequestStatus();
		// The API host joined with the method name.
		status.url = UrlConfig.HOST + METHOD;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(status.url).openConnection();
			try {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				OutputStream out = connection.getOutputStream();
				try {
					writeBody(out);
				} finally {
					out.close();
				}
				int code = connection.getResponseCode();
				// For codes of 400 and up the error stream is read; a null stream is read as "".
				InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
				String text = in == null ? "" : read(in);
				// A non-200 HTTP code fails with the reply text as its message; a 200 reply can
				// still fail with the API code inside it.
				if (code != 200) {
					status.setCode(code).setMessage(text);
					return status;
				}
				ApiResponse response = new ApiResponse(code, text);
				if (response.getCode() != 200) {
					status.setCode(response.getCode()).setMessage(response.getMessage());
					return status;
				}
				// The reply's body string is the stored photo's URL.
				status.result = response.getBodyString();
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			// -101 for network or file errors; -103 (below) for a reply that will not parse.
			status.setCode(-101).setMessage(e.toString());
		} catch (RuntimeException e) {
			// A reply that is not the API's JSON document.
			status.setCode(-103).setMessage(e.toString());
		}
		return status.done();
	}

	@Override
	protected void onPostExecute(RequestStatus status) {
		// A failure reaches the handler only when it implements RequestCallback; otherwise it is
		// dropped.
		if (status.getCode() != 200) {
			if (handler instanceof RequestCallback) {
				((RequestCallback) handler).onRequestFailed(METHOD, status);
			}
			return;
		}
		try {
			// uploadSuccess must be a public method taking one String; any lookup or call error is
			// printed and ignored.
			handler.getClass().getMethod("uploadSuccess", String.class).invoke(handler, status.result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the form value part, then the file part under the field name "photo" with the file's
	 * own name, then the closing boundary. The CRLF before the closing boundary ends the file's
	 * bytes.
	 */
	private void writeBody(OutputStream out) throws IOException {
		out.write(("--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ value + "\r\n"
				+ "--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"photo\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		try {
			ColorUtils.copy(in, out);
		} finally {
			in.close();
		}
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
	}

	/**
	 * Decodes the whole stream as UTF-8 and closes it.
	 */
	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ColorUtils.copy(in, bytes);
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
