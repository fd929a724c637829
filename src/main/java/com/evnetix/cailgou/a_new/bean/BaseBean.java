/*
 * Common response status holder: a success flag plus a code and a message string.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public boolean success;
    public String code;
    public String message;
}
