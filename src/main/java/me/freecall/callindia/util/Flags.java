package me.freecall.callindia.util;

/**
 * Bit set helpers for the ad type flags.
 */
public class Flags {
    public static boolean isSet(int flags, int flag) {
        return (flags & flag) != 0;
    }
}
