/*
 * Wheel adapter that shows each city's Name from a city list. It relies on BaseWheelAdapter for
 * the item count and bounds checks.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;

import cn.aldevia.tianji3.module.bean.AddressDtailsEntity;

import java.util.List;

/** 
 * @Description 市级列表数据的模态适配器
 */
public class CityWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.CityEntity> {

    public CityWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.CityEntity> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        AddressDtailsEntity.ProvinceEntity.CityEntity rmProv = getItemData(index);
        // An out-of-range index gives null text instead of throwing.
        return rmProv != null ? rmProv.Name : null;
    }
}
