package com.veldania.souyue.module;

/**
 * A category of RSS sources.
 */
public class RssCate {
}
