/*
 * Identifies which part of a title bar was tapped; passed to HeadViewClickCallback.
 */
package com.evnetix.cailgou.weight.headview;

public enum HeadClick {
    LEFT, SEARCH, RIGHT
}
