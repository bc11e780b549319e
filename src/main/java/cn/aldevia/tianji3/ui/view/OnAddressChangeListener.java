/*
 * Callback receiving the province, city and district of a changed address.
 */
package cn.aldevia.tianji3.ui.view;

public interface OnAddressChangeListener {
    void onAddressChange(String province, String city, String district);
}
