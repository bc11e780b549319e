/*
 * Builds a bottom sheet with two non-cyclic wheels over fixed ranges: humidity as percent labels
 * and temperature as degree labels. The constructor fills the label and value lists first, then
 * inflates the layout and hands each label list to its adapter, then docks the window at the
 * bottom. Callers position the wheels by numeric value through the parallel value lists, read the
 * current entry back through the adapters and attach their own save and cancel handlers.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.adapter.StorageAreaWheelAdapter;
import cn.aldevia.tianji3.ui.view.wheelview.MyWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker with a humidity wheel and a temperature wheel. Only one of them is visible at a
 * time, chosen by setHumidityMode.
 */
public class StorageAreaDialog extends Dialog {

    View dialogStorage;

    private MyWheelView humidityWheel;

    private MyWheelView temperatorWheel;

    /**
     * Built in the same loop as list_humidity_value, so one index gives both the label and its
     * number; for example, index 5 is "55%" and 55.
     */
    private List<String> list_humidity = new ArrayList<>();

    /**
     * Parallel to list_temperature_value in the same way; for example, index 5 is "18℃" and 18.
     */
    private List<String> list_temperature = new ArrayList<>();

    private List<Integer> list_humidity_value = new ArrayList<>();

    private List<Integer> list_temperature_value = new ArrayList<>();

    private StorageAreaWheelAdapter humidityAdapter;

    private StorageAreaWheelAdapter temperatureAdapter;

    private View cancelButton;

    private View saveButton;

    private boolean isHumidityMode;

    private TextView tvTitle1;

    private TextView tvTitle2;

    /**
     * The end bounds are exclusive, so humidity runs 50..60 (11 rows) and temperature runs 13..20
     * (8 rows).
     */
    private final int WHEEL1_START_VALUE = 50;
    private final int WHEEL1_END_VALUE = 61;

    private final int WHEEL2_START_VALUE = 13;
    private final int WHEEL2_END_VALUE = 21;

    public StorageAreaDialog(Context context) {
        this(context, R.style.notitleDialogstyle);
    }

    public StorageAreaDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The lists must be filled before initDialog passes them to the adapters. init then
        // adjusts the window whose content initDialog has just set.
        initData();
        initDialog();
        init();
    }

    protected StorageAreaDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initData() {
        for (int i = WHEEL1_START_VALUE; i < WHEEL1_END_VALUE; i++) {
            list_humidity.add(String.valueOf(i + "%"));
            list_humidity_value.add(i);
        }
        for (int i = WHEEL2_START_VALUE; i < WHEEL2_END_VALUE; i++) {
            list_temperature.add(String.valueOf(i + "℃"));
            list_temperature_value.add(i);
        }
    }

    private void initDialog() {
        dialogStorage = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_storage_area, null);
        humidityWheel = (MyWheelView) dialogStorage.findViewById(R.id.humidity_wheel);
        temperatorWheel = (MyWheelView) dialogStorage.findViewById(R.id.temperature_wheel);
        tvTitle1 = (TextView) dialogStorage.findViewById(R.id.tv_title1);
        tvTitle2 = (TextView) dialogStorage.findViewById(R.id.tv_title2);

        cancelButton = dialogStorage.findViewById(R.id.cancel_button);
        saveButton = dialogStorage.findViewById(R.id.save_button);

        // Five rows are visible and there is no wrap-around, so the wheel stops at its first and
        // last values.
        humidityWheel.setVisibleItems(5);
        humidityWheel.setCyclic(false);
        humidityWheel.setWheelBackground(R.drawable.white_radius_bg);
        humidityAdapter = new StorageAreaWheelAdapter(getContext(), list_humidity);
        humidityWheel.setViewAdapter(humidityAdapter);

        temperatorWheel.setVisibleItems(5);
        temperatorWheel.setCyclic(false);
        temperatorWheel.setWheelBackground(R.drawable.wheel_bg);
        temperatureAdapter = new StorageAreaWheelAdapter(getContext(), list_temperature);
        temperatorWheel.setViewAdapter(temperatureAdapter);

        // isHumidityMode is still false here, so a new dialog opens on the temperature wheel until
        // setHumidityMode(true) is called.
        setHumidityMode(isHumidityMode);

        super.setContentView(dialogStorage);
    }

    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public void setOnNegativeButtonListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOnSaveButtonListener(View.OnClickListener listener) {
        saveButton.setOnClickListener(listener);
    }

    /**
     * Reads the adapter's entry for the humidity wheel's current row, whichever wheel is currently
     * shown.
     */
    public String getHumidity() {
        return humidityAdapter.getItemData(humidityWheel.getCurrentItem());
    }

    public String getTemperature() {
        return temperatureAdapter.getItemData(temperatorWheel.getCurrentItem());
    }

    /**
     * Takes a value, not an index, and maps it to its row through list_humidity_value; for
     * example, 55 goes to row 5.
     */
    public void setWheel1Position(int humidity) {
        humidityWheel.setCurrentItem(list_humidity_value.indexOf(humidity));
    }

    /**
     * Uses the same value-to-row lookup for temperature; for example, 18 goes to row 5.
     */
    public void setWheel2Position(int temperator) {
        temperatorWheel.setCurrentItem(list_temperature_value.indexOf(temperator));
    }

    public void setHumidityMode(boolean humidity) {
        isHumidityMode = humidity;
        // The views are null only after the protected constructor, which skips initDialog. The
        // mode is still recorded in that case.
        if (tvTitle1 != null) {
            // Each branch shows one title and wheel pair and sets the other pair to GONE, so the
            // two never appear together.
            if (humidity) {
                tvTitle1.setVisibility(View.VISIBLE);
                humidityWheel.setVisibility(View.VISIBLE);
                tvTitle2.setVisibility(View.GONE);
                temperatorWheel.setVisibility(View.GONE);
            } else {
                tvTitle2.setVisibility(View.VISIBLE);
                temperatorWheel.setVisibility(View.VISIBLE);
                tvTitle1.setVisibility(View.GONE);
                humidityWheel.setVisibility(View.GONE);
            }
        }
    }
}
