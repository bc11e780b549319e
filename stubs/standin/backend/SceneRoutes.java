/* Back-end stand-in, kitchen locker and my-scenes part: the vendor API's food kept in a locker
   (/Lockeringredientindex/...), the rice a locker dispensed (/Lockerrecordindex/...) and the user's
   scenes with their runs (/scene/...). Everything is kept as it is sent.
   Food: per locker (device_id); weight in grams, overdue_time the day it goes off (Unix seconds of
   local midnight). Food past its day is overdue; food whose day is within the next three days will
   expire. Updating a food to weight 0 takes the last of it out.
   Rice records: per locker, {record_time, cup} as the locker reported them.
   Scenes: per account; device_task is the JSON array the app sends (device tasks and pauses given
   by time_interval seconds). A device task whose function_type is 1 runs cloud recipe content_id:
   its name is "云菜谱:" and the recipe's name. A run (exeScene) is one record with its record_flag:
   each device task runs at the run's start plus the pauses before it; a task whose time has come
   has run (1), or failed (2) when its device is offline in the cloud; the others wait (0). The run
   is going (complete 1) until every device task has come or it is stopped.
   Answers: {"status":1,"message":...,"result":...}; a refused request is HTTP 400
   {"status":0,"message":...}; a list page with nothing on it is HTTP 404
   {"status":0,"message":"暂无数据！"}; a missing user_token is {"status":10001,"message":"用户凭证错误"}. */
package standin.backend;

