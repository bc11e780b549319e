/* Back-end stand-in, Wi-Fi appliances part: the XLink cloud's device sharing (/v2/share/device...),
   firmware check and upgrade (/v2/upgrade/device...) and its recipe plugin (/v2/plugin/recipe/...)
   that HttpManage calls for the control screens. Shares are kept as they are sent and change state
   as the users answer them; an accepted share subscribes the receiver to the device (Accounts).
   Firmware: the newest version a product's vendor has published (publishFirmware), none at start.
   Recipe plugin: a small recipe library and recommended foods it holds from the start. Cloud errors: HTTP 4xx
   {"error":{"code":...,"msg":...}}. */
package standin.backend;

import static standin.backend.VendorAnswers.cloudError;
import static standin.backend.VendorAnswers.forbidden;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each path registered on the Backend maps to a handler that finds the caller with
 * Accounts.userOf, reads the JSON body and returns either an answer object or "" on success, or
 * forbidden() or cloudError on failure. Shares and published firmware are static, so every
 * instance sees the same ones and the reset hook clears them; recipe tokens, recipes and foods
 * belong to the instance, and the reset hook leaves them alone. A share's invite code also serves
 * as its id, and answering or cancelling finds the share by that code. The recipe and food queries
 * accept only an Access-Token that apply_token has issued on this same instance.
 */
public class ApplianceRoutes implements Routes {

    /** One share of a device: sent by from_id, for user_id (0 for a QR-code share until someone accepts); the names are
     *  the sender's and the receiver's cloud nicknames. */
    public static class Share {
        public String id;
        public String invite_code;
        public int device_id;
        public int from_id;
        public String from_user;
        public String from_name;
        public int user_id;
        public String to_user;
        public String to_name;
        public String share_mode;
        /** pending, accept, deny, cancel. */
        public String state = "pending";
        public long gen_date;
        public long expire_date;
        public int visible = 1;
    }

    private static final List<Share> shares = Collections.synchronizedList(new ArrayList<Share>());
    /** Newest firmware per product id: {version, description}. */
    private static final Map<String, String[]> firmware = new ConcurrentHashMap<>();
    /** Recipe-plugin tokens to the account they were applied for. */
    private final Map<String, Accounts.Account> applyTokens = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> recipes = new ArrayList<>();
    /** Recommended foods {name, instructions, images}, and the keys (BMI category, month, blood-pressure status) each is for. */
    private final List<Map<String, Object>> foods = new ArrayList<>();
    private final List<List<String>> foodKeys = new ArrayList<>();

    @Override
    public void register(Backend b) {
        b.on("/v2/share/device", this::share);
        b.on("/v2/share/device/list", this::shareList);
        b.on("/v2/share/device/accept", r -> answerShare(r, "accept"));
        b.on("/v2/share/device/deny", r -> answerShare(r, "deny"));
        b.on("/v2/share/device/cancel", this::cancelShare);
        b.on("/v2/upgrade/device/check", this::checkFirmware);
        b.on("/v2/upgrade/device", this::upgrade);
        b.on("/v2/plugin/recipe/apply_token", this::applyToken);
        b.on("/v2/plugin/recipe/recipes", this::recipes);
        b.on("/v2/plugin/recipe/foods", this::foods);
        b.onReset(new Runnable() {
            @Override
            public void run() {
                shares.clear();
                firmware.clear();
            }
        });
        recipe("红豆粥", "红豆提前浸泡2小时，与大米一同入锅，加水至刻度，选择煮粥模式，约90分钟。");
        recipe("小米粥", "小米淘洗干净，加水至刻度，煮粥模式约60分钟，出锅前可加红枣。");
        recipe("排骨汤", "排骨焯水后入锅，加姜片和清水，煲汤模式约120分钟，出锅前加盐调味。");
        recipe("银耳莲子羹", "银耳泡发撕小朵，与莲子、冰糖一同入锅，隔水炖约150分钟。");
        recipe("花茶", "花茶放入滤网，水温85℃，冲泡约5分钟。");
        food("菠菜", "含铁和叶酸，先焯水去草酸。", "一月份", "二月份", "三月份", "偏胖", "正常高值");
        food("白萝卜", "顺气消食，炖汤凉拌皆宜。", "十一月份", "十二月份", "一月份", "偏胖");
        food("大白菜", "含钾高、热量低，宜清炒或炖煮。", "十二月份", "一月份", "二月份", "轻度高血压");
        food("海带", "富含碘和膳食纤维，煮汤前充分泡洗。", "二月份", "中度高血压", "重度高血压");
        food("春笋", "高纤维低脂肪，焯水去涩后烹调。", "三月份", "四月份", "偏胖");
        food("韭菜", "含膳食纤维，宜快炒。", "三月份", "四月份", "五月份");
        food("芹菜", "含钾和膳食纤维，有助平稳血压。", "四月份", "五月份", "正常高值", "轻度高血压", "中度高血压", "重度高血压");
        food("樱桃", "含铁较多，洗净即食。", "五月份", "六月份", "偏瘦");
        food("黄瓜", "水分多热量低，生吃凉拌皆可。", "六月份", "七月份", "八月份", "偏胖", "中度高血压");
        food("西瓜", "清热解暑，一次不宜多吃。", "七月份", "八月份");
        food("苦瓜", "清热，焯水可减苦味。", "七月份", "八月份", "轻度高血压");
        food("冬瓜", "利水消肿，宜煮汤。", "八月份", "九月份", "偏胖", "重度高血压");
        food("梨", "润肺生津，可生吃或炖煮。", "九月份", "十月份");
        food("南瓜", "富含胡萝卜素，蒸煮皆宜。", "九月份", "十月份", "十一月份", "标准");
        food("山药", "健脾益胃，蒸食或煲汤。", "十月份", "十一月份", "十二月份", "偏瘦", "标准");
        food("燕麦", "富含可溶性膳食纤维，宜做早餐。", "标准", "偏胖", "理想血压", "正常血压", "轻度高血压", "中度高血压", "重度高血压");
        food("香蕉", "含钾丰富，宜两餐之间食用。", "偏瘦", "正常高值", "轻度高血压", "中度高血压");
        food("牛奶", "钙的良好来源，每天300毫升。", "偏瘦", "标准", "理想血压", "正常血压");
        food("鸡蛋", "优质蛋白质来源，每天一个为宜。", "偏瘦", "标准");
        food("鲈鱼", "优质蛋白、脂肪少，宜清蒸。", "标准", "理想血压", "正常血压", "正常高值", "中度高血压");
    }

