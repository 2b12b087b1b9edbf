package com.veldania.souyue.im.module;

/**
 * An expression (sticker) package of the package list.
 */
public class PackageBean {
}
