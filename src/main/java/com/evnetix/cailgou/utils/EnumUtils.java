/*
 * Maps a promotion code to its short Chinese label; paired codes such as 10 and 12 share a label,
 * and any unlisted code gets the generic one.
 */
package com.evnetix.cailgou.utils;

public class EnumUtils {
    public static String getEventMarkStr(String eventMark) {
        // A null code throws NullPointerException, since a String switch calls hashCode.
        switch (eventMark) {
            case "10":
            case "12":
                return "满送";
            case "20":
            case "22":
                return "满赠";
            case "30":
            case "32":
                return "满减";
            case "40":
            case "42":
                return "满折";
            case "50":
                return "特价";
            case "60":
                return "待活动";
            default:
                return "活动";

        }
    }
}
