/*
 * Maps a content-section key string to a new fragment for the enterprise content screens; each
 * call builds a fresh instance that the caller owns and attaches.
 */
package com.veldania.souyue.ent.activity;

import android.support.v4.app.Fragment;

/**
 * @Description 企业号，内容管理fragment工厂
 */
public final class EntFragmentFactory {
    public static Fragment createFragment(String entity) {
        // Null, empty and any unmatched key all yield null, so callers must check the result
        // before adding it; matching is case-sensitive, so "qrcode" does not match "QRCode".
        if (entity == null || entity.length() == 0) {
            return null;
        } else if ("product".equals(entity)) {
            return new CateFragment();
        } else if ("shop".equals(entity)) {
            return new MenDianListFragment();
        } else if ("intro".equals(entity)) {
            return new EntInfoFragment();
        } else if ("QRCode".equals(entity)) {
            return new QRCodeFragment();
        } else if ("info".equals(entity)) {
            return new EntNewsPagerFragment();
        } else if ("clubCard".equals(entity)) {
            return new CardFragment();
        } else if ("pInfo".equals(entity)) {
            return new EntPastEventFragment();
        } else if ("cProduct".equals(entity)){
            return new ProductListFragment();
        }else if("cInfo".equals(entity)){
            return new EntNewsFragment();
        }
        return null;
    }

}
