/*
 * Lets the user pick a province, city and district from a region tree shown as three linked wheels
 * in a bottom popup. Each wheel's list is computed afresh from the province index and city index:
 * a province change rebuilds the city and district wheels, and a city change rebuilds the district
 * wheel. setProvince must come before the wheels show anything, and defaultValue after it. Confirm
 * reads the three chosen names, closes the popup and then calls the listener; cancel only closes
 * the popup.
 */
package cn.aldevia.tianji3.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.AddressDtailsEntity;
import cn.aldevia.tianji3.ui.view.wheel.OnWheelChangedListener;
import cn.aldevia.tianji3.ui.view.wheel.WheelView;
import cn.aldevia.tianji3.ui.view.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup with three wheels (province, city, district) over the region tree. Turning a wheel
 * refills the wheels below it; the confirm button hands the three names to the
 * OnAddressChangeListener and closes the popup.
 */
public class ChooseAddressWheel implements OnWheelChangedListener {

    private Activity context;
    private PopupWindow popupWindow;
    private TextView tvTitle;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    /**
     * Starts empty, so the name helpers return empty lists before setProvince. setProvince then
     * keeps the caller's list without copying it.
     */
    private List<AddressDtailsEntity.ProvinceEntity> province = new ArrayList<>();
    private OnAddressChangeListener onAddressChangeListener;

    public ChooseAddressWheel(Activity context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_choose_address, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_address_title);
        provinceWheel = (WheelView) view.findViewById(R.id.province_wheel);
        cityWheel = (WheelView) view.findViewById(R.id.city_wheel);
        districtWheel = (WheelView) view.findViewById(R.id.district_wheel);
        // Only the province and city wheels are registered, since only their changes alter the
        // lists below them; the district choice is read at confirm.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        view.findViewById(R.id.tv_address_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        view.findViewById(R.id.tv_address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Built focusable, with a background and outside touch enabled, so a tap outside the popup
        // closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(true);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnAddressChangeListener(OnAddressChangeListener listener) {
        this.onAddressChangeListener = listener;
    }

    /**
     * Fills the province wheel, then rebuilds the lower wheels from whatever index the province
     * wheel is on.
     */
    public void setProvince(List<AddressDtailsEntity.ProvinceEntity> province) {
        this.province = province;
        ArrayList<String> names = new ArrayList<>();
        for (AddressDtailsEntity.ProvinceEntity entity : province) {
            names.add(entity.Name);
        }
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(context, names));
        updateCities();
    }

    /**
     * Turns the wheels to the given names; a name not found leaves its wheel on the first item.
     */
    public void defaultValue(String provinceName, String cityName, String districtName) {
        // The order matters: each lower wheel is rebuilt from the item just chosen above it before
        // its own name is looked up. Choosing a province rebuilds the cities, and only then is
        // cityName searched among that province's cities.
        provinceWheel.setCurrentItem(indexOf(provinceNames(), provinceName));
        updateCities();
        cityWheel.setCurrentItem(indexOf(cityNames(), cityName));
        updateDistricts();
        districtWheel.setCurrentItem(indexOf(districtNames(), districtName));
    }

    public void show(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel is told apart by identity. The district wheel has no listener registered here,
        // so it never reaches this method.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        }
    }

    private void confirm() {
        List<String> provinces = provinceNames();
        List<String> cities = cityNames();
        List<String> districts = districtNames();
        // An empty list gives an empty name instead of an index error: a province with no cities
        // confirms as the province name, "" and "".
        String p = provinces.isEmpty() ? "" : provinces.get(provinceWheel.getCurrentItem());
        String c = cities.isEmpty() ? "" : cities.get(cityWheel.getCurrentItem());
        String d = districts.isEmpty() ? "" : districts.get(districtWheel.getCurrentItem());
        // The popup is closed before the listener is called.
        dismiss();
        if (onAddressChangeListener != null) {
            onAddressChangeListener.onAddressChange(p, c, d);
        }
    }

    /**
     * Districts must follow cities, because currentCity reads the city wheel that was just
     * refilled.
     */
    private void updateCities() {
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(context, cityNames()));
        updateDistricts();
    }

    private void updateDistricts() {
        districtWheel.setViewAdapter(new ArrayWheelAdapter<>(context, districtNames()));
    }

    /**
     * Rebuilt from the tree on each call, in the same order as the list setProvince shows.
     */
    private ArrayList<String> provinceNames() {
        ArrayList<String> names = new ArrayList<>();
        for (AddressDtailsEntity.ProvinceEntity entity : province) {
            names.add(entity.Name);
        }
        return names;
    }

    private AddressDtailsEntity.ProvinceEntity currentProvince() {
        int index = provinceWheel.getCurrentItem();
        // An index past the end, as with an empty list, gives null, and the name helpers then
        // return an empty list.
        return index < province.size() ? province.get(index) : null;
    }

    private AddressDtailsEntity.ProvinceEntity.CityEntity currentCity() {
        AddressDtailsEntity.ProvinceEntity p = currentProvince();
        int index = cityWheel.getCurrentItem();
        // Null when there is no province, the province has no city list, or the index is out of
        // range, such as index 3 in a province with 2 cities.
        return p == null || p.City == null || index >= p.City.size() ? null : p.City.get(index);
    }

    private ArrayList<String> cityNames() {
        ArrayList<String> names = new ArrayList<>();
        AddressDtailsEntity.ProvinceEntity p = currentProvince();
        if (p != null && p.City != null) {
            for (AddressDtailsEntity.ProvinceEntity.CityEntity city : p.City) {
                names.add(city.Name);
            }
        }
        return names;
    }

    private ArrayList<String> districtNames() {
        ArrayList<String> names = new ArrayList<>();
        AddressDtailsEntity.ProvinceEntity.CityEntity c = currentCity();
        if (c != null && c.Area != null) {
            for (AddressDtailsEntity.ProvinceEntity.AreaEntity area : c.Area) {
                names.add(area.Name);
            }
        }
        return names;
    }

    private static int indexOf(List<String> names, String name) {
        // Names must match exactly by equals. A missing or null name maps to 0, the first item.
        int index = names.indexOf(name);
        return index < 0 ? 0 : index;
    }
}
