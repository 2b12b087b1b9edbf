package com.veldania.souyue.circle.model;

import java.io.Serializable;

/**
 * A comment on a circle post or a news page, as the comment list sends it.
 */
public class CommentsForCircleAndNews implements Serializable {

	private static final long serialVersionUID = 1L;

	public long comment_id;
	public String nickname;
	public String content;

	/** As the comment list shows it: the writer and the text. */
	@Override
	public String toString() {
		return nickname + "：" + content;
	}
}
