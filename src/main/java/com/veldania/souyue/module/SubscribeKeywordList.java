package com.veldania.souyue.module;

/**
 * The subscribed keywords of a group.
 */
public class SubscribeKeywordList {
}
