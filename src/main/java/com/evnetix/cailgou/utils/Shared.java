/*
 * Holds the standard Base64 alphabet and padding character as package-private statics.
 */
package com.evnetix.cailgou.utils;

class Shared {

    static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
            "abcdefghijklmnopqrstuvwxyz" +
            "0123456789+/";
    static char pad = '=';
}
