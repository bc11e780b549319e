package cn.aldevia.tianji3.utils;

import java.util.Map;

/**
 * The map an Alipay payment call returns, read by key: "resultStatus" ("9000" when paid) and
 * "result".
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
