package com.veldania.souyue.ent.model;

import com.veldania.fightvison.R;
import com.veldania.souyue.DontObfuscateInterface;
import com.veldania.souyue.ent.util.IconMapper;

import java.io.Serializable;
import java.util.Date;

/**
 * A member card the user holds at a mall. srp_word is the mall's name, cate_id the mall's
 * industry, right_desc what the card gives; is_new is true on the request that issued it, and
 * card_set tells whether the mall offers a card at all (Company.CARD_IS_SET).
 */
public class Card implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 8215139245290874401L;

	private long mall_id;
	private String srp_word;
	private String company_logo;
	private String card_sn;
	private long cate_id;
	private Date expire_time;
	private String right_desc;
	private boolean is_new;
	private int card_set;

	/** The industry shown when a card's category has no picture of its own. */
	private static final Industry DEFAULT_INDUSTRY = new Industry(
			R.drawable.ent_card_industry_default, R.drawable.ent_card_picture_default);

	/**
	 * The icon and the centre picture of a card of the given industry category: the category's
	 * square icons (IconMapper.getSquareIcons), or the default ones for any other category.
	 */
	public static Industry getIndustry(long cateId) {
		SquareIcons icons = IconMapper.getSquareIcons((int) cateId);
		if (icons == null) {
			return DEFAULT_INDUSTRY;
		}
		return new Industry(icons.getSquareCateId(), icons.getSquareHomeId());
	}

	public long getMall_id() {
		return mall_id;
	}

	public void setMall_id(long mall_id) {
		this.mall_id = mall_id;
	}

	public String getSrp_word() {
		return srp_word;
	}

	public void setSrp_word(String srp_word) {
		this.srp_word = srp_word;
	}

	public String getCompany_logo() {
		return company_logo;
	}

	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}

	public String getCard_sn() {
		return card_sn;
	}

	public void setCard_sn(String card_sn) {
		this.card_sn = card_sn;
	}

	public long getCate_id() {
		return cate_id;
	}

	public void setCate_id(long cate_id) {
		this.cate_id = cate_id;
	}

	public Date getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(Date expire_time) {
		this.expire_time = expire_time;
	}

	public String getRight_desc() {
		return right_desc;
	}

	public void setRight_desc(String right_desc) {
		this.right_desc = right_desc;
	}

	public boolean isIs_new() {
		return is_new;
	}

	public void setIs_new(boolean is_new) {
		this.is_new = is_new;
	}

	public int getCard_set() {
		return card_set;
	}

	public void setCard_set(int card_set) {
		this.card_set = card_set;
	}

	/**
	 * The pictures of an industry on a card: a small icon and the large picture in the card's
	 * centre.
	 */
	public static final class Industry {
		private final int icon;
		private final int picture;

		Industry(int icon, int picture) {
			this.icon = icon;
			this.picture = picture;
		}

		public int getIcon() {
			return icon;
		}

		public int getPricture() {
			return picture;
		}
	}

	/**
	 * The colour of a card: the backgrounds of its top, centre and bottom parts and its circle
	 * image, as drawable ids.
	 */
	public enum CardColor {
		DEFAULT(R.drawable.ent_card_default_top, R.drawable.ent_card_default_center,
				R.drawable.ent_card_default_bottom, R.drawable.ent_card_default_circle),
		RED(R.drawable.ent_card_red_top, R.drawable.ent_card_red_center,
				R.drawable.ent_card_red_bottom, R.drawable.ent_card_red_circle),
		GOLD(R.drawable.ent_card_gold_top, R.drawable.ent_card_gold_center,
				R.drawable.ent_card_gold_bottom, R.drawable.ent_card_gold_circle);

		private final int top;
		private final int center;
		private final int bottom;
		private final int circle;

		CardColor(int top, int center, int bottom, int circle) {
			this.top = top;
			this.center = center;
			this.bottom = bottom;
			this.circle = circle;
		}

		public int getTop() {
			return top;
		}

		public int getCenter() {
			return center;
		}

		public int getBottom() {
			return bottom;
		}

		public int getCircle() {
			return circle;
		}
	}
}
