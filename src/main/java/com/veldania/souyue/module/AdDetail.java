package com.veldania.souyue.module;

/**
 * The details of one ad.
 */
public class AdDetail {
}
