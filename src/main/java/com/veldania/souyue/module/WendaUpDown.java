package com.veldania.souyue.module;

/**
 * The reply to voting an answer up or down.
 */
public class WendaUpDown {
}