import static standin.backend.VendorAnswers.expired;
import static standin.backend.VendorAnswers.noData;
import static standin.backend.VendorAnswers.ok;
import static standin.backend.VendorAnswers.refuse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SceneRoutes implements Routes {

    private static final int WILL_EXPIRE_DAYS = 3;

    static class Food {
        int id;
        int deviceId;
        String name;
        int weight;
        long overdueTime;
    }

    static class Scene {
        int id;
        int owner;
        String name;
        /** The tasks as sent, each with its name added. */
        List<JsonObject> tasks = new ArrayList<>();
    }

    static class Run {
        String flag;
        int owner;
        int sceneId;
        String sceneName;
        long start;
        /** When it was stopped, or 0. */
        long stopped;
        List<JsonObject> tasks;
    }

    private int nextFoodId = 1;
    private int nextSceneId = 1;
    private int nextRun = 1;
    private final List<Food> foods = new ArrayList<>();
    private final Map<Integer, List<Map<String, Object>>> riceRecords = new HashMap<>();
    private final List<Scene> scenes = new ArrayList<>();
    /** Oldest first. */
    private final List<Run> runs = new ArrayList<>();

    @Override
    public void register(Backend b) {
        b.on("/webapp/Lockeringredientindex/lists", this::foodList);
        b.on("/webapp/Lockeringredientindex/add", this::foodAdd);
        b.on("/webapp/Lockeringredientindex/update", this::foodUpdate);
        b.on("/webapp/Lockeringredientindex/count", this::foodCount);
        b.on("/webapp/Lockerrecordindex/add", this::riceAdd);
        b.on("/webapp/Lockerrecordindex/lists", this::riceList);
        b.on("/webapp/scene/lists", this::sceneList);
        b.on("/webapp/scene/read", this::sceneRead);
        b.on("/webapp/scene/addScene", this::sceneAdd);
        b.on("/webapp/scene/update", this::sceneUpdate);
        b.on("/webapp/scene/delete", this::sceneDelete);
        b.on("/webapp/scene/exeScene", this::sceneRun);
        b.on("/webapp/scene/stopScene", this::sceneStop);
        b.on("/webapp/scene/getStatus", this::sceneStatus);
        b.on("/webapp/scene/recordList", this::recordList);
        b.on("/webapp/scene/recordDetail", this::recordDetail);
    }

    // ---- locker food ----

    /** The locker's food, the soonest to go off first. */
    private synchronized Object foodList(Request r) {
        if (Accounts.userOf(r) == null) {
            return expired();
        }
        int deviceId = intParam(r, "device_id", -1);
        List<Map<String, Object>> all = new ArrayList<>();
        List<Food> sorted = new ArrayList<>();
        for (Food f : foods) {
            if (f.deviceId == deviceId) {
                sorted.add(f);
            }
        }
        sorted.sort((a, c) -> a.overdueTime != c.overdueTime ? Long.compare(a.overdueTime, c.overdueTime) : a.id - c.id);
        for (Food f : sorted) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("locker_ingredient_id", f.id);
            m.put("device_id", f.deviceId);
            m.put("item_name", f.name);
            m.put("weight", f.weight);
            m.put("overdue_time", f.overdueTime);
            all.add(m);
        }
        List<Map<String, Object>> page = page(all, r);
        return page.isEmpty() ? noData() : ok(page);
    }

    private synchronized Object foodAdd(Request r) {
        if (Accounts.userOf(r) == null) {
            return expired();
        }
        Food f = new Food();
        f.deviceId = intParam(r, "device_id", -1);
        String error = fillFood(f, r);
        if (error != null) {
            return refuse(error);
        }
        if (f.weight == 0) {
            return refuse("请选择食材重量");
        }
        f.id = nextFoodId++;
        foods.add(f);
        return ok("添加成功", null);
    }

    private synchronized Object foodUpdate(Request r) {
        if (Accounts.userOf(r) == null) {
            return expired();
        }
        Food f = food(intParam(r, "locker_ingredient_id", -1), intParam(r, "device_id", -1));
        if (f == null) {
            return refuse("食材不存在");
        }
        Food changed = new Food();
        String error = fillFood(changed, r);
        if (error != null) {
            return refuse(error);
        }
        f.name = changed.name;
        f.weight = changed.weight;
        f.overdueTime = changed.overdueTime;
        if (f.weight == 0) {
            foods.remove(f);
        }
        return ok("修改成功", null);
    }

    /** Reads item_name, weight and overdue_time; the reason when one is missing or wrong. */
    private static String fillFood(Food f, Request r) {
        String name = r.param("item_name");
        if (name == null || name.trim().isEmpty()) {
            return "请输入食材名称";
        }
        int weight = intParam(r, "weight", -1);
        if (weight < 0) {
            return "请选择食材重量";
        }
        long overdue = longParam(r, "overdue_time", 0);
        if (overdue <= 0) {
            return "请选择过期日期";
        }
        f.name = name.trim();
        f.weight = weight;
        f.overdueTime = overdue;
        return null;
    }

    private synchronized Object foodCount(Request r) {
        if (Accounts.userOf(r) == null) {
            return expired();
        }
        int deviceId = intParam(r, "device_id", -1);
        long today = midnight(System.currentTimeMillis());
        Calendar limit = Calendar.getInstance();
        limit.setTimeInMillis(today * 1000);
        limit.add(Calendar.DATE, WILL_EXPIRE_DAYS);
        long willExpireBefore = limit.getTimeInMillis() / 1000;
        int overdue = 0;
        int willExpire = 0;
        for (Food f : foods) {
            if (f.deviceId != deviceId) {
                continue;
            }
            if (f.overdueTime < today) {
                overdue++;
            } else if (f.overdueTime < willExpireBefore) {
                willExpire++;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("will_expire_count", willExpire);
        result.put("overdue_count", overdue);
        return ok(result);
    }

    private Food food(int id, int deviceId) {
        for (Food f : foods) {
            if (f.id == id && f.deviceId == deviceId) {
                return f;
            }
        }
        return null;
    }

    // ---- rice records ----

    private synchronized Object riceAdd(Request r) {
        if (Accounts.userOf(r) == null) {
            return expired();
        }
        int deviceId = intParam(r, "device_id", -1);
        JsonArray items;
        try {
            items = JsonParser.parseString(r.param("item")).getAsJsonArray();
        } catch (RuntimeException e) {
            return refuse("记录格式错误");
        }
        List<Map<String, Object>> list = riceRecords.computeIfAbsent(deviceId, k -> new ArrayList<>());
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cup", o.get("cup").getAsInt());
            m.put("record_time", o.get("record_time").getAsLong());
            list.add(m);
        }
        return ok("添加成功", null);
    }

    /** The locker's records between record_time_begin and record_time_end (both optional). */
    private synchronized Object riceList(Request r) {
        if (Accounts.userOf(r) == null) {
            return expired();
        }
        int deviceId = intParam(r, "device_id", -1);
        long begin = longParam(r, "record_time_begin", Long.MIN_VALUE);
        long end = longParam(r, "record_time_end", Long.MAX_VALUE);
        List<Map<String, Object>> result = new ArrayList<>();
        List<Map<String, Object>> list = riceRecords.get(deviceId);
        if (list != null) {
            for (Map<String, Object> m : list) {
                long t = (Long) m.get("record_time");
                if (t >= begin && t <= end) {
                    result.add(m);
                }
            }
        }
        if (result.isEmpty()) {
            return noData();
        }
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("device_id", r.param("device_id"));
        param.put("record_time_begin", r.param("record_time_begin"));
        param.put("record_time_end", r.param("record_time_end"));
        Map<String, Object> answer = ok(result);
        answer.put("param", param);
        return answer;
    }

    // ---- scenes ----

    private synchronized Object sceneList(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Scene s : scenes) {
            if (s.owner != a.id) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("scene_id", s.id);
            m.put("scene_name", s.name);
            List<Map<String, Object>> devices = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject t : s.tasks) {
                String deviceId = str(t, "device_id");
                if (isPause(t) || seen.contains(deviceId)) {
                    continue;
                }
                seen.add(deviceId);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("device_id", deviceId);
                d.put("device_name", str(t, "device_name"));
                d.put("product_id", str(t, "product_id"));
                devices.add(d);
            }
            m.put("device_num", devices.size());
            m.put("device", devices);
            Run last = lastRun(s.id);
            m.put("record_flag", last == null ? "" : last.flag);
            all.add(m);
        }
        List<Map<String, Object>> page = page(all, r);
        if (page.isEmpty()) {
            return noData();
        }
        Map<String, Object> answer = ok(page);
        answer.put("total", all.size());
        return answer;
    }

    private synchronized Object sceneRead(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Scene s = scene(a, intParam(r, "scene_id", -1));
        if (s == null) {
            return refuse("场景不存在");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("scene_id", s.id);
        result.put("scene_name", s.name);
        Run last = lastRun(s.id);
        result.put("complete", last != null && going(last) ? 1 : 0);
        result.put("record_flag", last == null ? "" : last.flag);
        result.put("device_task", s.tasks);
        return ok(result);
    }

    private synchronized Object sceneAdd(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Scene s = new Scene();
        String error = fillScene(s, r);
        if (error != null) {
            return refuse(error);
        }
        s.id = nextSceneId++;
        s.owner = a.id;
        scenes.add(s);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("scene_id", s.id);
        return ok("添加成功", result);
    }

    private synchronized Object sceneUpdate(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Scene s = scene(a, intParam(r, "scene_id", -1));
        if (s == null) {
            return refuse("场景不存在");
        }
        Scene changed = new Scene();
        String error = fillScene(changed, r);
        if (error != null) {
            return refuse(error);
        }
        s.name = changed.name;
        s.tasks = changed.tasks;
        return ok("修改成功", null);
    }

    private synchronized Object sceneDelete(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Scene s = scene(a, intParam(r, "scene_id", -1));
        if (s == null) {
            return refuse("场景不存在");
        }
        scenes.remove(s);
        return ok("删除成功", null);
    }

    /**
     * Reads scene_name and device_task, in the order of their step; the reason when the name is
     * missing or there is no device task.
     */
    private String fillScene(Scene s, Request r) {
        String name = r.param("scene_name");
        if (name == null || name.trim().isEmpty()) {
            return "请输入场景名称";
        }
        List<JsonObject> tasks = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.param("device_task")).getAsJsonArray()) {
                tasks.add(e.getAsJsonObject());
            }
        } catch (RuntimeException e) {
            return "任务格式错误";
        }
        tasks.sort((x, y) -> Integer.compare(x.has("step") ? x.get("step").getAsInt() : 0,
                y.has("step") ? y.get("step").getAsInt() : 0));
        boolean hasDevice = false;
        for (JsonObject t : tasks) {
            if (isPause(t)) {
                t.addProperty("name", "");
            } else {
                hasDevice = true;
                t.addProperty("name", taskName(t));
            }
        }
        if (!hasDevice) {
            return "请添加设备任务";
        }
        s.name = name.trim();
        s.tasks = tasks;
        return null;
    }

    /** A device task's name: "云菜谱:" and the recipe's name for a cloud recipe. */
    private String taskName(JsonObject t) {
        int type = t.has("function_type") ? t.get("function_type").getAsInt() : 0;
        int content = t.has("content_id") ? t.get("content_id").getAsInt() : 0;
        if (type == 1) {
            String recipe = recipeName(content);
            return "云菜谱:" + (recipe == null ? "" : recipe);
        }
        return "";
    }

    /** The name of a cloud recipe, from the recipe catalogue the server holds (/cook/index). */
    private static String recipeName(int cookId) {
        Handler catalogue = Backend.get() == null ? null : Backend.get().find("/webapp/cook/index");
        if (catalogue == null) {
            return null;
        }
        Request q = new Request("GET", "localhost", "/webapp/cook/index", new HashMap<>(),
                new byte[0]);
        q.params.put("type", "1");
        try {
            String json = Backend.GSON.toJson(catalogue.handle(q));
            JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
            if (answer.has("result") && answer.get("result").isJsonArray()) {
                for (JsonElement e : answer.getAsJsonArray("result")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.has("cook_id") && c.get("cook_id").getAsInt() == cookId) {
                        return str(c, "name");
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    // ---- runs ----

    private synchronized Object sceneRun(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Scene s = scene(a, intParam(r, "scene_id", -1));
        if (s == null) {
            return refuse("场景不存在");
        }
        Run last = lastRun(s.id);
        if (last != null && going(last)) {
            return refuse("场景正在执行");
        }
        Run run = new Run();
        run.flag = s.id + "_" + System.currentTimeMillis() + "_" + nextRun++;
        run.owner = a.id;
        run.sceneId = s.id;
        run.sceneName = s.name;
        run.start = longParam(r, "start_time", System.currentTimeMillis() / 1000);
        run.tasks = new ArrayList<>(s.tasks);
        runs.add(run);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("record_flag", run.flag);
        return ok("执行成功", result);
    }

    private synchronized Object sceneStop(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Scene s = scene(a, intParam(r, "scene_id", -1));
        if (s == null) {
            return refuse("场景不存在");
        }
        Run last = lastRun(s.id);
        if (last == null || !going(last)) {
            return refuse("场景未在执行");
        }
        last.stopped = System.currentTimeMillis() / 1000;
        return ok("已停止", null);
    }

    /** The states of a run's device tasks (the record_flag's run, else the scene's last one). */
    private synchronized Object sceneStatus(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        int sceneId = intParam(r, "scene_id", -1);
        Run run = run(a, r.param("record_flag"));
        if (run == null && scene(a, sceneId) != null) {
            run = lastRun(sceneId);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        List<Map<String, Object>> devices = new ArrayList<>();
        if (run != null) {
            long now = System.currentTimeMillis() / 1000;
            long at = run.start;
            for (JsonObject t : run.tasks) {
                if (isPause(t)) {
                    at += t.get("time_interval").getAsLong();
                    continue;
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("device_id", str(t, "device_id"));
                d.put("device_name", str(t, "device_name"));
                d.put("status", taskStatus(run, t, at, now));
                devices.add(d);
            }
        }
        result.put("complete", run != null && going(run) ? 1 : 0);
        result.put("device", devices);
        return ok(result);
    }

    private synchronized Object recordList(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = runs.size() - 1; i >= 0; i--) {
            Run run = runs.get(i);
            if (run.owner != a.id) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("scene_id", run.sceneId);
            m.put("scene_name", run.sceneName);
            m.put("record_flag", run.flag);
            m.put("start_time", run.start);
            m.put("complete", going(run) ? 1 : 0);
            all.add(m);
        }
        List<Map<String, Object>> page = page(all, r);
        if (page.isEmpty()) {
            return noData();
        }
        Map<String, Object> answer = ok(page);
        answer.put("total", all.size());
        return answer;
    }

    /** Each device task of a run: 1 ran, 2 failed (device offline), 0 not run; when it ran. */
    private synchronized Object recordDetail(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Run run = run(a, r.param("record_flag"));
        if (run == null) {
            return refuse("记录不存在");
        }
        long now = System.currentTimeMillis() / 1000;
        long at = run.start;
        List<Map<String, Object>> result = new ArrayList<>();
        for (JsonObject t : run.tasks) {
            if (isPause(t)) {
                at += t.get("time_interval").getAsLong();
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("device_name", str(t, "device_name"));
            m.put("cook_name", str(t, "name"));
            int status = taskStatus(run, t, at, now);
            m.put("status", status);
            m.put("start_time", status == 0 ? 0 : at);
            result.add(m);
        }
        return ok(result);
    }

    /** A device task due at `at`: 0 while its time has not come (or the run was stopped before). */
    private static int taskStatus(Run run, JsonObject t, long at, long now) {
        long until = run.stopped != 0 ? Math.min(run.stopped, now) : now;
        if (at > until) {
            return 0;
        }
        Accounts.Device d = Accounts.device(intOf(str(t, "device_id")));
        return d != null && d.online ? 1 : 2;
    }

    /** Not stopped, and a device task still to come. */
    private static boolean going(Run run) {
        if (run.stopped != 0) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000;
        long at = run.start;
        for (JsonObject t : run.tasks) {
            if (isPause(t)) {
                at += t.get("time_interval").getAsLong();
            } else if (at > now) {
                return true;
            }
        }
        return false;
    }

    private Run lastRun(int sceneId) {
        for (int i = runs.size() - 1; i >= 0; i--) {
            if (runs.get(i).sceneId == sceneId) {
                return runs.get(i);
            }
        }
        return null;
    }

    private Run run(Accounts.Account a, String flag) {
        for (Run run : runs) {
            if (run.owner == a.id && run.flag.equals(flag)) {
                return run;
            }
        }
        return null;
    }

    private Scene scene(Accounts.Account a, int id) {
        for (Scene s : scenes) {
            if (s.id == id && s.owner == a.id) {
                return s;
            }
        }
        return null;
    }

    private static boolean isPause(JsonObject t) {
        return t.has("time_interval") && t.get("time_interval").getAsLong() != 0;
    }

    // ---- helpers ----

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static int intParam(Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long longParam(Request r, String name, long fallback) {
        try {
            return Long.parseLong(r.param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Unix seconds of the local midnight starting the day of millis. */
    private static long midnight(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static <T> List<T> page(List<T> all, Request r) {
        int size = intParam(r, "page_size", 0);
        if (size <= 0) {
            return all;
        }
        int num = Math.max(1, intParam(r, "page_num", 1));
        int from = (num - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
