/*
 * Parses an Alipay result text once, in the constructor, into three read-only fields: it cuts the
 * text at each ';', and value strips the key={ and the closing } from each piece.
 */
package com.evnetix.cailgou.entity;

/**
 * The older payment screens' reading of an Alipay result text: resultStatus={..};result={..};memo={..}.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Null input leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Checked before the result branch because "resultStatus" also starts with "result";
            // in the other order, that piece would fail the result={ prefix and set result to "".
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        // For "memo={ok}", substring(6, 8) gives ok; a malformed piece gives "", while a key that
        // never appears leaves its field null.
        return part.startsWith(prefix) && part.endsWith("}") ? part.substring(prefix.length(), part.length() - 1) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
