/* Back-end stand-in, mine part: the vendor API's profile edits (/webapp/User/setNickname, the avatar
   upload /webapp/User/upPhoto, served back under /uploads/photo/), the day's tasks and the points
   they give (/webapp/task/*), the points mall (/webapp/Goodsindex/*, exchanges /webapp/Orderindex/*,
   the consignee /webapp/Consigneeindex/add_consignee), feedback (/webapp/Feedbackindex/add) and the
   XLink cloud's warranty plugin (/v2/plugin/warranty/*). The task kinds and the goods of the points
   mall are seeded below as a real server holds them at start; points records, exchanges,
   consignees, feedback and warranty records are kept per account as they are sent. Answers:
   {"status":1,"message":...,"result":...}; a refused request is HTTP 400 {"status":0,"message":...};
   a missing user_token is {"status":10001,"message":"用户凭证错误"}; the warranty plugin answers
   like the cloud (HTTP 4xx {"error":{"code":...,"msg":...}}). */
package standin.backend;

import static standin.backend.VendorAnswers.cloudError;
import static standin.backend.VendorAnswers.expired;
import static standin.backend.VendorAnswers.ok;
import static standin.backend.VendorAnswers.refuse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MineRoutes implements Routes {

    private static final String IMG = "http://www.vendor.example/images/points/";
    private static final String PHOTO = "http://api.health-service.example/uploads/photo/";

    /** A kind of task of the day: action_type, name and the points it gives once a day. */
    static class Task {
        final int type;
        final String name;
        final int integral;

        Task(int type, String name, int integral) {
            this.type = type;
            this.name = name;
            this.integral = integral;
        }
    }

    /** A goods of the points mall; status 1 on sale, 3 off the shelf (sold out is num 0). */
    static class Good {
        final int id;
        final String name;
        final int points;
        int num;
        final String shelfTime;
        final int status;

        Good(int id, String name, int points, int num, String shelfTime, int status) {
            this.id = id;
            this.name = name;
            this.points = points;
            this.num = num;
            this.shelfTime = shelfTime;
            this.status = status;
        }

        int status() {
            return status == 1 && num <= 0 ? 2 : status;
        }
    }

    /** One points record: in ("收入") from a task, out ("支出") for an exchange. */
    static class Record {
        String sn;
        int actionType;
        String name;
        String useType;
        int points;
        long time;
        int rest;
    }

    private static final List<Task> TASKS = new ArrayList<>();
    private static final List<Good> SEED_GOODS = new ArrayList<>();

    static {
        TASKS.add(new Task(1, "每日签到", 5));
        TASKS.add(new Task(2, "完善个人信息", 10));
        TASKS.add(new Task(3, "健康自测", 5));
        TASKS.add(new Task(4, "记录饮食", 5));
        TASKS.add(new Task(5, "记录运动", 5));
        TASKS.add(new Task(6, "阅读文章", 2));
        TASKS.add(new Task(7, "点赞", 2));
        TASKS.add(new Task(8, "分享", 5));
        TASKS.add(new Task(9, "收藏", 2));
        TASKS.add(new Task(10, "添加设备", 20));
        TASKS.add(new Task(11, "添加收货地址", 5));
        TASKS.add(new Task(12, "使用设备", 5));
        TASKS.add(new Task(13, "意见反馈", 5));
        SEED_GOODS.add(new Good(1, "保温杯", 15, 20, "2030-12-31", 1));
        SEED_GOODS.add(new Good(2, "硅胶锅铲", 30, 10, "2030-12-31", 1));
        SEED_GOODS.add(new Good(3, "厨房电子秤", 500, 5, "2030-12-31", 1));
        SEED_GOODS.add(new Good(4, "健康食谱书", 100, 0, "2030-12-31", 1));
        SEED_GOODS.add(new Good(5, "陶瓷餐具套装", 800, 3, "2025-01-01", 3));
    }

    private static MineRoutes current;

    private final List<Good> goods = new ArrayList<>();
    private final Map<Integer, List<Record>> records = new LinkedHashMap<>();
    private final Map<Integer, Map<String, String>> consignees = new LinkedHashMap<>();
    private final Map<Integer, List<Map<String, Object>>> orders = new LinkedHashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, byte[]> photos = new LinkedHashMap<>();
    private final Map<String, Accounts.Account> warrantyTokens = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> warranties = new LinkedHashMap<>();
    private int nextRecord = 1;
    private int nextOrder = 1;

    @Override
    public void register(Backend b) {
        for (Good g : SEED_GOODS) {
            goods.add(new Good(g.id, g.name, g.points, g.num, g.shelfTime, g.status));
        }
        current = this;
        b.on("/webapp/User/setNickname", this::setNickname);
        b.on("/webapp/User/upPhoto", this::upPhoto);
        b.on("/uploads/photo/*", this::photo);
        b.on("/webapp/task/taskList", this::taskList);
        b.on("/webapp/task/task", this::task);
        b.on("/webapp/task/lists", this::recordList);
        b.on("/webapp/task/read", this::recordRead);
        b.on("/webapp/Goodsindex/lists", this::goodsList);
        b.on("/webapp/Goodsindex/read", this::goodsRead);
        b.on("/webapp/Orderindex/add", this::orderAdd);
        b.on("/webapp/Orderindex/lists", this::orderList);
        b.on("/webapp/Orderindex/read", this::orderRead);
        b.on("/webapp/Consigneeindex/add_consignee", this::addConsignee);
        b.on("/webapp/Feedbackindex/add", this::addFeedback);
        b.on("/v2/plugin/warranty/apply_token", this::warrantyToken);
        b.on("/v2/plugin/warranty/list", this::warrantyList);
        b.on("/v2/plugin/warranty/add", this::warrantyAdd);
    }

    /** The feedback kept so far (user_id, feedback_content, feedback_time), oldest first. */
    public static synchronized List<Map<String, Object>> feedback() {
        return current == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(current.feedback);
    }

    /** The warranty records an account added, as sent. */
    public static synchronized List<JsonObject> warranties(int accountId) {
        List<JsonObject> list = current == null ? null : current.warranties.get(accountId);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    // ---- profile ----

    private Object setNickname(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        String nickname = r.param("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            return refuse("昵称不能为空");
        }
        a.nickName = nickname;
        return ok("修改成功", null);
    }

    /** The avatar as Base64 PNG in "photo"; kept and served back at the returned image_url. */
    private Object upPhoto(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        String photo = r.param("photo");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(photo == null ? "" : photo);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return refuse("头像上传失败");
        }
        String id = a.id + "_" + Accounts.randomHex(4);
        photos.put(id, bytes);
        a.photo = PHOTO + id + ".png";
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("image_url", a.photo);
        result.put("image_id", id);
        return ok("上传成功", result);
    }

    private Object photo(Request r) {
        String name = r.segment(2);
        byte[] bytes = photos.get(name.endsWith(".png") ? name.substring(0, name.length() - 4) : name);
        return bytes == null ? Backend.reply(404, "") : Backend.reply(200, bytes, "image/png");
    }

    // ---- tasks and points ----

    private Object taskList(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Task t : TASKS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("action_type", t.type);
            m.put("name", t.name);
            m.put("integral", t.integral);
            m.put("status", doneToday(a, t.type) ? 1 : 0);
            list.add(m);
        }
        int todayGet = 0;
        for (Record rec : recordsOf(a)) {
            if ("收入".equals(rec.useType) && day(rec.time).equals(day(System.currentTimeMillis()))) {
                todayGet += rec.points;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("today_get", todayGet);
        result.put("task_list", list);
        return ok(result);
    }

    /** A task done: gives its points once a day. */
    private Object task(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Task t = null;
        for (Task each : TASKS) {
            if (String.valueOf(each.type).equals(r.param("action_type"))) {
                t = each;
            }
        }
        if (t == null) {
            return refuse("任务不存在");
        }
        if (doneToday(a, t.type)) {
            return refuse("今日已完成该任务");
        }
        addRecord(a, t.type, t.name, "收入", t.integral);
        return ok("完成任务，获得" + t.integral + "积分", null);
    }

    private Object recordList(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        List<Record> mine = new ArrayList<>(recordsOf(a));
        Collections.reverse(mine);
        for (Record rec : mine) {
            all.add(recordJson(rec));
        }
        return ok(page(all, r));
    }

    private Object recordRead(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        for (Record rec : recordsOf(a)) {
            if (rec.sn.equals(r.param("task_sn"))) {
                return ok(recordJson(rec));
            }
        }
        return refuse("记录不存在");
    }

    // ---- points mall ----

    private Object goodsList(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Good g : goods) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("good_id", g.id);
            m.put("good_name", g.name);
            m.put("image_cover_url", IMG + g.id + ".png");
            m.put("change_points", g.points);
            m.put("status", g.status());
            all.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("point", balance(a));
        result.put("goods", page(all, r));
        return ok(result);
    }

    private Object goodsRead(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Good g = good(r.param("good_id"));
        if (g == null) {
            return refuse("商品不存在");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("good_id", g.id);
        result.put("good_name", g.name);
        result.put("change_points", g.points);
        result.put("good_num", g.num);
        result.put("shelf_time", g.shelfTime);
        result.put("image_cover_url", IMG + g.id + ".png");
        result.put("status", g.status());
        result.put("consignee", consigneeOf(a));
        return ok(result);
    }

    /** Exchanges a goods for points: it must be on sale and in stock, with a consignee saved and
     *  enough points; the points go out as a record and the exchange waits for delivery. */
    private Object orderAdd(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Good g = good(r.param("good_id"));
        if (g == null) {
            return refuse("商品不存在");
        }
        if (g.status() == 3) {
            return refuse("商品已下架");
        }
        if (g.status() == 2) {
            return refuse("商品已兑完");
        }
        Map<String, String> consignee = consignees.get(a.id);
        if (consignee == null) {
            return refuse("请填写收货信息");
        }
        if (balance(a) < g.points) {
            return refuse("积分不足");
        }
        g.num--;
        Record rec = addRecord(a, 0, "兑换" + g.name, "支出", g.points);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", nextOrder);
        order.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(rec.time)) + nextOrder);
        order.put("good_id", g.id);
        order.put("good_name", g.name);
        order.put("image_url", IMG + g.id + ".png");
        order.put("change_points", g.points);
        order.put("change_time", time(rec.time));
        order.put("delivery_status", 0);
        order.put("logistics_company", "");
        order.put("tracking_number", "");
        order.put("consignee", new LinkedHashMap<>(consignee));
        nextOrder++;
        List<Map<String, Object>> mine = orders.get(a.id);
        if (mine == null) {
            mine = new ArrayList<>();
            orders.put(a.id, mine);
        }
        mine.add(order);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("order_id", order.get("order_id"));
        return ok("兑换成功", result);
    }

    private Object orderList(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> mine = orders.get(a.id);
        if (mine != null) {
            for (Map<String, Object> order : mine) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String key : new String[]{"order_id", "good_name", "image_url", "change_points", "change_time", "delivery_status"}) {
                    m.put(key, order.get(key));
                }
                all.add(0, m);
            }
        }
        return ok(page(all, r));
    }

    private Object orderRead(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        List<Map<String, Object>> mine = orders.get(a.id);
        if (mine != null) {
            for (Map<String, Object> order : mine) {
                if (String.valueOf(order.get("order_id")).equals(r.param("order_id"))) {
                    Map<String, Object> result = new LinkedHashMap<>(order);
                    Map<String, Object> goodsOf = new LinkedHashMap<>();
                    goodsOf.put("good_name", order.get("good_name"));
                    goodsOf.put("image_url", order.get("image_url"));
                    goodsOf.put("change_points", order.get("change_points"));
                    result.put("goods", goodsOf);
                    return ok(result);
                }
            }
        }
        return refuse("兑换记录不存在");
    }

    private Object addConsignee(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Map<String, String> consignee = new LinkedHashMap<>();
        for (String key : new String[]{"consignee_name", "consignee_phone", "consignee_pro", "consignee_city", "consignee_area", "consignee_addr"}) {
            String value = r.param(key);
            if (value == null || value.trim().isEmpty()) {
                return refuse("请填写完整的收货信息");
            }
            consignee.put(key, value);
        }
        consignees.put(a.id, consignee);
        return ok("保存成功", null);
    }

    // ---- feedback ----

    private Object addFeedback(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        String content = r.param("feedback_content");
        if (content == null || content.trim().isEmpty()) {
            return refuse("反馈内容不能为空");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", a.id);
        m.put("feedback_content", content);
        m.put("feedback_time", r.param("feedback_time"));
        feedback.add(m);
        return ok("反馈成功", null);
    }

    // ---- warranty plugin (XLink cloud) ----

    private Object warrantyToken(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null || a.accessToken.isEmpty()) {
            return cloudError(403, 4031003, "invalid access token");
        }
        String token = Accounts.randomHex(16);
        warrantyTokens.put(token, a);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        return answer;
    }

    private Object warrantyList(Request r) {
        Accounts.Account a = warrantyTokens.get(r.header("Access-Token"));
        if (a == null) {
            return cloudError(403, 4031003, "invalid access token");
        }
        List<JsonObject> list = warranties.get(a.id);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("count", list == null ? 0 : list.size());
        answer.put("list", list == null ? new ArrayList<JsonObject>() : list);
        return answer;
    }

    /** Keeps a warranty record as sent; the serial number identifies it. */
    private Object warrantyAdd(Request r) {
        Accounts.Account a = warrantyTokens.get(r.header("Access-Token"));
        if (a == null) {
            return cloudError(403, 4031003, "invalid access token");
        }
        JsonObject body;
        try {
            JsonElement e = JsonParser.parseString(r.body);
            body = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null || !body.has("product_sn") || body.get("product_sn").getAsString().trim().isEmpty()) {
            return cloudError(400, 4001001, "param error");
        }
        List<JsonObject> list = warranties.get(a.id);
        if (list == null) {
            list = new ArrayList<>();
            warranties.put(a.id, list);
        }
        list.add(body);
        return body;
    }

    // ---- helpers ----

    private List<Record> recordsOf(Accounts.Account a) {
        List<Record> list = records.get(a.id);
        if (list == null) {
            list = new ArrayList<>();
            records.put(a.id, list);
        }
        return list;
    }

    private int balance(Accounts.Account a) {
        int total = 0;
        for (Record rec : recordsOf(a)) {
            total += "收入".equals(rec.useType) ? rec.points : -rec.points;
        }
        return total;
    }

    private boolean doneToday(Accounts.Account a, int type) {
        String today = day(System.currentTimeMillis());
        for (Record rec : recordsOf(a)) {
            if (rec.actionType == type && day(rec.time).equals(today)) {
                return true;
            }
        }
        return false;
    }

    private Record addRecord(Accounts.Account a, int actionType, String name, String useType, int points) {
        Record rec = new Record();
        rec.time = System.currentTimeMillis();
        rec.sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(rec.time)) + String.format("%04d", nextRecord++);
        rec.actionType = actionType;
        rec.name = name;
        rec.useType = useType;
        rec.points = points;
        rec.rest = balance(a) + ("收入".equals(useType) ? points : -points);
        recordsOf(a).add(rec);
        return rec;
    }

    private Map<String, Object> recordJson(Record rec) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("task_sn", rec.sn);
        m.put("name", rec.name);
        m.put("use_type", rec.useType);
        m.put("use_points", rec.points);
        m.put("time", time(rec.time));
        m.put("rest_integral", rec.rest);
        return m;
    }

    private Good good(String id) {
        for (Good g : goods) {
            if (String.valueOf(g.id).equals(id)) {
                return g;
            }
        }
        return null;
    }

    private Map<String, String> consigneeOf(Accounts.Account a) {
        Map<String, String> saved = consignees.get(a.id);
        Map<String, String> m = new LinkedHashMap<>();
        for (String key : new String[]{"consignee_name", "consignee_phone", "consignee_pro", "consignee_city", "consignee_area", "consignee_addr"}) {
            m.put(key, saved == null ? "" : saved.get(key));
        }
        return m;
    }

    /** page_num (from 1) and page_size (20 when absent) of a list. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Request r) {
        int num = number(r.param("page_num"), 1);
        int size = number(r.param("page_size"), 20);
        int from = Math.max(0, (num - 1) * size);
        return from >= all.size() ? new ArrayList<Map<String, Object>>()
                : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int number(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
