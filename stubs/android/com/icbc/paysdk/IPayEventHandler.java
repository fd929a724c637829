// Stand-in for the ICBC pay SDK's IPayEventHandler: receives a payment result from ICBCAPI.handleIntent.
package com.icbc.paysdk;

import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public interface IPayEventHandler {
    void onResp(PayResp resp);

    void onErr(ReqErr err);
}
