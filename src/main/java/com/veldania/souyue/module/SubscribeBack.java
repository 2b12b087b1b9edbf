package com.veldania.souyue.module;

/**
 * The reply to a subscribe or unsubscribe request.
 */
public class SubscribeBack {
}
