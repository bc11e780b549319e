/*
 * Bridges JavaScript running in an XWebKit page to native Android features. Each
 * @JavascriptInterface method parses a plain or JSON string argument, does its work, and replies
 * by calling mView.runJsFunc with the page's callback name and a result map. Because these methods
 * are called on a WebView background thread, UI work such as starting activities, showing dialogs
 * and finishing the host screen is mostly posted to the static mHandler, and the reply often
 * reaches the page before that posted work has run. Data calls go to SimpleStorage and
 * DatabaseTools, device calls to DeviceManage, BaseControlActivity and XWebUtil's static fields,
 * and address lookups to a GeoCoder whose listener later opens a map-app picker. A receiver
 * registered in the constructor forwards one broadcast back to the page, so unRegister must be
 * called when the view is finished. Reply formats differ: getResultMap uses a lowercase "status"
 * holding a string, while many methods use "Status" holding an int or a string.
 */
package cn.aldevia.tianji3.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.ui.activity.adddev.AddDev1Activity;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.main.CommonActivity;
import cn.aldevia.tianji3.ui.activity.main.CookbookActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.ui.view.dialog.LoadingDialog;
import cn.aldevia.tianji3.ui.view.dialog.MapDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.Base64;
import cn.aldevia.tianji3.utils.CoderUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;
import cn.aldevia.tianji3.utils.database.DatabaseTools;
import cn.aldevia.tianji3.utils.database.QueryEntity;
import cn.aldevia.tianji3.utils.database.ResultEntity;
import cn.aldevia.tianji3.utils.database.SimpleStorage;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * One instance serves one XWebKit: mView receives every reply, and mContext, the view's context,
 * is used to register the receiver, start some activities and read the locale.
 */
public class XWIFIJSInterface
{
	private XWebKit mView;
	private Context mContext;
	private MapDialog mapDialog;
	/**
	 * type, topage and url are written by forward; the url field is read later, when the runnable
	 * forward posts actually runs.
	 */
	private String type;
	private String topage;
	private String url;
	/**
	 * Shared by showProgress and dismissProgress; showProgress() replaces whatever dialog this
	 * field held before.
	 */
	public LoadingDialog progressDialog;


	/**
	 * Registers mBroadcastReceiver for BROADCAST_RETURNLASTVIEW, accepting only senders that hold
	 * Constant.BROADCAST_PERMISSION. Field initializers run before this body even when they are
	 * declared further down, so the receiver passed here is already non-null.
	 */
	public XWIFIJSInterface(XWebKit view)
	{
		this.mView = view;
		this.mContext = view.getContext();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("BROADCAST_RETURNLASTVIEW");
		mContext.registerReceiver(mBroadcastReceiver, myIntentFilter, Constant.BROADCAST_PERMISSION, null);
	}
	
	/**
	 * When the broadcast arrives, tells the page to go back by calling its returnLastView function
	 * with a success map from getResultMap.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("BROADCAST_RETURNLASTVIEW"))
			{
				mView.runJsFunc("returnLastView", getResultMap(true));
			}
		}
	};
	
	/**
	 * Call once the view is torn down to release the registration. Any exception is swallowed, so
	 * a second call, which Android rejects because the receiver is no longer registered, has no
	 * visible effect.
	 */
	public void unRegister()
	{
		try
		{
			if(mBroadcastReceiver!=null)
			{
				mContext.unregisterReceiver(mBroadcastReceiver);
			}
		}
		catch (Exception e)
		{
		}
	}
	

	/**
	 * 地图开启和导航
	 * @param parm {name、city、district、details}
	 * @param funcCallback "Status": "200" "msg": "success"
	 */
	@JavascriptInterface
	public void openMap(String parm,String funcCallback)
	{
		// The argument arrives as URL-encoded JSON. It is decoded, then parsed by Gson into a map,
		// so each value read below must be a JSON string or its cast to String fails.
		String decode = new String(URLDecoder.decode(parm));
		LogUtil.debug("getJsFunc:%s(%s)", "openMap", decode);
		Gson gson = new Gson();
		Map<String, Object> parmMap = gson.fromJson(decode, new TypeToken<Map<String, Object>>(){}.getType());
		String name = (String)parmMap.get("name");
		String city = (String)parmMap.get("city");
		String district = (String)parmMap.get("district");
		String details = (String)parmMap.get("details");
		GeoCoder mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(listener);
		// City and address are searched together, with district and details joined without a
		// separator. For example, district "A区" and details "B路1号" give the address "A区B路1号". The
		// search is asynchronous and its outcome reaches listener.
		mSearch.geocode(new GeoCodeOption().city(city).address(district+details));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Status", "200");
		map.put("msg", "success");
		// The success reply is sent at once, before the geocode result is known. A failed lookup
		// is reported only by a toast from the listener.
		mView.runJsFunc(funcCallback, map);
	}


