package com.veldania.souyue.share;

import android.graphics.Bitmap;

import com.veldania.souyue.utils.ColorUtils;

import java.io.File;

/**
 * What a share sends: a title, a text, the link and a picture; a mall's share also names the
 * mall. The share managers also read the keyword page it comes from (keyword, srpId), the address
 * the share is counted for (shareUrl), a callback address, and for a picture share (type 1) the
 * picture file and its text.
 */
public class ShareContent2 {

	/** A link share; type 1 shares a picture file with its own text. */
	public static final int DEFAULT_TYPE = 0;

	public int type = DEFAULT_TYPE;
	private String imageUrl;
	private String shareUrl;
	private String keyword;
	private String srpId;
	private String callback;
	private String pictureShareText;
	private File pictureShareFile;
	private File imageFile;

	public ShareContent2() {
	}

	/** A link share: title, link, picture, the text that goes with it, and the picture's address. */
	public ShareContent2(String title, String url, Bitmap image, String content, String imageUrl) {
		this.title = title;
		this.url = url;
		this.image = image;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	private String title;
	private String description;
	private String content;
	private String mallName;
	private String url;
	private Bitmap image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The text that goes with the link. */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** The address a finished share is counted for (share points). */
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	/** An address told of a finished share, with the target and the text sent. */
	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public String getPictureShareText() {
		return pictureShareText;
	}

	public void setPictureShareText(String pictureShareText) {
		this.pictureShareText = pictureShareText;
	}

	public File getPictureShareFile() {
		return pictureShareFile;
	}

	public void setPictureShareFile(File pictureShareFile) {
		this.pictureShareFile = pictureShareFile;
	}

	/** The text of a weibo post: the title, then the text when there is one. */
	public String getWeiboContent() {
		if (content == null || content.length() == 0 || content.equals(title)) {
			return title;
		}
		return title == null ? content : title + " " + content;
	}

	/**
	 * The picture as a file, for the weibo screens: the one set, else the picture saved into the
	 * cache folder; null when there is none.
	 */
	public File getImageFile() {
		if (imageFile == null && image != null) {
			File file = new File(ColorUtils.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
			if (ColorUtils.saveBitmap(image, file.getAbsolutePath())) {
				imageFile = file;
			}
		}
		return imageFile;
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}
}
