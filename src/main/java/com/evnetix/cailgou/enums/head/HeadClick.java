/*
 * Enumerates three click targets: LEFT, SEARCH and RIGHT.
 */
package com.evnetix.cailgou.enums.head;

public enum HeadClick {
    LEFT, SEARCH, RIGHT
}
