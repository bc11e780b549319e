/*
 * Builds the main screen, then the recipe centre screen with "type" 1, and keeps its web view and
 * the URL it first loaded. Intents started during that setup are drained, so each test sees only
 * the intents its own calls start. Tests drive the "Xlink" JavaScript interface the web view
 * registered. tap reads the loaded page's HTML, finds a button's method name and JSON arguments,
 * and hands them to call, which invokes the matching annotated bridge method by reflection and
 * then settles. The bridge's answers are read from the web view's last loaded URL, which holds the
 * javascript: callback it ran; assertAnswered checks that URL.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.adddev.AddDev1Activity;
import cn.aldevia.tianji3.utils.Base64;
import cn.aldevia.tianji3.webview.XWebKitBle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages of the recipe centre call the app through their "Xlink" JS bridge
 * (XWIFIJSInterface): add a device, open another page, go to the shop, keep and read its own data;
 * each call answers the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {

    /**
     * The recipe centre's web view; its shadow holds the registered bridge object and the last URL
     * or script loaded.
     */
    private WebView page;
    /**
     * The page's own address; tap fetches the HTML from it to find the button definitions.
     */
    private String pageUrl;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
        Robolectric.buildActivity(MainActivity.class).setup(); // the shop link shows its shop page
        // the recipe centre's pages (CookbookActivity, as the older version's main screen opened it)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CookbookActivity.class).putExtra("type", 1);
        page = (WebView) Robolectric.buildActivity(CookbookActivity.class, intent).setup().get().findViewById(R.id.web_cookbook);
        pageUrl = shadowOf(page).getLastLoadedUrl();
        // Each call removes one queued intent, so the loop ends with the queue empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the main screen opened at start
        }
    }

    @Test
    public void pageButtonsOpenAddDeviceAnotherPageAndTheShop() throws Exception {
        tap("addDevice");
        assertEquals(AddDev1Activity.class.getName(), Screens.nextStarted(1).getComponent().getClassName());
        assertAnswered("onAddDevice");

        tap("openPage");
        Intent opened = Screens.nextStarted(1);
        assertEquals(CommonActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://web.devhost.example:8016/tianji2/menuDetails.html?_id=12",
                opened.getStringExtra("webviewUrl"));
        assertAnswered("onForward");

        tap("shop");
        // The shop call must bring back the main screen already running, not a new instance, and
        // select pager page 3.
        assertSame(MainActivity.getActivity(), Screens.open(Screens.nextStarted(1))); // the running main screen
        assertEquals(3, MainActivity.viewPager.getCurrentItem());
        assertAnswered("onShop");
    }

    @Test
    public void pageReadsBackTheDataItKeptInTheApp() throws Exception {
        tap("save");
        assertAnswered("onSave");
        tap("load");
        assertAnswered("onLoad");
        // The load callback's script must contain the "note" value that the save button stored.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("\"note\":\"少盐\""));
    }

    @Test
    public void aPageSkipsItsFirstRowWithoutAskingForAPageSize() throws Exception {
        // Two rows, "a" then "b", go into the same table; the query then asks for offset 1 with
        // limit 0.
        call("insertXData", "{\"table\":\"notes\",\"data\":{\"note\":\"a\"}}", "onSave");
        call("insertXData", "{\"table\":\"notes\",\"data\":{\"note\":\"b\"}}", "onSave");
        call("queryXData", "{\"table\":\"notes\",\"offset\":1,\"limit\":0}", "onQuery");

        assertAnswered("onQuery");
        String js = shadowOf(page).getLastLoadedUrl();
        // Offset 1 must skip "a" and still return "b", so a limit of 0 is not treated as zero
        // rows.
        assertTrue(js, js.contains("\"note\":\"b\"") && !js.contains("\"note\":\"a\""));
    }

    @Test
    public void aPageValueWithSpacesAndAnAmpersandReachesTheOpenedPageWhole() throws Exception {
        // The key holds spaces and an ampersand; an unencoded "&" would split it into two query
        // parameters, which the size check of 1 below rules out.
        call("forward", "{\"type\":\"webview\",\"topage\":\"search.html\",\"key\":\"鱼 & 汤\"}", "onForward");

        Uri opened = Uri.parse(Screens.nextStarted(1).getStringExtra("webviewUrl"));
        assertEquals("鱼 & 汤", opened.getQueryParameter("key"));
        assertEquals(1, opened.getQueryParameterNames().size());
    }

    @Test
    public void aDeviceNameOfTenOrMoreLettersIsCutToTheTwentyBytesOfTheDevice() throws Exception {
        // "Kitchen kettle" has 14 characters; the answer must hold only the first 10, "Kitchen
        // ke", which take 20 bytes at two bytes per UTF-16 character.
        call("getNameAsciiCode", "Kitchen kettle", "onName");

        String js = shadowOf(page).getLastLoadedUrl();
        // Strips "javascript:onName(" and the closing ")" to leave the JSON argument.
        JSONObject answer = new JSONObject(js.substring("javascript:onName(".length(), js.length() - 1));
        assertEquals("Kitchen ke", new String(Base64.decode(answer.getString("data")), "UTF-16BE"));
    }

    @Test
    public void aClosedScalePageIsNoLongerCalledByTheApp() throws Exception {
        // shadowOf resolving to a web view shadow shows XWebKitBle is a web view; it is destroyed
        // before the broadcast is sent.
        XWebKitBle scalePage = new XWebKitBle(Robolectric.buildActivity(CookbookActivity.class).get());
        scalePage.destroy();
        // The broadcast is sent with the app's permission so permission-guarded receivers get it;
        // a null last URL afterwards means nothing was loaded into the destroyed view.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("BROADCAST_RETURNLASTVIEW"), Constant.BROADCAST_PERMISSION);
        Screens.settle(100);
        assertNull(shadowOf(scalePage).getLastLoadedUrl());
    }

    /** Taps a button of the page the web view shows: its script calls the bridge method named by
     *  the button's data-call with the arguments of its data-args, as the page's script does. */
    private void tap(String buttonId) throws Exception {
        // Reads the whole page into memory 4096 bytes at a time until read returns a non-positive
        // count.
        InputStream in = new URL(pageUrl).openStream();
        ByteArrayOutputStream html = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            html.write(b, 0, n);
        }
        in.close();
        // The attributes must appear in exactly this order and quoting. Group 1 is the method
        // name; group 2 is a JSON array such as ["a","b"], which gives two arguments.
        Matcher button = Pattern.compile("<button id=\"" + buttonId + "\" data-call=\"(\\w+)\" data-args='([^']*)'")
                .matcher(html.toString("UTF-8"));
        assertTrue("the page has no button " + buttonId, button.find());
        JSONArray json = new JSONArray(button.group(2));
        Object[] args = new Object[json.length()];
        for (int i = 0; i < args.length; i++) {
            // Every argument is passed as a String, so only bridge methods whose parameters accept
            // strings can be invoked this way.
            args[i] = json.getString(i);
        }
        call(button.group(1), args);
    }

    /** The page's script calls the bridge method with these arguments. */
    private void call(String method, Object... args) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("Xlink");
        for (Method m : bridge.getClass().getMethods()) {
            // A method matches on name, argument count and the @JavascriptInterface annotation,
            // since page scripts reach only annotated methods; the first match wins.
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.invoke(bridge, args);
                Screens.settle(100);
                return;
            }
        }
        // Reached only when no annotated method has this name and argument count.
        throw new AssertionError("the bridge has no method " + method);
    }

    /** The bridge called the page's callback back with success. */
    private void assertAnswered(String callback) {
        String js = shadowOf(page).getLastLoadedUrl();
        // The callback must be called with an object literal.
        assertTrue(js, js.startsWith("javascript:" + callback + "({"));
        // Success may arrive as the string "200" or the number 200, so both forms are accepted.
        assertTrue(js, js.contains("\"200\"") || js.contains(":200"));
    }
}
