package com.evnetix.cailgou.pay.alipay;

import java.util.Map;

/**
 * Result of AuthTask.authV2: resultStatus from the map, result_code read from the map's "result"
 * text ("key=value&key=value..."). Authorised means resultStatus "9000" and result_code "200".
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    /**
     * @param removeQuotes strip the double quotes some SDK versions put around each value
     */
    public AuthResult(Map<String, String> rawResult, boolean removeQuotes) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) return;
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                if (removeQuotes && resultCode.length() >= 2
                        && resultCode.startsWith("\"") && resultCode.endsWith("\"")) {
                    resultCode = resultCode.substring(1, resultCode.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
