package com.veldania.souyue.module;

/**
 * The reply for one keyword of a keyword-page subscribe request.
 */
public class SubscribeKeywordBack {
}
