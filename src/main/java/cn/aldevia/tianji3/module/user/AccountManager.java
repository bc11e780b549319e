/*
 * Holds the signed-in account's stored details in one lazily created shared AccountManager, with a
 * static SPUserInfo filled from the login response or set directly. Nickname changes are also
 * pushed into the User singleton, which notifies its listeners and saves itself. clear() drops
 * only SPUserInfo; the next getInstance() call recreates an empty one.
 */
package cn.aldevia.tianji3.module.user;

import android.text.TextUtils;

import cn.aldevia.tianji3.module.http.HttpManageSan;

public class AccountManager {
    private static AccountManager accountManager;
    /**
     * Static and shared, so clear() and setSPUserInfo replace it for every caller, not just this
     * instance.
     */
    private static SPUserInfo spUserInfo;

    public void setLogin(boolean login){
        this.islogin = login;
    }

    public boolean getLogin(){
        return  this.islogin;
    }

    private boolean islogin;
    //登录单例
    public static AccountManager getInstance(){
        if(accountManager==null){
            accountManager = new AccountManager();
        }
        // Checked on every call, not only at first creation, so after clear() this hands back a
        // fresh empty SPUserInfo.
        if(spUserInfo==null){
            spUserInfo = new SPUserInfo();
        }
        return accountManager;
    }

    //返回SpUserInfo
    public SPUserInfo getSpUserInfo(){
        return  spUserInfo;
    }

    //保存数据
    public void setSPUserInfo(SPUserInfo spUserInfo1){
        // Accepts null; getSpUserInfo then returns null until getInstance or another setter
        // recreates the object.
        spUserInfo = spUserInfo1;
    }

    //设置登录Response
    public void setSPLoginRespnseEntity(HttpManageSan.EesponseEntity eesponseEntity) {
        if(eesponseEntity!=null){
            if(spUserInfo==null) {
                spUserInfo = new SPUserInfo();
            }
            spUserInfo.setLogin_account(eesponseEntity.getLogin_account());
            spUserInfo.setPhone(eesponseEntity.getPhone());
            spUserInfo.setToken(eesponseEntity.getToken());
            spUserInfo.setEmail(eesponseEntity.getEmail());
            // Nickname is copied only when non-empty, and pushed to User only when non-blank after
            // trimming, so "  " reaches SPUserInfo but not User.
            if(!TextUtils.isEmpty(eesponseEntity.getNick_name()))
            {
                spUserInfo.setNick_name(eesponseEntity.getNick_name());

                if(!TextUtils.isEmpty(eesponseEntity.getNick_name().trim()))
                {
                    User.getInstance().setNicename(eesponseEntity.getNick_name());
                }
            }
            spUserInfo.setSign_type(eesponseEntity.getSign_type());
            spUserInfo.setSign(eesponseEntity.getSign());
        }

    }


    //本地清除用户信息
    public void clear(){
        spUserInfo = null;
    }

    public void setNickName(String name) {
        if(spUserInfo==null) {
            spUserInfo = new SPUserInfo();
        }
        if(!TextUtils.isEmpty(name))
        {
            spUserInfo.setNick_name(name);

            // Going through User's setter notifies registered listeners and saves the User JSON.
            User.getInstance().setNicename(name);
        }
    }

}
