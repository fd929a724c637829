/*
 * Points record that also serves as a wrapper through nested data and pageInfo objects and through
 * list and details lists of the same type.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralBean implements Serializable {
    public String integral;
    public String integralType;
    public boolean sign;
    public String integralStatusName;
    public String mchIntegral;
    public String mchOrderNo;
    public String createTime;
    public List<IntegralBean> details;
    public List<IntegralBean> list;
    public IntegralBean pageInfo;
    public IntegralBean data;
}
