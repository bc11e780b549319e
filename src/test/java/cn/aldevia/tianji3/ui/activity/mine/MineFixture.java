package cn.aldevia.tianji3.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;

import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the mine tests: a signed-in user as a login leaves the app (vendor token, shop token,
 * XLink cloud identity), calls to the stand-in as a user would make them, and the screen an
 * activity starts.
 */
public final class MineFixture {
    public static final String PHONE = "13900000010";

    private MineFixture() {
    }

    /**
     * Clears the stand-in and signs the app in to a new account with a profile. Also starts a new
     * default EventBus: the screens of earlier tests are never destroyed, so they would stay
     * registered and answer this test's events too (e.g. report the day's sign-in before the
     * screen under test does).
     */
    public static Accounts.Account signIn() {
        TestSupport.backend();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Accounts.Account account = Accounts.register(PHONE, "secret12");
        account.sex = "1";
        account.birthday = "1990-01-01";
        account.height = "170";
        account.weight = "60";
        Accounts.newUserToken(account);
        Accounts.newCloudTokens(account);
        User.getInstance().initUser(new Gson().toJson(Accounts.loginResult(account)));
        SharedPreferencesUtil.keepShared("SP_TOKEN", account.token);
        SharedPreferencesUtil.keepShared("APP_ID", account.cloudId);
        SharedPreferencesUtil.keepShared("ACCESS_TOKEN", account.accessToken);
        return account;
    }

    /** Posts form fields (name, value, ...) to a vendor path as the signed-in user; the answer's JSON. */
    public static JsonElement call(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder("user_token=" + URLEncoder.encode(User.getInstance().getUserToken(), "UTF-8"));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append('&').append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return send("http://api.vendor.example" + path, null, "application/x-www-form-urlencoded", form.toString());
    }

    /** Posts JSON to an XLink cloud path with an Access-Token; the answer's JSON (null when empty). */
    public static JsonElement cloud(String path, String accessToken, String json) throws Exception {
        return send("http://api2.xlink.example" + path, accessToken, "application/json", json);
    }

    private static JsonElement send(String url, String accessToken, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        if (accessToken != null) {
            c.setRequestProperty("Access-Token", accessToken);
        }
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; in != null && (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        return text.isEmpty() ? null : JsonParser.parseString(text);
    }

    /** Waits until the activity starts the given screen and returns the Intent it used. */
    public static Intent next(final Activity from, Class<?> screen) throws Exception {
        TestSupport.waitUntil(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
