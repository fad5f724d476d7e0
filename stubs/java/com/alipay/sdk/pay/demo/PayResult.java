// Stand-in for the Alipay demo class PayResult (not in any served artifact): parses the PayTask result string.
package com.alipay.sdk.pay.demo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayResult {
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);
    private String resultStatus;
    private String result;

    /** raw: "resultStatus={9000};memo={...};result={...}" */
    public PayResult(String raw) {
        if (raw == null) return;
        Matcher m = FIELD.matcher(raw);
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) resultStatus = m.group(2);
            else if ("result".equals(m.group(1))) result = m.group(2);
        }
    }

    public String getResultStatus() { return resultStatus; }

    public String getResult() { return result; }
}
