/*
 * Holds the signed-in account in memory as a lazily created singleton: a login flag and one
 * SPUserInfo, filled from the login response or set directly. Nickname changes are copied into the
 * User singleton as well. The SPUserInfo is a static field, so getInstance, clear and the setters
 * all share one object. After clear it stays null until getInstance, setSPLoginRespnseEntity with
 * a non-null response, or setNickName makes a new empty one.
 */
package cn.aldevia.tianji.module.user;

import android.text.TextUtils;

import cn.aldevia.tianji.module.http.HttpManageSan;

/**
 * ClassName AccountManager
 *
 * @Description 登陆后的缓存信息
 */

public class AccountManager {


    private static AccountManager accountManager;
    private static SPUserInfo spUserInfo;
    private boolean islogin;



    public void setLogin(boolean login) {

        islogin = login;
    }

    public boolean getLogin() {

        return islogin;
    }


    /**
     * Not synchronized; each call also restores an empty SPUserInfo if clear left it null.
     */
    public static AccountManager getInstance() {
        if (accountManager == null) {
            accountManager = new AccountManager();
        }
        if (spUserInfo == null) {
            spUserInfo = new SPUserInfo();
        }
        return accountManager;
    }

    public SPUserInfo getSpUserInfo() {
        return spUserInfo;
    }


    public void setSPUserInfo(SPUserInfo spUserInfo) {
        this.spUserInfo = spUserInfo;
    }

    /**
     * Copies the response fields one at a time; a null response changes nothing.
     */
    public void setSPLoginRespnseEntity(HttpManageSan.EesponseEntity loginRespnseEntity) {
        if (loginRespnseEntity != null) {
            if (spUserInfo == null) {
                spUserInfo = new SPUserInfo();
            }
            spUserInfo.setLogin_account(loginRespnseEntity.getLogin_account());
            spUserInfo.setPhone(loginRespnseEntity.getPhone());
            spUserInfo.setToken(loginRespnseEntity.getToken());

            spUserInfo.setEmail(loginRespnseEntity.getEmail());
            // An empty nickname keeps the old one. A blank one, such as three spaces, is stored
            // here but not given to User.
            if (!TextUtils.isEmpty(loginRespnseEntity.getNick_name())) {
                spUserInfo.setNick_name(loginRespnseEntity.getNick_name());
                if (!TextUtils.isEmpty(loginRespnseEntity.getNick_name().trim()))
                    User.getInstance().setNicename(loginRespnseEntity.getNick_name());
            }
            spUserInfo.setSign_type(loginRespnseEntity.getSign_type());
            spUserInfo.setSign(loginRespnseEntity.getSign());
        }
    }



    public void clear() {
        spUserInfo = null;
    }


    public void setNickName(String nick_name) {
        if (spUserInfo == null) {
            spUserInfo = new SPUserInfo();
        }
        if (!TextUtils.isEmpty(nick_name)) {
            spUserInfo.setNick_name(nick_name);
            User.getInstance().setNicename(nick_name);
        }
    }

}
