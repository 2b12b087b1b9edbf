/*
 * Pairs an image's source link with a local link, two strings with plain accessors and no check
 * that either is set.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

public class CommentImage  implements Serializable ,DontObfuscateInterface{
	
	private static final long serialVersionUID = -7198419078343270995L;
	private String	src_link;
	
	private String  local_link;

	public String getSrc_link() {
		return src_link;
	}

	public void setSrc_link(String src_link) {
		this.src_link = src_link;
	}

	public String getLocal_link() {
		return local_link;
	}

	public void setLocal_link(String local_link) {
		this.local_link = local_link;
	} 
	
}
