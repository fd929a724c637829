// Stand-in for the ICBC pay SDK's ThirdPayReq: a PayReq for WeChat ("23") or Alipay ("24") through ICBC.
package com.icbc.paysdk.model;

public class ThirdPayReq extends PayReq {
    private String clientType;

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
