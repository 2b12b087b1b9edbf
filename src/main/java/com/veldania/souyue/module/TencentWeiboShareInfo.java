package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * What the Tencent Weibo share screen posts: the text, the page address, a picture (address or
 * local file), and the keyword page and addresses a finished share is reported to.
 */
public class TencentWeiboShareInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String format;
	public String content;
	public String url;
	public String picUrl;
	public String clientIp;
	public String picPath;
	/** 1: a picture share (picPath holds the picture). */
	public int dimensionalcode;
	public String callback;
	public String keyword;
	public String srpId;
	/** The address the share is counted for (share points). */
	public String sharePointUrl;

	public TencentWeiboShareInfo(String format, String content, String url, String picUrl, String clientIp,
			String picPath, int dimensionalcode, String callback, String keyword, String srpId, String sharePointUrl) {
		this.format = format;
		this.content = content;
		this.url = url;
		this.picUrl = picUrl;
		this.clientIp = clientIp;
		this.picPath = picPath;
		this.dimensionalcode = dimensionalcode;
		this.callback = callback;
		this.keyword = keyword;
		this.srpId = srpId;
		this.sharePointUrl = sharePointUrl;
	}
}
