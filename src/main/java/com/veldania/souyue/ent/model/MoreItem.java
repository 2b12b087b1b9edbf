/*
 * Describes one tappable entry: an icon resource, a label, a background resource and a click
 * listener, all given in the constructor. The static BACKGROUND list holds twelve drawable ids,
 * filled once when the class is loaded. Nothing in this class links that list to bgResId.
 */
package com.veldania.souyue.ent.model;

import android.view.View;

import com.veldania.fightvison.R;
import com.veldania.souyue.DontObfuscateInterface;

import java.util.ArrayList;
import java.util.List;

public class MoreItem implements DontObfuscateInterface {
    /**
     * Public, mutable and shared: any caller that adds or removes entries changes the list for all
     * users, and index i holds the drawable numbered i + 1.
     */
    public static List<Integer> BACKGROUND = new ArrayList<Integer>();

    private String text;

    static {
        BACKGROUND.add(R.drawable.ent_more_layout_corners_1);
        BACKGROUND.add(R.drawable.ent_more_layout_corners_2);
        BACKGROUND.add(R.drawable.ent_more_layout_corners_3);
        BACKGROUND.add(R.drawable.ent_more_layout_corners_4);
        BACKGROUND.add(R.drawable.ent_more_layout_corners_5);
        BACKGROUND.add(R.drawable.ent_more_layout_corners_6);
        BACKGROUND.add(R.drawable.ent_more_layout_corners_7);
        BACKGROUND.add(R.drawable.ent_more_layout_corners_8);
        BACKGROUND.add(R.drawable.ent_more_layout_corners_9);
        BACKGROUND.add(R.drawable.ent_more_layout_corners_10);
        BACKGROUND.add(R.drawable.ent_more_layout_corners_11);
        BACKGROUND.add(R.drawable.ent_more_layout_corners_12);
    }

    /**
     * The listener is stored as given and may be null; nothing here attaches it to a view.
     */
    public MoreItem(int resId, String text, int bgResId, View.OnClickListener clickListener) {
        this.resId = resId;
        this.clickListener = clickListener;
        this.text = text;
        this.bgResId = bgResId;
    }

    private int resId;

    private int bgResId;

    private View.OnClickListener clickListener;

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getBgResId() {
        return bgResId;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
