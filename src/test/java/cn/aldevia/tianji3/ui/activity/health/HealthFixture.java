package cn.aldevia.tianji3.ui.activity.health;

import android.app.Activity;
import android.content.Intent;

import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.user.User;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the health tests: a signed-in user with a profile (170 cm, 60 kg, light labour), calls
 * to the vendor back-end stand-in as that user, and the screen an activity starts.
 */
public final class HealthFixture {
    public static final String HOST = "http://api.health.example";

    private HealthFixture() {
    }

    /** Clears the stand-in, registers a user with a profile and leaves the app signed in as it is after a login. */
    public static Accounts.Account signIn() {
        TestSupport.backend();
        Accounts.Account account = Accounts.register("13900000001", "123456");
        account.sex = "1";
        account.birthday = "1990-01-01";
        account.height = "170";
        account.weight = "60";
        account.labourIntensity = "轻体力劳动";
        Accounts.newUserToken(account);
        User.getInstance().initUser(new Gson().toJson(Accounts.loginResult(account)));
        return account;
    }

    /** Posts form fields (name, value, ...) to a back-end path as the signed-in user; the answer's JSON. */
    public static JsonObject call(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder("user_token=" + URLEncoder.encode(User.getInstance().getUserToken(), "UTF-8"));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append('&').append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return JsonParser.parseString(new String(buf.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Waits until the activity starts the given screen and returns the Intent it used. */
    public static Intent next(final Activity from, Class<?> screen) throws Exception {
        TestSupport.waitUntil(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
