/* Back-end stand-in, health part: the vendor API's diet and sport diaries, outdoor runs with their
   routes, weight (body scale) and blood-pressure logs, the daily summaries, collections and likes,
   and the catalogue the app only reads (foods, recipes, articles, self-tests, sport types, hot
   search words, the recommended menu and sports), seeded below as a real server holds it at start.
   Records are kept per account as they are sent. Answers: {"status":1,"message":...,"result":...};
   a refused request is HTTP 400 {"status":0,"message":...}; a list page with nothing on it is
   HTTP 404 {"status":0,"message":"暂无数据！"}; a missing user_token is
   {"status":10001,"message":"用户凭证错误"}. Times are Unix seconds, days "yyyy-MM-dd" in the
   machine's time zone. */
package standin.backend;

import static standin.backend.VendorAnswers.expired;
import static standin.backend.VendorAnswers.noData;
import static standin.backend.VendorAnswers.ok;
import static standin.backend.VendorAnswers.refuse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ToLongFunction;

public class HealthRoutes implements Routes {

    private static final String IMG = "http://img.health.example/";

    /** The 24 nutrient keys of a food, per 100 g, in the order of the food detail screen. */
    private static final String[] NUTRIENTS = {"energykcal", "carbohydrate", "fat", "protein", "insolublefiber",
            "totalvitamin", "thiamine", "riboflavin", "niacin", "vitaminC", "vitaminE", "carotene", "cholesterol",
            "sodium", "calcium", "iron", "potassium", "zinc", "magnesium", "copper", "manganese", "phosphorus",
            "iodine", "selenium"};

    // ---- catalogue ----
    private final List<Map<String, Object>> foodCats = new ArrayList<>();
    private final List<Map<String, Object>> foodEffects = new ArrayList<>();
    private final List<Food> foods = new ArrayList<>();
    private final List<Map<String, Object>> equipments = new ArrayList<>();
    private final List<Map<String, Object>> cookEffects = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final List<Map<String, Object>> articleCats = new ArrayList<>();
    private final List<Article> articles = new ArrayList<>();
    private final List<Map<String, Object>> assessments = new ArrayList<>();
    private final List<Map<String, Object>> sportGroups = new ArrayList<>();
    private final List<SportType> sportTypes = new ArrayList<>();
    private final Map<String, List<String>> hotWords = new HashMap<>();

    // ---- what the users send ----
    private int nextId = 1;
    private final Map<Integer, List<DietRecord>> diets = new HashMap<>();
    private final Map<Integer, List<SportRecord>> sports = new HashMap<>();
    private final Map<Integer, List<RunRecord>> runs = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> weights = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> pressures = new HashMap<>();
    /** Per account: "type:id" of each collected article, recipe ("cook") or food ("ingredient"), in order. */
    private final Map<Integer, List<String>> collections = new HashMap<>();
    private final Map<String, Long> collectTimes = new HashMap<>();
    /** Per account: the recipes liked. */
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();

    static class Food {
        int id;
        int catId;
        String name;
        int[] effects;
        Map<String, Object> values = new LinkedHashMap<>();
        String suggestion;
        List<String> efficacy = new ArrayList<>();
    }

    static class Recipe {
        int id;
        String name;
        String brief;
        String remarks;
        int isYun;
        String tagId;
        int readings;
        int likes;
        int[] effects;
        int[] equipments;
        String code;
        int cookMinutes;
        /** food id, grams */
        int[][] ingredients;
        String[] steps;
    }

    static class Article {
        int id;
        int catId;
        String title;
        String text;
        int readings;
        String addDate;
        int recommended;
    }

    static class SportType {
        int id;
        int group;
        String name;
        String intensity;
        /** kcal burnt in 30 minutes */
        int calorie;
    }

    static class DietRecord {
        int id;
        String timeSlot;
        long feedingTime;
        long addTime;
        List<Map<String, Object>> items = new ArrayList<>();
    }

    static class SportRecord {
        int id;
        int type;
        int calorie;
        int minutes;
        long begin;
        String remark;
    }

    static class RunRecord {
        int id;
        int type;
        String kilometers;
        String calorie;
        int seconds;
        long begin;
        String coordinate;
    }

    @Override
    public void register(Backend b) {
        seed();
        b.on("/webapp/Dietrecordindex/lists", this::dietLists);
        b.on("/webapp/Dietrecordindex/add", this::dietAdd);
        b.on("/webapp/Dietrecordindex/update", this::dietUpdate);
        b.on("/webapp/Dietrecordindex/delete", this::dietDelete);
        b.on("/webapp/Todaydataindex/read", this::today);
        b.on("/webapp/record_index/recordIndex", this::recordIndex);
        b.on("/webapp/Motionrecordindex/lists", this::sportLists);
        b.on("/webapp/Motionrecordindex/add", this::sportAdd);
        b.on("/webapp/Motionrecordindex/update", this::sportUpdate);
        b.on("/webapp/Motionrecordindex/delete", this::sportDelete);
        b.on("/webapp/motionrecordindex/motionType", this::motionType);
        b.on("/webapp/motionrecordindex/motionLists", this::motionLists);
        b.on("/webapp/sport_scheme/lists", this::runSummary);
        b.on("/webapp/sport_scheme/motionRecord", this::runAdd);
        b.on("/webapp/sport_scheme/historyRecord", this::runHistory);
        b.on("/webapp/sport_scheme/read", this::runRead);
        b.on("/webapp/sport_scheme/sportCount", this::runCount);
        b.on("/webapp/recommend_motion/recommendMotion", this::recommendMotion);
        b.on("/webapp/Constitutionanalyzerindex/lists", this::weightLists);
        b.on("/webapp/Constitutionanalyzerindex/add", this::weightAdd);
        b.on("/webapp/blood_pressure/lists", this::pressureLists);
        b.on("/webapp/blood_pressure/pressureRecord", this::pressureAdd);
        b.on("/webapp/Foodmaterialindex/lists_ingredientcat", this::foodCats);
        b.on("/webapp/Foodmaterialindex/lists_ingredient", this::foodList);
        b.on("/webapp/Foodmaterialindex/read", this::foodRead);
        b.on("/webapp/Hotkeywordindex/read", this::hotKeywords);
        b.on("/webapp/Collectionlikeindex/adddel_collection", this::collect);
        b.on("/webapp/Collectionlikeindex/lists", this::collectionList);
        b.on("/webapp/cook/index", this::cookIndex);
        b.on("/webapp/cook/add", this::cookForMeal);
        b.on("/webapp/cook/effect_list", r -> ok(cookEffects));
        b.on("/webapp/cook/getEquipment", r -> ok(equipments));
        b.on("/webapp/cook/detail", this::cookDetail);
        b.on("/webapp/cook/editlike", this::cookLike);
        b.on("/webapp/Articleclassificationindex/lists", r -> ok(articleCats));
        b.on("/webapp/Articlemanagementindex/lists", this::articleList);
        b.on("/article/*", this::articlePage);
        b.on("/webapp/Assessindex/lists", this::assessList);
        b.on("/webapp/Assessindex/read", this::assessRead);
        b.on("/webapp/recommend_diet/recommendMenu", this::recommendMenu);
        b.on("/webapp/index_v3_4/index", this::home);
    }

    // ---- diet diary ----

    private Object dietLists(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        List<DietRecord> all = new ArrayList<>();
        long begin = longParam(r, "feeding_time_begin", Long.MIN_VALUE);
        long end = longParam(r, "feeding_time_end", Long.MAX_VALUE);
        for (DietRecord d : list(diets, a)) {
            if (d.feedingTime >= begin && d.feedingTime <= end) {
                all.add(d);
            }
        }
        all.sort(Comparator.comparingLong((DietRecord d) -> d.feedingTime).thenComparingLong(d -> d.addTime).reversed());
        int allCalories = 0;
        for (DietRecord d : all) {
            allCalories += calories(d);
        }
        List<DietRecord> page = page(all, r);
        if (page.isEmpty()) {
            return noData();
        }
        return ok(diary(r, allCalories, "dietrecord", page, d -> d.feedingTime, this::dietJson));
    }

