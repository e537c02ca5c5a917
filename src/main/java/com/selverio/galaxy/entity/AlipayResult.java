package com.selverio.galaxy.entity;

import android.text.TextUtils;

/**
 * The result string the Alipay client hands back after a payment, in the form
 * resultStatus={9000};memo={...};result={...}: 9000 means paid, 8000 still being processed.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    /** The text between the braces of key={value}. */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        if (!part.startsWith(prefix) || !part.endsWith("}")) {
            return "";
        }
        return part.substring(prefix.length(), part.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
