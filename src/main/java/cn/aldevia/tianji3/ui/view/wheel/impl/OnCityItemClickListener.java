package cn.aldevia.tianji3.ui.view.wheel.impl;

/**
 * 省市级联选择界面的回调
 */
public interface OnCityItemClickListener {

    /**
     * 如果取消更新
     */
    void onCancel();

    /**
     * 如果选中，更新选中地址信息
     */
    void onSelected(String province, String city, String district, String postcode);
}
