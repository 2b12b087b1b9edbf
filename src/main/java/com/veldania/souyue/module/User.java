package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * The app's user, signed in or guest: id, token, type ("1" signed in, "0" guest) and profile.
 * Accessors use the x() / x_$eq(v) names of the code that reads it.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private long userId;
	private String token;
	private String userType;
	private String userName;
	private String name;
	private String image;
	private String signature;
	private boolean freeTrial;
	private String user_level;
	private String user_level_title;
	private String user_level_time;
	private String appId;
	private String openid;
	private String opid;
	private String auth_token;
	private ActivityDrink activityDrink;

	public long userId() {
		return userId;
	}

	public void userId_$eq(long userId) {
		this.userId = userId;
	}

	public String token() {
		return token;
	}

	public void token_$eq(String token) {
		this.token = token;
	}

	public String userType() {
		return userType;
	}

	public void userType_$eq(String userType) {
		this.userType = userType;
	}

	public String userName() {
		return userName;
	}

	/** The nickname shown to others. */
	public String name() {
		return name;
	}

	public void name_$eq(String name) {
		this.name = name;
	}

	/** The URL of the head image. */
	public String image() {
		return image;
	}

	public void image_$eq(String image) {
		this.image = image;
	}

	public String signature() {
		return signature;
	}

	public void signature_$eq(String signature) {
		this.signature = signature;
	}

	public boolean freeTrial() {
		return freeTrial;
	}

	public void user_level_$eq(String userLevel) {
		this.user_level = userLevel;
	}

	public void user_level_title_$eq(String userLevelTitle) {
		this.user_level_title = userLevelTitle;
	}

	public void user_level_time_$eq(String userLevelTime) {
		this.user_level_time = userLevelTime;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenid() {
		return openid;
	}

	public String getOpid() {
		return opid;
	}

	public String getAuth_token() {
		return auth_token;
	}

	/** The free-drink promotion the user may take part in. */
	public ActivityDrink getActivityDrink() {
		return activityDrink;
	}

	/** A free-drink promotion: its offers. */
	public static class ActivityDrink implements Serializable {

		private static final long serialVersionUID = 1L;

		private List<Promotion> promotions;

		public List<Promotion> getPromotions() {
			return promotions;
		}
	}

	/** An offer of the promotion: product picture and name, and start and end as epoch seconds. */
	public static class Promotion implements Serializable {

		private static final long serialVersionUID = 1L;

		private String productImage;
		private String shortName;
		private String startDate;
		private String endedDate;

		public String getProductImage() {
			return productImage;
		}

		public String getShortName() {
			return shortName;
		}

		public String getStartDate() {
			return startDate;
		}

		public String getEndedDate() {
			return endedDate;
		}
	}
}
