package com.veldania.souyue.module;

/**
 * One subscription of the user.
 */
public class SubscribeItem {
}
