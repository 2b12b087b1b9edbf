package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * A menu entry of the mall (bottom tabs and the "more" grid). img is the number of an icon set
 * (EnumIcons 1-30) as text; action says what the entry opens ("clubCard", "tel", "map" or a
 * fragment key) and param holds what that needs.
 */
public class Menu implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = -1406250932520848322L;

	private String img;
	private String name;
	private String action;
	private Param param;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Param getParam() {
		return param;
	}

	public void setParam(Param param) {
		this.param = param;
	}

	/**
	 * What a menu entry's action needs: a phone number (tel), a place (lan = longitude, lat,
	 * address), a category (cate_id) or the mall's logo.
	 */
	public static class Param implements Serializable, DontObfuscateInterface {

		private static final long serialVersionUID = 5538829871204113734L;

		private String tel;
		private double lan;
		private double lat;
		private String address;
		private long cate_id;
		private String logo;

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public double getLan() {
			return lan;
		}

		public void setLan(double lan) {
			this.lan = lan;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public long getCate_id() {
			return cate_id;
		}

		public void setCate_id(long cate_id) {
			this.cate_id = cate_id;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}
	}
}
