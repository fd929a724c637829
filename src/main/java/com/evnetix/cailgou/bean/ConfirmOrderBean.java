/*
 * Order-confirmation bean whose nested totals, contact and merchant details are themselves
 * ConfirmOrderBean instances. It also holds partner lists, gift lists, address and points
 * settings. keepNotes copies partner notes from an earlier instance into this one.
 */
package com.evnetix.cailgou.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderBean implements Serializable {
    public String ordPaymentMethod;
    /**
     * Defaults to "MCH", so every new instance carries that order source unless it is overwritten.
     */
    public String cartOrderSource = "MCH";
    public String ordPaymentType;
    public List<CommodityListBean>  appPartnerListVoList;
    public List<ConfirmOrderBean> giftVoList;
    public ConfirmOrderBean cxinfo;
    public ConfirmOrderBean reduceMoney;
    public ConfirmOrderBean ordCommodityPrice;
    public ConfirmOrderBean ordOrderTotalNum;
    public ConfirmOrderBean ordTotalSsuMarketPrice;
    public ConfirmOrderBean ordTotalSsuPricing;
    public ConfirmOrderBean ordTotalDiscountAmount;
    public ConfirmOrderBean data;
    public ConfirmOrderBean mchInfo;
    public ConfirmOrderBean ordOrigCost;
    public ConfirmOrderBean integralInformation;
    public String contactName;
    public String contactMobile;
    public String integralDeduction;
    public String addressDetail;
    public String eventVOList;
    public String formId;
    public String city;
    public String district;
    public String gifeName;
    public ConfirmOrderBean gifeQuantity;
    public String province;
    public String source;
    public double quantity;
    public String amount;
    public String integralMessage;
    public boolean deductible;
    public boolean integralSelect;

    /** Carries the suppliers' notes of an earlier settlement over to this one, matched by supplier. */
    public void keepNotes(ConfirmOrderBean previous) {
        // Returns with no change if either instance has no partner list.
        if (previous == null || previous.appPartnerListVoList == null || appPartnerListVoList == null) {
            return;
        }
        // Walks both lists in parallel by index and stops at the shorter one. For example,
        // previous [A with note "x", B] and current [A, C, B] gives index 0: A matches A, so the
        // note is copied; index 1: B does not match C, so nothing is copied; the loop then ends.
        for (int i = 0; i < appPartnerListVoList.size() && i < previous.appPartnerListVoList.size(); i++) {
            // Copies a note only when the earlier note is non-empty and the partner names at the
            // same position are equal. An empty earlier note never overwrites a note this instance
            // already holds.
            if (!TextUtils.isEmpty(previous.appPartnerListVoList.get(i).ordOrderNote)
                    && TextUtils.equals(previous.appPartnerListVoList.get(i).partnerName, appPartnerListVoList.get(i).partnerName)) {
                appPartnerListVoList.get(i).ordOrderNote = previous.appPartnerListVoList.get(i).ordOrderNote;
            }
        }
    }
}
