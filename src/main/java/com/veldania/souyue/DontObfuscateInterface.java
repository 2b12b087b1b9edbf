package com.veldania.souyue;

/**
 * Marks a class whose names must stay as written: beans filled from JSON by their getter and
 * setter names, and objects handed to JavaScript.
 */
public interface DontObfuscateInterface {
}
