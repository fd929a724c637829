/*
 * Result envelope that fastjson builds from a JSON string. Its two getters swap a value that
 * ProveUtil.isTextEmpty judges empty for a fixed default, and return the stored text otherwise.
 */
package com.evnetix.cailgou.bean;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.utils.ProveUtil;

import java.io.Serializable;

public class BaseEntityHttpResult implements Serializable {
    public String state;
    public String messageContent;

    public String getState() {
        return ProveUtil.isTextEmpty(state) ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The default here is the literal "error" rather than "", so a result with no message reads as
     * "error".
     */
    public String getMessageContent() {
        return ProveUtil.isTextEmpty(messageContent) ? "error" : messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * JSON keys that match the public fields are copied onto a new instance; malformed input
     * surfaces as fastjson's JSONException.
     */
    public static BaseEntityHttpResult paramsJson(String input)
            throws JSONException {
        return JSONObject.parseObject(input, BaseEntityHttpResult.class);

    }
}
