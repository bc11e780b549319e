/* Back-end stand-in: the state several parts share. Accounts of the vendor back-end (phone, password,
   profile, user_key/user_secret/user_token, the Base64 "token" the app hands to the shop and the
   XLink cloud), their XLink-cloud identity (user id, access/refresh token, authorize key, user
   property), the cloud's devices and who is subscribed to each, and the SMS codes sent (read them
   with lastSmsCode; nothing is sent). */
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Accounts {

    public static class Account {
        /** The vendor back-end's user id. */
        public int id;
        public String mobile = "";
        public String email = "";
        public String password = "";
        public String name = "";
        public String nickName = "";
        /** "1" man, "2" woman, "3" not set. */
        public String sex = "3";
        /** yyyy-MM-dd or "". */
        public String birthday = "";
        public String height = "";
        public String weight = "0";
        public String labourIntensity = "";
        public String photo = "";
        public String userKey;
        public String userSecret;
        /** The vendor API token HttpUtils sends; "" once logged out. */
        public String userToken = "";
        public String openId;
        /** Base64 of openId + "|" + secret: the token the shop back-end and the cloud's third-party login take. */
        public String token;
        /** XLink cloud identity: 0 until the first third-party login. */
        public int cloudId;
        public String cloudNickname = "";
        public String accessToken = "";
        public String refreshToken = "";
        public String authorize = "";
        /** XLink user property (the app keeps "members" there). */
        public Map<String, Object> property = new LinkedHashMap<>();
        public byte[] avatar;
    }

    /** A device the XLink cloud knows. */
    public static class Device {
        public int id;
        public String productId;
        public String mac;
        public String name = "";
        public int accessKey;
        public int mcuVersion = 1;
        public int firmwareVersion = 1;
        public boolean online;
        public String activeDate;
        /** XLink device property. */
        public Map<String, Object> property = new LinkedHashMap<>();
    }

    /** One account subscribed to one device: role 0 admin, 1 user; fromId the sharer's cloud id. */
    public static class Subscription {
        public int cloudUser;
        public int deviceId;
        public int role;
        public int fromId;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<Account> accounts = new ArrayList<>();
    private static final List<Device> devices = new ArrayList<>();
    private static final List<Subscription> subscriptions = new ArrayList<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static int nextId = 1;
    private static int nextCloudId = 10001;
    private static int nextDeviceId = 20001;

    static synchronized void clear() {
        accounts.clear();
        devices.clear();
        subscriptions.clear();
        smsCodes.clear();
        nextId = 1;
        nextCloudId = 10001;
        nextDeviceId = 20001;
    }

    // ---- accounts ----

    /** Creates an account for a phone number (password may be ""). */
    public static synchronized Account register(String mobile, String password) {
        Account a = new Account();
        a.id = nextId++;
        a.mobile = mobile;
        a.password = password == null ? "" : password;
        a.nickName = mobile.length() > 4 ? "用户" + mobile.substring(mobile.length() - 4) : mobile;
        a.name = a.nickName;
        a.userKey = randomHex(16);
        a.userSecret = randomHex(16);
        a.openId = "tj" + randomHex(8);
        a.token = Base64.getEncoder().encodeToString((a.openId + "|" + randomHex(16)).getBytes(StandardCharsets.UTF_8));
        accounts.add(a);
        return a;
    }

    public static synchronized List<Account> all() {
        return new ArrayList<>(accounts);
    }

    public static synchronized Account byId(int id) {
        for (Account a : accounts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public static synchronized Account byCloudId(int cloudId) {
        for (Account a : accounts) {
            if (cloudId != 0 && a.cloudId == cloudId) {
                return a;
            }
        }
        return null;
    }

    /** By phone number or e-mail. */
    public static synchronized Account byAccount(String account) {
        for (Account a : accounts) {
            if (account != null && !account.isEmpty() && (account.equals(a.mobile) || account.equals(a.email))) {
                return a;
            }
        }
        return null;
    }

    public static synchronized Account byOpenId(String openId) {
        for (Account a : accounts) {
            if (a.openId.equals(openId)) {
                return a;
            }
        }
        return null;
    }

    /** The account a request comes from: its user_token (param or header), its XLink Access-Token,
     *  its shop "token", or the shop's member_id (the open id); null when none matches. */
    public static synchronized Account userOf(Request r) {
        String[] userTokens = {r.param("user_token"), r.header("user_token"), r.header("user-token")};
        for (String t : userTokens) {
            for (Account a : accounts) {
                if (t != null && !t.isEmpty() && t.equals(a.userToken)) {
                    return a;
                }
            }
        }
        String access = r.header("Access-Token");
        String token = r.param("token");
        String member = r.param("member_id");
        for (Account a : accounts) {
            if ((access != null && !access.isEmpty() && access.equals(a.accessToken))
                    || (token != null && token.equals(a.token))
                    || (member != null && member.equals(a.openId))) {
                return a;
            }
        }
        return null;
    }

    /** Issues a fresh user_token (login, getToken). */
    public static synchronized String newUserToken(Account a) {
        a.userToken = randomHex(16);
        return a.userToken;
    }

    /** Issues the cloud identity (first third-party login) and fresh access/refresh tokens. */
    public static synchronized void newCloudTokens(Account a) {
        if (a.cloudId == 0) {
            a.cloudId = nextCloudId++;
            a.authorize = randomHex(16);
        }
        a.accessToken = randomHex(20);
        a.refreshToken = randomHex(20);
    }

    /** The user fields the vendor back-end answers login/register/getUserinfo with. */
    public static synchronized Map<String, Object> profile(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", a.id);
        m.put("name", a.name);
        m.put("nick_name", a.nickName);
        m.put("mobile", a.mobile);
        m.put("email", a.email);
        m.put("sex", a.sex);
        m.put("birthday", a.birthday);
        m.put("age", age(a.birthday));
        m.put("height", a.height);
        m.put("weight", a.weight);
        m.put("labour_intensity", a.labourIntensity);
        m.put("photo", a.photo);
        return m;
    }

    /** profile plus the keys and tokens a login hands out. */
    public static synchronized Map<String, Object> loginResult(Account a) {
        Map<String, Object> m = profile(a);
        m.put("user_key", a.userKey);
        m.put("user_secret", a.userSecret);
        m.put("user_token", a.userToken);
        m.put("token", a.token);
        return m;
    }

    // ---- SMS codes ----

    /** "Sends" a 6-digit code to a phone number and returns it. */
    public static synchronized String sendSms(String mobile) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The last code sent to a phone number, or null. */
    public static synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static synchronized boolean checkSms(String mobile, String code) {
        return code != null && code.equals(smsCodes.get(mobile));
    }

    // ---- cloud devices and subscriptions ----

    public static synchronized Device device(int id) {
        for (Device d : devices) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    public static synchronized Device device(String productId, String mac) {
        for (Device d : devices) {
            if (d.productId.equals(productId) && d.mac.equalsIgnoreCase(mac)) {
                return d;
            }
        }
        return null;
    }

    /** The device of this product and MAC, created (with the given id, or a new one when 0) if the cloud doesn't know it. */
    public static synchronized Device addDevice(String productId, String mac, int id) {
        Device d = device(productId, mac);
        if (d == null) {
            d = new Device();
            d.id = id > 0 && device(id) == null ? id : nextDeviceId++;
            nextDeviceId = Math.max(nextDeviceId, d.id + 1);
            d.productId = productId;
            d.mac = mac;
            d.activeDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date());
            devices.add(d);
        }
        return d;
    }

    public static synchronized Subscription subscription(Account a, Device d) {
        for (Subscription s : subscriptions) {
            if (s.cloudUser == a.cloudId && s.deviceId == d.id) {
                return s;
            }
        }
        return null;
    }

    /** Subscribes an account to a device; the first subscriber becomes its admin (role 0). */
    public static synchronized Subscription subscribe(Account a, Device d, int fromId) {
        Subscription s = subscription(a, d);
        if (s == null) {
            s = new Subscription();
            s.cloudUser = a.cloudId;
            s.deviceId = d.id;
            s.role = subscribers(d).isEmpty() ? 0 : 1;
            s.fromId = fromId;
            subscriptions.add(s);
        }
        return s;
    }

    public static synchronized boolean unsubscribe(Account a, Device d) {
        return subscriptions.remove(subscription(a, d));
    }

    public static synchronized List<Subscription> subscribers(Device d) {
        List<Subscription> list = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.deviceId == d.id) {
                list.add(s);
            }
        }
        return list;
    }

    /** The devices an account is subscribed to, in subscription order. */
    public static synchronized List<Device> devicesOf(Account a) {
        List<Device> list = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.cloudUser == a.cloudId) {
                list.add(device(s.deviceId));
            }
        }
        return list;
    }

    // ---- helpers ----

    static int age(String birthday) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return Math.max(age, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
