/*
 * Carries one review as plain fields with accessors, except for the creation time. The timestamp
 * is stored as epoch milliseconds but is read back only as display text from getCreate_time. That
 * method picks its pattern by comparing the stamp with the current date on the device clock in the
 * default time zone.
 */
package com.veldania.souyue.ent.model;

import android.annotation.SuppressLint;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Comment implements Serializable,DontObfuscateInterface {

    private static final long serialVersionUID = -7198419078343270995L;
    private String user_name; // 评论者的名字
    private String user_level;
    private int type;
    private float score_level; // 评论的分数
    private String content; // 评论的内容
    private long mall_id;
    /**
     * Epoch milliseconds; no getter returns the raw number, only the formatted text from
     * getCreate_time.
     */
    private long create_time;

    private ArrayList<String> imgs; // 图片列表

    private String company_logo;// 评论帖子的logo
    private String mall_name;
    private long comment_id;
    private User user;
    /**
     * A positive value also makes getCreate_time append the hour and minute.
     */
    private long sy_user_id;
	private String source;
	private ArrayList<String> s_imgs; // 小图列表

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getSy_user_id() {
        return sy_user_id;
    }

    public void setSy_user_id(long sy_user_id) {
        this.sy_user_id = sy_user_id;
    }

    public String getMall_name() {
        return mall_name;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getScore_level() {
        return score_level;
    }

    public void setScore_level(float score_level) {
        this.score_level = score_level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMall_id() {
        return mall_id;
    }

    public void setMall_id(long mall_id) {
        this.mall_id = mall_id;
    }

    @SuppressLint({"SimpleDateFormat", "FloatMath"})
    public String getCreate_time() {
        // Later checks override earlier ones: yyyy-MM-dd for other years, MM-dd within the current
        // year, then the Chinese words for today and yesterday. SimpleDateFormat prints those
        // words literally because they are not ASCII pattern letters.
        String pattern = "yyyy-MM-dd";
        Calendar nowCalendar = Calendar.getInstance();
        Calendar relatedCalendar = Calendar.getInstance();
        relatedCalendar.setTimeInMillis(create_time);
        if (relatedCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
            pattern = "MM-dd";
        }
        if (relatedCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR) &&
                nowCalendar.get(Calendar.DAY_OF_YEAR) == relatedCalendar.get(Calendar.DAY_OF_YEAR)) {
            pattern = "今天";
        }
        // Moving now back one day lets add carry into the previous year, so on January 1 a stamp
        // from December 31 still matches as yesterday.
        nowCalendar.add(Calendar.DAY_OF_YEAR, -1);
        if (nowCalendar.get(Calendar.YEAR) == relatedCalendar.get(Calendar.YEAR) &&
                nowCalendar.get(Calendar.DAY_OF_YEAR) == relatedCalendar.get(Calendar.DAY_OF_YEAR)) {
            pattern = "昨天";
        }
        // For example, a stamp from today at 09:05 with sy_user_id 7 gives "今天 09:05"; with
        // sy_user_id 0 it gives just "今天".
        if (sy_user_id > 0) {
            pattern += " HH:mm";
        }
        // A new formatter is built on each call in the default locale and time zone; a create_time
        // of zero is not treated as missing and formats as the epoch date.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(relatedCalendar.getTime());
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object; the same
     * holds for s_imgs.
     */
    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public ArrayList<String> getS_imgs() {
		return s_imgs;
	}

	public void setS_imgs(ArrayList<String> s_imgs) {
		this.s_imgs = s_imgs;
	}
}
