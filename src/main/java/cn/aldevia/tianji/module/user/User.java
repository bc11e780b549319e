/*
 * Keeps the user's profile as a singleton that survives restarts. Every field setter except
 * setTouxiang_URL writes the whole instance as Gson JSON into shared preferences under FLAG, and
 * the static block reads it back when the class loads. Gson skips transient fields, so password
 * and the in-memory bitmap are not in that JSON; the avatar image itself is stored through
 * BitmapSave. Nickname and avatar changes are pushed to registered UserInfoChange listeners before
 * saving.
 */
package cn.aldevia.tianji.module.user;

import android.graphics.Bitmap;

import cn.aldevia.tianji.utils.BitmapSave;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * ClassName User
 *
 * @Description 用户信息
 */
public class User {

    /**
     * Key for the stored JSON: the APP_ID integer from preferences followed by USER, so each app
     * id keeps its own profile.
     */
    public static final String FLAG = SharedPreferencesUtil.queryIntValue("APP_ID")+"USER";
    private String sex="男";
    private String hight="175";
    private int age=16;
    private String year="1992";
    private String month="11";

    private transient String password;
    private String phone;
    private String nicename;
    private transient Bitmap touxiang_bitmap;
    private String touxiang_URL="";
    private ArrayList<UserInfoChange> userInfoChange= new ArrayList<>();

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
        // Saves getInstance() rather than this, so a setter called on any other User object
        // changes that object but stores the singleton.
        SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));

    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
        SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));

    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
        SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));

    }

    public String getHight() {
        return hight;
    }

    public void setHight(String hight) {
        this.hight = hight;

        SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));

    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;

        SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));

    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));

    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));

    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));

    }

    private String email;

    public Bitmap getTouxiang_bitmap() {
       // Ignores the touxiang_bitmap field and reads the saved image back through BitmapSave on
       // each call.
       return BitmapSave.readBitmap();
    }

    public void setTouxiang_bitmap(Bitmap touxiang_bitmap) {
        // Listeners are told after the image is saved, so they can read it back through
        // getTouxiang_bitmap.
        this.touxiang_bitmap = Bitmap.createBitmap(touxiang_bitmap);
        BitmapSave.saveMyBitmap(touxiang_bitmap);
        if(userInfoChange!=null&&userInfoChange.size()>0){
            for (UserInfoChange q:userInfoChange) {
               if(q!=null)
                    q.UserInfoChange();
            }
        }

        SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));

    }

    public String getNicename() {
        return nicename;
    }

    public void setNicename(String nicename) {

        this.nicename = nicename;
         if(userInfoChange!=null){
             for (UserInfoChange q:userInfoChange) {
                 if(q!=null)
                     q.UserInfoChange();
             }
         }

        SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));

    }

    private static User ourInstance ;

    static {
        // Runs once at class load; when nothing is stored, a new User with its field defaults is
        // used.
        String json= SharedPreferencesUtil.queryValue(FLAG);
        if(!"".equals(json)){
            ourInstance= new Gson().fromJson(json,User.class);
        }else {
            ourInstance = new User();
        }

        // Fields that come back null from the JSON are reset to the field defaults, and each of
        // these setters saves the instance again.
        if(ourInstance.getSex()==null){
            ourInstance.setSex("男");
        }
        if(ourInstance.getHight()==null){
            ourInstance.setHight("175");
        }
        if(ourInstance.getYear()==null){
            ourInstance.setYear("1992");
        }
        if(ourInstance.getMonth()==null){
            ourInstance.setMonth("11");
        }

    }


    /**
     * The reload below runs only while ourInstance is null, and in that case it returns null if
     * nothing is stored.
     */
    public static User getInstance() {
        if (ourInstance != null) {
            return ourInstance;
        }
        // reload the cached user from the preferences
        String json = SharedPreferencesUtil.queryValue(FLAG);
        if (!"".equals(json)) {
            ourInstance = new Gson().fromJson(json, User.class);
        }
        return ourInstance;
    }


    /**
     * Null entries are accepted and skipped when notifying.
     */
    public void registerUserInfoChange(UserInfoChange mUserInfoChange) {
        // Duplicates are kept, so a listener added twice is called twice per change until it is
        // removed twice.
        this.userInfoChange.add(mUserInfoChange);
    }

    /**
     * Removes only the first matching entry.
     */
    public void unregisterUserInfoChange(UserInfoChange mUserInfoChange) {
        this.userInfoChange.remove(mUserInfoChange);
    }

    public interface     UserInfoChange{
         void UserInfoChange();
    }

    /**
     * Does not save to preferences, unlike the other setters; the URL reaches storage only with
     * the next saving setter.
     */
    public void setTouxiang_URL(String touxiang_URL) {
        this.touxiang_URL = touxiang_URL;
    }

    public String getTouxiang_URL() {
        return touxiang_URL;
    }
}
