/*
 * Keeps the signed-in user's profile in one lazily created User and writes it to
 * SharedPreferences. Most profile setters save the whole object as Gson JSON under FLAG. initUser
 * copies a server JSON object straight into the fields and stores the raw text under
 * SKEY_USER_INFO_STR. refreshUser writes the current fields back into that text. Listeners
 * registered through UserInfoChange are called when the avatar or nickname changes. clearUser
 * deletes every stored key and drops the instance, so the next getInstance() starts from defaults.
 */
package cn.aldevia.tianji3.module.user;

import android.graphics.Bitmap;
import android.util.Log;

import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.utils.AgeUtils;
import cn.aldevia.tianji3.utils.BitmapSave;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息类
 */
public class User {

	private static User user;
	/**
	 * Built once when the class loads: the stored integer APP_ID followed by "USER".
	 */
	public static final String FLAG = SharedPreferencesUtil.queryIntValue("APP_ID")+"USER";

	public interface UserInfoChange{
		void UserInfoChange();
	}

	private ArrayList<UserInfoChange> userInfoChange = new ArrayList<UserInfoChange>();

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	private String address="";
	private int age = 24;

	public int getAge() {
		return age;
	}

	private String month = "11";

	public void setAge(int age) {
		this.age = age;
		// Saves the whole singleton; Gson skips transient fields, so password and the avatar
		// bitmap never reach this JSON.
		SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
		SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));
	}


	private String sex = "0"; //0:女//1男
	private String hight = "175";
	private String height = "0";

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



	private transient String password; //密码
	private String year = "1992";
	private String phone;
	private String email;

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

	//头像
	private transient Bitmap touxiang_bitmap;
	private String touxiang_URL = ""; //头像的地址

	public Bitmap getTouxiang_bitmap() {
		// Reads the image kept by BitmapSave, not the field, so it survives a restart while the
		// in-memory field does not.
		return BitmapSave.readBitmap();
	}

	public void setTouxiang_bitmap(Bitmap touxiang_bitmap) {
		// Keeps a copy in memory and saves the image before listeners run, so a listener calling
		// the getter sees the new avatar.
		this.touxiang_bitmap = Bitmap.createBitmap(touxiang_bitmap);
		BitmapSave.saveMyBitmap(touxiang_bitmap);
		if(userInfoChange!=null && userInfoChange.size()>0){
			for (UserInfoChange userInfoChang:userInfoChange) {
				if (userInfoChang != null)
					userInfoChang.UserInfoChange();
			}
		}
		SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));
	}

	//昵称
	private String nicename;

	public String getNicename() {
		return nicename;
	}
	public void setNicename(String nicename) {
		this.nicename = nicename;
		if(userInfoChange!=null){
			for (UserInfoChange userInfoChang:userInfoChange
					) {
				if (userInfoChang!=null)
					userInfoChang.UserInfoChange();
			}
		}
		SharedPreferencesUtil.keepShared(FLAG,new Gson().toJson(getInstance()));
	}



	/**
	 * Lazy and unsynchronized; it returns null-free only because it recreates the instance after
	 * clearUser sets it to null.
	 */
	public static User getInstance() {
		if(user == null){
			user = new User();
		}
		return user;
	}

	//注册 回调函数 ： 头像，昵称改变回调
	public void registerUserInfoChange(UserInfoChange userInfoChang) {
		userInfoChange.add(userInfoChang);
	}

	public void unregisterUserInfoChange(UserInfoChange userInfoChang) {
		userInfoChange.remove(userInfoChang);
	}

	public void setTouxiang_URL(String touxiang_URL) {
		this.touxiang_URL = touxiang_URL;
	}

	public String getTouxiang_URL() {
		return touxiang_URL;
	}

	public String getHeight() {
		return hight;
	}

	public void setHeight(String height) {
		this.hight = height;
	}

	private String userKey;
	private String userToken;
	public String getUserKey() {
		return userKey;
	}
	public String getUserToken() {
		return userToken;
	}

	
	//健康管家
	private String healthGold;
	private int healthId;
	
	public void setHealthGold(String healthGold) {
		this.healthGold = healthGold;
	}

	public void setHealthId(int healthId) {
		this.healthId = healthId;
	}

	public String getHealthGold() {
		return healthGold;
	}

	public int getHealthId() {
		return healthId;
	}

	private boolean isFinish;

	
	public void setFinish(boolean isFinish) {
		User.user.isFinish = isFinish;
	}
	
	public boolean getIsFinish() {
		return User.user.isFinish;
	}

	//用户id
	private int id;

	public int getId() {
		return id;
	}

	//用户出生年月日
	private String birthday;// 1991-08-14

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
		// birthday must not be null. For "1991-08-14" this sets year "1991" and month "08", each
		// saving the object; any other number of parts leaves year and month as they were.
		String [] strings = birthday.split("-");
		if(strings.length == 3){
			setYear(strings[0]);
			setMonth(strings[1]);
		}
	}

	//用户体重
	private String weight = "0";

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	//劳动强度
	private String labourStrength;
	public String getLabourStrength() {
		return labourStrength;
	}

	public void setLabourStrength(String labourStrength) {
		this.labourStrength = labourStrength;
	}

	//用户名
	private String name;

	private String userSecret;

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getXlinkToken(){
		return xlinkToken;
	}

	private String xlinkToken;
	public String getMemberMallId() {
		// Read from the "open_id" preference on each call rather than from a field.
		return SharedPreferencesUtil.queryValue("open_id","");
	}


	/**
	 * Assigns fields directly instead of through setters, so no listener is called and the FLAG
	 * entry is not rewritten here.
	 */
	public boolean initUser(String jsonStr) {// 初始化user，jsonStr为空返回false，否则返回true


		boolean init = false;

		// A null jsonStr throws here; an empty string returns false without touching the instance.
		if (jsonStr.equals("")) {
			init = false;
		} else {
			//检查 jsonStr的格式
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(jsonStr);

				int user_id;
				String name;
				String nick_name;
				String mobile;
				String sex;
				String birthday;
				String height;
				String weight;
				String photo;
				String user_secret;
				String user_key;
				String user_token;
				String xlinkToken;
				int age;
				String labourStrength;
				try {
					// Falls back to "id"; optInt gives 0 when that is missing too, and 0 is what
					// isLogout treats as signed out.
					user_id = jsonObject.getInt("user_id");
				} catch (JSONException e) {
					user_id = jsonObject.optInt("id");
				}
				name = jsonObject.has("name") ? jsonObject.getString("name") : "";
				// nick_name, user_key, user_secret, user_token and token are read with getString,
				// which throws when a key is absent.
				nick_name = jsonObject.getString("nick_name");
				mobile = jsonObject.has("mobile") ? jsonObject.getString("mobile") : "";
				// "3" marks an unknown sex; isFinishForTz rejects it.
				sex = jsonObject.has("sex") ? jsonObject.getString("sex") : "3";
				birthday = jsonObject.has("birthday") ? jsonObject.getString("birthday") : "";
				height = jsonObject.has("height") ? jsonObject.getString("height") : "";//cm;
				weight = jsonObject.has("weight") ? jsonObject.getString("weight") : "0"; //kg

				photo = jsonObject.has("photo") ? jsonObject.getString("photo") : "";
				user_key = jsonObject.getString("user_key");
				user_secret = jsonObject.getString("user_secret");
				user_token = jsonObject.getString("user_token");
				xlinkToken = jsonObject.getString("token");
				labourStrength = jsonObject.has("labour_intensity") ?  jsonObject.getString("labour_intensity") : "";
				// Every read happens before any assignment, so a missing required key leaves the
				// whole singleton unchanged.
				getInstance().id = user_id;
				getInstance().name = name;
				getInstance().nicename = nick_name;
				getInstance().phone = mobile;
				getInstance().sex = sex;
				getInstance().birthday = birthday;
				getInstance().hight = height;
				getInstance().weight = weight;
				getInstance().touxiang_URL = photo;
				getInstance().userSecret = user_secret;
				getInstance().userKey = user_key;
				getInstance().userToken = user_token;
				getInstance().labourStrength = labourStrength;
				getInstance().xlinkToken = xlinkToken;
				age = AgeUtils.getAge(birthday);
				getInstance().age = age;
				// The raw object is kept so that refreshUser can later merge the current fields
				// into it; key and secret are also stored under keys of their own.
				SharedPreferencesUtil.keepShared("SKEY_USER_INFO_STR", jsonObject.toString());
				SharedPreferencesUtil.keepShared("SKEY_USER_KEY", user_key);
				SharedPreferencesUtil.keepShared("SKEY_USER_SECRET", user_secret);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			init = true;

		}
		return init;
	}

	/**
	 * Starts from the stored server JSON so that keys it does not set survive. Throws
	 * JSONException if the stored text is not valid JSON.
	 */
	public void refreshUser() throws JSONException {
		JSONObject jsonUser = new JSONObject(SharedPreferencesUtil.queryValue("SKEY_USER_INFO_STR"));
		LogUtil.i_test("sdsdsuser_id"+":"+user.getId());
		// Key names match those initUser reads, so feeding this string back to initUser rebuilds
		// the same profile; "age" is written here but recomputed from birthday on load.
		jsonUser.put("user_id", this.id);
		jsonUser.put("name", this.name);
		jsonUser.put("nick_name",this.nicename);
		jsonUser.put("mobile",this.phone);
		jsonUser.put("sex",this.sex);
		jsonUser.put("birthday",this.birthday);
		jsonUser.put("age",this.age);
		jsonUser.put("height",this.hight);
		jsonUser.put("weight",this.weight);
		jsonUser.put("labour_intensity",this.labourStrength);
		jsonUser.put("photo",this.touxiang_URL);
		jsonUser.put("user_key", this.userKey);
		jsonUser.put("user_secret",this.userSecret);
		jsonUser.put("user_token",this.userToken);
		jsonUser.put("token",this.xlinkToken);
		SharedPreferencesUtil.keepShared("SKEY_USER_INFO_STR", jsonUser.toString());
		LogUtil.i_test("sdsdddddddsuser_id"+":"+user.getId());
	}

    public boolean clearUser() {
		SharedPreferencesUtil.deleteValue("SKEY_USER_INFO_STR");
		SharedPreferencesUtil.deleteValue("SKEY_USER_KEY");
		SharedPreferencesUtil.deleteValue("SKEY_USER_SECRET");
		SharedPreferencesUtil.deleteValue(FLAG);
		// Clears the static instance; each getInstance() after this returns a new User with
		// default values.
		this.user = null;
		DeviceManage.getInstance().clearAllDevice();
		if (DeviceListActivity.mHandler != null)
			DeviceListActivity.mHandler.sendEmptyMessage(DeviceListActivity.UPDATE);

		return true;
	}

	public boolean isLogout(){
    	// id is 0 for a fresh instance and after initUser finds neither "user_id" nor "id".
    	if (id == 0)
    		return true;
    	else
    		return false;
	}

	public boolean isFinish() {
		// The profile counts as incomplete if labour strength is empty or still the placeholder,
		// or if height or weight is "0".
		if ("".equals(user.getLabourStrength())
				|| "请选择劳动强度".equals(user.getLabourStrength())
				|| "0".equals(user.getHight())
				|| "0".equals(user.getWeight())
				 ) {
			Log.d("", "isFinish: "+user.age);
			Log.d("", "isFinish: "+user.getLabourStrength());
			Log.d("", "isFinish: "+user.getHight());
			Log.d("", "isFinish: "+user.getWeight());
			return false;
		}
		return true;
	}

	public boolean isFinishForTz(){
		LogUtil.i_test(user.getBirthday());
		// Complete only if birthday has three dash-separated parts, height is not "0" and sex is
		// not the unknown marker "3"; a null birthday throws here.
		String[] day = user.getBirthday().split("-");
		return (day.length==3) && !"0".equals(user.getHight()) && !"3".equals(user.getSex());
	}
}
