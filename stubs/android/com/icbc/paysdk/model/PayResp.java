// Stand-in for the ICBC pay SDK's PayResp: a bank's payment answer; the stand-in never gets one.
package com.icbc.paysdk.model;

public class PayResp {
    private String tranCode;
    private String tranMsg;
    private String orderNo;

    public String getTranCode() {
        return tranCode;
    }

    public String getTranMsg() {
        return tranMsg;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
