/* Back-end stand-in, share / web pages / update / analytics part:
   - the XLink cloud's app version (/v2/app/version?platform=android) as {"version","url"}, and the
     published APK it names (/v2/app/file/<name>); nothing is published at start, so the version
     asks get HTTP 404 {"error":{"code":...,"msg":...}} like the cloud's other refusals;
   - the statistics the app sends: the stats host's clicks, actions and shares (/center/Index/click,
     /center/Index/action, /center/Index/share) and the vendor API's banner click counts
     (/webapp/Statisticsclickcountindex/add), each kept as sent and answered
     {"status":1,"message":"成功","result":null};
   - the web pages the app's XWebKit screens load from the recipe host (/tianji2/...): the maker's
     pages can't be had, so one small page stands in for them. Its buttons call the app's "Xlink"
     JS bridge as the pages do (add a device, open a page, go to the shop, keep and read its own data
     in the app), each described by data-call (the bridge method) and data-args (its arguments, a JSON
     array). */
package standin.backend;

import static standin.backend.VendorAnswers.cloudError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareRoutes implements Routes {

    /** The published version: its name, the APK's file name and bytes; null when none. */
    private static String version;
    private static String apkName;
    private static byte[] apk;

    /** What the statistics paths were sent, per path, oldest first. */
    private static final Map<String, List<Map<String, String>>> stats = new LinkedHashMap<>();

    static final String PAGE = "<!DOCTYPE html>\n"
            + "<html>\n"
            + "<head><meta charset=\"utf-8\"><title>菜谱</title></head>\n"
            + "<body>\n"
            + "<button id=\"addDevice\" data-call=\"clickAddDevie\" data-args='[\"onAddDevice\"]'>添加设备</button>\n"
            + "<button id=\"openPage\" data-call=\"forward\""
            + " data-args='[\"{\\\"type\\\":\\\"webview\\\",\\\"topage\\\":\\\"menuDetails.html\\\",\\\"_id\\\":\\\"12\\\"}\",\"onForward\"]'>菜谱详情</button>\n"
            + "<button id=\"shop\" data-call=\"clickTheShop\" data-args='[\"onShop\"]'>商城</button>\n"
            + "<button id=\"save\" data-call=\"insertXData\""
            + " data-args='[\"{\\\"table\\\":\\\"notes\\\",\\\"data\\\":{\\\"note\\\":\\\"少盐\\\"}}\",\"onSave\"]'>保存</button>\n"
            + "<button id=\"load\" data-call=\"queryXData\""
            + " data-args='[\"{\\\"table\\\":\\\"notes\\\",\\\"offset\\\":0,\\\"limit\\\":10}\",\"onLoad\"]'>读取</button>\n"
            + "<script>\n"
            + "function onAddDevice(r) {}\n"
            + "function onForward(r) {}\n"
            + "function onShop(r) {}\n"
            + "function onSave(r) {}\n"
            + "function onLoad(r) {}\n"
            + "var buttons = document.querySelectorAll('[data-call]');\n"
            + "for (var i = 0; i < buttons.length; i++) {\n"
            + "  buttons[i].onclick = function () {\n"
            + "    Xlink[this.getAttribute('data-call')].apply(Xlink, JSON.parse(this.getAttribute('data-args')));\n"
            + "  };\n"
            + "}\n"
            + "</script>\n"
            + "</body>\n"
            + "</html>\n";

    @Override
    public void register(Backend b) {
        b.on("/v2/app/version", this::version);
        b.on("/v2/app/file/*", this::file);
        for (String path : new String[]{"/center/Index/click", "/center/Index/action", "/center/Index/share",
                "/webapp/Statisticsclickcountindex/add"}) {
            b.on(path, this::count);
        }
        b.on("/tianji2/*", this::page);
        b.on("/tianji2//*", this::page);
        b.onReset(new Runnable() {
            @Override
            public void run() {
                synchronized (ShareRoutes.class) {
                    version = null;
                    apkName = null;
                    apk = null;
                    stats.clear();
                }
            }
        });
    }

    /** Publishes a version of the app: later version asks answer it, and its APK is served. */
    public static synchronized void publish(String versionName, String fileName, byte[] apkBytes) {
        version = versionName;
        apkName = fileName;
        apk = apkBytes;
    }

    /** What a statistics path was sent since the last reset, oldest first. */
    public static synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = stats.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    private Object version(Request r) {
        synchronized (ShareRoutes.class) {
            if (version == null) {
                return cloudError(404, 4041011, "app version not found");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("version", version);
            answer.put("url", "http://" + r.host + "/v2/app/file/" + apkName);
            return answer;
        }
    }

    private Object file(Request r) {
        synchronized (ShareRoutes.class) {
            if (apk == null || !r.path.equals("/v2/app/file/" + apkName)) {
                return cloudError(404, 4041011, "file not found");
            }
            return Backend.reply(200, apk, "application/vnd.android.package-archive");
        }
    }

    private Object count(Request r) {
        synchronized (ShareRoutes.class) {
            List<Map<String, String>> list = stats.get(r.path);
            if (list == null) {
                list = new ArrayList<>();
                stats.put(r.path, list);
            }
            list.add(new LinkedHashMap<>(r.params));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 1);
        answer.put("message", "成功");
        answer.put("result", null);
        return answer;
    }

    private Object page(Request r) {
        if (!r.path.endsWith(".html")) {
            return Backend.reply(404, "not found", "text/plain; charset=utf-8");
        }
        return Backend.reply(200, PAGE, "text/html; charset=utf-8");
    }
}
