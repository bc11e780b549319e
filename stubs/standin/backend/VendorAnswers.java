/* Back-end stand-in: the answer shapes the route classes share. Vendor API: {"status":1,"message":..,
   "result":..} (no "result" when there is none); a refused request is HTTP 400 {"status":0,"message":..};
   nothing found is HTTP 404 {"status":0,"message":"暂无数据！"}; a missing or stale user_token is
   {"status":10001,"message":"用户凭证错误"}. XLink cloud errors: HTTP 4xx {"error":{"code":..,"msg":..}}. */
package standin.backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class VendorAnswers {

    private VendorAnswers() {
    }

    static Map<String, Object> ok(Object result) {
        return ok("成功", result);
    }

    static Map<String, Object> ok(String message, Object result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 1);
        answer.put("message", message);
        if (result != null) {
            answer.put("result", result);
        }
        return answer;
    }

    static Backend.Reply refuse(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("message", message);
        return Backend.reply(400, answer);
    }

    static Backend.Reply noData() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("message", "暂无数据！");
        return Backend.reply(404, answer);
    }

    static Map<String, Object> expired() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 10001);
        answer.put("message", "用户凭证错误");
        return answer;
    }

    static Backend.Reply cloudError(int status, int code, String msg) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("msg", msg);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", error);
        return Backend.reply(status, answer);
    }

    static Backend.Reply forbidden() {
        return cloudError(403, 4031003, "invalid access token");
    }
}
