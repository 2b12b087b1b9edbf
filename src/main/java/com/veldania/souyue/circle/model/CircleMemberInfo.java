package com.veldania.souyue.circle.model;

/**
 * The details of a member of a circle.
 */
public class CircleMemberInfo {
}
