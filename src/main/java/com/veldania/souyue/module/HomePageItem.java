package com.veldania.souyue.module;

/**
 * One entry of the home page list.
 */
public class HomePageItem {
}
