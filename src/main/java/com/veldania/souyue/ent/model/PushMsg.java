/*
 * Mutable holder for one pushed product message: its mall id, search word, title, push id and
 * audit time, each read and written through a plain getter and setter pair, and serializable so
 * the whole record can be passed along as one object.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;
import java.util.Date;

/**
 * 推送商品信息
 *
 */
public class PushMsg implements DontObfuscateInterface, Serializable {
    private long mall_id;
    private String srp_word;
    private String title;
    private long push_id;
    /**
     * The getter returns this same Date object and does not copy it, so changing the returned Date
     * also changes the stored audit time.
     */
    private Date audit_time;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPush_id() {
        return push_id;
    }

    public void setPush_id(long push_id) {
        this.push_id = push_id;
    }

    public Date getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(Date audit_time) {
        this.audit_time = audit_time;
    }
}
