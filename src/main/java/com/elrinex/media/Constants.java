/*
 * Application-wide numeric constants for a delay, an animation duration and a message code.
 */
package com.elrinex.media;

public class Constants {

    public static final int MAX_DELAY = 2500;
    public static final int ANIM_DURATION = 5000;

    public static final int EMPTY_MESSAGE_WHAT = 0x01;
}
