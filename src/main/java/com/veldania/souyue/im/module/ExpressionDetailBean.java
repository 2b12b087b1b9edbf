package com.veldania.souyue.im.module;

/**
 * The details of an expression (sticker) package.
 */
public class ExpressionDetailBean {
}
