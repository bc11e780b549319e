package cn.aldevia.tianji3;

import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import io.xlink.wifi.sdk.XlinkAgent;

import standin.backend.Accounts;
import standin.backend.Backend;

/**
 * For the tests of the start part: an account the back-end stand-in holds, that has used the app
 * before (it has its XLink-cloud identity), and a phone on which it is signed in.
 */
public final class SignedInPhone {
    private SignedInPhone() {
    }

    /** An account with its cloud identity and a current user_token. */
    public static Accounts.Account account(String phone) {
        Accounts.Account a = Accounts.register(phone, "tianji2024");
        Accounts.newUserToken(a);
        Accounts.newCloudTokens(a);
        return a;
    }

    /** A device of the product bound to the account (its admin), online. */
    public static Accounts.Device bind(Accounts.Account a, String productId, String mac) {
        Accounts.Device d = Accounts.addDevice(productId, mac, 0);
        d.online = true;
        Accounts.subscribe(a, d, 0);
        return d;
    }

    /**
     * Leaves on the phone what a sign-in leaves (LoginManager): the user's login answer, the
     * cloud identity and tokens, the shop token and the bound phone number; and signs the XLink SDK
     * in, as the app does.
     */
    public static void signIn(Accounts.Account a) {
        User.getInstance().initUser(Backend.GSON.toJson(Accounts.loginResult(a)));
        SharedPreferencesUtil.keepShared("SP_TOKEN", a.token);
        SharedPreferencesUtil.keepShared("open_id", a.openId);
        SharedPreferencesUtil.keepShared("APP_ID", a.cloudId);
        SharedPreferencesUtil.keepShared("APP_KEY", a.authorize);
        SharedPreferencesUtil.keepShared("ACCESS_TOKEN", a.accessToken);
        SharedPreferencesUtil.keepShared("REFRESH_TOKEN", a.refreshToken);
        SharedPreferencesUtil.keepShared(a.cloudId + "bind_phone", a.mobile);
        XlinkAgent.getInstance().login(a.cloudId, a.authorize);
    }
}
