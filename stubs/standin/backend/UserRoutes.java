/* Back-end stand-in, start/login part: the vendor API's account paths (/webapp/User/...), the shop's
   account query (query_info) and the XLink cloud's account and device-binding paths (/v2/...) that
   HttpManage and the SDK stand-in call. Vendor answers: {"status":1,"message":"成功","result":...};
   a refused request is HTTP 400 {"status":0,"message":...}; a missing or stale user_token is
   {"status":10001,"message":"用户凭证错误"}. Cloud errors: HTTP 4xx {"error":{"code":...,"msg":...}}. */
package standin.backend;

import static standin.backend.VendorAnswers.cloudError;
import static standin.backend.VendorAnswers.expired;
import static standin.backend.VendorAnswers.forbidden;
import static standin.backend.VendorAnswers.ok;
import static standin.backend.VendorAnswers.refuse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the account, login and device-binding requests with shared in-memory state kept in
 * Accounts (accounts, codes, tokens, devices and subscriptions), which handlers read and change in
 * place. Vendor paths answer through VendorAnswers; shop paths answer through shopAnswer, with
 * response_code 0 on success and 1 on failure; cloud paths answer with plain maps, lists or an
 * empty string. A cloud session starts at thirdLogin, which needs an account's open_id and its
 * vendor token. Most per-user cloud paths then accept a request only when its token's account has
 * the cloud id given in the path, while subscribe checks the authorize value in the body instead.
 */
public class UserRoutes implements Routes {

    @Override
    public void register(Backend b) {
        b.on("/webapp/User/sendSms", this::sendSms);
        b.on("/webapp/User/register", this::register);
        b.on("/webapp/User/login", this::login);
        b.on("/webapp/User/getToken", this::getToken);
        b.on("/webapp/User/checkCode", this::checkCode);
        b.on("/webapp/User/forget", this::forget);
        b.on("/webapp/User/reset", this::reset);
        b.on("/webapp/User/setPassword", this::setPassword);
        b.on("/webapp/User/setUserinfo", this::setUserinfo);
        b.on("/webapp/User/getUserinfo", this::getUserinfo);
        b.on("/webapp/User/loginOut", this::loginOut);
        b.on("/index.php/openapi/xlink_user/query_info", this::queryInfo);
        b.on("/index.php/openapi/xlink_user/get_vcode", this::getVcode);
        b.on("/index.php/openapi/xlink_user/activation_reset", this::activationReset);
        b.on("/index.php/openapi/xlink_user/reset_password", this::resetPassword);

        b.on("/v2/user_auth_third", this::thirdLogin);
        b.on("/v2/user/token/refresh", this::refreshToken);
        b.on("/v2/user/*", this::cloudUser);
        b.on("/v2/user/*/property", this::userProperty);
        b.on("/v2/user/*/avatar/upload", this::avatar);
        b.on("/v2/user/*/subscribe/devices", this::subscribedDevices);
        b.on("/v2/user/*/subscribe", this::subscribe);
        b.on("/v2/user/*/unsubscribe", this::unsubscribe);
        b.on("/v2/device/*/subscribe/users", this::subscribeUsers);
        b.on("/v2/product/*/device", this::registerDevice);
        b.on("/v2/product/*/device/*/property", this::deviceProperty);
    }

    // ---- vendor API ----