    /** The vendor publishes a firmware version for a product (what the cloud offers on a check). */
    public static void publishFirmware(String productId, String version, String description) {
        firmware.put(productId, new String[]{version, description});
    }

    /** The shares the cloud holds, oldest first. */
    public static List<Share> shares() {
        synchronized (shares) {
            return new ArrayList<>(shares);
        }
    }

    // ---- sharing ----

    private Object share(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        JsonObject body = r.json();
        if (a == null || body == null) {
            return forbidden();
        }
        Accounts.Device d = body.has("device_id") ? Accounts.device(body.get("device_id").getAsInt()) : null;
        if (d == null) {
            return cloudError(404, 4041004, "device not exists");
        }
        if (Accounts.subscription(a, d) == null) {
            return cloudError(403, 4031010, "user not subscribed this device");
        }
        Share s = new Share();
        s.share_mode = body.has("mode") ? body.get("mode").getAsString() : "app";
        if (body.has("user")) {
            String user = body.get("user").getAsString();
            Accounts.Account to = user.matches("\\d{1,9}") ? Accounts.byCloudId(Integer.parseInt(user)) : null;
            if (to == null) {
                to = Accounts.byAccount(user);
            }
            if (to == null || to.cloudId == 0) {
                return cloudError(404, 4041011, "user not exists");
            }
            s.user_id = to.cloudId;
            s.to_user = user;
            s.to_name = to.cloudNickname;
        }
        long expire = body.has("expire") ? body.get("expire").getAsLong() : 7200;
        s.invite_code = Accounts.randomHex(12);
        s.id = s.invite_code;
        s.device_id = d.id;
        s.from_id = a.cloudId;
        s.from_user = a.mobile;
        s.from_name = a.cloudNickname;
        s.gen_date = System.currentTimeMillis();
        s.expire_date = s.gen_date + expire * 1000;
        shares.add(s);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("invite_code", s.invite_code);
        return answer;
    }

