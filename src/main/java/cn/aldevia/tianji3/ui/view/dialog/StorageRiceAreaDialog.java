/*
 * Reuses the storage-area layout as a bottom-docked picker for a rice output amount in cups. The
 * temperature wheel slot becomes a rice wheel labelled 1 to 6 with the cup unit. The humidity
 * wheel and its title are filled with 55% to 65%, but initDialog sets them GONE. The constructor
 * builds the label lists, inflates and relabels the layout, then docks the window at the bottom.
 * Callers attach save and cancel handlers and read the chosen entry with getRice.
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

public class StorageRiceAreaDialog extends Dialog {

    View dialogStorage;

    private MyWheelView humidityWheel;

    private MyWheelView riceWheel;

    private List<String> list_humidity = new ArrayList<>();

    private List<String> list_rice = new ArrayList<>();

    private StorageAreaWheelAdapter humidityAdapter;

    private StorageAreaWheelAdapter riceAdapter;

    private View cancelButton;

    private View saveButton;

    private TextView tvTitle1;

    /**
     * Shared by the label loop and setWheel1Position, so the lookup string matches the labels
     * exactly.
     */
    private String unitCup = "杯";

    public StorageRiceAreaDialog(Context context) {
        this(context, R.style.notitleDialogstyle);
    }

    public StorageRiceAreaDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The lists come first, since initDialog hands them to the adapters.
        initData();
        initDialog();
        init();
    }

    protected StorageRiceAreaDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initData() {
        // The end bound is exclusive, so this gives 55..65, 11 labels.
        for (int i = 55; i < 66; i++) {
            list_humidity.add(String.valueOf(i + "%"));
        }
        // Labels for 1 to 6 cups, so each row index equals the cup count minus one.
        for (int i = 1; i < 7; i++) {
            list_rice.add(String.valueOf(i + unitCup));
        }
    }

    private void initDialog() {
        dialogStorage = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_storage_area, null);
        humidityWheel = (MyWheelView) dialogStorage.findViewById(R.id.humidity_wheel);
        // The rice wheel occupies the temperature_wheel view of the shared layout.
        riceWheel = (MyWheelView) dialogStorage.findViewById(R.id.temperature_wheel);
        cancelButton = dialogStorage.findViewById(R.id.cancel_button);
        saveButton = dialogStorage.findViewById(R.id.save_button);
        tvTitle1 = (TextView) dialogStorage.findViewById(R.id.tv_title1);
        TextView tvTitle2 = (TextView) dialogStorage.findViewById(R.id.tv_title2);
        // Both title views get the same label, so the visible one reads the same whichever it is.
        tvTitle2.setText("出米量:");
        tvTitle1.setText("出米量:");
        TextView title = (TextView) dialogStorage.findViewById(R.id.dialog_title);
        title.setText("储米区设置");

        humidityWheel.setVisibleItems(5);
        humidityWheel.setCyclic(false);
        humidityAdapter = new StorageAreaWheelAdapter(getContext(), list_humidity);
        humidityWheel.setViewAdapter(humidityAdapter);

        riceWheel.setVisibleItems(5);
        riceWheel.setCyclic(false);
        riceAdapter = new StorageAreaWheelAdapter(getContext(), list_rice);
        riceWheel.setViewAdapter(riceAdapter);

        // Only the rice wheel and its title stay visible. No method here shows the humidity wheel
        // again, so getHumidity reports the row that hidden wheel was left at.
        tvTitle1.setVisibility(View.GONE);
        humidityWheel.setVisibility(View.GONE);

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

    public String getHumidity() {
        return humidityAdapter.getItemData(humidityWheel.getCurrentItem());
    }

    public String getRice() {
        return riceAdapter.getItemData(riceWheel.getCurrentItem());
    }

    /**
     * Moves the rice wheel, not the humidity wheel. It builds the label string, so 3 becomes "3"
     * plus the cup unit, and selects that label's row, which is 2.
     */
    public void setWheel1Position(int rice) {
        riceWheel.setCurrentItem(list_rice.indexOf(rice + unitCup));
    }
}
