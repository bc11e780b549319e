/* Back-end stand-in, start part: the phone report the splash screen sends on every start
   (/webapp/Common/add: device id, app version, channel, system, network ...). It keeps each report
   and answers {"status":1,"message":"成功"}; the app reads nothing from the answer. */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StartRoutes implements Routes {

    /** The reports received since the last reset, oldest first. */
    private static final List<Map<String, String>> reports = new ArrayList<>();

    @Override
    public void register(Backend b) {
        b.on("/webapp/Common/add", this::addReport);
        b.onReset(new Runnable() {
            @Override
            public void run() {
                synchronized (reports) {
                    reports.clear();
                }
            }
        });
    }

    public static List<Map<String, String>> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private Object addReport(Request r) {
        synchronized (reports) {
            reports.add(new LinkedHashMap<>(r.params));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 1);
        answer.put("message", "成功");
        answer.put("result", null);
        return answer;
    }
}
