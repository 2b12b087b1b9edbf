package com.veldania.souyue.module;

/**
 * The reply to marking a question as asked too.
 */
public class WendaSameAsk {
}
