// Stand-in for the ICBC pay SDK's ReqErr: a payment request that did not reach the bank.
package com.icbc.paysdk.model;

public class ReqErr {
    private final String message;

    public ReqErr(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
