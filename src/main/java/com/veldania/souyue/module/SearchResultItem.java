/*
 * Holds one result-list entry as Gson fills it from the server's JSON, plus the marks the screens
 * set on it later. Reads go through accessors named after the fields, and writes go through
 * name_$eq or setX methods; only some fields have a writer. Because the class is Serializable, a
 * whole entry can be passed between screens. DetailItem.SearchResultToDetailItem copies its ids,
 * keyword page, title and URL into a detail record.
 */
package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a result list (news, weibo, question, circle post, ...). Besides what the server
 * sends it keeps what the screens set: read mark, layout type, channel.
 */
public class SearchResultItem implements Serializable {

	/**
	 * Kept fixed so that entries serialized by this class still read back after compatible changes
	 * such as added fields.
	 */
	private static final long serialVersionUID = 1L;

	/** The srp id of a special topic; set only for those. */
	public String srpid;

	private String id;
	private String keyword;
	/**
	 * Differs from the public srpid only in case; Gson matches JSON names case-sensitively, so the
	 * two are filled from separate keys.
	 */
	private String srpId;
	private String title;
	private String description;
	private String url;
	private String date;
	private String source;
	/**
	 * Starts as an empty list, so an entry whose JSON has no image key reports no pictures rather
	 * than null; image_$eq can still replace it with null.
	 */
	private List<String> image = new ArrayList<String>();
	private String bigImgUrl;
	private String md5;
	private String kid;
	private String category;
	private User user;
	private int sameAskCount;
	private int answerCount;
	/**
	 * An int rather than a boolean, and isOriginal() returns it unchanged, so callers compare it
	 * to a number instead of testing it as a flag.
	 */
	private int isOriginal;
	private boolean isFocus;
	private boolean isHeadlineTop;
	private boolean ding;
	private long pushId;
	private String interestName;
	private Weibo weibo;
	private BoZhu boZhu;
	private List<HotTopic> hotTopics;
	private boolean hasRead;
	private int newsLayoutType;
	private int keywordCate;
	private String sourceUrl;
	/**
	 * A long here, while interest_id is an int; DetailItem keeps both as long, so the interest id
	 * widens without loss when copied.
	 */
	private long blog_id;
	private int interest_id;
	private String channelId;
	private String channelName;
	private String interestLogo;
	private String channel;
	private String type;
	private String allDataString;

	public String id() {
		return id;
	}

	public String keyword() {
		return keyword;
	}

	public void keyword_$eq(String keyword) {
		this.keyword = keyword;
	}

	public String srpId() {
		return srpId;
	}

	public void srpId_$eq(String srpId) {
		this.srpId = srpId;
	}

	public String title() {
		return title;
	}

	public void title_$eq(String title) {
		this.title = title;
	}

	public String description() {
		return description;
	}

	public void description_$eq(String description) {
		this.description = description;
	}

	public String url() {
		return url;
	}

	public void url_$eq(String url) {
		this.url = url;
	}

	public String date() {
		return date;
	}

	public void date_$eq(String date) {
		this.date = date;
	}

	public String source() {
		return source;
	}

	public void source_$eq(String source) {
		this.source = source;
	}

	public List<String> image() {
		return image;
	}

	public void image_$eq(List<String> image) {
		this.image = image;
	}

	public String bigImgUrl() {
		return bigImgUrl;
	}

	public String md5() {
		return md5;
	}

	public void md5_$eq(String md5) {
		this.md5 = md5;
	}

	public String kid() {
		return kid;
	}

	public String category() {
		return category;
	}

	public User user() {
		return user;
	}

	public int sameAskCount() {
		return sameAskCount;
	}

	public int answerCount() {
		return answerCount;
	}

	public int isOriginal() {
		return isOriginal;
	}

	public boolean isFocus() {
		return isFocus;
	}

	public boolean isHeadlineTop() {
		return isHeadlineTop;
	}

	public boolean ding() {
		return ding;
	}

	public long pushId() {
		return pushId;
	}

	public void pushId_$eq(long pushId) {
		this.pushId = pushId;
	}

	public String interestName() {
		return interestName;
	}

	public Weibo weibo() {
		return weibo;
	}

	public void weibo_$eq(Weibo weibo) {
		this.weibo = weibo;
	}

	public void boZhu_$eq(BoZhu boZhu) {
		this.boZhu = boZhu;
	}

	public void hotTopics_$eq(List<HotTopic> hotTopics) {
		this.hotTopics = hotTopics;
	}

	public boolean hasRead() {
		return hasRead;
	}

	public void hasRead_$eq(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public int newsLayoutType() {
		return newsLayoutType;
	}

	public void newsLayoutType_$eq(int newsLayoutType) {
		this.newsLayoutType = newsLayoutType;
	}

	public int getKeywordCate() {
		return keywordCate;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public long getBlog_id() {
		return blog_id;
	}

	public void setBlog_id(long blog_id) {
		this.blog_id = blog_id;
	}

	public int getInterest_id() {
		return interest_id;
	}

	/**
	 * Takes an int, so a caller holding a long interest id must narrow it first.
	 */
	public void setInterest_id(int interest_id) {
		this.interest_id = interest_id;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getInterestLogo() {
		return interestLogo;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Stores the string as given; like every other non-transient field, it is written out when the
	 * entry is serialized.
	 */
	public void setAllDataString(String allDataString) {
		this.allDataString = allDataString;
	}
}
