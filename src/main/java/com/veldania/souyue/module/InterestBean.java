package com.veldania.souyue.module;

/**
 * One interest of the interest list.
 */
public class InterestBean {
}
