/*
 * Lists the screen transitions; fade is the only one declared.
 */
package com.jalbevio.commons.screens;

public enum Transition {
    fade
}
