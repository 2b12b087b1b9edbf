/*
 * Serializable ad record for a merchant square, holding a topic id, a link, two image addresses, a
 * title and a creation time in epoch milliseconds. Most members are plain getter and setter pairs,
 * but the creation time is stored as a long and read back only as a short formatted date.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 商家号广告实体类
 *
 */
public class SquareAd implements DontObfuscateInterface, Serializable {
    /**
     * A fixed serial id lets stored instances be read back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 7326380210286216324L;
    private long topic_id;
    private String url;
    private String picurl;
    private String img_url;
    private String title;
    private long create_time;

    public String getPicurl() {
        return picurl;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public long getTopic_id() {
        return this.topic_id;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The setter takes epoch milliseconds but the getter returns only month and day, so the raw
     * value cannot be read back. The date uses the device's default time zone: 0 gives "01.01" in
     * UTC and "12.31" in zones west of it.
     */
    public String getCreate_time() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(create_time);
        String pattern = "MM.dd";
        // A new formatter is built on each call, so calls from different threads do not share one
        // formatter.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(calendar.getTime());
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
