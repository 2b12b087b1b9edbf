package com.veldania.souyue.module;

/**
 * One notice of a notice list.
 */
public class Notice {
}
