package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.backend.Accounts;

/**
 * What the shop tests share: a signed-in member, requests to the shop back-end (to set up or read
 * what it holds, through the same proxy setting as the app), and finding a list's rows.
 */
public final class ShopFixture {

    public static final String SHOP = "http://www.vendor.example";

    private ShopFixture() {
    }

    /**
     * A member account, and the app left signed in to it as a login leaves it: the user, the shop
     * member id (open_id) and the shop token. Returns the member id.
     */
    public static String signIn() {
        Accounts.Account account = Accounts.register("13800138000", "123456");
        Accounts.newUserToken(account);
        User.getInstance().initUser(new Gson().toJson(Accounts.loginResult(account)));
        SharedPreferencesUtil.keepShared("open_id", account.openId);
        SharedPreferencesUtil.keepShared("SP_TOKEN", account.token);
        return account.openId;
    }

    /** Posts form fields (name, value, name, value...) to a shop path and returns the answer. */
    public static JsonObject shop(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(SHOP + path).openConnection();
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

    /**
     * Clicks a view bound with ButterKnife's @OnClick or xUtils' @Event. Both drop a click that
     * comes too soon after the one before: ButterKnife until a task of its own has run on the main
     * thread (a test that ends right after a click leaves it waiting for good), xUtils for 300 ms of
     * real time. Both are reset here, so each click of a test counts.
     */
    public static void click(View v) throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        v.performClick();
    }

    /** The first RecyclerView under a view, laid out so its rows exist. */
    public static RecyclerView recycler(View root) {
        RecyclerView rv = find(root);
        if (rv != null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 3000);
        }
        return rv;
    }

    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView found = find(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