    private Object dietAdd(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        DietRecord d = new DietRecord();
        String error = fillDiet(d, r);
        if (error != null) {
            return refuse(error);
        }
        d.id = nextId++;
        d.addTime = System.currentTimeMillis();
        list(diets, a).add(d);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("diet_record_id", d.id);
        return ok("添加成功", result);
    }

    private Object dietUpdate(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        DietRecord d = findDiet(a, r.param("diet_record_id"));
        if (d == null) {
            return refuse("记录不存在");
        }
        DietRecord changed = new DietRecord();
        String error = fillDiet(changed, r);
        if (error != null) {
            return refuse(error);
        }
        d.timeSlot = changed.timeSlot;
        d.feedingTime = changed.feedingTime;
        d.items = changed.items;
        return ok("修改成功", null);
    }

    private Object dietDelete(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        DietRecord d = findDiet(a, r.param("diet_record_id"));
        if (d == null) {
            return refuse("记录不存在");
        }
        list(diets, a).remove(d);
        return ok("删除成功", null);
    }

    /** Reads time_slot, feeding_time and the item array; names and pictures come from the catalogue. */
    private String fillDiet(DietRecord d, Request r) {
        d.timeSlot = r.param("time_slot");
        if (d.timeSlot == null || d.timeSlot.isEmpty()) {
            return "请选择餐次";
        }
        d.feedingTime = longParam(r, "feeding_time", -1);
        if (d.feedingTime < 0) {
            return "请选择时间";
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(r.param("item")).getAsJsonArray();
        } catch (RuntimeException e) {
            return "请选择已经摄入的食物";
        }
        if (items.size() == 0) {
            return "请选择已经摄入的食物";
        }
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            int id = o.get("item_id").getAsInt();
            int type = o.has("type") ? o.get("type").getAsInt() : 1;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("item_id", "" + id);
            item.put("type", type);
            if (type == 2) {
                Recipe c = recipe(id);
                if (c == null) {
                    return "菜谱不存在";
                }
                item.put("item_name", c.name);
                item.put("image_url", cookImage(c));
            } else {
                Food f = food(id);
                if (f == null) {
                    return "食材不存在";
                }
                item.put("item_name", f.name);
                item.put("image_url", foodImage(f));
            }
            item.put("item_calories", o.get("item_calories").getAsString());
            item.put("item_weight", o.get("item_weight").getAsString());
            d.items.add(item);
        }
        return null;
    }

    private Map<String, Object> dietJson(DietRecord d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("diet_record_id", d.id);
        m.put("time_slot", d.timeSlot);
        m.put("feeding_time", "" + d.feedingTime);
        m.put("feeding_date", day(d.feedingTime));
        m.put("all_calories_record", calories(d));
        m.put("image_url", d.items.isEmpty() ? "" : d.items.get(0).get("image_url"));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : d.items) {
            Map<String, Object> copy = new LinkedHashMap<>(item);
            copy.put("diet_record_id", d.id);
            items.add(copy);
        }
        m.put("item", items);
        return m;
    }

    private static int calories(DietRecord d) {
        int sum = 0;
        for (Map<String, Object> item : d.items) {
            sum += Math.round(Float.parseFloat((String) item.get("item_calories")));
        }
        return sum;
    }

    private DietRecord findDiet(Accounts.Account a, String id) {
        for (DietRecord d : list(diets, a)) {
            if (String.valueOf(d.id).equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** Today's intake per meal and the calories burnt today (diary and outdoor runs). */
    private Object today(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        long start = dayStart(System.currentTimeMillis());
        Map<String, Object> result = new LinkedHashMap<>();
        int breakfast = 0;
        int lunch = 0;
        int dinner = 0;
        int supper = 0;
        for (DietRecord d : list(diets, a)) {
            if (d.feedingTime != start) {
                continue;
            }
            switch (d.timeSlot) {
                case "breakfast":
                    breakfast += calories(d);
                    break;
                case "lunch":
                    lunch += calories(d);
                    break;
                case "dinner":
                    dinner += calories(d);
                    break;
                default:
                    supper += calories(d);
                    break;
            }
        }
        result.put("breakfast", breakfast);
        result.put("lunch", lunch);
        result.put("dinner", dinner);
        result.put("supper", supper);
        result.put("motion", burntOn(a, start));
        return ok(result);
    }

    private int burntOn(Accounts.Account a, long dayStart) {
        int motion = 0;
        for (SportRecord s : list(sports, a)) {
            if (dayStart(s.begin * 1000) == dayStart) {
                motion += s.calorie;
            }
        }
        for (RunRecord run : list(runs, a)) {
            if (dayStart(run.begin * 1000) == dayStart) {
                motion += Math.round(Float.parseFloat(run.calorie));
            }
        }
        return motion;
    }

    /**
     * The day's calorie target split over the meals (30 / 40 / 25 / 5 %) and the daily sport target.
     * The target is (height - 105) kg times the kcal per kg of the labour intensity; 2000 without a
     * profile.
     */
    private Object recordIndex(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        int target = dailyNeed(a);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("morning_calorie", target * 30 / 100);
        result.put("lunch_calorie", target * 40 / 100);
        result.put("dinner_calorie", target * 25 / 100);
        result.put("snack_calorie", target * 5 / 100);
        result.put("motion_calorie", 300);
        return ok(result);
    }

    private static int dailyNeed(Accounts.Account a) {
        int height;
        try {
            height = Integer.parseInt(a.height);
        } catch (NumberFormatException e) {
            return 2000;
        }
        int perKg;
        String labour = a.labourIntensity == null ? "" : a.labourIntensity;
        if (labour.contains("重")) {
            perKg = 40;
        } else if (labour.contains("中")) {
            perKg = 35;
        } else if (labour.contains("轻")) {
            perKg = 30;
        } else {
            perKg = 25;
        }
        return height > 105 ? (height - 105) * perKg : 2000;
    }

    // ---- sport diary ----

    private Object sportLists(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        long begin = longParam(r, "motion_bigin_time_begin", Long.MIN_VALUE);
        long endDay = longParam(r, "motion_bigin_time_end", Long.MAX_VALUE - 86400);
        List<SportRecord> all = new ArrayList<>();
        for (SportRecord s : list(sports, a)) {
            if (s.begin >= begin && s.begin < endDay + 86400) {
                all.add(s);
            }
        }
        all.sort(Comparator.comparingLong((SportRecord s) -> s.begin).thenComparingInt(s -> s.id).reversed());
        int allCalories = 0;
        for (SportRecord s : all) {
            allCalories += s.calorie;
        }
        List<SportRecord> page = page(all, r);
        if (page.isEmpty()) {
            return noData();
        }
        return ok(diary(r, allCalories, "motionrecord", page, s -> s.begin, this::sportJson));
    }

    private Object sportAdd(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        SportRecord s = new SportRecord();
        String error = fillSport(s, r);
        if (error != null) {
            return refuse(error);
        }
        s.id = nextId++;
        list(sports, a).add(s);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("motion_record_id", s.id);
        return ok("添加成功", result);
    }

    private Object sportUpdate(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        SportRecord s = findSport(a, r.param("motion_record_id"));
        if (s == null) {
            return refuse("记录不存在");
        }
        SportRecord changed = new SportRecord();
        String error = fillSport(changed, r);
        if (error != null) {
            return refuse(error);
        }
        s.type = changed.type;
        s.calorie = changed.calorie;
        s.minutes = changed.minutes;
        s.begin = changed.begin;
        s.remark = changed.remark;
        return ok("修改成功", null);
    }

    /** Deletes a diary record or an outdoor run (they share one id sequence). */
    private Object sportDelete(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        String id = r.param("motion_record_id");
        SportRecord s = findSport(a, id);
        if (s != null) {
            list(sports, a).remove(s);
            return ok("删除成功", null);
        }
        RunRecord run = findRun(a, id);
        if (run != null) {
            list(runs, a).remove(run);
            return ok("删除成功", null);
        }
        return refuse("记录不存在");
    }

    private String fillSport(SportRecord s, Request r) {
        SportType type = sportType(intParam(r, "motion_type", -1));
        if (type == null) {
            return "请选择运动类型";
        }
        s.type = type.id;
        s.minutes = intParam(r, "motion_time", 0);
        if (s.minutes <= 0) {
            return "请选择运动时长";
        }
        s.calorie = intParam(r, "calorie", 0);
        s.begin = longParam(r, "motion_bigin_time", -1);
        if (s.begin < 0) {
            return "请选择时间";
        }
        s.remark = r.param("remark") == null ? "" : r.param("remark");
        return null;
    }

    private Map<String, Object> sportJson(SportRecord s) {
        SportType type = sportType(s.type);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("motion_record_id", s.id);
        m.put("motion_type", s.type);
        m.put("motion_type_name", type.name);
        m.put("motion_type_image_url", IMG + "sport/" + type.id + ".png");
        m.put("calorie", "" + s.calorie);
        m.put("motion_time", "" + s.minutes);
        m.put("motion_bigin_time", "" + s.begin);
        m.put("remark", s.remark);
        return m;
    }

    private SportRecord findSport(Accounts.Account a, String id) {
        for (SportRecord s : list(sports, a)) {
            if (String.valueOf(s.id).equals(id)) {
                return s;
            }
        }
        return null;
    }

    private Object motionType(Request r) {
        return ok(sportGroups);
    }

    /**
     * The sport types of a group; without motion_type, the types this user has recorded, most used
     * first (the "常用" tab).
     */
    private Object motionLists(Request r) {
        List<SportType> all = new ArrayList<>();
        String group = r.param("motion_type");
        if (group != null && !group.isEmpty()) {
            for (SportType t : sportTypes) {
                if (String.valueOf(t.group).equals(group)) {
                    all.add(t);
                }
            }
        } else {
            Accounts.Account a = Accounts.userOf(r);
            if (a == null) {
                return expired();
            }
            final Map<Integer, Integer> uses = new HashMap<>();
            for (SportRecord s : list(sports, a)) {
                uses.merge(s.type, 1, Integer::sum);
            }
            for (SportType t : sportTypes) {
                if (uses.containsKey(t.id)) {
                    all.add(t);
                }
            }
            all.sort((x, y) -> uses.get(y.id) - uses.get(x.id));
        }
        List<SportType> page = page(all, r);
        if (page.isEmpty()) {
            return noData();
        }
        List<Object> result = new ArrayList<>();
        for (SportType t : page) {
            result.add(sportTypeJson(t));
        }
        return ok(result);
    }

    private Map<String, Object> sportTypeJson(SportType t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("motion_id", t.id);
        m.put("name", t.name);
        m.put("image_url", IMG + "sport/" + t.id + ".png");
        m.put("motion_intensity", t.intensity);
        m.put("calorie", t.calorie);
        return m;
    }

    // ---- outdoor runs ----

    /** Totals of one outdoor sport (the first, 散步, when none is named) and the outdoor sports. */
    private Object runSummary(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        int type = intParam(r, "motion_type", 1);
        float kilometers = 0;
        int calorie = 0;
        int times = 0;
        for (RunRecord run : list(runs, a)) {
            if (run.type == type) {
                kilometers += Float.parseFloat(run.kilometers);
                calorie += Math.round(Float.parseFloat(run.calorie));
                times++;
            }
        }
        List<Object> motion = new ArrayList<>();
        for (int id : new int[]{1, 2}) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("motion_id", "" + id);
            m.put("motion_name", sportType(id).name);
            motion.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total_calorie", "" + calorie);
        result.put("total_kilometers", kilometers);
        result.put("motion_times", times);
        result.put("motion", motion);
        return ok(result);
    }

    private Object runAdd(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        RunRecord run = new RunRecord();
        run.type = intParam(r, "motion_type", -1);
        if (run.type != 1 && run.type != 2) {
            return refuse("请选择运动类型");
        }
        run.kilometers = number(r.param("kilometers"));
        run.calorie = number(r.param("calorie"));
        run.seconds = intParam(r, "motion_time", 0);
        run.begin = longParam(r, "motion_begin_time", System.currentTimeMillis() / 1000);
        run.coordinate = r.param("coordinate") == null ? "[]" : r.param("coordinate");
        run.id = nextId++;
        list(runs, a).add(run);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("motion_record_id", run.id);
        return ok("添加成功", result);
    }

    /** Outdoor runs, newest first, grouped by day; "total" is the number of runs. */
    private Object runHistory(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        List<RunRecord> all = new ArrayList<>(list(runs, a));
        all.sort(Comparator.comparingLong((RunRecord x) -> x.begin).reversed());
        List<RunRecord> page = page(all, r);
        if (page.isEmpty()) {
            return noData();
        }
        Map<String, List<Object>> byDay = new LinkedHashMap<>();
        for (RunRecord run : page) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("motion_record_id", run.id);
            m.put("motion_type", "" + run.type);
            m.put("motion_begin_time", "" + run.begin);
            m.put("motion_time", "" + run.seconds);
            m.put("kilometers", run.kilometers);
            m.put("calorie", run.calorie);
            m.put("day", day(run.begin));
            byDay.computeIfAbsent(day(run.begin), k -> new ArrayList<>()).add(m);
        }
        Map<String, Object> answer = ok(new ArrayList<>(byDay.values()));
        answer.put("total", all.size());
        return answer;
    }

    private Object runRead(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        RunRecord run = findRun(a, r.param("motion_record_id"));
        if (run == null) {
            return refuse("记录不存在");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("motion_record_id", run.id);
        result.put("coordinate", run.coordinate);
        result.put("motion_time", "" + run.seconds);
        result.put("kilometers", run.kilometers);
        result.put("calorie", run.calorie);
        return ok(result);
    }

    /** Kilometres per day of one outdoor sport between start_time and end_time, and the totals. */
    private Object runCount(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        int type = intParam(r, "motion_type", 1);
        long start = longParam(r, "start_time", 0);
        long end = longParam(r, "end_time", Long.MAX_VALUE);
        Map<Long, Float> perDay = new java.util.TreeMap<>();
        float kilometers = 0;
        int calorie = 0;
        int seconds = 0;
        for (RunRecord run : list(runs, a)) {
            if (run.type != type || run.begin < start || run.begin > end) {
                continue;
            }
            float km = Float.parseFloat(run.kilometers);
            perDay.merge(dayStart(run.begin * 1000), km, Float::sum);
            kilometers += km;
            calorie += Math.round(Float.parseFloat(run.calorie));
            seconds += run.seconds;
        }
        List<Object> result = new ArrayList<>();
        for (Map.Entry<Long, Float> e : perDay.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("motion_begin_time", "" + e.getKey());
            m.put("kilometers", e.getValue());
            result.add(m);
        }
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("total_kilometers", kilometers);
        total.put("total_calorie", calorie);
        total.put("total_motion_time", seconds);
        Map<String, Object> answer = ok(result);
        answer.put("total", Collections.singletonList(total));
        return answer;
    }

    private RunRecord findRun(Accounts.Account a, String id) {
        for (RunRecord run : list(runs, a)) {
            if (String.valueOf(run.id).equals(id)) {
                return run;
            }
        }
        return null;
    }

    /** Three aerobic sports of 30 minutes; the advice follows the user's BMI when the profile has one. */
    private Object recommendMotion(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        List<Object> motions = new ArrayList<>();
        int sum = 0;
        for (int id : new int[]{1, 3, 4}) {
            SportType t = sportType(id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", t.name);
            m.put("time", 30);
            m.put("image_url", IMG + "sport/" + t.id + ".png");
            m.put("motion_intensity", t.intensity);
            m.put("coefficient", t.calorie / 30.0);
            m.put("motion_calorie", t.calorie);
            m.put("motion_id", t.id);
            motions.add(m);
            sum += t.calorie;
        }
        float bmi = 0;
        if (a != null) {
            try {
                float height = Float.parseFloat(a.height) / 100;
                bmi = Float.parseFloat(a.weight) / (height * height);
            } catch (NumberFormatException e) {
                bmi = 0;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("motion_advice", bmi >= 24 ? "每天进行30分钟以上中等强度的有氧运动，循序渐进，配合控制饮食"
                : "每周至少5天、每天30分钟中等强度的有氧运动");
        result.put("motion_inadvisable", bmi >= 28 ? "不宜进行跳绳、爬山等对膝关节冲击大的运动" : "饭后一小时内不宜剧烈运动");
        result.put("recommend_motion", motions);
        Map<String, Object> answer = ok(result);
        answer.put("sum_motion_calorie", sum);
        return answer;
    }

    // ---- weight and blood pressure ----

    /** Measurements between the two times, grouped by day, newest first. */
    private Object weightLists(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        long begin = longParam(r, "measure_bigin_time_begin", Long.MIN_VALUE);
        long end = longParam(r, "measure_bigin_time_end", Long.MAX_VALUE);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> m : list(weights, a)) {
            long t = (Long) m.get("time");
            if (t >= begin && t <= end) {
                all.add(m);
            }
        }
        all.sort((x, y) -> Long.compare((Long) y.get("time"), (Long) x.get("time")));
        Map<String, List<Object>> byDay = new LinkedHashMap<>();
        for (Map<String, Object> m : page(all, r)) {
            Map<String, Object> copy = new LinkedHashMap<>(m);
            copy.remove("time");
            copy.put("nick_name", a.nickName);
            copy.put("image_url", a.photo);
            byDay.computeIfAbsent((String) m.get("measure_date"), k -> new ArrayList<>()).add(copy);
        }
        Map<String, Object> answer = ok(byDay);
        answer.put("data", new ArrayList<>(byDay.keySet()));
        return answer;
    }

    /** A weight entered by hand (way 1) or measured by the scale (way 2); unmeasured values are "0". */
    private Object weightAdd(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        String weight = number(r.param("weight"));
        if (Float.parseFloat(weight) <= 0) {
            return refuse("请输入体重");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("time", now / 1000);
        m.put("constitution_analyzer_id", nextId++);
        m.put("measure_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        m.put("measure_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)));
        m.put("weight", weight);
        m.put("bmi", number(r.param("bmi")));
        for (String key : new String[]{"body_fat_percentage", "body_water_rate", "bone_mass", "protein",
                "skeletal_muscle_rate", "basal_metabolic_rate", "subcutaneous_fat_rate", "visceral_fat_level"}) {
            m.put(key, number(r.param(key)));
        }
        m.put("way", r.param("way") == null ? "1" : r.param("way"));
        for (String key : new String[]{"score", "sex", "birthday", "height"}) {
            if (r.param(key) != null) {
                m.put(key, r.param(key));
            }
        }
        if (r.param("birthday") != null && r.param("birthday").matches("\\d+")) {
            m.put("age", "" + Accounts.age(day(Long.parseLong(r.param("birthday")))));
        }
        list(weights, a).add(m);
        a.weight = weight;
        Map<String, Object> id = new LinkedHashMap<>();
        id.put("constitution_analyzer_id", m.get("constitution_analyzer_id"));
        return ok("添加成功", Collections.singletonList(id));
    }

    /** Readings between start_time and end_time, oldest first. */
    private Object pressureLists(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        long start = longParam(r, "start_time", Long.MIN_VALUE);
        long end = longParam(r, "end_time", Long.MAX_VALUE);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> m : list(pressures, a)) {
            long t = Long.parseLong((String) m.get("measure_time"));
            if (t >= start && t <= end) {
                all.add(m);
            }
        }
        all.sort(Comparator.comparingLong(m -> Long.parseLong((String) m.get("measure_time"))));
        return ok(all);
    }

    private Object pressureAdd(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        int systolic = intParam(r, "systolic_pressure", 0);
        int diastolic = intParam(r, "diastolic_pressure", 0);
        if (systolic <= 0 || diastolic <= 0) {
            return refuse("请输入血压");
        }
        if (diastolic >= systolic) {
            return refuse("舒张压应低于收缩压");
        }
        long time = longParam(r, "measure_time", System.currentTimeMillis() / 1000);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("day", new SimpleDateFormat("MM-dd").format(new Date(time * 1000)));
        m.put("systolic_pressure", "" + systolic);
        m.put("diastolic_pressure", "" + diastolic);
        m.put("heart_rate", "" + intParam(r, "heart_rate", 0));
        m.put("measure_time", "" + time);
        m.put("way", r.param("way") == null ? "1" : r.param("way"));
        list(pressures, a).add(m);
        return ok("添加成功", null);
    }

    // ---- foods ----

    private Object foodCats(Request r) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ingredientcat", foodCats);
        result.put("effect", foodEffects);
        return ok(result);
    }

    /** Foods by name, category and effect, ordered by a nutrient (orderby, sort asc/desc) or by id. */
    private Object foodList(Request r) {
        String name = r.param("name");
        String cat = r.param("cat_id");
        String effect = r.param("effect_id");
        List<Food> all = new ArrayList<>();
        for (Food f : foods) {
            if (name != null && !name.isEmpty() && !f.name.contains(name)) {
                continue;
            }
            if (cat != null && !cat.isEmpty() && !String.valueOf(f.catId).equals(cat)) {
                continue;
            }
            if (effect != null && !effect.isEmpty() && !contains(f.effects, effect)) {
                continue;
            }
            all.add(f);
        }
        final String orderBy = r.param("orderby");
        if (orderBy != null && !orderBy.isEmpty() && !"id".equals(orderBy) && foods.get(0).values.containsKey(orderBy)) {
            all.sort(Comparator.comparingDouble(f -> Double.parseDouble(String.valueOf(f.values.get(orderBy)))));
            if ("desc".equalsIgnoreCase(r.param("sort"))) {
                Collections.reverse(all);
            }
        }
        List<Food> page = page(all, r);
        if (page.isEmpty()) {
            return noData();
        }
        List<Object> result = new ArrayList<>();
        for (Food f : page) {
            result.add(foodJson(f));
        }
        Map<String, Object> answer = ok(result);
        Map<String, Object> pager = new LinkedHashMap<>();
        pager.put("total", all.size());
        pager.put("currpage", intParam(r, "page_num", 1));
        int size = intParam(r, "page_size", 0);
        pager.put("pagecount", size > 0 ? (all.size() + size - 1) / size : 1);
        answer.put("pager", pager);
        return answer;
    }

    private Object foodRead(Request r) {
        Food f = food(intParam(r, "id", -1));
        if (f == null) {
            return refuse("食材不存在");
        }
        Accounts.Account a = Accounts.userOf(r);
        Map<String, Object> result = foodJson(f);
        result.put("cat_id", "" + f.catId);
        result.put("effect_id", join(f.effects));
        List<String> effectNames = new ArrayList<>();
        for (int e : f.effects) {
            effectNames.add((String) byId(foodEffects, "id", e).get("name"));
        }
        result.put("effect_name", effectNames);
        result.put("efficacy_description", f.efficacy);
        result.put("food_suggestion", f.suggestion);
        result.put("is_collection", a != null && list(collections, a).contains("ingredient:" + f.id) ? "1" : "0");
        return ok(result);
    }

    private Map<String, Object> foodJson(Food f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", f.id);
        m.put("name", f.name);
        m.put("image_url", foodImage(f));
        m.putAll(f.values);
        return m;
    }

    private Object hotKeywords(Request r) {
        Map<String, Object> result = new LinkedHashMap<>();
        List<String> words = hotWords.get(r.param("way"));
        result.put("keyword", words == null ? new ArrayList<String>() : words);
        return ok(result);
    }

    // ---- collections ----

    /** Adds the target to the user's collection, or takes it out when it is there. */
    private Object collect(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        String type = r.param("target_type");
        int id = intParam(r, "target_id", -1);
        boolean exists = ("article".equals(type) && article(id) != null) || ("cook".equals(type) && recipe(id) != null)
                || ("ingredient".equals(type) && food(id) != null);
        if (!exists) {
            return refuse("收藏对象不存在");
        }
        String key = type + ":" + id;
        List<String> mine = list(collections, a);
        if (mine.remove(key)) {
            return ok("取消收藏成功", null);
        }
        mine.add(key);
        collectTimes.put(a.id + ":" + key, System.currentTimeMillis() / 1000);
        return ok("收藏成功", null);
    }

    /** The user's collected articles, recipes or foods, the latest first. */
    private Object collectionList(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        String type = r.param("target_type");
        List<Map<String, Object>> all = new ArrayList<>();
        List<String> mine = new ArrayList<>(list(collections, a));
        Collections.reverse(mine);
        for (String key : mine) {
            if (!key.startsWith(type + ":")) {
                continue;
            }
            int id = Integer.parseInt(key.substring(key.indexOf(':') + 1));
            Map<String, Object> m;
            if ("article".equals(type)) {
                m = articleJson(article(id), a);
                m.put("image_url", IMG + "article/" + id + ".png");
            } else if ("cook".equals(type)) {
                m = cookCard(recipe(id));
                m.put("image_url", cookImage(recipe(id)));
            } else {
                m = foodJson(food(id));
            }
            Long time = collectTimes.get(a.id + ":" + key);
            m.put("target_id", id);
            m.put("target_type", type);
            m.put("datatime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000)));
            all.add(m);
        }
        List<Map<String, Object>> page = page(all, r);
        if (page.isEmpty()) {
            return noData();
        }
        return ok(page);
    }

    // ---- recipes ----

    /**
     * Recipe cards filtered by type (1 cloud, 2 common, 0 all), equipment id (0 all), tag, effects (a
     * JSON array of effect ids, any of them), keywords in the name, or an ingredient; order 1 by
     * calories rising, 2 falling, else by id.
     */
    private Object cookIndex(Request r) {
        String type = r.param("type");
        int equipment = intParam(r, "equipment", 0);
        String tag = r.param("tag");
        Set<String> effects = new HashSet<>();
        String effect = r.param("effect");
        if (effect != null && effect.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(effect).getAsJsonArray()) {
                effects.add(e.getAsString());
            }
        }
        String keywords = r.param("keywords");
        int ingredient = intParam(r, "ingredient", -1);
        List<Recipe> all = new ArrayList<>();
        for (Recipe c : recipes) {
            if ("1".equals(type) && c.isYun != 1 || "2".equals(type) && c.isYun == 1) {
                continue;
            }
            if (equipment != 0 && !contains(c.equipments, "" + equipment)) {
                continue;
            }
            if (tag != null && !tag.isEmpty() && !tag.equals(c.tagId)) {
                continue;
            }
            if (!effects.isEmpty()) {
                boolean any = false;
                for (int e : c.effects) {
                    any |= effects.contains("" + e);
                }
                if (!any) {
                    continue;
                }
            }
            if (keywords != null && !keywords.isEmpty() && !c.name.contains(keywords)) {
                continue;
            }
            if (ingredient != -1) {
                boolean uses = false;
                for (int[] i : c.ingredients) {
                    uses |= i[0] == ingredient;
                }
                if (!uses) {
                    continue;
                }
            }
            all.add(c);
        }
        String order = r.param("order");
        if ("1".equals(order) || "2".equals(order)) {
            all.sort(Comparator.comparingInt(this::per100));
            if ("2".equals(order)) {
                Collections.reverse(all);
            }
        }
        List<Recipe> page = page(all, r);
        if (page.isEmpty()) {
            return noData();
        }
        List<Object> result = new ArrayList<>();
        for (Recipe c : page) {
            result.add(cookCard(c));
        }
        return ok(result);
    }

    /** Recipes to log as part of a meal, with their calories per 100 g. */
    private Object cookForMeal(Request r) {
        String keywords = r.param("keywords");
        List<Recipe> all = new ArrayList<>();
        for (Recipe c : recipes) {
            if (keywords == null || keywords.isEmpty() || c.name.contains(keywords)) {
                all.add(c);
            }
        }
        List<Recipe> page = page(all, r);
        if (page.isEmpty()) {
            return noData();
        }
        List<Object> result = new ArrayList<>();
        for (Recipe c : page) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cook_id", c.id);
            m.put("name", c.name);
            m.put("image_id_cover", cookImage(c));
            m.put("calories_pre100", per100(c));
            result.add(m);
        }
        return ok(result);
    }

    private Map<String, Object> cookCard(Recipe c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cook_id", c.id);
        m.put("name", c.name);
        m.put("abstract", c.brief);
        m.put("image_id_cover", cookImage(c));
        m.put("is_yun", c.isYun);
        m.put("like_number", c.likes);
        m.put("reading_number", c.readings);
        m.put("code", c.code);
        m.put("tag_id", c.tagId);
        return m;
    }

    /** One recipe; reading it counts one reading. */
    private Object cookDetail(Request r) {
        Recipe c = recipe(intParam(r, "id", -1));
        if (c == null) {
            return refuse("菜谱不存在");
        }
        c.readings++;
        Accounts.Account a = Accounts.userOf(r);
        Map<String, Object> cookList = cookCard(c);
        cookList.put("remarks", c.remarks);
        cookList.put("tag_id", c.tagId);
        cookList.put("is_collect", a != null && list(collections, a).contains("cook:" + c.id) ? 1 : 0);
        cookList.put("is_like", a != null && likes.computeIfAbsent(a.id, k -> new HashSet<>()).contains(c.id) ? 1 : 0);
        List<Object> equipment = new ArrayList<>();
        for (int e : c.equipments) {
            Map<String, Object> eq = byId(equipments, "id", e);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("equipment_sn", eq.get("product_id"));
            m.put("code", c.code);
            m.put("equipment_name", eq.get("name"));
            m.put("cook_equipment_time", "" + c.cookMinutes);
            equipment.add(m);
        }
        List<Object> ingredient = new ArrayList<>();
        for (int[] i : c.ingredients) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ingredient_id", i[0]);
            m.put("name", food(i[0]).name);
            m.put("weight", i[1] + "克");
            ingredient.add(m);
        }
        List<Object> steps = new ArrayList<>();
        for (String s : c.steps) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("brief", s);
            m.put("image_url", "");
            steps.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("cookList", cookList);
        result.put("calories_pre100", per100(c));
        result.put("calories_sum", sum(c));
        result.put("imageList", Collections.singletonList(cookImage(c)));
        result.put("equipment", equipment);
        result.put("ingredient", ingredient);
        result.put("stepList", steps);
        return ok(result);
    }

    /** Likes the recipe, or takes the like back when the user had liked it. */
    private Object cookLike(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        Recipe c = recipe(intParam(r, "cook_id", -1));
        if (c == null) {
            return refuse("菜谱不存在");
        }
        Set<Integer> mine = likes.computeIfAbsent(a.id, k -> new HashSet<>());
        if (mine.remove(c.id)) {
            c.likes--;
            return ok("取消点赞成功", null);
        }
        mine.add(c.id);
        c.likes++;
        return ok("点赞成功", null);
    }

    private int sum(Recipe c) {
        float kcal = 0;
        for (int[] i : c.ingredients) {
            kcal += ((Number) food(i[0]).values.get("energykcal")).floatValue() * i[1] / 100;
        }
        return Math.round(kcal);
    }

    private int per100(Recipe c) {
        int grams = 0;
        for (int[] i : c.ingredients) {
            grams += i[1];
        }
        return Math.round(sum(c) * 100f / grams);
    }

    // ---- articles and self-tests ----

    /** Articles of a category (recommended ones), or those whose title holds "title". */
    private Object articleList(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        String cat = r.param("classification_id");
        String title = r.param("title");
        boolean recommended = "1".equals(r.param("is_recommended"));
        List<Article> all = new ArrayList<>();
        for (Article art : articles) {
            if (cat != null && !cat.isEmpty() && !String.valueOf(art.catId).equals(cat)) {
                continue;
            }
            if (title != null && !title.isEmpty() && !art.title.contains(title)) {
                continue;
            }
            if (recommended && art.recommended != 1) {
                continue;
            }
            all.add(art);
        }
        List<Article> page = page(all, r);
        if (page.isEmpty()) {
            return noData();
        }
        List<Object> result = new ArrayList<>();
        for (Article art : page) {
            result.add(articleJson(art, a));
        }
        return ok(result);
    }

    private Map<String, Object> articleJson(Article art, Accounts.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("article_management_id", art.id);
        m.put("title", art.title);
        m.put("image_id", "" + art.id);
        m.put("image_url", IMG + "article/" + art.id + ".png");
        m.put("reading_number", "" + art.readings);
        m.put("add_time", "" + seconds(art.addDate));
        m.put("add_date", art.addDate);
        m.put("is_collection", a != null && list(collections, a).contains("article:" + art.id) ? "1" : "0");
        m.put("classification_id", "" + art.catId);
        m.put("classification_name", byId(articleCats, "article_classification_id", art.catId).get("name"));
        return m;
    }

    /** The article's page (the app shows it in a WebView); each opening counts one reading. */
    private Object articlePage(Request r) {
        Article art;
        try {
            art = article(Integer.parseInt(r.segment(1)));
        } catch (NumberFormatException e) {
            art = null;
        }
        if (art == null) {
            return Backend.reply(404, "<html><body>文章不存在</body></html>", "text/html; charset=utf-8");
        }
        art.readings++;
        return Backend.reply(200, "<html><head><meta charset=\"utf-8\"><title>" + art.title + "</title></head><body><h1>"
                + art.title + "</h1><p>" + art.addDate + "</p><p>" + art.text + "</p></body></html>", "text/html; charset=utf-8");
    }

    private Object assessList(Request r) {
        List<Map<String, Object>> page = page(assessments, r);
        if (page.isEmpty()) {
            return noData();
        }
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> t : page) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("assess_id", t.get("assess_id"));
            m.put("name", t.get("name"));
            m.put("brief", t.get("brief"));
            m.put("image_url", t.get("image_url"));
            result.add(m);
        }
        return ok(result);
    }

    private Object assessRead(Request r) {
        Map<String, Object> t = byId(assessments, "assess_id", intParam(r, "assess_id", -1));
        if (t == null) {
            return refuse("测试不存在");
        }
        return ok(t);
    }

    /** The day's menu: foods (type 1) and recipes (type 2) per meal; total_calorie adds the oil and milk. */
    private Object recommendMenu(Request r) {
        Map<String, Object> result = new LinkedHashMap<>();
        int total = 0;
        Object[][][] menu = {
                {{1, 102, 100}, {1, 109, 50}, {1, 111, 250}},
                {{1, 101, 150}, {2, 501, 200}, {2, 502, 150}},
                {{1, 103, 150}, {1, 110, 100}, {1, 105, 150}},
                {{1, 107, 150}}};
        String[] meals = {"breakfast", "lunch", "dinner", "supper"};
        for (int i = 0; i < meals.length; i++) {
            List<Object> items = new ArrayList<>();
            for (Object[] item : menu[i]) {
                int type = (Integer) item[0];
                int id = (Integer) item[1];
                int grams = (Integer) item[2];
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("food_id", id);
                m.put("type", type);
                m.put("weight", grams);
                int kcal;
                if (type == 1) {
                    Food f = food(id);
                    m.put("food_name", f.name);
                    m.put("cat_name", byId(foodCats, "id", f.catId).get("name"));
                    m.put("image_url", foodImage(f));
                    kcal = Math.round(((Number) f.values.get("energykcal")).floatValue() * grams / 100);
                } else {
                    Recipe c = recipe(id);
                    m.put("food_name", c.name);
                    m.put("cat_name", "菜谱");
                    m.put("image_url", cookImage(c));
                    kcal = Math.round(per100(c) * grams / 100f);
                }
                m.put("energykcal", kcal);
                total += kcal;
                items.add(m);
            }
            result.put(meals[i], items);
        }
        int oil = 45;
        int milk = 135;
        Map<String, Object> answer = ok(result);
        answer.put("total_calorie", total + oil * 3 + milk);
        answer.put("oil", oil);
        answer.put("milk", milk);
        return answer;
    }

    /**
     * The home feed: the user's health target and the targets to choose from, the day's menu, a
     * banner (type 2, an article) for each recommended article, and the article categories.
     */
    private Object home(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("health_target", BleRoutes.healthTarget(a));
        result.put("target_list", BleRoutes.targets());
        result.put("recommend_diet", ((Map<?, ?>) recommendMenu(r)).get("result"));
        List<Object> banners = new ArrayList<>();
        for (Article art : articles) {
            if (art.recommended == 1) {
                Map<String, Object> json = articleJson(art, a);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("banner_id", art.id);
                m.put("type", "2");
                m.put("info", "" + art.id);
                m.put("name", art.title);
                m.put("brief", art.text);
                m.put("image_url", json.get("image_url"));
                m.put("is_collection", json.get("is_collection"));
                banners.add(m);
            }
        }
        result.put("banner_list", banners);
        result.put("article_list", articleCats);
        return ok(result);
    }

    // ---- catalogue data ----

    private void seed() {
        String[] cats = {"谷薯类", "蔬菜类", "水果类", "肉蛋类", "奶豆类"};
        for (int i = 0; i < cats.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", "" + (i + 1));
            m.put("name", cats[i]);
            m.put("image_url", IMG + "foodcat/" + (i + 1) + ".png");
            foodCats.add(m);
        }
        String[] effects = {"补钙", "减肥", "补血", "美容养颜", "增强免疫"};
        for (int i = 0; i < effects.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", "" + (i + 1));
            m.put("name", effects[i]);
            foodEffects.add(m);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("effect_id", i + 1);
            c.put("name", effects[i]);
            cookEffects.add(c);
        }
        // energy, carbohydrate, fat, protein, fibre, vit A, B1, B2, B3, C, E, carotene, cholesterol,
        // Na, Ca, Fe, K, Zn, Mg, Cu, Mn, P, I, Se (per 100 g)
        food(101, 1, "米饭", new int[]{5}, new double[]{116, 26, 0, 3, 0, 0, 0, 0, 2, 0, 0, 0, 0, 3, 7, 1, 30, 1, 15, 0, 0, 62, 0, 0},
                "主食宜粗细搭配", "提供碳水化合物和能量");
        food(102, 1, "馒头", new int[]{5}, new double[]{223, 47, 1, 7, 1, 0, 0, 0, 1, 0, 1, 0, 0, 165, 38, 2, 138, 1, 30, 0, 1, 107, 0, 8},
                "发面食品易于消化", "提供碳水化合物和能量");
        food(103, 1, "红薯", new int[]{2}, new double[]{99, 24, 0, 1, 2, 125, 0, 0, 1, 26, 0, 750, 0, 29, 23, 1, 130, 0, 12, 0, 0, 39, 0, 0},
                "可替代部分主食", "富含膳食纤维，增加饱腹感");
        food(104, 2, "西兰花", new int[]{4, 5}, new double[]{36, 4, 1, 4, 2, 1202, 0, 0, 1, 51, 1, 7210, 0, 19, 67, 1, 17, 1, 17, 0, 0, 72, 0, 1},
                "焯水时间不宜过长", "维生素C含量高", "富含维生素和矿物质");
        food(105, 2, "菠菜", new int[]{3}, new double[]{28, 4, 0, 3, 2, 487, 0, 0, 1, 32, 2, 2920, 0, 85, 66, 3, 311, 1, 58, 0, 1, 47, 0, 1},
                "先焯水去除草酸", "含铁，有助补血");
        food(106, 2, "番茄", new int[]{4}, new double[]{20, 4, 0, 1, 1, 92, 0, 0, 1, 19, 1, 550, 0, 5, 10, 0, 163, 0, 9, 0, 0, 23, 0, 0},
                "熟吃更利于番茄红素吸收", "富含番茄红素");
        food(107, 3, "苹果", new int[]{2, 4}, new double[]{52, 14, 0, 0, 1, 3, 0, 0, 0, 4, 2, 20, 0, 2, 4, 1, 119, 0, 4, 0, 0, 12, 0, 0},
                "连皮吃更有营养", "富含果胶，增加饱腹感", "富含维生素C");
        food(108, 3, "香蕉", new int[]{}, new double[]{93, 22, 0, 1, 1, 10, 0, 0, 1, 8, 0, 60, 0, 1, 7, 0, 256, 0, 43, 0, 1, 28, 0, 1},
                "空腹不宜多吃", "富含钾");
        food(109, 4, "鸡蛋", new int[]{5}, new double[]{144, 3, 9, 13, 0, 234, 0, 0, 0, 0, 1, 0, 585, 131, 56, 2, 154, 1, 10, 0, 0, 130, 27, 14},
                "每天一个为宜", "优质蛋白质来源");
        food(110, 4, "鸡胸肉", new int[]{2}, new double[]{133, 3, 5, 19, 0, 16, 0, 0, 11, 0, 0, 0, 82, 34, 3, 1, 333, 1, 28, 0, 0, 214, 0, 11},
                "少油烹调", "高蛋白低脂肪");
        food(111, 5, "牛奶", new int[]{1}, new double[]{54, 3, 3, 3, 0, 24, 0, 0, 0, 1, 0, 0, 15, 37, 104, 0, 109, 0, 11, 0, 0, 73, 2, 2},
                "每天300毫升", "钙的良好来源");
        food(112, 5, "豆腐", new int[]{1}, new double[]{82, 4, 4, 8, 0, 0, 0, 0, 0, 0, 3, 0, 0, 7, 164, 2, 125, 1, 27, 0, 1, 119, 0, 2},
                "不宜与菠菜同煮", "植物蛋白和钙");
        food(113, 2, "黄瓜", new int[]{2, 4}, new double[]{16, 3, 0, 1, 1, 8, 0, 0, 0, 9, 0, 90, 0, 5, 24, 1, 102, 0, 15, 0, 0, 24, 0, 0},
                "生吃凉拌皆可", "水分多热量低", "富含维生素C");

        // numbered as the app numbers them (CookbookActivity2, the scene editor)
        Object[][] eq = {{1, "云智能自动烹饪锅", "1607d2afae93fc001607d2afae93fc01"}, {2, "云智能私享壶", "160fa2adcd1cb000160fa2adcd1cb001"},
                {3, "云智能IH电饭煲", "160fa2ad504e6000160fa2ad504e6001"}, {4, "云智能电炖锅", "160fa2ad504ed800160fa2ad504ed801"},
                {5, "云智能隔水炖", "160fa2ad4bf73800160fa2ad4bf73801"}, {6, "云智能隔水炖16AIG", "1607d2af9faabe001607d2af9faabe01"}};
        for (Object[] e : eq) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", e[0]);
            m.put("name", e[1]);
            m.put("product_id", e[2]);
            equipments.add(m);
        }
        recipe(501, "番茄炒蛋", "酸甜开胃的家常菜", "番茄去皮口感更好", 0, "1", new int[]{4}, new int[]{}, "", 0,
                new int[][]{{106, 200}, {109, 100}}, new String[]{"番茄切块，鸡蛋打散", "热油炒蛋盛出", "炒番茄出汁后倒回鸡蛋翻炒"});
        recipe(502, "清炒西兰花", "清爽少油的绿色蔬菜", "", 0, "2", new int[]{2, 5}, new int[]{}, "", 0,
                new int[][]{{104, 300}}, new String[]{"西兰花切小朵焯水", "少油快炒，加盐调味"});
        recipe(503, "红薯粥", "香甜软糯的粗粮粥", "", 1, "3", new int[]{2}, new int[]{1}, "0a2d", 45,
                new int[][]{{103, 150}, {101, 100}}, new String[]{"红薯切丁", "与大米一同放入锅中", "选择煮粥模式"});
        recipe(504, "鸡胸肉沙拉", "高蛋白低脂的轻食", "酱汁宜少", 0, "2", new int[]{2}, new int[]{}, "", 0,
                new int[][]{{110, 150}, {113, 100}, {106, 100}}, new String[]{"鸡胸肉煮熟撕条", "黄瓜番茄切块", "拌匀即可"});
        recipe(505, "豆腐汤", "清淡鲜美的家常汤", "", 1, "4", new int[]{1}, new int[]{3}, "0b1e", 30,
                new int[][]{{112, 200}, {105, 100}}, new String[]{"豆腐切块，菠菜焯水", "放入电饭煲选择煲汤模式"});
        recipe(506, "热牛奶", "睡前一杯暖胃助眠", "", 1, "3", new int[]{1}, new int[]{2}, "0c32", 5,
                new int[][]{{111, 250}}, new String[]{"牛奶倒入养生壶", "选择温奶模式"});
        recipe(507, "鸡蛋羹", "嫩滑的蒸蛋", "", 1, "2", new int[]{5}, new int[]{4}, "0d0f", 15,
                new int[][]{{109, 100}}, new String[]{"鸡蛋加温水打散", "放入电炖锅炖15分钟"});
        recipe(508, "红薯炖奶", "香甜的炖品", "", 1, "3", new int[]{1, 2}, new int[]{5, 6}, "0e28", 40,
                new int[][]{{103, 150}, {111, 200}}, new String[]{"红薯切块", "与牛奶一同放入炖盅，隔水炖40分钟"});
        recipe(509, "鸡肉西兰花汤", "清淡的高蛋白汤", "", 1, "4", new int[]{2, 4}, new int[]{6}, "0f3c", 60,
                new int[][]{{110, 150}, {104, 100}}, new String[]{"鸡胸肉切块焯水", "与西兰花一同放入炖盅，隔水炖60分钟"});

        String[] acats = {"饮食营养", "运动健身", "慢病调养"};
        for (int i = 0; i < acats.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("article_classification_id", i + 1);
            m.put("name", acats[i]);
            articleCats.add(m);
        }
        article(301, 1, "早餐怎么吃才健康", "早餐应包括谷物、蛋白质和蔬果，能量约占全天的30%。", 128, "2017-03-01", 1);
        article(302, 1, "减肥期间如何控制热量", "控制总能量，增加蔬菜和优质蛋白，减少精制糖。", 256, "2017-03-05", 1);
        article(303, 1, "膳食宝塔的五层结构", "谷薯类在底层，油盐在塔尖，每天吃够蔬菜水果。", 64, "2017-03-08", 1);
        article(304, 2, "跑步前后的拉伸", "跑前动态热身，跑后静态拉伸，可减少运动损伤。", 90, "2017-03-10", 1);
        article(305, 2, "每天走多少步合适", "成年人每天6000步以上为宜，循序渐进。", 45, "2017-03-12", 1);
        article(306, 3, "高血压饮食要点", "减少盐的摄入，每天不超过6克，多吃新鲜蔬果。", 300, "2017-03-15", 1);

        assessment(1, "饮食习惯自测", "看看你的饮食习惯是否健康",
                new Object[][]{{"你每天吃早餐吗？", "每天都吃", 3, "偶尔吃", 1, "从不吃", 0},
                        {"你每天吃蔬菜多少？", "一斤以上", 3, "半斤左右", 2, "很少", 0},
                        {"你喝含糖饮料吗？", "从不", 3, "每周几次", 1, "每天", 0}},
                new Object[][]{{0, 4, "饮食习惯有待改善，请规律三餐、多吃蔬菜、少喝甜饮料"}, {5, 7, "饮食习惯一般，还可以更好"},
                        {8, 9, "饮食习惯很健康，请继续保持"}});
        assessment(2, "睡眠质量自测", "测一测你的睡眠好不好",
                new Object[][]{{"你通常几点入睡？", "23点前", 3, "23点到1点", 1, "1点以后", 0},
                        {"夜里会醒来吗？", "很少", 3, "有时", 1, "经常", 0}},
                new Object[][]{{0, 2, "睡眠质量较差，建议规律作息"}, {3, 6, "睡眠质量良好"}});

        String[] groups = {"有氧运动", "球类运动", "其他运动"};
        for (int i = 0; i < groups.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("motion_type", i + 1);
            m.put("name", groups[i]);
            sportGroups.add(m);
        }
        sportType(1, 1, "散步", "低强度", 75);
        sportType(2, 1, "跑步", "高强度", 300);
        sportType(3, 1, "骑自行车", "中强度", 200);
        sportType(4, 1, "游泳", "中强度", 250);
        sportType(5, 1, "跳绳", "高强度", 350);
        sportType(6, 2, "羽毛球", "中强度", 150);
        sportType(7, 2, "乒乓球", "低强度", 120);
        sportType(8, 2, "篮球", "高强度", 250);
        sportType(9, 3, "瑜伽", "低强度", 100);
        sportType(10, 3, "爬山", "中强度", 230);

        hotWords.put("1", Arrays.asList("早餐", "减肥", "高血压"));
        hotWords.put("2", Arrays.asList("苹果", "鸡蛋", "米饭"));
        hotWords.put("3", Arrays.asList("番茄炒蛋", "粥", "沙拉"));
    }

    /** One efficacy text per effect: the app pages effect_name and efficacy_description together. */
    private void food(int id, int cat, String name, int[] effects, double[] values, String suggestion, String... efficacy) {
        Food f = new Food();
        f.id = id;
        f.catId = cat;
        f.name = name;
        f.effects = effects;
        for (int i = 0; i < NUTRIENTS.length; i++) {
            f.values.put(NUTRIENTS[i], (int) values[i]);
        }
        f.suggestion = suggestion;
        f.efficacy.addAll(Arrays.asList(efficacy));
        foods.add(f);
    }

    private void recipe(int id, String name, String brief, String remarks, int isYun, String tagId, int[] effects,
                        int[] equipment, String code, int minutes, int[][] ingredients, String[] steps) {
        Recipe c = new Recipe();
        c.id = id;
        c.name = name;
        c.brief = brief;
        c.remarks = remarks;
        c.isYun = isYun;
        c.tagId = tagId;
        c.effects = effects;
        c.equipments = equipment;
        c.code = code;
        c.cookMinutes = minutes;
        c.ingredients = ingredients;
        c.steps = steps;
        c.readings = 100 + id % 7 * 13;
        c.likes = 10 + id % 5 * 3;
        recipes.add(c);
    }

    private void article(int id, int cat, String title, String text, int readings, String date, int recommended) {
        Article art = new Article();
        art.id = id;
        art.catId = cat;
        art.title = title;
        art.text = text;
        art.readings = readings;
        art.addDate = date;
        art.recommended = recommended;
        articles.add(art);
    }

    /** Each question row: the question, then answer and score pairs; each rule row: begin, end, brief. */
    private void assessment(int id, String name, String brief, Object[][] questions, Object[][] rules) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("assess_id", id);
        t.put("name", name);
        t.put("brief", brief);
        t.put("image_url", IMG + "assess/" + id + ".png");
        List<Object> qs = new ArrayList<>();
        for (Object[] q : questions) {
            Map<String, Object> qm = new LinkedHashMap<>();
            qm.put("name", q[0]);
            List<Object> answers = new ArrayList<>();
            for (int i = 1; i < q.length; i += 2) {
                Map<String, Object> am = new LinkedHashMap<>();
                am.put("name", q[i]);
                am.put("score", q[i + 1]);
                answers.add(am);
            }
            qm.put("answer", answers);
            qs.add(qm);
        }
        t.put("question", qs);
        List<Object> rs = new ArrayList<>();
        for (Object[] rule : rules) {
            Map<String, Object> rm = new LinkedHashMap<>();
            rm.put("begin_score", rule[0]);
            rm.put("end_score", rule[1]);
            rm.put("brief", rule[2]);
            rs.add(rm);
        }
        t.put("rules", rs);
        assessments.add(t);
    }

    private void sportType(int id, int group, String name, String intensity, int calorie) {
        SportType t = new SportType();
        t.id = id;
        t.group = group;
        t.name = name;
        t.intensity = intensity;
        t.calorie = calorie;
        sportTypes.add(t);
    }

    private Food food(int id) {
        for (Food f : foods) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    private Recipe recipe(int id) {
        for (Recipe c : recipes) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Article article(int id) {
        for (Article art : articles) {
            if (art.id == id) {
                return art;
            }
        }
        return null;
    }

    private SportType sportType(int id) {
        for (SportType t : sportTypes) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private static String foodImage(Food f) {
        return IMG + "food/" + f.id + ".png";
    }

    private static String cookImage(Recipe c) {
        return IMG + "cook/" + c.id + ".png";
    }

    // ---- helpers ----

    private static <T> List<T> list(Map<Integer, List<T>> byUser, Accounts.Account a) {
        return byUser.computeIfAbsent(a.id, k -> new ArrayList<>());
    }

    /** page_num (from 1) of page_size items; an empty or missing page_size means everything. */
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
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static Map<String, Object> byId(List<Map<String, Object>> list, String key, int id) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(key)).equals(String.valueOf(id))) {
                return m;
            }
        }
        return null;
    }

    private static boolean contains(int[] values, String value) {
        for (int v : values) {
            if (String.valueOf(v).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String join(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int v : values) {
            sb.append(sb.length() == 0 ? "" : ",").append(v);
        }
        return sb.toString();
    }

    private static int intParam(Request r, String name, int otherwise) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static long longParam(Request r, String name, long otherwise) {
        try {
            return Long.parseLong(r.param(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** A decimal number as sent, or "0" when there is none. */
    private static String number(String value) {
        try {
            Float.parseFloat(value.trim());
            return value.trim();
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /** A diary page: the total calories, and the records by day ("output-way" 2) or as one list. */
    private static <T> Map<String, Object> diary(Request r, int allCalories, String key, List<T> page,
                                                 ToLongFunction<T> time, Function<T, Object> json) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("all_calories", allCalories);
        if ("2".equals(r.param("output-way"))) {
            Map<String, List<Object>> byDay = new LinkedHashMap<>();
            for (T record : page) {
                byDay.computeIfAbsent(day(time.applyAsLong(record)), k -> new ArrayList<>()).add(json.apply(record));
            }
            result.put(key, byDay);
        } else {
            List<Object> flat = new ArrayList<>();
            for (T record : page) {
                flat.add(json.apply(record));
            }
            result.put(key, flat);
        }
        return result;
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    private static long seconds(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The start of the day of a time in milliseconds, in seconds. */
    private static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }
}