	//POI检索结果监听
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult res) {//获取POI检索结果
			// Logs the address and name of the first POI when the search returns results without
			// an error.
			if (res.error == SearchResult.ERRORNO.NO_ERROR){
				if (res != null && res.getAllPoi() != null && res.getAllPoi().size() > 0) {
					Log.e("huige", res.getAllPoi().get(0).address + "," + res.getAllPoi().get(0).name);
				}
			}
		}
		@Override
		public void onGetPoiDetailResult(PoiDetailResult res) {

		}
	};


	//编码监听
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		// On failure, shows a toast on the application's current screen. On success, posts to
		// mHandler, which opens the picker only if at least one of the two supported map apps is
		// installed and otherwise shows a toast.
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(TianjiApplication.getInstance().curContext, "地址有误，无法解析", Toast.LENGTH_SHORT).show();

			}else{
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (XlinkUtils.isAvilible(TianjiApplication.getInstance().curContext, "com.baidu.BaiduMap")||XlinkUtils.isAvilible(TianjiApplication.getInstance().curContext, "com.autonavi.minimap")) {
							showMapDialog("aaa",result.getLocation().latitude,result.getLocation().longitude,TianjiApplication.getInstance().curContext);
						}else{
							Toast.makeText(TianjiApplication.getInstance().curContext, "本机暂无安装地图应用，请安装后重试！", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
		//反编码监听
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Only logs the resolved address; nothing is sent to the page.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR)//可判断有错无错
			{
				Log.e("huige", "OnGetGeoCoderResultListener->" +result.getAddress());
			}
		}
	};

	/**
	 * Shows a bottom-anchored dialog and, for each of the two map apps, calls its show or hide
	 * method depending on whether that app is installed. lat and lon are the geocoded coordinates,
	 * and name is inserted into the launch URI as text.
	 */
	public void showMapDialog(final String name , final double lat,final  double lon,final Context context) {
		mapDialog = new MapDialog(TianjiApplication.getInstance().curContext);//当前界面
		Window window = mapDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		if (XlinkUtils.isAvilible(context, "com.baidu.BaiduMap"))//传入指定应用包名
			mapDialog.showBaidu();
		else {
			mapDialog.hideBaidu();
		}
		if (XlinkUtils.isAvilible(context, "com.autonavi.minimap"))//传入指定应用包名
			mapDialog.showGaode();
		else {
			mapDialog.hideGaode();
		}
		mapDialog.showMapDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parses an intent URI that asks the first map app to mark lat,lon and starts it
				// from the given context, then closes the dialog. A malformed URI is only printed.
				try {
					//第三方百度地图引用
					Intent intent = Intent.getIntent("intent://map/marker?location="+lat+","+lon+"&title=检测点位置&content="+name+"&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					context.startActivity(intent);
					mapDialog.dismiss();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a navigation URI for the second map app with the same coordinates and
				// starts it.
				try {
					Intent intent = Intent.getIntent("androidamap://navi?sourceApplication="+name+"&poiname=检测点位置&lat="+lat+"&lon="+lon+"&dev=0");
					context.startActivity(intent);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 从添加设备界面跳转到店铺推荐商品界面
	 * @param funcCallback "Status": "200" "msg": "success"
	 */
	@JavascriptInterface
	public void clickTheShop(String funcCallback)
	{
		// Runs on mHandler: starts MainActivity from the current screen, finishes that screen,
		// then calls toShop on the instance returned by MainActivity.getActivity(). The success
		// reply below is sent before this runnable executes.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent=new Intent(TianjiApplication.getInstance().curContext,MainActivity.class);
				TianjiApplication.getInstance().curContext.startActivity(intent);
				TianjiApplication.getInstance().curContext.finish();
				MainActivity.getActivity().toShop();
			}
		});
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Status", "200");
		map.put("msg", "success");
		mView.runJsFunc(funcCallback, map);
	}


	/**
	 * 从店铺推荐界面跳转到我的界面
	 * @param funcCallback "Status": "200" "msg": "success"
	 */
	@JavascriptInterface
	public void clickLeftButton(String funcCallback)
	{
		// Calls toggleMenu on MainActivity.getActivity(), posted so the view change runs on
		// mHandler's thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.getActivity().toggleMenu();
			}
		});

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Status", "200");
		map.put("msg", "success");
		mView.runJsFunc(funcCallback, map);
	}




	/**
	 * 跳到登录页面
	 * @param funcCallback "Status": "200" "msg": "success"
	 */
	@JavascriptInterface
	public void pushToLogin(String funcCallback)
	{
		// Navigation to login is posted and uses the application's current screen, not mContext.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ActivityUtils.gotoLogin(TianjiApplication.getInstance().curContext);
			}
		});

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Status", "200");
		map.put("msg", "success");
		mView.runJsFunc(funcCallback, map);
	}


	/**
	 * 结果：进入到添加界面
	 * @param funcCallback {"Status":"200", "msg":"success" }
	 */
	@JavascriptInterface
	public void clickAddDevie(String funcCallback)
	{
		// Starts the add-device screen from the view's own context on the calling thread, then
		// replies with success.
		mContext.startActivity(new Intent(mContext, AddDev1Activity.class));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Status", "200");
		map.put("msg", "success");
		mView.runJsFunc(funcCallback, map);
	}
	
	/**
	 * 结果：关闭管理Activity
	 * @param funcCallback {"Status":200, "msg":"success"}
	 */
	@JavascriptInterface
	public void back(String parm,String funcCallback)
	{
		Log.e("huige", "back");
		// Finishing the screen is posted, so the reply below reaches the page while the host
		// screen is still open. mContext must be an Activity, or the cast throws inside the
		// runnable.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("msg", "success");
		map.put("Status", 200);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				((Activity)mContext).finish();
			}
		});
		mView.runJsFunc(funcCallback, map);
	}
	
	
	/**
	 * 结果：返回H5键
	 * @param parm {"type":"webview","topage":"/device/index.html","deviceid":"","page":"addParty","partyId":""}
	 * @param funcCallback  {"status":"200", "msg":"success"}
	 */
	@JavascriptInterface
	public void forward(String parm,String funcCallback)
	{
		Log.e("huige", "forward");
		// Uses the same URL-encoded JSON as openMap. Every entry other than type and topage is
		// copied into map and later becomes a query parameter.
		String decode = new String(URLDecoder.decode(parm));
		LogUtil.debug("getJsFunc:%s(%s)", "forward", decode);

		LogUtil.i_test("forward" +decode);

		Gson gson = new Gson();
		Map<String, String> parmMap = gson.fromJson(decode, new TypeToken<Map<String, Object>>() {}.getType());
		Map<String,String> map=new HashMap<String,String>();
		Set<Entry<String,String>> entrySet = parmMap.entrySet();
	    Iterator<Entry<String,String>> iter = entrySet.iterator();
		while (iter.hasNext()) {
			Entry<String,String> entry = iter.next();

			// type and topage control the navigation and are kept out of the query string.
			if(!entry.getKey().equals("type")&&!entry.getKey().equals("topage")){
				map.put(entry.getKey(),entry.getValue());
			}
        }
		type=parmMap.get("type");
		topage=parmMap.get("topage");
		// parm must contain type, because equals is called on it. Any value other than "webview"
		// skips navigation, but the page still gets a success reply.
		if(type.equals("webview")){

				if(map!=null&&map.size()>0){
					Set<Entry<String,String>> entrySet1 = map.entrySet();
					Iterator<Entry<String,String>> iter1 = entrySet1.iterator();
					boolean isfirst =true;
					// The target is the base address followed by topage, then ?key=value for the
					// first extra entry and &key=value for each later one, with values encoded by
					// encodeParam. For example, topage "/a.html" with an extra id "1 2" yields
					// base + "/a.html?id=1+2". Parameter order follows HashMap iteration, not the
					// order in parm.
					url="https://web.devhost.example:8016/tianji2/"+topage;
					while (iter1.hasNext()){
						Entry<String,String> entry = iter1.next();
						if(isfirst){
							isfirst=false;
							url=url+"?"+entry.getKey()+"="+encodeParam(entry.getValue());
						}else {
							url=url+"&"+entry.getKey()+"="+encodeParam(entry.getValue());
						}
					}


					// The runnable reads the url field when it executes, not when it is posted.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent=new Intent(mContext,CommonActivity.class);
							intent.putExtra("webviewUrl", url);
							mContext.startActivity(intent);
						}
					});
				}else {
					// With no extra entries, the page opens at the base address plus topage and
					// has no query string.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent=new Intent(mContext,CommonActivity.class);
							intent.putExtra("webviewUrl", "https://web.devhost.example:8016/tianji2/"+topage);
							mContext.startActivity(intent);
						}
					});
				}

		}
		// The reply comes from getResultMap, so it carries lowercase status "200", whatever the
		// value of type.
		mView.runJsFunc(funcCallback, getResultMap(true));
	}

	/**
	 * Form-encodes String.valueOf(value) as UTF-8, so a space becomes + and a null becomes the
	 * text "null". The catch is required by the checked signature and falls back to the unencoded
	 * text.
	 */
	private static String encodeParam(Object value)
	{
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * 通知界面返回token和user_id
	 * @param funcCallback {"Status":200, "msg":"success"}
	 */
	@JavascriptInterface
	public void getAccessToken(String funcCallback){
		Log.e("huige", "getAccessToken");
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// An empty stored token means no user is logged in: the reply is Status 204 with no
		// userInfo.
		if(SharedPreferencesUtil.queryValue("ACCESS_TOKEN").equals("")){
			map.put("msg", "success");
			map.put("Status",204);
		}else {
			map.put("msg", "success");
			map.put("Status",200);
			int appid = SharedPreferencesUtil.queryIntValue("APP_ID");
			// The bound phone is stored under the app id followed by bind_phone; for example, id
			// 42 reads the key "42bind_phone". If no phone is bound, the last login account is
			// used only when checkPhone accepts it; otherwise userInfo has no phone.
			if(SharedPreferencesUtil.queryValue(appid+"bind_phone").equals("")){
				if(XlinkUtils.checkPhone(SharedPreferencesUtil.queryValue("last_login_account"))){
					dataMap.put("phone",SharedPreferencesUtil.queryValue("last_login_account"));
				}
			}else {
				dataMap.put("phone",SharedPreferencesUtil.queryValue(appid+"bind_phone"));
			}
			// user_id is the stored APP_ID int, and sex and age come from the User singleton.
			dataMap.put("access_token", SharedPreferencesUtil.queryValue("ACCESS_TOKEN"));
			dataMap.put("user_id",SharedPreferencesUtil.queryIntValue("APP_ID"));
			dataMap.put("sex", User.getInstance().getSex());
			dataMap.put("age",User.getInstance().getAge());
			map.put("userInfo",dataMap);

		}
		mView.runJsFunc(funcCallback, map);
	}

	
	/**
	 * 
	 * 结果：获取XData数据
	 * @param parm {key:key值, table:表名}
	 * @param funcCallback {"status":"200", "msg":"success", "data":""}
	 */
	@JavascriptInterface
	public void getXData(String parm,String funcCallback)
	{
		Gson gson = new Gson();
		// Unlike openMap and forward, parm here is parsed as plain JSON with no URL decoding.
		Map<String, String> parmMap = gson.fromJson(parm, new TypeToken<Map<String, String>>() {}.getType());
		String key = parmMap.get("key");
		String table = parmMap.get("table");
		

		Map<String, Object> map = getResultMap(true);
		// A non-empty key returns that single stored value; a null or empty key returns the list
		// for the whole table.
		if(key != null && !"".equals(key))
		{
			String data = SimpleStorage.getInstens().get(table, key);
			map.put("data", data);
		}
		else
		{
			List<String> list = SimpleStorage.getInstens().get(table);
			map.put("data", list);
		}
		mView.runJsFunc(funcCallback, map);
	}
	
	/**
	 * 
	 * 结果：删除XData数据
	 * @param parm {key:key值, table:表名}
	 * @param funcCallback {"status":"200", "msg":"success"}
	 */
	@JavascriptInterface
	public void deleteXData(String parm,String funcCallback)
	{
		LogUtil.debug("getJsFunc:%s(%s)", "deleteXData", parm);
		Gson gson = new Gson();
		Map<String, String> parmMap = gson.fromJson(parm, new TypeToken<Map<String, String>>() {}.getType());
		String key = parmMap.get("key");
		String table = parmMap.get("table");
		// The reply's status follows the boolean from SimpleStorage: "200" when it is true, "400"
		// otherwise.
		boolean ret = SimpleStorage.getInstens().delete(table, key);
		Map<String, Object> map = getResultMap(ret);
		mView.runJsFunc(funcCallback, map);
	}
	
	/**
	 * 
	 * 结果：查询XData数据
	 * @param parm {
	 * "table": "modtn_home_device",
    	"offset": 0,
    	"limit": 10,
    	"order": {
                "machine_type": "asc",
                "last_auth_time": "desc"
    		},
   		"filter": [
                "id",
                "mac",
                "deviceId"
    		],
    	"group": [
   		],
    	"query": {
    			query_bigger:{"key":4},
          		query_equal": {"deviceId":"modten."}
    	        query_smaller: {"key":5}
    	        query_notEqual: {"key":6}
    	},
	 * @param funcCallback 返回为数组格式，[]，data:[{...},{...},{...}]，status:'200'，msg:'success'
	 */
	@JavascriptInterface
	public void queryXData(String parm,String funcCallback)
	{
		LogUtil.debug("getJsFunc:%s(%s)", "queryXData", parm);
		Gson gson = new Gson();
		// With Object as the value type, Gson turns JSON numbers into Double, arrays into List and
		// objects into Map. That is why offset and limit are unboxed from Double and truncated, so
		// 10 arrives as 10.0 and becomes 10.
		Map<String, Object> parmMap = gson.fromJson(parm, new TypeToken<Map<String, Object>>() {}.getType());
		String table = (String)parmMap.get("table");
		// offset and limit must be present: unboxing a missing value throws here, before the try
		// block, so the page gets no callback.
		int offset = (int)((double)((Double)parmMap.get("offset")));
		int limit = (int)((double)((Double)parmMap.get("limit")));
		List<String> filter = (List<String>)parmMap.get("filter");
		List<String> group = (List<String>)parmMap.get("group");
		Map<String, String> order = (Map<String, String>)parmMap.get("order");
		Map<String, Map<String, Object>> query = (Map<String, Map<String, Object>>)parmMap.get("query");
		// The parsed pieces are copied into the QueryEntity as they are; DatabaseTools interprets
		// filter, order, group and query.
		QueryEntity queryEntity = new QueryEntity();
		queryEntity.table = table;
		queryEntity.limit = limit;
		queryEntity.offset = offset;
		queryEntity.filter = filter;
		queryEntity.order = order;
		queryEntity.query = query;
		queryEntity.group = group;
		try
		{
			// Any exception from the query becomes a "400" reply whose msg is the exception's
			// message, which can be null.
			ResultEntity resultEntity = DatabaseTools.getInstens().query(queryEntity);
			Map<String, Object> map = getResultMap(true);
			map.put("data", resultEntity);
			mView.runJsFunc(funcCallback, map);
		} 
		catch (Exception e)
		{
			Map<String, Object> map = getResultMap(false);
			map.put("msg", e.getMessage());
			mView.runJsFunc(funcCallback, map);
		}
		
	}
	
	/**
	 * 
	 * 结果：插入XData数据
	 * @param parm {
	 * "table":"modtn",
	 * "data":{
	 * 	"machine_type":"1",
	 * 	"auth_key":"1"
	 * 		}
	 * 	}
	 * @param funcCallback 返回status:'200' msg:'success'
	 */
	@JavascriptInterface
	public void insertXData(String parm,String funcCallback)
	{
		LogUtil.debug("getJsFunc:%s(%s)", "insertXData", parm);
		Gson gson = new Gson();
		Map<String, Object> parmMap = gson.fromJson(parm, new TypeToken<Map<String, Object>>() {}.getType());
		String table = (String)parmMap.get("table");
		// data holds the Gson-parsed column values, with numbers arriving as Double. Errors while
		// parsing parm occur before the try block, so they are not reported to the page.
		Map<String, Object> data = (Map<String, Object>)parmMap.get("data");
		try
		{
			DatabaseTools.getInstens().insert(table, data);
			Map<String, Object> map = getResultMap(true);
			mView.runJsFunc(funcCallback, map);
		} 
		catch (Exception e)
		{
			Map<String, Object> map = getResultMap(false);
			map.put("msg", e.getMessage());
			mView.runJsFunc(funcCallback, map);
		}
	}
	
	/**
	 * 
	 * 结果：更新XData数据
	 * @param parm {
	 * "table":"modtn_home_device",
	 * "data":{
	 * 	"machine_type":"1",
	 * 	"auth_key":"1"
	 * 		},
	 * "query": {
         *         		"device_id": {
         *            			"equals": "10001",
         *         		}
	     *   		}
	 * 	}
	 * @param funcCallback status:'200' msg:'success'
	 */
	@JavascriptInterface
	public void updateXData(String parm,String funcCallback)
	{
		LogUtil.debug("getJsFunc:%s(%s)", "updateXData", parm);
		Gson gson = new Gson();
		Map<String, Object> parmMap = gson.fromJson(parm, new TypeToken<Map<String, Object>>() {}.getType());
		String table = (String)parmMap.get("table");
		Map<String, Object> data = (Map<String, Object>)parmMap.get("data");
		Map<String, Map<String, Object>> query = (Map<String, Map<String, Object>>)parmMap.get("query");
		// Only table and query are set, so rows are matched by query alone and every other
		// QueryEntity field keeps its default.
		QueryEntity queryEntity = new QueryEntity();
		queryEntity.table = table;
		queryEntity.query = query;
		try
		{
			DatabaseTools.getInstens().update(data, queryEntity);
			Map<String, Object> map = getResultMap(true);
			mView.runJsFunc(funcCallback, map);
		} 
		catch (Exception e)
		{
			Map<String, Object> map = getResultMap(false);
			map.put("msg", e.getMessage());
			mView.runJsFunc(funcCallback, map);
		}
	}
	
	/**
	 * 
	 * 结果：删除XData数据
	 * @param parm {
	 * "table":"modtn_home_device",
	 * "query": {
         *         		"device_id": {
         *            			"equals": "10001",
         *         		}
	     *   		}
	 * 	}
	 * @param funcCallback status:'200' msg:'success'
	 */
	@JavascriptInterface
	public void removeXData(String parm,String funcCallback)
	{
		LogUtil.debug("getJsFunc:%s(%s)", "removeXData", parm);
		Gson gson = new Gson();
		Map<String, Object> parmMap = gson.fromJson(parm, new TypeToken<Map<String, Object>>() {}.getType());
		String table = (String)parmMap.get("table");
		Map<String, Map<String, Object>> query = (Map<String, Map<String, Object>>)parmMap.get("query");
		// Deletes the rows matched by query; failures become a "400" reply carrying the exception
		// text.
		QueryEntity queryEntity = new QueryEntity();
		queryEntity.table = table;
		queryEntity.query = query;
		try
		{
			DatabaseTools.getInstens().delete(queryEntity);
			Map<String, Object> map = getResultMap(true);
			mView.runJsFunc(funcCallback, map);
		} 
		catch (Exception e)
		{
			Map<String, Object> map = getResultMap(false);
			map.put("msg", e.getMessage());
			mView.runJsFunc(funcCallback, map);
		}
	}
	
	@JavascriptInterface
	public void showToast(String parm)
	{
		// Shows parm verbatim as a short toast on the view's context; no callback is sent.
		Toast.makeText(mContext, parm, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 
	 * 结果：设备发送数据
	 * @param parm BVXN?eyJjb21tYW5kIjozfQ==
	 * @param funcCallback status:'200' msg:'success'
	 */
	@JavascriptInterface
	public void sendWIFIDeviceData(String parm,String funcCallback)
	{
		LogUtil.LogXlink("parm : " + parm +" + " + funcCallback);
		String[] parms = parm.split("\\u003F");
		String mac = parms[0];
		boolean ret = true;
		// The mac is passed to CookbookActivity's handler, when one exists, before the payload is
		// decoded, so it is delivered even if decoding later fails.
		if(CookbookActivity.mHandler!=null){
			Message msg = new Message();
			msg.what = CookbookActivity.SET_DEVICE_MAC;
			msg.obj = mac;
			CookbookActivity.mHandler.sendMessage(msg);
		}


		String data = parms[1];
		// 解析base64数据
		byte[] dataByte = null;
		// A Base64 decode error sets ret to false and leaves dataByte null, which skips the send
		// and produces a "400" reply.
		try {
			dataByte = Base64.decode(data);
		} catch (IOException e) {
			ret = false;
		}
		if(dataByte!=null)
		{
			// On both paths, the loading dialog is shown through mHandler and its dismissal is
			// scheduled 2000 ms later, independently of the send. ret becomes the result of
			// BaseControlActivity.sendData.
			if("".equals(mac))
			{
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showProgress();

					}
				});
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						dismissProgress();
					}
				},2000);
				ret = BaseControlActivity.sendData(mac, dataByte);
			}
			else
			{
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showProgress();
					}
				});
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						dismissProgress();
					}
				}, 2000);
				ret = BaseControlActivity.sendData(mac, dataByte);
			}
		}
		Map<String,Object> map=new HashMap<String,Object>();
		// Built inline with the same keys and values that getResultMap produces.
		if(ret){
			map.put("status",  "200");
			map.put("msg","success");
		}else {
			map.put("status",  "400");
			map.put("msg","error");
		}
		mView.runJsFunc(funcCallback, map);
		
	}


	/**
	 * Any earlier dialog is dismissed and dropped before a new LoadingDialog is created on the
	 * application's current screen and shown.
	 */
	public void showProgress()
	{
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new LoadingDialog(TianjiApplication.getInstance().curContext);
		if(!progressDialog.isShowing()){
			progressDialog.showProgress();
		}
	}
	/**
	 * Creates and shows a dialog with tips only when none is showing; a visible dialog keeps its
	 * old text. Exceptions are swallowed.
	 */
	public void showProgress(String tips)
	{
		try
		{
			if(progressDialog == null || !progressDialog.isShowing())
			{
				progressDialog = new LoadingDialog(TianjiApplication.getInstance().curContext);
				progressDialog.showProgress(tips);
			}
			
		}
		catch(Exception e)
		{
			
		}
	}
	/**
	 * Dismisses the dialog only if it is showing and keeps the reference, so a later
	 * showProgress() dismisses it again before replacing it. Exceptions are swallowed.
	 */
	public void dismissProgress()
	{
		try
		{
			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * The no-argument constructor binds this handler to the Looper of the thread that initializes
	 * the class, and every posted UI task relies on that being the main thread. Being static, it
	 * is shared by all instances.
	 */
	public static Handler mHandler = new Handler();
	
	@JavascriptInterface
	public void backToLastView(String funcCallback)
	{
		// The reply is sent first, then the application-level HTML5 callback is told to go back,
		// then the device list is notified through a broadcast sent without a permission.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("msg", "success");
		map.put("Status", 200);
		LogUtil.LogXlink("getCurrentDevice : " + map.toString());
		mView.runJsFunc(funcCallback, map);
		TianjiApplication.getInstance().getHtml5Callback().backToLastView();
		// 发广播给设备列表
		Intent intent = new Intent(Constant.BROADCAST_ON_BACKTOLIST);
		mContext.sendBroadcast(intent);
	}

	/**
	 * getCurrentDevice(funcCallback)
	 *
	 * @param funcCallback
	 * {"Status": 200, "isDeviceCloudMenu": true, "device": {"role": 1,
	 * "name": ..., "mac": ..., "isOnline": 1, "deviceType": 3}}
	 * {"msg": "fail", "Status": 202}
	 */
	@JavascriptInterface
	public void getCurrentDevice(String funcCallback)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// XWebUtil.type selects the reply: 2 and 3 return Status 200 with the current device if
		// one is found, while 4 and any other value return Status 202 with msg fail.
		switch (XWebUtil.type)
		{
		case 3:
			
			map.put("Status", 200);
			map.put("isDeviceCloudMenu", XWebUtil.isDeviceCloudMenu);
			Map<String, Object> deviceMap1 = new HashMap<String, Object>();
			// If cur_dev_mac is null or DeviceManage has no such device, the reply still has
			// Status 200 but no device entry.
			if (XWebUtil.cur_dev_mac != null)
			{
				Device dev = DeviceManage.getInstance().getDevice(
						XWebUtil.cur_dev_mac);
				if (dev != null)
				{
					deviceMap1.put("deviceID", dev.getDeviceID());
					// Maps device types to the codes 0 to 6 that the page uses; an unlisted type
					// leaves deviceType out. In this branch, preferenceType is added only for
					// DEVICETYPE_outwaterv2.
					switch (dev.getDeviceType())
					{
						case DeviceUtil.DEVICETYPE_cooker:
							deviceMap1.put("deviceType", 0);
							break;
						case DeviceUtil.DEVICETYPE_yunguo:
							deviceMap1.put("deviceType", 1);
							break;
						case DeviceUtil.DEVICETYPE_outwater:
							deviceMap1.put("deviceType", 2);
							break;
						case DeviceUtil.DEVICETYPE_kettle:
							deviceMap1.put("deviceType", 3);
							break;
						case DeviceUtil.DEVICETYPE_outwaterv2:
							deviceMap1.put("deviceType", 4);
							deviceMap1.put("preferenceType", XWebUtil.preferenceType);
							break;
						case DeviceUtil.DEVICETYPE_cooking_pot:
							deviceMap1.put("deviceType", 5);
							break;
						case DeviceUtil.DEVICETYPE_locker:
							deviceMap1.put("deviceType", 6);
							break;
					}
					// isOnline is sent as 1 or 0, and role is always 1.
					deviceMap1.put("isOnline", dev.isOnline() ? 1 : 0);
					deviceMap1.put("mac", dev.getMacAddress());
					deviceMap1.put("name", dev.getDeviceName());
					deviceMap1.put("role", 1);
					map.put("device", deviceMap1);
				}
			}
			LogUtil.LogXlink("getCurrentDevice : " + map.toString());
			break;
		case 2:
			map.put("Status", 200);
			map.put("isDeviceCloudMenu", XWebUtil.isDeviceCloudMenu);
			Map<String, Object> deviceMap = new HashMap<String, Object>();
			if (XWebUtil.cur_dev_mac != null)
			{
				{
					Device dev = DeviceManage.getInstance().getDevice(
							XWebUtil.cur_dev_mac);
					if (dev != null)
					{
						deviceMap.put("deviceID", dev.getDeviceID());
						// Same mapping as the type-3 branch, except that here preferenceType
						// accompanies DEVICETYPE_kettle instead of DEVICETYPE_outwaterv2.
						switch (dev.getDeviceType())
						{
							case DeviceUtil.DEVICETYPE_cooker:
								deviceMap.put("deviceType", 0);
								break;
							case DeviceUtil.DEVICETYPE_yunguo:
								deviceMap.put("deviceType", 1);
								break;
							case DeviceUtil.DEVICETYPE_outwater:
								deviceMap.put("deviceType", 2);
								break;
							case DeviceUtil.DEVICETYPE_kettle:
								deviceMap.put("deviceType", 3);
								deviceMap.put("preferenceType", XWebUtil.preferenceType);
								break;
						case DeviceUtil.DEVICETYPE_outwaterv2:
								deviceMap.put("deviceType", 4);
								break;
							case DeviceUtil.DEVICETYPE_cooking_pot:
								deviceMap.put("deviceType", 5);
								break;
							case DeviceUtil.DEVICETYPE_locker:
								deviceMap.put("deviceType", 6);
								break;
						}
						deviceMap.put("isOnline", dev.isOnline() ? 1 : 0);
						deviceMap.put("mac", dev.getMacAddress());
						deviceMap.put("name", dev.getDeviceName());
						deviceMap.put("role", 1);

						map.put("device", deviceMap);

					}
				}
			}
			LogUtil.LogXlink("getCurrentDevice : " + map.toString());
			break;
		case 4:
			map.put("msg", "fail");
			map.put("Status", 202);
			LogUtil.LogXlink("getCurrentDevice : " + map.toString());
			break;
		default:
			map.put("msg", "fail");
			map.put("Status", 202);
			LogUtil.LogXlink("getCurrentDevice : " + map.toString());
			break;
		}
		
		mView.runJsFunc(funcCallback, map);
	}
	
	/**
	 * showOrderTimePicker(funcCallback)
	 * @param funcCallback {"msg": "success", "Status": 200}
	 */
	@JavascriptInterface
	public void showOrderTimePicker(String funcCallback)
	{
		// This reply only confirms that the picker was opened. The chosen time arrives later
		// through the page function orderTimePickerResult.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("msg", "success");
		map.put("Status", 200);
		LogUtil.LogXlink("showOrderTimePicker : " + map.toString());
		showSetCookTimeDialog();
		mView.runJsFunc(funcCallback, map);
		
	}
	/*
	 * 获取可用设备 funcCallback
	 */
	@JavascriptInterface
	public void getFreeDeviceArray(String funcCallback)
	{
		// 返回在线且工作中的设备；没有空闲设备时返回空的devices列表
		LogUtil.LogXlink("getFreeDeviceArray : " + "start");
		// The first pass collects devices that are online with status 1. The second pass below
		// applies the same test to the full list, so both passes select the same devices.
		List<Device> devices1 = DeviceManage.getInstance().getDevices();

		List<Device> devices = new ArrayList<Device>();
		for (Device dev1 : devices1)
		{
			if (dev1.isOnline()
					&& dev1.getDeviceStatus() == 1)
			{
				devices.add(dev1);
			}
		}
	
		// With at least one match, the reply has Status 200, isDeviceCloudMenu and the device list
		// but no msg. Otherwise it has Status 200, msg success and an empty list.
		Map<String, Object> map = new HashMap<String, Object>();
		//判断列表是否为空
		if (devices1 != null && devices.size() > 0)
		{
			map.put("Status", 200);
			map.put("isDeviceCloudMenu", XWebUtil.isDeviceCloudMenu);
			List<Map<String, Object>> devs = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < devices1.size(); i++)
			{
				Device dev = devices1.get(i);
				LogUtil.LogXlink("getFreeDeviceArray dev : " + dev.getMacAddress());
				if (dev.isOnline()
						&& dev.getDeviceStatus() == 1)
				{
					Map<String, Object> deviceMap = new HashMap<String, Object>();
					deviceMap.put("deviceID", dev.getDeviceID());
					// Uses the same 0-to-6 type codes as getCurrentDevice, without preferenceType.
					switch (dev.getDeviceType())
					{
						case DeviceUtil.DEVICETYPE_cooker:
							deviceMap.put("deviceType", 0);
							break;
						case DeviceUtil.DEVICETYPE_yunguo:
							deviceMap.put("deviceType", 1);
							break;
						case DeviceUtil.DEVICETYPE_outwater:
							deviceMap.put("deviceType", 2);
							break;
						case DeviceUtil.DEVICETYPE_kettle:
							deviceMap.put("deviceType", 3);
							break;
					case DeviceUtil.DEVICETYPE_outwaterv2:
							deviceMap.put("deviceType", 4);
							break;
						case DeviceUtil.DEVICETYPE_cooking_pot:
							deviceMap.put("deviceType", 5);
							break;
						case DeviceUtil.DEVICETYPE_locker:
							deviceMap.put("deviceType", 6);
							break;
					}
					deviceMap.put("isOnline", dev.isOnline() ? 1 : 0);
					deviceMap.put("mac", dev.getMacAddress());
					deviceMap.put("name", dev.getDeviceName());
					deviceMap.put("role", 1);
					LogUtil.LogXlink("getFreeDeviceArray  deviceMap: "
							+ deviceMap.toString());
					devs.add(deviceMap);
				}
			}
			map.put("devices", devs);
		}
		else
		{
			map.put("Status", 200);
			map.put("msg", "success");
			map.put("devices", new ArrayList<Map<String, Object>>());
		}
		
		LogUtil.LogXlink("getFreeDeviceArray : " + map.toString());
		mView.runJsFunc(funcCallback, map);
	}
	
	@JavascriptInterface
	public void getNameAsciiCode(String parm, String funcCallback)
	{
		LogUtil.LogXlink("getNameAsciiCode : " + parm);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("msg", "success");
		map.put("Status", 200);
		// Produces a fixed 20-byte field: each int from CoderUtils.string2ASCII is split into a
		// high byte (value / 256) and a low byte (value % 256). For the ints {65, 300}, res is {0,
		// 65, 1, 44} and bs holds those four bytes followed by 16 zeros. Anything beyond 20 bytes,
		// that is ten ints, is cut off.
		byte[] bs = new byte[20];

		int[] bytes = CoderUtils.string2ASCII(parm);
		byte[] res = new byte[bytes.length*2];
		for(int i=0;i<bytes.length;i++){
			res[i*2]=(byte) (bytes[i]/256);
			res[i*2+1]=(byte) (bytes[i]%256);
		}

		// Empty input leaves bs as twenty zero bytes, since new arrays start zeroed.
		if(res.length>0){
			for(int i=0;i<20;i++){
				if(i<res.length){
					bs[i]=res[i];
				}else{
					bs[i]=0;
				}
			}
		}
		// The 20 bytes are returned Base64-encoded under data.
		map.put("data", Base64.encodeBytes(bs));
		try {
			LogUtil.LogXlink("getNameAsciiCode : " + new String(parm.getBytes("GBK"), "GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		LogUtil.LogXlink("getNameAsciiCode : " + map.toString());
		mView.runJsFunc(funcCallback, map);
	}
	
	/*
	 * getXSystemInfo 获取系统信息
	 */
	@JavascriptInterface
	public void getXSystemInfo(String funcCallback)
	{
		LogUtil.debug("getJsFunc:%s()", "getXSystemInfo : " + funcCallback);
		boolean isWifi = XlinkUtils.isWifi();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("msg", "success");
		map.put("Status", 200);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// Locale.toString joins language and country with an underscore, for example zh_CN.
		// wifiStatus is the boolean from XlinkUtils.isWifi.
		Locale myLocale = mContext.getResources().getConfiguration().locale; //获得系统语言、国家等信息
		String sysLanguage = myLocale.toString();   //取出语言信息

		dataMap.put("localLanguage", sysLanguage);
		dataMap.put("wifiStatus", isWifi);
		map.put("data",dataMap);
		map.put("type",XWebUtil.type);
		// deviceid is added only when XWebUtil.quxian is set; user_id and token are included in
		// every case.
		if(XWebUtil.quxian){
			map.put("deviceid",XWebUtil.deviceid);
			map.put("user_id",SharedPreferencesUtil.queryIntValue("APP_ID"));
		}
		map.put("user_id",SharedPreferencesUtil.queryIntValue("APP_ID"));
		map.put("token",SharedPreferencesUtil.queryValue("ACCESS_TOKEN"));
		mView.runJsFunc(funcCallback, map);
	}

	private SetCookTimeDialog setCookTimeDialog;
	/**
	 * Holds the hour and minute. The initial values are overwritten with the current time each
	 * time the dialog opens, and replaced by the dialog's time on confirm.
	 */
	private byte[] cooktime = { 10, 30 };
	/**
	 * Opens a bottom-anchored picker preset to the current time; for example, 14:05 sets cooktime
	 * to {14, 5}. Confirm sends the picked time to the page's orderTimePickerResult with Status
	 * 200, logs it as hex and hides the dialog. Cancel only hides it.
	 */
	private void showSetCookTimeDialog()
	{
		setCookTimeDialog = new SetCookTimeDialog(TianjiApplication.getInstance().curContext);// 当前界面
		Window window = setCookTimeDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		cooktime[0] = (byte) hour;
		cooktime[1] = (byte) minute;
		setCookTimeDialog.setCooktime(cooktime);
		setCookTimeDialog.showSetCookTimeDialog(new OnClickListener()
		{
			public byte zero = 0;
			@Override
			public void onClick(View v)
			{
				// cooktime is replaced by the dialog's array before it is read, so hour and min in
				// the reply are the picked values.
				cooktime = setCookTimeDialog.getTime();
				//计算时间差
				Calendar c = Calendar.getInstance();
				int hour_ = c.get(Calendar.HOUR_OF_DAY);
				int minute_ = c.get(Calendar.MINUTE);
				byte _time_hour = 0;
				byte _time_min = 0;
				//如果基准时间时大于或等于当前时间
				if(getCook_hour() > hour_)
				{
					if(getCook_min() >= minute_)
					{
						_time_hour = (byte) (getCook_hour() - hour_);
						_time_min = (byte) (getCook_min() - minute_);
					}
					else
					{
						_time_hour = (byte) (getCook_hour() - hour_ - 1);
						_time_min = (byte) (getCook_min() + 60 - minute_);
					}
				}
				else if(getCook_hour() == hour_)
				{
					if(getCook_min() >= minute_)
					{
						_time_hour = (byte) (getCook_hour() - hour_);
						_time_min = (byte) (getCook_min() - minute_);
					}
					else
					{
						_time_hour = (byte) (getCook_hour()+24 - hour_ - 1);
						_time_min = (byte) (getCook_min() + 60 - minute_);
					}
				}
				else if(getCook_hour() < hour_)
				{
					if(getCook_min() >= minute_)
					{
						_time_hour = (byte) (getCook_hour()+24 - hour_);
						_time_min = (byte) (getCook_min() - minute_);
					}
					else
					{
						_time_hour = (byte) (getCook_hour()+24 - hour_ - 1);
						_time_min = (byte) (getCook_min() + 60 - minute_);
					}
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("Status", 200);
				map.put("hour", cooktime[0]);
				map.put("min", cooktime[1]);
				mView.runJsFunc("orderTimePickerResult", map);
				LogUtil.LogXlink("cooktime : " + XlinkUtils.getHexBinString(cooktime));
				setCookTimeDialog.hide();
			}
		}, new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				setCookTimeDialog.hide();
			}
		});
	}
	
	/**
	 * Returns the stored hour unless its unsigned value exceeds 127, which means the byte is
	 * negative; then it returns 3. Example: (byte) 200 is -56, and -56 & 0xFF is 200, so the
	 * result is 3.
	 */
	private byte getCook_hour()
	{
		if((cooktime[0] & 0xFF) > 127)
		{
			return 3;
		}
		return cooktime[0];
	}
	/**
	 * Same check for the minute byte, returning 59 when the byte is negative.
	 */
	private byte getCook_min()
	{
		if((cooktime[1] & 0xFF) > 127)
		{
			return 59;
		}
		return cooktime[1];
	}
	
	/**
	 * Shared reply body: true gives status "200" with msg success, false gives status "400" with
	 * msg error, both as strings under the lowercase key status. Callers may overwrite msg
	 * afterwards, as the database methods do with the exception message.
	 */
	private Map<String,Object> getResultMap(boolean result)
	{
		Map<String,Object> map=new HashMap<String,Object>();
		if(result){
			map.put("status",  "200");
			map.put("msg","success");
		}else {
			map.put("status",  "400");
			map.put("msg","error");
		}
		return map;
	}
}
