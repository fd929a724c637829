/*
 * Holds a single quantity kept as a String, which callers must parse before doing any arithmetic.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;

public class CommodityListBeanChild implements Serializable {
    public String quantity;//最大可购买数量
}
