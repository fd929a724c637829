/*
 * Serializable sign-in data: the points for a sign-in, the total points, whether today is signed,
 * a rule text, and records and data that nest further SignBean entries. Per-date values live in
 * SignDetails, an inner class tied to its enclosing SignBean.
 */
package com.evnetix.cailgou.entity;

import java.io.Serializable;
import java.util.List;

public class SignBean implements Serializable {

    public int integral;

    public int totalIntegral;

    public List<SignBean> data;

    public List<SignBean> records;

    public boolean currentDaySign;

    public String createTime;

    public String type;

    public String description;

    public List<SignDetails> detail;

    public class SignDetails {

        public String date;

        public int value;

    }

    public String integralRule;
}
