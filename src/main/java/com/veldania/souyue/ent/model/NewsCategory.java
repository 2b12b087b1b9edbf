/*
 * Pairs a category id with its name. The two-argument constructor goes through the setters, while
 * the no-argument one leaves the id at 0 and the name null.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

public class NewsCategory implements Serializable,DontObfuscateInterface {

    public NewsCategory(long cate_id, String cate_name ) {
        setCate_id(cate_id);
        setCate_name(cate_name);
    }

    public NewsCategory() {
        
    }

    private static final long serialVersionUID = 5133516169987448451L;
    private long cate_id;
    private String cate_name;

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public long getCate_id() {
        return cate_id;
    }

    public void setCate_id(long cate_id) {
        this.cate_id = cate_id;
    }

}
