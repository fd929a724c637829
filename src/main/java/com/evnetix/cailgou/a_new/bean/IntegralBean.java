/*
 * Points data: sign and integral hold a summary, while pageInfo, list and details hold records of
 * the same type that carry an order number and a status name.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralBean implements Serializable {
    public boolean sign;
    public String integral;

    public IntegralBean pageInfo;
    public String createTime;
    public String mchIntegral;
    public String integralType;//1商城 2社区团购 3次日达
    public String mchOrderNo;
    public String integralStatusName;
    public List<IntegralBean> list;

    public IntegralBean data;
    public List<IntegralBean> details;

}
