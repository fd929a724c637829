/*
 * Serializable envelope holding a response code, a success flag and message text.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public String code;
    public boolean success;
    public String message;
}
