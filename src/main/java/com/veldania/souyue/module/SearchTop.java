package com.veldania.souyue.module;

/**
 * A top search keyword.
 */
public class SearchTop {
}
