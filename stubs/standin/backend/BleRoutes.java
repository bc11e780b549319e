/* Back-end stand-in, BLE health devices part: the health targets the body-fat scale screens offer
   (/webapp/health_target/lists, seeded as a real server holds them), the user's choice
   (/webapp/health_target/setTarget), kept in the account's property "health_target", and the
   scale screen's index (/webapp/Index/index: {"result":{"health_target":{target_id, target_name}}},
   empty name while none is chosen; the home feed in HealthRoutes answers the same). All need a
   signed-in user_token. The measuring screens' records (blood pressure, body composition, diet) go to the health part's paths in HealthRoutes. */
package standin.backend;

import static standin.backend.VendorAnswers.expired;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BleRoutes implements Routes {

    /** The targets a user can choose: id, name, brief. */
    private static final Object[][] TARGETS = {
            {1, "减脂", "减少体脂，控制体重"},
            {2, "增肌", "增加肌肉，提高基础代谢"},
            {3, "塑形", "保持体重，改善身体线条"},
            {4, "保持健康", "均衡饮食，规律运动"},
    };

    @Override
    public void register(Backend b) {
        b.on("/webapp/health_target/lists", this::targetLists);
        b.on("/webapp/health_target/setTarget", this::setTarget);
        b.on("/webapp/Index/index", this::index);
    }

    private Object index(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("health_target", healthTarget(a));
        return ok(result);
    }

    /** The account's chosen target; id 0 and an empty name while none is chosen or nobody is signed in. */
    static Object healthTarget(Accounts.Account a) {
        Object target = a == null ? null : a.property.get("health_target");
        if (target == null) {
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("target_id", 0);
            none.put("target_name", "");
            target = none;
        }
        return target;
    }

    private Object targetLists(Request r) {
        if (Accounts.userOf(r) == null) {
            return expired();
        }
        return ok(targets());
    }

    static List<Map<String, Object>> targets() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] t : TARGETS) {
            list.add(target(t));
        }
        return list;
    }

    private Object setTarget(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        for (Object[] t : TARGETS) {
            if (String.valueOf(t[0]).equals(r.param("target_id"))) {
                a.property.put("health_target", target(t));
                return ok(null);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("message", "健康目标不存在");
        return Backend.reply(400, answer);
    }

    private static Map<String, Object> target(Object[] t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("target_id", t[0]);
        m.put("target_name", t[1]);
        m.put("brief", t[2]);
        m.put("image_url", "http://api.vendor.example/uploads/target/" + t[0] + ".png");
        m.put("count", 0);
        return m;
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 1);
        answer.put("message", "成功");
        answer.put("result", result);
        return answer;
    }
}
