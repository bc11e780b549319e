/*
 * A bottom-anchored dialog with three linked wheels for province, city and district, filled from
 * the city.json asset. Construction runs in a fixed order, because each step reads what the one
 * before it built. It reads the asset into jsonObject, flattens it into allProv, cityMap (province
 * to cities) and areaMap (city to districts), then fills the wheels and attaches listeners.
 * Choosing a province refills the city wheel and the first city's districts. Choosing a city
 * refills the districts. provinceName and areaName track the current pick.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.aldevia.tianji3.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetRegionDialog extends Dialog {

    /**
     * Province, city and district wheels, filled in that order on each change.
     */
    private WheelView setProvinces, setCity, setDistricts;//省,      市,     区
    private Button bt_dialog_settime_sure;
    private Button bt_dialog_settime_cancel;
    /**
     * Province names in file order. Every slot is set, even for a province with no "c" array,
     * though such a province gets no cityMap entry.
     */
    private String[] allProv;
    private String provinceName;  //选择的省
    private String areaName;      //选择的地区
    //存储上一次切换的省市区信息
    private ArrayList<String> list_province = new ArrayList<String>();
    private ArrayList<String> list_city = new ArrayList<String>();
    private ArrayList<String> list_area = new ArrayList<String>();
    private Map<String, String[]> cityMap = new HashMap<String, String[]>();
    /**
     * Keyed by city name alone, so two cities with the same name share whichever district array
     * was put last.
     */
    private Map<String, String[]> areaMap = new HashMap<String, String[]>();
    /**
     * Lives only between initJsonData and initDatas, and is nulled once parsed.
     */
    private JSONObject jsonObject;
    private String[] allSpinList;
    private Boolean isFirstLoad = true;
    private Boolean ifSetFirstAddress = true;
    private Context mContext;

    /**
     * The data and wheels are built before the window is made full width, content height and
     * bottom anchored.
     */
    public SetRegionDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        initDialog();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Skips initDialog, so the wheels, maps and buttons stay unset. Only the one-argument
     * constructor gives a working dialog.
     */
    public SetRegionDialog(Context context, int theme) {
        super(context, theme);
    }

    protected SetRegionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The initial province comes from the first space-separated token of cityText, and only when
     * both texts are non-empty; otherwise index 0. list_province is appended without clearing, so
     * this runs once per dialog. The city and district wheels start at the initial province's
     * first city and are refilled when the province listener fires.
     */
    private void setWheelData(String cityText, String distictText) {
        // Index of the initial province. It stays 0 unless a token matches. If several provinces
        // match, the last one wins.
        int flag_0 = 0;
        if (cityText != null && !cityText.equals("") && distictText != null && !distictText.equals("")) {
            allSpinList = cityText.split(" ");
        }
        for (int i = 0; i < allProv.length; i++) {
            if (cityText != null && !cityText.equals("") && distictText != null && !distictText.equals("")) {
                if (allSpinList.length > 0 && allSpinList[0].equals(allProv[i])) {
                    flag_0 = i;
                }
            }
            list_province.add(allProv[i]);
        }
        setProvinces.setAdapter(new ArrayWheelAdapter<String>(list_province));
        setProvinces.setCyclic(true);
        setProvinces.setCurrentItem(flag_0);
        // provinceName is set here as well as in the listener, so it is valid before any wheel is
        // touched.
        provinceName = list_province.get(flag_0);
        updateCityAndArea(provinceName, null, null);
        setListener();
    }

    private void setListener() {
        setProvinces.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // list_province has the same order as allProv, so the index picks the shown name.
                provinceName = list_province.get(index); // 省名
                updateCityAndArea(provinceName, null, null);
            }
        });
        setCity.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // list_city always holds the cities of the province last passed to
                // updateCityAndArea.
                updateArea(list_city.get(index), null);
            }
        });
        setDistricts.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                areaName = list_area.get(index); //地区名
            }
        });
    }

    /**
     * 根据省更新市区
     *
     * @param province
     */
    private void updateCityAndArea(Object province, Object cityName, Object district) {
        // cityMap needs an entry for province, with at least one city when cityName is null. With
        // no cityName, the first city and its districts are shown. Otherwise the matching city is
        // shown, or index 0 if none matches.
        int cityIndex = 0;
        String[] city = cityMap.get(province); //找到对应城市
        list_city.clear();
        for (int i = 0; i < city.length; i++) {
            if (cityName != null && cityName.toString().equals(city[i])) {
                cityIndex = i;
            }
            list_city.add(city[i]);
        }
        // A fresh adapter is set on every province change. The current item is set only when a
        // target city is named.
        setCity.setAdapter(new ArrayWheelAdapter<String>(list_city));
        if (cityName == null) {
            // Shows the first city's districts, because no city was asked for.
            updateArea(city[0], null);
        } else {
            setCity.setCurrentItem(cityIndex);
            updateArea(cityName, district);
        }
    }

    /**
     * 根据城市更新区县
     *
     * @param cityName
     */
    private void updateArea(Object cityName, Object district) {
        // A city without a parsed "a" array has no entry. In that case list_area is emptied, but
        // the district wheel gets no new adapter. An unmatched district selects index 0.
        int districtIndex = 0;
        String[] area = areaMap.get(cityName); //找到对应区
        list_area.clear();
        // Cleared first, so a city with no district array leaves areaName null.
        areaName = null;
        if (area != null) {
            for (int i = 0; i < area.length; i++) {
                if (district != null && district.toString().equals(area[i])) {
                    districtIndex = i;
                }
                list_area.add(area[i]);
            }
            setDistricts.setAdapter(new ArrayWheelAdapter<String>(list_area));
            setDistricts.setCurrentItem(districtIndex);
            // Guards an empty "a" array, where index 0 would be out of range.
            if (!list_area.isEmpty()) {
                areaName = list_area.get(districtIndex);
            }
        }
    }

    /**
     * Walks citylist → "c" cities → "a" districts and reads the "p", "n" and "s" names.
     */
    private void initDatas() {
        try {
            // A JSONException anywhere in the outer walk ends the parse. The maps keep whatever
            // was added before it.
            JSONArray jsonCitylist = jsonObject.getJSONArray("citylist");
            allProv = new String[jsonCitylist.length()];
            for (int i = 0; i < jsonCitylist.length(); i++) {
                JSONObject jsonP = jsonCitylist.getJSONObject(i); // 每个省的json对象
                String province = jsonP.getString("p"); // 省名字
                allProv[i] = province;
                JSONArray jsonCs = null;
                try {
                    // A province without "c" is skipped after its name is stored in allProv.
                    jsonCs = jsonP.getJSONArray("c");
                } catch (Exception e1) {
                    continue;
                }
                String[] mCitiesDatas = new String[jsonCs.length()];
                for (int j = 0; j < jsonCs.length(); j++) {
                    JSONObject jsonCity = jsonCs.getJSONObject(j); // 每个城市的json对象
                    String city = jsonCity.getString("n");// 市名字
                    mCitiesDatas[j] = city;
                    JSONArray jsonAreas = null;
                    try {
                        // A city without "a" keeps its name in the city array but gets no areaMap
                        // entry.
                        jsonAreas = jsonCity.getJSONArray("a");
                    } catch (Exception e) {
                        continue;
                    }
                    String[] mAreasDatas = new String[jsonAreas.length()];// 当前市的所有区
                    for (int k = 0; k < jsonAreas.length(); k++) {
                        JSONObject jsonArea = jsonAreas.getJSONObject(k);  // 每个区的json对象
                        String area = jsonArea.getString("s");// 区域的名称
                        mAreasDatas[k] = area;
                    }
                    areaMap.put(city, mAreasDatas);
                }
                // Stored after all its cities are read, so the array is complete.
                cityMap.put(province, mCitiesDatas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonObject = null;
    }

    /**
     * 从assert文件夹中读取省市区的json文件，然后转化为json对象
     */
    private void initJsonData() {
        try {
            StringBuffer sb = new StringBuffer();
            // The whole asset is read into a StringBuffer, and each chunk read is decoded as
            // GB2312.
            InputStream is = mContext.getAssets().open("city.json");
            int len = -1;
            byte[] buf = new byte[is.available()];
            while ((len = is.read(buf)) != -1) {
                sb.append(new String(buf, 0, len, "gb2312"));
            }
            is.close();
            jsonObject = new JSONObject(sb.toString());
        } catch (Exception e) {
            // On failure jsonObject stays null and the error is only printed.
            e.printStackTrace();
        }
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_setregion, null);

        setProvinces = (WheelView) mView.findViewById(R.id.wheelview_provinces);
        setCity = (WheelView) mView.findViewById(R.id.wheelview_city);
        setDistricts = (WheelView) mView.findViewById(R.id.wheelview_districts);
        bt_dialog_settime_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        bt_dialog_settime_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        // JSON loading, flattening and wheel filling must run in this order, because each reads
        // the previous step's fields.
        initJsonData();
        initDatas();
        // Empty texts select the first province and its first city.
        setWheelData("", "");
        super.setContentView(mView);
    }

    /**
     * Shows the dialog without touching the button listeners.
     */
    public void showSetRegionDialog() {
        show();
    }

    /**
     * The first listener goes to the confirm button and the second to the cancel button.
     */
    public void showSetRegionDialog(View.OnClickListener l_cancel, View.OnClickListener l) {
        bt_dialog_settime_sure.setOnClickListener(l_cancel);
        bt_dialog_settime_cancel.setOnClickListener(l);
        show();
    }
}