    /** The shares the caller sent or was sent. */
    private Object shareList(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return forbidden();
        }
        List<Share> list = new ArrayList<>();
        for (Share s : shares()) {
            if (s.from_id == a.cloudId || s.user_id == a.cloudId) {
                list.add(s);
            }
        }
        return list;
    }

    /** The receiver accepts (subscribing to the device) or denies a pending share. */
    private Object answerShare(Request r, String state) {
        Accounts.Account a = Accounts.userOf(r);
        JsonObject body = r.json();
        if (a == null || body == null) {
            return forbidden();
        }
        Share s = byCode(body.has("invite_code") ? body.get("invite_code").getAsString() : null);
        if (s == null || s.from_id == a.cloudId || (s.user_id != 0 && s.user_id != a.cloudId)) {
            return cloudError(404, 4041013, "share not exists");
        }
        if (!"pending".equals(s.state)) {
            return cloudError(400, 4001070, "share already handled");
        }
        if (System.currentTimeMillis() > s.expire_date) {
            return cloudError(400, 4001071, "share expired");
        }
        s.user_id = a.cloudId;
        s.to_name = a.cloudNickname;
        s.state = state;
        if ("accept".equals(state)) {
            Accounts.Device d = Accounts.device(s.device_id);
            if (d == null) {
                return cloudError(404, 4041004, "device not exists");
            }
            Accounts.subscribe(a, d, s.from_id);
        }
        return "";
    }

    /** The sharer cancels a share; a receiver who had accepted it loses the device. */
    private Object cancelShare(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        JsonObject body = r.json();
        if (a == null || body == null) {
            return forbidden();
        }
        Share s = byCode(body.has("invite_code") ? body.get("invite_code").getAsString() : null);
        if (s == null || s.from_id != a.cloudId) {
            return cloudError(404, 4041013, "share not exists");
        }
        if ("accept".equals(s.state)) {
            Accounts.Account to = Accounts.byCloudId(s.user_id);
            Accounts.Device d = Accounts.device(s.device_id);
            if (to != null && d != null) {
                Accounts.unsubscribe(to, d);
            }
        }
        s.state = "cancel";
        return "";
    }

    private static Share byCode(String code) {
        for (Share s : shares()) {
            if (s.invite_code.equals(code)) {
                return s;
            }
        }
        return null;
    }

    // ---- firmware ----

    private Object checkFirmware(Request r) {
        Accounts.Device d = subscribedDevice(r);
        if (d == null) {
            return cloudError(404, 4041004, "device not exists");
        }
        String[] newest = firmware.get(d.productId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("current", "" + d.firmwareVersion);
        answer.put("newest", newest == null ? "" + d.firmwareVersion : newest[0]);
        answer.put("description", newest == null ? "" : newest[1]);
        return answer;
    }

    /** The device takes the newest published firmware. */
    private Object upgrade(Request r) {
        Accounts.Device d = subscribedDevice(r);
        if (d == null) {
            return cloudError(404, 4041004, "device not exists");
        }
        String[] newest = firmware.get(d.productId);
        if (newest == null || newest[0].equals("" + d.firmwareVersion)) {
            return cloudError(400, 4001051, "firmware is newest");
        }
        d.firmwareVersion = Integer.parseInt(newest[0].replaceAll("\\D", ""));
        return "";
    }

    /** The device of the body's product_id and device_id, when the caller is subscribed to it. */
    private static Accounts.Device subscribedDevice(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        JsonObject body = r.json();
        if (a == null || body == null || !body.has("device_id")) {
            return null;
        }
        Accounts.Device d = Accounts.device(body.get("device_id").getAsInt());
        if (d == null || Accounts.subscription(a, d) == null
                || (body.has("product_id") && !d.productId.equals(body.get("product_id").getAsString()))) {
            return null;
        }
        return d;
    }

    // ---- recipe plugin ----

    private Object applyToken(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return forbidden();
        }
        String token = Accounts.randomHex(16);
        applyTokens.put(token, a);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        return answer;
    }

    /** The recipes whose name contains the asked name. */
    private Object recipes(Request r) {
        String token = r.header("Access-Token");
        if (token == null || !applyTokens.containsKey(token)) {
            return forbidden();
        }
        String name = r.param("name") == null ? "" : r.param("name");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> recipe : recipes) {
            if (((String) recipe.get("name")).contains(name)) {
                list.add(recipe);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("count", list.size());
        answer.put("list", list);
        return answer;
    }

    /** The foods recommended for a key, 4 from offset (or from page, 0-based), and how many there are. */
    private Object foods(Request r) {
        String token = r.header("Access-Token");
        if (token == null || !applyTokens.containsKey(token)) {
            return forbidden();
        }
        List<Map<String, Object>> matching = new ArrayList<>();
        for (int i = 0; i < foods.size(); i++) {
            if (foodKeys.get(i).contains(r.param("key"))) {
                matching.add(foods.get(i));
            }
        }
        int from = r.param("offset") != null ? Integer.parseInt(r.param("offset"))
                : 4 * Integer.parseInt(r.param("page") == null ? "0" : r.param("page"));
        from = Math.min(Math.max(from, 0), matching.size());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total", matching.size());
        answer.put("list", matching.subList(from, Math.min(from + 4, matching.size())));
        return answer;
    }

    private void food(String name, String instructions, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("instructions", instructions);
        m.put("images", Arrays.asList("http://api2.xlink.example/v2/plugin/recipe/image/food/" + (foods.size() + 1) + ".png"));
        foods.add(m);
        foodKeys.add(Arrays.asList(keys));
    }

    private void recipe(String name, String instructions) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_id", recipes.size() + 1);
        m.put("name", name);
        m.put("instructions", instructions);
        m.put("images", Arrays.asList("http://api2.xlink.example/v2/plugin/recipe/image/" + (recipes.size() + 1) + ".png"));
        recipes.add(m);
    }
}
