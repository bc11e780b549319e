/*
 * Launch screen that shows a cached or bundled splash image, reports device details, and, when
 * stored credentials exist, signs the user back in before routing to the main or welcome screen.
 * onStart either requests the phone-state permission or posts PREARED_SUC to the handler; the
 * permission result posts it too. The handler trades the saved user key and secret for a token.
 * thirdLogin1, queryInfo, getUserInfo, getUserProperty and setUserProperty then run as a chain of
 * nested callbacks, each starting the next on success. Most failure branches and the end of the
 * chain call toIntent, which starts the next screen and finishes this one.
 */
package cn.aldevia.tianji3.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.FamilyMemberBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.module.http.HttpManageSan;
import cn.aldevia.tianji3.module.http.RefreshTokenService;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.module.user.UserProperty;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.login.LoginActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.umeng.UMActionUtils;
import cn.aldevia.tianji3.utils.Base64;
import cn.aldevia.tianji3.utils.ConstValues;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.PermissionUtil;
import cn.aldevia.tianji3.utils.PhoneUtils;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;
import cn.aldevia.tianji3.utils.XlinkUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import io.xlink.wifi.sdk.XlinkAgent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	/**
	 * 预加载完成
	 */
	private static final int PREARED_SUC = 1;

	private ImageView mIvSplash;//启动页

	/**
	 * Set by getAd when a last ad URL is cached. toIntent then routes to the welcome screen even
	 * if welcome_key is set.
	 */
	private boolean isHave;//是否有广告页



	UMActionUtils umActionUtils = new UMActionUtils();
	/**
	 * Filled in onCreate after getConstantScreenPix sets ConstValues. The splash-image cropping
	 * uses it as the visible height.
	 */
	int contentHeight;//屏幕高度减去状态栏高度


	/**
	 * Built on the thread that constructs the activity, so handleMessage and the postDelayed
	 * runnables run there. Only PREARED_SUC does work; any other what value shows an error toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case PREARED_SUC://	预加载完成

					// The value is compared with equals, so queryValue must return non-null for an
					// absent key. An empty key means no saved sign-in, and the flow goes straight
					// to openActivity.
					String userKey = SharedPreferencesUtil.queryValue("SKEY_USER_KEY");
					LogUtil.i_test("userKey--> " + (userKey.equals("") ? "empty" : "present"));
					LogUtil.i_test("user--> " + User.getInstance().toString());
					if (!userKey.equals("")) {
						// The timestamp is in whole seconds, e.g. 12345678 ms becomes "12345". The
						// same string is both signed and sent.
						String timestamp = (new Date().getTime() / 1000) + "";//生成时间戳
						String userSecret = SharedPreferencesUtil.queryValue("SKEY_USER_SECRET");
						String userSign = XlinkUtils.MD5(userKey + timestamp + userSecret);		//生成签名

						final Map<String, String> params = new HashMap<>();
						params.put("user_key", userKey);
						params.put("user_sign", userSign);
						params.put("timestamp", timestamp);


						// The response arrives in onSuc or onErr. A bad status, unparsable JSON or
						// a failed request each lead to openActivity after one second.
						HttpUtils.postByMap("https://api.vendor.example/webapp/User/getToken", params, new HttpCallBackWithTips<String>(SplashActivity.this) {
							@Override
							public void onSuc(String result) {
								//成功
								JSONObject jsonResult = null;
								try {
									jsonResult = new JSONObject(result);
									// Status 1 means a token was returned. The cached user profile
									// JSON is restored into User first, then the new token is set
									// on it.
									if (jsonResult.getInt("status") == 1) {
										String userToken = jsonResult.getJSONObject("result").getString("user_token");

										User.getInstance().initUser(SharedPreferencesUtil.queryValue("SKEY_USER_INFO_STR"));
										User.getInstance().setUserToken(userToken);
										LogUtil.i_test("家庭成员122----" + User.getInstance().getNicename());
										String token = User.getInstance().getXlinkToken();
										try {
											// The token from getXlinkToken is Base64-decoded, and
											// the text before its first '|' becomes open_id. A
											// decoded value with no '|' makes substring throw.
											String open_id = new String(Base64.decode(token));
											open_id = open_id.substring(0, open_id.indexOf('|'));
											SharedPreferencesUtil.keepShared("open_id", open_id);
											SharedPreferencesUtil.keepShared("SP_TOKEN", token);//用户同授权码

											// "10" is passed as the login source, which
											// thirdLogin1 also stores as LAST_LOGIN_TYPE.
											thirdLogin1("10", open_id, token, User.getInstance().getNicename());

										} catch (IOException e) {
											e.printStackTrace();
										}

									} else {
										openActivity(1000);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									openActivity(1000);
								}
							}

							@Override
							public void onErr(Throwable ex, boolean isOnCallback) {
								//失败
								openActivity(1000);
							}
						});

					} else {
						openActivity(1000);
					}
					break;
				default:
					ToastUtils.showToast(SplashActivity.this, "error");
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When an existing task is brought to front, this new instance closes at once and the
		// running screen stays in place.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {

			setContentView(R.layout.activity_splash);
			// getAd runs first so that isHave is set before any path reaches toIntent.
			getAd();
			getConstantScreenPix();//获取屏幕分辨率
			// Relies on getConstantScreenPix above having set ConstValues.ScreenHeight.
			// getStatusBarHeight is inherited.
			contentHeight = ConstValues.ScreenHeight - getStatusBarHeight();//屏幕高度
			// The view is looked up before getWelcomePicture, which writes to it.
			mIvSplash = (ImageView) findViewById(R.id.iv_splash);//获取启动页控件
			getWelcomePicture();//获取初始页
		}

	}

	/**
	 * 加载初始图
	 */
	private void getWelcomePicture() {
		final String welcomeUrl = SharedPreferencesUtil.queryValue("welcome_url", "");//判断缓存判断是否有缓存地址
		// A non-empty cached URL is loaded asynchronously as a bitmap; otherwise the bundled
		// splash drawable is shown.
		if (!TextUtils.isEmpty(welcomeUrl)) {
			Glide.with(this)
					.load(welcomeUrl)
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
							LogUtil.i("getWidth：" + resource.getWidth() + "--------------ConstValues.ScreenWidth:" + ConstValues.ScreenWidth);
							LogUtil.i("getHeight：" + resource.getHeight() + "--------------ConstValues.ScreenHeight:" + contentHeight);
							// Only bitmaps larger than the screen in both width and height are
							// rescaled; others are shown as loaded. One factor, screenWidth
							// divided by bitmapWidth, is used on both axes, so the aspect ratio is
							// kept.
							if (resource.getWidth() > ConstValues.ScreenWidth && resource.getHeight() > contentHeight) {
								Matrix m = new Matrix();
								m.postScale(((float) ConstValues.ScreenWidth) / resource.getWidth(),//宽
										((float) ConstValues.ScreenWidth) / resource.getWidth());//高
								int y = 0;
								float needHeightScaled = (float) ConstValues.ScreenWidth * resource.getHeight() / resource.getWidth();//缩放后的高度
								// If the scaled height is less than the content height, the whole
								// bitmap is scaled with no crop.
								if (needHeightScaled < contentHeight) {
									resource = Bitmap.createBitmap(resource, 0, y,
											resource.getWidth(), resource.getHeight(), m, true);
								} else {
									// Crops rows from the top so the bottom of the image stays.
									// Example: screen width 1080, content height 1800, bitmap
									// 1440x2880 gives scale 0.75 and a scaled height of 2160,
									// which is more than 1800. So y = 2880 - 1800*1440/1080 = 2880
									// - 2400 = 480. The remaining 1440x2400 scales to 1080x1800.
									y = resource.getHeight() - contentHeight * resource.getWidth() / ConstValues.ScreenWidth;
									resource = Bitmap.createBitmap(resource, 0, y,
											resource.getWidth(), resource.getHeight() - y, m, true);
								}
							}

							mIvSplash.setImageBitmap(resource);
						}
					});
			mIvSplash.setTranslationY(0);
		} else {
			mIvSplash.setImageResource(R.mipmap.activity_splash_bg);
		}


	}

	/**
	 * 获取屏幕分辨率
	 */
	public void getConstantScreenPix() {
		// Writes the global ConstValues screen size, which contentHeight and the splash scaling
		// read.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		ConstValues.ScreenWidth = metric.widthPixels;
		ConstValues.ScreenHeight = metric.heightPixels;
	}

	@Override
	protected void onResume() {
		super.onResume();
		umActionUtils.inResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		umActionUtils.inPause(this);
	}

	/**
	 * 判断是否有广告
	 */
	private void getAd() {
		// Any cached ad URL marks that an ad exists. Within this activity the flag is only ever
		// set to true.
		String lastAdUrl = SharedPreferencesUtil.queryValue("last_ad_url", "");
		if (!TextUtils.isEmpty(lastAdUrl)) {
			isHave = true;
		}


	}

	/**
	 * 第三方登录
	 *
	 * @param source  登录类型
	 * @param open_id
	 * @param token1
	 * @param name
	 */
	private void thirdLogin1(final String source, final String open_id, final String token1, final String name) {

		// A non-200 code or an error stops the chain, and toIntent moves on.
		HttpManage.getInstance().thirdLogin(source, open_id, token1, name, new HttpManage.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				LogUtil.LogXlink("response : " + error);
				toIntent();
			}

			@Override
			public void onSuccess(int code, String response) {
				LogUtil.LogXlink("response code : " + code);
				if (code == 200) {
					Gson gson = new Gson();
					Type type = new TypeToken<Map<String, String>>() {
					}.getType();
					Map<String, String> map = gson.fromJson(response, type);
					// user_id must be numeric. It becomes APP_ID, the integer that later requests
					// read back from preferences. A missing or non-numeric value makes parseInt
					// throw.
					int app_id = Integer.parseInt(map.get("user_id"));
					String app_key = map.get("authorize");
					String accessTolken = map.get("access_token");
					String refresh_token = map.get("refresh_token");
					String expire_in = map.get("expire_in");
					//写进本地
					SharedPreferencesUtil.keepShared("EXPIRE_IN", expire_in);//保存第三方token过期时间
					SharedPreferencesUtil.keepShared("REFRESH_TOKEN", refresh_token);//保存刷新token
					SharedPreferencesUtil.keepShared("LAST_LOGIN_TYPE", source);//最后一次登录类型
					SharedPreferencesUtil.keepShared("ACCESS_TOKEN", accessTolken);
					SharedPreferencesUtil.keepShared("LOGIN_USER_NICK_NAME", name);
					SharedPreferencesUtil.keepShared("APP_ID", app_id);
					SharedPreferencesUtil.keepShared("APP_KEY", app_key);
					// Stored in milliseconds, unlike the seconds timestamp used for signing.
					SharedPreferencesUtil.keepShared("last_login_time", System.currentTimeMillis());//上次登录时间

					// The switch reads LOGIN_TYPE saved by an earlier login, not source. Only the
					// three known types register an account with umActionUtils.
					int loginType = SharedPreferencesUtil.queryIntValue("LOGIN_TYPE");
					LogUtil.i_test("logintype--->  " + loginType);
					switch (loginType) {
						case Constant.LOGIN_TYPE_QQ://QQ
							umActionUtils.signAccount("QQ", app_id + "");
							break;

						case Constant.LOGIN_TYPE_SINA://微博
							umActionUtils.signAccount("Sina", app_id + "");
							break;

						case Constant.LOGIN_TYPE_NORMAL:
							umActionUtils.signAccount(app_id + "");
							break;

						default:
							break;
					}

					// The service intent is kept in a static field on LoginActivity. It is created
					// here only if none exists, and the service is started on every successful
					// login.
					if (LoginActivity.tokenServiceIntent == null) {
						Log.e("huige", "tokenServiceIntent");
						LoginActivity.tokenServiceIntent = new Intent(TianjiApplication.getInstance().getApplicationContext(), RefreshTokenService.class);
					}
					startService(LoginActivity.tokenServiceIntent);
					// Signs the device SDK in with the returned id and key. The chain then
					// continues with the same token.
					XlinkAgent.getInstance().login(app_id, app_key);//登录xlink
					queryInfo(token1);
				} else {
					toIntent();
				}
			}
		});
	}

	/**
	 * 判断用户信息是否绑定
	 */
	private void queryInfo(final String token) {
		// The flag is cleared first; only a non-empty email or mobile in the response sets it back
		// to true.
		Constant.isHavePassword = false;
		HttpManageSan.getInstance().queryInfo(token, new HttpManageSan.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManageSan.Error error) {
				toIntent();

			}


			@Override
			public void onSuccess(int code, String response) {
				Logger.d(response);
				if (code == 200) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String userinfo_str = jsonObject.getString("userinfo");
						// userinfo is itself a JSON string with escaped quotes. Removing every
						// backslash lets it parse, and also removes any backslash inside the
						// values.
						JSONObject userInfoJsonObject = new JSONObject(userinfo_str.replace("\\", ""));
						String email = userInfoJsonObject.optString("email");
						String mobile = userInfoJsonObject.optString("mobile");
						// optString returns an empty string for a missing key, so isEmpty is what
						// skips absent fields.
						if (email != null) {
							if (!TextUtils.isEmpty(email)) {
								Constant.isHavePassword = true;
								// Keys are prefixed with the numeric app id, e.g. id 42 stores
								// under "42bind_email", so each account's bindings are kept apart.
								SharedPreferencesUtil.keepShared(SharedPreferencesUtil.queryIntValue("APP_ID") + "bind_email", email);
							}
						}

						if (mobile != null) {
							if (!TextUtils.isEmpty(mobile)) {
								Constant.isHavePassword = true;
								SharedPreferencesUtil.keepShared(SharedPreferencesUtil.queryIntValue("APP_ID") + "bind_phone", mobile);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even when parsing failed. Here only a non-200 response or an error
					// stops the chain.
					getUserInfo(SharedPreferencesUtil.queryIntValue("APP_ID"));//去获取用户信息


				} else {
					toIntent();
				}

			}
		});

	}

	/***
	 * 获取用户信息
	 */
	private void getUserInfo(final int mAppid) {
		HttpManage.getInstance().getUserInfo(mAppid, new HttpManage.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				// Shows a network tip, then still navigates on.
				showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
				toIntent();
			}

			@Override
			public void onSuccess(int code, String response) {
				Logger.d(response);
				if (code == 200) {
					// A 200 result itself is not parsed; it only moves the chain on.
					getUserProperty();//获取家庭成员
				} else {
					toIntent();
				}

			}
		});
	}

	/**
	 * 获取家庭成员
	 */
	private void getUserProperty() {
		// The members field of the response is re-serialized to JSON and passed to UserProperty.
		final int mAppid = SharedPreferencesUtil.queryIntValue("APP_ID");
		LogUtil.i_test("家庭成员232323---" + mAppid);
		HttpManage.getInstance().getUserProperty(mAppid, new HttpManage.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				toIntent();
			}

			@Override
			public void onSuccess(int code, String response) {
				Logger.d("response : getUserProperty" + response);
				if (code == 200) {
					Gson gson = new Gson();
					Type type = new TypeToken<Map<String, Object>>() {
					}.getType();
					Map<String, Object> map = gson.fromJson(response, type);
					// An absent members field serializes as the text "null", which setMembers
					// receives.
					String json = new Gson().toJson(map.get("members"));
					LogUtil.i_test("家庭成员2----" + json);
					if (json != null) {
						UserProperty.getInstance().setMembers(json);//把数据设置进家庭成员中
						List<FamilyMemberBean> familyMemberList = UserProperty.getInstance().getMembers();
						// An empty list, or one whose first entry has id 0, is replaced by a
						// single entry built from the local User profile and marked as mine.
						if (familyMemberList.size() == 0 || familyMemberList.get(0).getId() == 0) {
							familyMemberList.clear();
							FamilyMemberBean familyMemberBean = new FamilyMemberBean();
							familyMemberBean.setId(SharedPreferencesUtil.queryIntValue("APP_ID"));
							familyMemberBean.setMine(true);
							familyMemberBean.setAge(User.getInstance().getAge());//设置年龄
							String hight = User.getInstance().getHight();
							try {
								familyMemberBean.setHight(Integer.parseInt(hight));
							} catch (NumberFormatException ne) {
								// A height that does not parse as an integer defaults to 175.
								familyMemberBean.setHight(175);
							}
							// The two models code sex oppositely: User "1" becomes 0, and any
							// other value becomes 1.
							if (User.getInstance().getSex().equals("1")) {
								familyMemberBean.setSex(0);
							} else {
								familyMemberBean.setSex(1);
							}
							familyMemberBean.setNickname(User.getInstance().getNicename());//设置昵称


							UserProperty.getInstance().getMembers().add(familyMemberBean);
						}
					}
					boolean isContains = false;
					if (User.getInstance().getNicename() != null) {
						LogUtil.i_test("家庭成员222--" + User.getInstance().getNicename());
					}
					// Looks for the member whose id equals the app id. On a nickname match it
					// navigates; otherwise it copies the local nickname and uploads. Both cases
					// return, so the code after the loop runs only when no such member exists.
					for (int i = 0; i < UserProperty.getInstance().getMembers().size(); i++) {
						if (UserProperty.getInstance().getMembers().get(i).getId() == mAppid) {//本人
							isContains = true;
							LogUtil.i_test("家庭成员aaa" + User.getInstance().getNicename()//昵称
									+ "sdd" + UserProperty.getInstance().getMembers().get(i).getNickname());
							// Appending "" turns a null server nickname into "null" before the
							// comparison.
							if (User.getInstance().getNicename().equals(UserProperty.getInstance().getMembers().get(i).getNickname() + ""))//判断拿到服务器的昵称和user拿到的昵称是否一致
							{


								dismissProgress();
								toIntent();
								return;
							} else {
								UserProperty.getInstance().getMembers().get(i).setNickname(User.getInstance().getNicename());
								setUserProperty();
								return;
							}

						}

					}

					// Reached only when the list has no entry for this account. A self entry is
					// built the same way as above, appended and uploaded.
					if (!isContains) {//如果不包含本人就添加并设置一个
						FamilyMemberBean familyMemberBean = new FamilyMemberBean();
						familyMemberBean.setId(SharedPreferencesUtil.queryIntValue("APP_ID"));
						familyMemberBean.setMine(true);
						familyMemberBean.setAge(User.getInstance().getAge());//设置年龄
						String hight = User.getInstance().getHight();
						try {
							familyMemberBean.setHight(Integer.parseInt(hight));
						} catch (NumberFormatException ne) {
							familyMemberBean.setHight(175);
						}
						if (User.getInstance().getSex().equals("1")) {
							familyMemberBean.setSex(0);
						} else {
							familyMemberBean.setSex(1);
						}
						familyMemberBean.setNickname(User.getInstance().getNicename());//设置昵称


						UserProperty.getInstance().getMembers().add(familyMemberBean);
						setUserProperty();//上传UserProperty
					} else {//如果包含本人，判断服务器中用户的昵称与APP中的昵称是否一致,不一致就上传，最后返回
						dismissProgress();
						toIntent();
					}
				} else {
					dismissProgress();
					toIntent();
				}
			}
		});
	}

	/**
	 * 把UserProperty上传到服务器
	 */
	private void setUserProperty() {
		final int mAppid = SharedPreferencesUtil.queryIntValue("APP_ID");
		// Uploads the whole shared UserProperty, including any entry added or renamed in
		// getUserProperty. Every result, success or not, ends in toIntent.
		HttpManage.getInstance().setUserProperty(UserProperty.getInstance(), mAppid, new HttpManage.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				toIntent();

			}

			@Override
			public void onSuccess(int code, String response) {
				if (code == 200) {
					dismissProgress();
					toIntent();


				} else {
					dismissProgress();
					toIntent();
				}
			}
		});
	}

	/**
	 * 打开下个页面
	 *
	 * @param time
	 */
	private void openActivity(int time) {
		// Delays navigation by time milliseconds on the same handler; every caller passes 1000.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toIntent();
			}
		}, time);
	}

	private void toIntent() {
		// The main screen opens only when welcome_key is set and no cached ad exists; otherwise
		// the welcome screen opens. finish then takes the splash out of the back stack.
		if(SharedPreferencesUtil.queryBooleanValue("welcome_key")&&!isHave){//是否第一次进入
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
		}else{
			startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
		}

		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.v_test("ActivityCompat.onStart");
		// Runs on every start. Without the permission, a request is made and
		// onRequestPermissionsResult continues the flow. With it, the sign-in flow and the device
		// report start at once.
		if (PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[0])) {//没有权限
			String[] permission = new String[]{PermissionUtil.PERMISSION[0]};

			ActivityCompat.requestPermissions(this, permission,
					PermissionUtil.REQUEST_READ_PHONE_STATE);
		} else {

			handler.sendEmptyMessage(PREARED_SUC);
			calculateUserMobile(true);
		}
	}

	private void calculateUserMobile(boolean isYesIMEI) {
		Map<String, String> params = new HashMap<>();
		// Without the permission, the IMEI-based fields are sent as empty strings. Each value
		// comes from PhoneUtils by index.
		params.put("sn", isYesIMEI ? "" + PhoneUtils.getAndroidDeviceParam(SplashActivity.this, 2) : "");//唯一标识码
		params.put("app_version", "" + PhoneUtils.getAndroidDeviceParam(SplashActivity.this, 21));//APP版本
		params.put("way", "" + UMActionUtils.getChannelName(SplashActivity.this));//渠道
		params.put("phone_sn", isYesIMEI ? PhoneUtils.getAndroidDeviceParam(SplashActivity.this, 24) : "");//IMEI
		params.put("phone_version", "" + PhoneUtils.getAndroidDeviceParam(SplashActivity.this, 23));//手机系统版本
		params.put("country", "" + PhoneUtils.getAndroidDeviceParam(SplashActivity.this, 29));//国家
		params.put("language", "" + PhoneUtils.getAndroidDeviceParam(SplashActivity.this, 28));//语言
		params.put("network", "" + PhoneUtils.getAndroidDeviceParam(SplashActivity.this, 26));//网络
		params.put("request_platform", "Android");//android
		params.put("ip", "" + PhoneUtils.getAndroidDeviceParam(SplashActivity.this, 27));//IP地址
		params.put("wifi_mac", "" + PhoneUtils.getAndroidDeviceParam(SplashActivity.this, 30));//wifi的MAC地址
		params.put("hardware_serial", PhoneUtils.getAndroidDeviceParam(SplashActivity.this, 31) + PhoneUtils.getAndroidDeviceParam(SplashActivity.this, 32));//硬件序列号
		// Both callbacks are empty, so the report's outcome never affects navigation.
		HttpUtils.postByMapPlus("https://api.vendor.example/webapp/Common/add", params, new HttpCallback<String>() {
			@Override
			public void onSuc(String result) {

			}

			@Override
			public void onErr(Throwable ex, boolean isOnCallback) {

			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case PermissionUtil.REQUEST_READ_PHONE_STATE:
				// A denied or cancelled request, which gives empty results, still sends the report
				// without the IMEI-based fields.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					LogUtil.d_test("permission is granted after requested！");
					calculateUserMobile(true);
				} else {
					calculateUserMobile(false);
					LogUtil.d_test("permission is not granted after requested！");
				}
				break;
		}

		// Runs for any request code, so the sign-in flow starts after every permission result.
		handler.sendEmptyMessage(PREARED_SUC);
	}
}
