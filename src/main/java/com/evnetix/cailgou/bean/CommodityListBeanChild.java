/*
 * Single-field bean holding a quantity kept as text.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;

public class CommodityListBeanChild implements Serializable {
    public String quantity;
}
