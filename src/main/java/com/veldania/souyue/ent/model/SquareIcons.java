/*
 * Maps each merchant-square industry category to three drawable resource ids: an icon for the
 * square's home screen, an icon for the category list, and a greyed icon for a disabled category
 * entry. Each constant passes its three ids to the constructor, and the three getters simply
 * return them, so callers choose a state by choosing a getter.
 */
package com.veldania.souyue.ent.model;

import com.veldania.fightvison.R;

/**
 * 商家圈icon
 *
 */
public enum SquareIcons {
    ICON_INDUSTRY_CART(R.drawable.ent_square_home_aiche, R.drawable.ent_square_cate_aiche,
            R.drawable.ent_square_cate_aiche_disable),
    ICON_INDUSTRY_FOOD(R.drawable.ent_square_home_canyin, R.drawable.ent_square_cate_canyin,
            R.drawable.ent_square_cate_canyin_disable),
    ICON_INDUSTRY_SHOPPING(R.drawable.ent_square_home_gouwu, R.drawable.ent_square_cate_gouwu,
            R.drawable.ent_square_cate_gouwu_disable),
    ICON_INDUSTRY_SPORTS(R.drawable.ent_square_home_jianshen, R.drawable.ent_square_cate_jianshen,
            R.drawable.ent_square_cate_jianshen_disable),
    ICON_INDUSTRY_WEDDING(R.drawable.ent_square_home_jiehun, R.drawable.ent_square_cate_jiehun,
            R.drawable.ent_square_cate_jiehun_disable),
    ICON_INDUSTRY_HOTEL(R.drawable.ent_square_home_jiudian, R.drawable.ent_square_cate_jiudian,
            R.drawable.ent_square_cate_jiudian_disable),
    ICON_INDUSTRY_BEAUTY(R.drawable.ent_square_home_liren, R.drawable.ent_square_cate_liren,
            R.drawable.ent_square_cate_liren_disable),
    ICON_INDUSTRY_BABY(R.drawable.ent_square_home_qinzi, R.drawable.ent_square_cate_qinzi,
            R.drawable.ent_square_cate_qinzi_disable),
    ICON_INDUSTRY_LIFE(R.drawable.ent_square_home_shenghuo, R.drawable.ent_square_cate_shenghuo,
            R.drawable.ent_square_cate_shenghuo_disable),
    ICON_INDUSTRY_RELAXATION(R.drawable.ent_square_home_xiuxian, R.drawable.ent_square_cate_xiuxian,
            R.drawable.ent_square_cate_xiuxian_disable),
    /**
     * Unlike every other constant, the hot category reuses its category drawable as its home icon.
     */
    ICON_INDUSTRY_HOT(R.drawable.ent_square_cate_remen, R.drawable.ent_square_cate_remen,
            R.drawable.ent_square_cate_remen_disable), // 热门类别
    /**
     * The twelfth and last constant, so values() returns it at index 11.
     */
    ICON_INDUSTRY_HOUSEDECORATE(R.drawable.ent_square_home_jiazhuang, R.drawable.ent_square_cate_jiazhuang,
            R.drawable.ent_square_cate_jiazhuang_disable);//家装
    /**
     * These fields are set only in the constructor and have no setters, so each constant's ids
     * stay fixed.
     */
    private int squareHomeId;
    private int squareCateId;
    private int disableCateId;

    /**
     * The middle parameter, named id, is stored as the category icon, so the argument order is
     * home, then category, then disabled.
     */
    SquareIcons(int squareHomeId, int id, int disableCateId) {
        this.squareHomeId = squareHomeId;
        this.squareCateId = id;
        this.disableCateId = disableCateId;
    }

    public final int getSquareHomeId() {
        return squareHomeId;
    }

    public final int getSquareCateId() {
        return squareCateId;
    }

    public final int getDisableCateId() {
        return disableCateId;
    }

}