    private Object sendSms(Request r) {
        String mobile = r.param("mobile");
        String type = r.param("type");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return refuse("手机号码格式不正确");
        }
        if (("forget".equals(type) || "modifPwd".equals(type)) && Accounts.byAccount(mobile) == null) {
            return refuse("该手机号未注册");
        }
        Accounts.sendSms(mobile);
        return ok(null);
    }

    /** Register-or-login with an SMS code: "type" says which it was. */
    private Object register(Request r) {
        String mobile = r.param("mobile");
        if (!Accounts.checkSms(mobile, r.param("code"))) {
            return refuse("验证码错误");
        }
        Accounts.Account a = Accounts.byAccount(mobile);
        String type = "login";
        if (a == null) {
            a = Accounts.register(mobile, "");
            type = "register";
        }
        Accounts.newUserToken(a);
        Map<String, Object> answer = ok(Accounts.loginResult(a));
        answer.put("type", type);
        return answer;
    }

    private Object login(Request r) {
        Accounts.Account a = Accounts.byAccount(r.param("mobile"));
        if (a == null) {
            return refuse("该账号未注册");
        }
        if (a.password.isEmpty() || !a.password.equals(r.param("password"))) {
            return refuse("账号或密码错误");
        }
        Accounts.newUserToken(a);
        return ok(Accounts.loginResult(a));
    }

    /** A new user_token for a saved login: user_sign = MD5(user_key + timestamp + user_secret). */
    private Object getToken(Request r) {
        String key = r.param("user_key");
        for (Accounts.Account a : Accounts.all()) {
            if (a.userKey.equals(key) && md5(key + r.param("timestamp") + a.userSecret).equalsIgnoreCase(r.param("user_sign"))) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("user_token", Accounts.newUserToken(a));
                return ok(result);
            }
        }
        return refuse("签名错误");
    }

    private Object checkCode(Request r) {
        return Accounts.checkSms(r.param("mobile"), r.param("code")) ? ok(null) : refuse("验证码错误");
    }

    private Object forget(Request r) {
        String mobile = r.param("mobile");
        if (Accounts.byAccount(mobile) == null) {
            return refuse("该手机号未注册");
        }
        if (!Accounts.checkSms(mobile, r.param("code"))) {
            return refuse("验证码错误");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("mobile", mobile);
        result.put("hashkey", md5(mobile + r.param("code")));
        return ok(result);
    }

    private Object reset(Request r) {
        Accounts.Account a = Accounts.byAccount(r.param("mobile"));
        String password = r.param("password");
        if (a == null || !Accounts.checkSms(a.mobile, r.param("code")) || password == null || password.isEmpty()) {
            return refuse("修改密码失败");
        }
        a.password = password;
        return ok(null);
    }

    private Object setPassword(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        String password = r.param("new_password");
        if (!Accounts.checkSms(a.mobile, r.param("code")) || password == null || password.isEmpty()) {
            return refuse("验证码错误");
        }
        a.password = password;
        return ok(null);
    }

    private Object setUserinfo(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a == null) {
            return expired();
        }
        if (r.param("nick_name") != null) {
            a.nickName = r.param("nick_name");
        }
        if (r.param("sex") != null) {
            a.sex = r.param("sex");
        }
        if (r.param("birthday") != null) {
            a.birthday = r.param("birthday");
        }
        if (r.param("height") != null) {
            a.height = r.param("height");
        }
        if (r.param("weight") != null) {
            a.weight = r.param("weight");
        }
        if (r.param("labour_intensity") != null) {
            a.labourIntensity = r.param("labour_intensity");
        }
        return ok(Accounts.profile(a));
    }

    private Object getUserinfo(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        return a == null ? expired() : ok(Accounts.profile(a));
    }

    private Object loginOut(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        if (a != null) {
            a.userToken = "";
        }
        Map<String, Object> answer = ok(null);
        answer.put("message", "退出成功");
        return answer;
    }

    /** The shop back-end's view of an account, by its token. */
    private Object queryInfo(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (a == null) {
            answer.put("response_code", 1);
            answer.put("response_msg", "token无效");
            return answer;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("login_account", a.mobile);
        info.put("name", a.nickName);
        info.put("nick_name", a.nickName);
        info.put("mobile", a.mobile);
        info.put("email", a.email);
        answer.put("response_code", 0);
        answer.put("response_msg", "成功");
        answer.put("userinfo", info);
        return answer;
    }

    /** The shop back-end sends a code to a phone number or e-mail (read it with Accounts.lastSmsCode). */
    private Object getVcode(Request r) {
        String account = r.param("account");
        if (account == null || !(account.matches("1\\d{10}") || account.contains("@"))) {
            return shopAnswer(1, "帐号格式不正确");
        }
        Accounts.sendSms(account);
        return shopAnswer(0, "验证码已发送");
    }

    /** Binds the phone number or e-mail the code was sent to to the account of the token. */
    private Object activationReset(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        String account = r.param("account");
        if (a == null) {
            return shopAnswer(1, "token无效");
        }
        if (!Accounts.checkSms(account, r.param("vcode"))) {
            return shopAnswer(1, "验证码错误");
        }
        Accounts.Account other = Accounts.byAccount(account);
        if (other != null && other != a) {
            return shopAnswer(1, "该帐号已被绑定");
        }
        if (account.contains("@")) {
            a.email = account;
        } else {
            a.mobile = account;
        }
        return shopAnswer(0, "绑定成功");
    }

    /** Sets the login password of the account of the token. */
    private Object resetPassword(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        String password = r.param("password");
        if (a == null) {
            return shopAnswer(1, "token无效");
        }
        if (password == null || password.isEmpty()) {
            return shopAnswer(1, "密码不能为空");
        }
        a.password = password;
        return shopAnswer(0, "设置成功");
    }

    private static Map<String, Object> shopAnswer(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("response_code", code);
        answer.put("response_msg", message);
        return answer;
    }

    // ---- XLink cloud ----

    /** Third-party login with the vendor's open_id and token: issues the cloud identity and tokens. */
    private Object thirdLogin(Request r) {
        JsonObject body = r.json();
        if (body == null) {
            return cloudError(400, 4001001, "param error");
        }
        Accounts.Account a = Accounts.byOpenId(text(body, "open_id"));
        if (a == null) {
            return cloudError(404, 4041011, "user not exists");
        }
        if (!a.token.equals(text(body, "access_token"))) {
            return cloudError(403, 4001007, "third party token invalid");
        }
        Accounts.newCloudTokens(a);
        if (body.has("name")) {
            a.cloudNickname = text(body, "name");
        }
        Map<String, Object> answer = tokens(a);
        answer.put("user_id", a.cloudId);
        answer.put("authorize", a.authorize);
        return answer;
    }

    private Object refreshToken(Request r) {
        JsonObject body = r.json();
        String refresh = body == null ? null : text(body, "refresh_token");
        for (Accounts.Account a : Accounts.all()) {
            if (!a.refreshToken.isEmpty() && a.refreshToken.equals(refresh)) {
                Accounts.newCloudTokens(a);
                return tokens(a);
            }
        }
        return cloudError(403, 4031006, "refresh token invalid");
    }

    private Object cloudUser(Request r) {
        Accounts.Account a = cloudAccount(r, 2);
        if (a == null) {
            return forbidden();
        }
        if ("PUT".equals(r.method) || "POST".equals(r.method)) {
            JsonObject body = r.json();
            if (body != null && body.has("nickname")) {
                a.cloudNickname = text(body, "nickname");
            }
            return "";
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", a.cloudId);
        user.put("nickname", a.cloudNickname);
        user.put("phone", a.mobile);
        user.put("email", a.email);
        user.put("status", 1);
        return user;
    }

    private Object userProperty(Request r) {
        Accounts.Account a = cloudAccount(r, 2);
        if (a == null) {
            return forbidden();
        }
        if (!"GET".equals(r.method)) {
            a.property.putAll(asMap(r.body));
        }
        return a.property;
    }

    private Object avatar(Request r) {
        Accounts.Account a = cloudAccount(r, 2);
        if (a == null) {
            return forbidden();
        }
        a.avatar = r.bytes;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("url", "http://api2.xlink.example/v2/user/" + a.cloudId + "/avatar");
        return answer;
    }

    private Object subscribedDevices(Request r) {
        Accounts.Account a = cloudAccount(r, 2);
        if (a == null) {
            return forbidden();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Accounts.Device d : Accounts.devicesOf(a)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("mac", d.mac);
            m.put("product_id", d.productId);
            m.put("name", d.name);
            m.put("is_online", d.online);
            m.put("is_active", true);
            m.put("active_date", d.activeDate);
            m.put("mcu_version", d.mcuVersion);
            m.put("firmware_version", d.firmwareVersion);
            m.put("access_key", d.accessKey);
            m.put("role", Accounts.subscription(a, d).role);
            list.add(m);
        }
        return list;
    }

    /** From the SDK: the logged-in account subscribes to a device it reached on the LAN. */
    private Object subscribe(Request r) {
        JsonObject body = r.json();
        Accounts.Account a = Accounts.byCloudId(number(r.segment(2)));
        if (a == null || body == null || !a.authorize.equals(text(body, "authorize"))) {
            return forbidden();
        }
        Accounts.Device d = Accounts.addDevice(text(body, "product_id"), text(body, "mac"),
                body.has("device_id") ? body.get("device_id").getAsInt() : 0);
        if (body.has("access_key")) {
            d.accessKey = body.get("access_key").getAsInt();
        }
        Accounts.subscribe(a, d, 0);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("device_id", d.id);
        return answer;
    }

    private Object unsubscribe(Request r) {
        Accounts.Account a = cloudAccount(r, 2);
        JsonObject body = r.json();
        if (a == null || body == null) {
            return forbidden();
        }
        Accounts.Device d = Accounts.device(body.get("device_id").getAsInt());
        if (d == null || !Accounts.unsubscribe(a, d)) {
            return cloudError(403, 4001034, "user not subscribed this device");
        }
        return "";
    }

    private Object subscribeUsers(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        Accounts.Device d = Accounts.device(number(r.segment(2)));
        if (a == null) {
            return forbidden();
        }
        if (d == null) {
            return cloudError(404, 4041004, "device not exists");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Accounts.Subscription s : Accounts.subscribers(d)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", s.cloudUser);
            m.put("role", s.role);
            m.put("nickname", Accounts.byCloudId(s.cloudUser).cloudNickname);
            m.put("from_id", s.fromId);
            list.add(m);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("count", list.size());
        answer.put("list", list);
        return answer;
    }

    /** Registers a (Bluetooth) device under a product for the calling account, which subscribes as admin. */
    private Object registerDevice(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        JsonObject body = r.json();
        if (a == null || body == null) {
            return forbidden();
        }
        Accounts.Device d = Accounts.addDevice(r.segment(2), text(body, "mac"), 0);
        if (body.has("name")) {
            d.name = text(body, "name");
        }
        Accounts.subscribe(a, d, 0);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("device_id", d.id);
        answer.put("product_id", d.productId);
        answer.put("mac", d.mac);
        answer.put("name", d.name);
        return answer;
    }

    private Object deviceProperty(Request r) {
        Accounts.Account a = Accounts.userOf(r);
        Accounts.Device d = Accounts.device(number(r.segment(4)));
        if (a == null) {
            return forbidden();
        }
        if (d == null || !d.productId.equals(r.segment(2))) {
            return cloudError(404, 4041004, "device not exists");
        }
        if (!"GET".equals(r.method)) {
            d.property.putAll(asMap(r.body));
        }
        return d.property;
    }

    // ---- helpers ----

    /** The account of the request's Access-Token, when the path's segment i is its cloud id. */
    private static Accounts.Account cloudAccount(Request r, int i) {
        Accounts.Account a = Accounts.userOf(r);
        return a != null && a.cloudId != 0 && String.valueOf(a.cloudId).equals(r.segment(i)) ? a : null;
    }

    private static Map<String, Object> tokens(Accounts.Account a) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", a.accessToken);
        answer.put("refresh_token", a.refreshToken);
        answer.put("expire_in", 7200);
        return answer;
    }

    /** The top-level fields of a JSON body, values kept as JSON (numbers stay as sent). */
    private static Map<String, Object> asMap(String json) {
        Map<String, Object> map = new LinkedHashMap<>();
        JsonElement e = JsonParser.parseString(json);
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                map.put(field.getKey(), field.getValue());
            }
        }
        return map;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
