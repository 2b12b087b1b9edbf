package com.veldania.souyue.circle.model;

/**
 * A circle's card: what a member's card in a circle shows.
 */
public class CircleCardInfo {
}
