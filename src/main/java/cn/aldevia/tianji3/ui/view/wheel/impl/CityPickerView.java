/*
 * Shows three linked WheelViews in a bottom popup from a single shared instance. init parses
 * region data into a CityParseHelper, and showCityPicker does nothing until that has succeeded.
 * Showing fills the province wheel, then the cities and districts for the current choices from the
 * helper's maps. It registers itself so that a province change refills cities and districts, and a
 * city change refills districts. Confirming hands the chosen names to the helper for a code and
 * reports them, and any dismissal drops the activity, listener and wheel references.
 */
package cn.aldevia.tianji3.ui.view.wheel.impl;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.wheel.OnWheelChangedListener;
import cn.aldevia.tianji3.ui.view.wheel.WheelView;
import cn.aldevia.tianji3.ui.view.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * Province / city / district picker shown at the bottom of the screen, three wheels over the
 * region data given to init. Confirming reports the three names and the code of the deepest level
 * chosen; a level the region has no entries for is reported as null.
 */
public class CityPickerView implements CanShow, OnWheelChangedListener {

    /**
     * The parsed data lives on this shared instance, so data loaded once serves every later show.
     */
    private static CityPickerView instance;

    private CityParseHelper parseHelper;
    private PopupWindow popwindow;
    private Activity context;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private ArrayList<String> mProvinces = new ArrayList<>();
    private ArrayList<String> mCities = new ArrayList<>();
    private ArrayList<String> mDistricts = new ArrayList<>();
    private OnCityItemClickListener listener;

    public static CityPickerView getInstance() {
        if (instance == null) {
            instance = new CityPickerView();
        }
        return instance;
    }

    private CityPickerView() {
    }

    /**
     * Loads the region data (the format CityParseHelper reads), replacing what was loaded before.
     */
    public void init(String json) {
        CityParseHelper helper = new CityParseHelper();
        try {
            helper.initData(json);
            // Assigned only after initData returns without throwing, so a failed parse leaves the
            // earlier data, or none, in place.
            parseHelper = helper;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the picker on the given names where the data has them, else on the first entries.
     * Nothing opens before region data has been loaded.
     */
    public void showCityPicker(Activity activity, String defaultProvince, String defaultCity, String defaultDistrict,
                               OnCityItemClickListener listener) {
        if (parseHelper == null) {
            return;
        }
        // Closes a picker that is still open, so its dismiss handling runs before the fields below
        // are set for the new one.
        hide();
        this.context = activity;
        this.listener = listener;
        View popview = LayoutInflater.from(activity).inflate(R.layout.pop_citypicker, null);
        mViewProvince = (WheelView) popview.findViewById(R.id.id_province);
        mViewCity = (WheelView) popview.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) popview.findViewById(R.id.id_district);
        popview.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field, so the listener from the latest show gets the cancel.
                CityPickerView.this.listener.onCancel();
                hide();
            }
        });
        popview.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        mProvinces = new ArrayList<>(parseHelper.getProvinceList());
        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        mViewDistrict.setVisibleItems(5);
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(activity, mProvinces));
        // indexOf gives -1 for a name that is absent or null, and max turns that into the first
        // entry, e.g. -1 becomes 0.
        mViewProvince.setCurrentItem(Math.max(0, mProvinces.indexOf(defaultProvince)));
        // Order matters: cities come from the province wheel's current item, and districts from
        // the city chosen on the next line.
        updateCities();
        mViewCity.setCurrentItem(Math.max(0, mCities.indexOf(defaultCity)));
        updateDistricts();
        mViewDistrict.setCurrentItem(Math.max(0, mDistricts.indexOf(defaultDistrict)));
        // Listeners go on after the defaults are set, so setting them does not reset the lower
        // wheels.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);

        popwindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background together with outside touch lets a tap outside the popup close it.
        popwindow.setBackgroundDrawable(new ColorDrawable(0));
        popwindow.setOutsideTouchable(true);
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by cancel, confirm or an outside tap.
                release();
            }
        });
        popwindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
            // updateCities resets the city wheel to 0 through setViewAdapter, so its
            // setCurrentItem(0) hears no change, and districts must be refilled here.
            updateDistricts();
        } else if (wheel == mViewCity) {
            updateDistricts();
        }
    }

    private void updateCities() {
        String province = currentOf(mViewProvince, mProvinces);
        // A province with no entry in the map gets an empty city list.
        ArrayList<String> cities = province == null ? null : parseHelper.getCityMap().get(province);
        mCities = cities == null ? new ArrayList<String>() : new ArrayList<>(cities);
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, mCities));
        mViewCity.setCurrentItem(0);
    }

    private void updateDistricts() {
        String province = currentOf(mViewProvince, mProvinces);
        String city = currentOf(mViewCity, mCities);
        // The district map is keyed by province and city names joined, e.g. "A" and "B" look up
        // "AB".
        ArrayList<String> districts = city == null ? null : parseHelper.getDistrictMap().get(province + city);
        mDistricts = districts == null ? new ArrayList<String>() : new ArrayList<>(districts);
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(context, mDistricts));
        mViewDistrict.setCurrentItem(0);
    }

    private void release() {
        // The region data and the last lists stay; only references tied to this popup are dropped.
        context = null;
        listener = null;
        popwindow = null;
        mViewProvince = null;
        mViewCity = null;
        mViewDistrict = null;
    }

    private String currentOf(WheelView wheel, ArrayList<String> items) {
        int index = wheel.getCurrentItem();
        // An empty wheel keeps current item 0 while its list has no entries, so this returns null
        // and the level is reported as null.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    private void confirm() {
        String province = currentOf(mViewProvince, mProvinces);
        String city = currentOf(mViewCity, mCities);
        String district = currentOf(mViewDistrict, mDistricts);
        // The code table is keyed by the names run together, a missing level adding nothing.
        parseHelper.setmProvince(province);
        parseHelper.setmCity(city == null ? "" : city);
        parseHelper.setmDistrict(district == null ? "" : district);
        // The listener gets null for a missing level, even though the helper was given "" for it.
        listener.onSelected(province, city, district, parseHelper.getLaseCode());
        hide();
    }

    @Override
    public void hide() {
        // Does nothing when no popup is showing, so it can be called at any time.
        if (isShow()) {
            popwindow.dismiss();
        }
    }

    @Override
    public boolean isShow() {
        return popwindow != null && popwindow.isShowing();
    }
}
