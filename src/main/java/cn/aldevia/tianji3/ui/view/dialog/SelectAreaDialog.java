/*
 * Shows a full-width dialog pinned to the bottom of the screen, with three linked wheels for
 * province, city and district, filled from the database opened through DBManager. Building the
 * dialog loads all provinces, then the cities of the first province, then the districts of the
 * first city. Picking a province reloads the two wheels below it, and picking a city reloads the
 * districts. Each level keeps a name list and a code list in matching order: the wheel position
 * indexes both, and the code is the pcode filter for the level below. The caller passes the
 * confirm handler to showDialog, and that handler reads the chosen names through the getters.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.city.DBManager;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * Only the (Context) constructor inflates the layout, opens the DBManager and sizes the window.
 * The other two constructors only call the Dialog constructor.
 */
public class SelectAreaDialog extends Dialog {
    private Button bt_dialog_settime_sure;
    private Button bt_dialog_settime_cancel;
    private WheelView wheelviewProvince;
    private WheelView wheelviewCity;
    private WheelView wheelviewArea;

    /**
     * Display names shown on the wheels. Index i of each list pairs with index i of the matching
     * code list below.
     */
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<String> citys = new ArrayList<>();
    private ArrayList<String> areas = new ArrayList<>();

    /**
     * Codes filled in the same loop iteration as the names above. The code at the selected index
     * is the filter for the next level down.
     */
    private ArrayList<String> provinces_code = new ArrayList<>();
    private ArrayList<String> citys_code = new ArrayList<>();
    private ArrayList<String> areas_code = new ArrayList<>();

    private Context mContext;
    private TextView title;
    private DBManager dbm;
    /**
     * Reassigned by each load method and closed at the end of that load.
     */
    private SQLiteDatabase db;

    /**
     * Builds the view, which already runs the province, city and district queries in turn. It then
     * sets the window to full screen width, a height that follows the content, and bottom gravity.
     */
    public SelectAreaDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        dbm = new DBManager(context);
        initDialog();
        Window window = getWindow();
        //Set the dialog size
        WindowManager.LayoutParams params = window.getAttributes();
        //With the full-width screen
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public SelectAreaDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SelectAreaDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Relies on the title view found in initDialog.
     */
    public void setTitle(@NonNull String title){
        this.title.setText(title);
    }

    /**
     * @description 初始化dialog
     */
    private void initDialog() {
        // Inflated with no parent. It becomes the dialog's content only at the end of this method,
        // after the wheels are filled.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_select_area, null);

        title = (TextView) mView.findViewById(R.id.title);

        wheelviewProvince = (WheelView) mView.findViewById(R.id.wheelview_province);
        wheelviewCity = (WheelView) mView.findViewById(R.id.wheelview_city);
        wheelviewArea = (WheelView) mView.findViewById(R.id.wheelview_area);

        wheelviewProvince.setCyclic(false);
        wheelviewCity.setCyclic(false);
        wheelviewArea.setCyclic(false);

        bt_dialog_settime_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        bt_dialog_settime_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);

        // A district pick triggers no reload. getDistrict reads the wheel position when it is
        // called.
        wheelviewArea.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
        // Reloads only the districts, using the code at the same index as the picked city name.
        wheelviewCity.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                initArea(citys_code.get(index));
            }
        });
        // Reloads cities for the picked province. initCity then reloads the districts for the
        // first city.
        wheelviewProvince.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                initCity(provinces_code.get(index));
            }
        });
        initView();
        super.setContentView(mView);
    }


    private void initView() {
        initPrivince();
    }


    /**
     * Rebuilds both district lists for one city code, then resets the district wheel to its first
     * entry.
     */
    private void initArea(String pcode) {
        areas.clear();
        areas_code.clear();
        dbm.openDatabase();
        db = dbm.getDatabase();
        Cursor cursor = null;
        try {
            String sql = "select * from district" + " where pcode=?";
            cursor = db.rawQuery(sql, new String[]{pcode});
            // Reads every row except the last inside the loop and the last row after it. If the
            // result is empty, the first read throws, the empty catch swallows it, and both lists
            // stay empty. An exception partway through keeps the rows already added.
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                // The name comes from column index 2 as GBK-encoded bytes, while the code is
                // looked up by column name.
                byte[] bytes = cursor.getBlob(2);
                String name = new String(bytes, "gbk");
                areas.add(name);
                areas_code.add(code);
                cursor.moveToNext();
            }
            String code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] bytes = cursor.getBlob(2);
            String name = new String(bytes, "gbk");
            areas.add(name);
            areas_code.add(code);
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The manager and the handle are closed after every query, and the next load opens them
        // again.
        dbm.closeDatabase();
        db.close();
        wheelviewArea.setAdapter(new ArrayWheelAdapter<>(areas));
        wheelviewArea.setCurrentItem(0);
    }

    /**
     * Repeats the initArea pattern against the city table. It then reloads districts for the first
     * city, so a province change leaves both lower wheels at index 0.
     */
    private void initCity(String pcode) {
        citys.clear();
        citys_code.clear();
        dbm.openDatabase();
        db = dbm.getDatabase();
        Cursor cursor = null;
        try {
            String sql = "select * from city" + " where pcode=?";
            cursor = db.rawQuery(sql, new String[]{pcode});
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                byte[] bytes = cursor.getBlob(2);
                String name = new String(bytes, "gbk");
                citys.add(name);
                citys_code.add(code);
                cursor.moveToNext();
            }
            String code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] bytes = cursor.getBlob(2);
            String name = new String(bytes, "gbk");
            citys.add(name);
            citys_code.add(code);
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        dbm.closeDatabase();
        db.close();
        wheelviewCity.setAdapter(new ArrayWheelAdapter<>(citys));
        wheelviewCity.setCurrentItem(0);
        initArea(citys_code.get(0));
    }

    /**
     * Loads every province with no filter, selects the first one, and cascades through initCity
     * and initArea. The whole chain runs inside the constructor.
     */
    private void initPrivince() {
        dbm.openDatabase();
        db = dbm.getDatabase();
        provinces.clear();
        provinces_code.clear();
        Cursor cursor = null;
        try {
            String sql = "select * from province";
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                byte[] bytes = cursor.getBlob(2);
                String name = new String(bytes, "gbk");
                provinces.add(name);
                provinces_code.add(code);
                cursor.moveToNext();
            }
            String code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] bytes = cursor.getBlob(2);
            String name = new String(bytes, "gbk");
            provinces.add(name);
            provinces_code.add(code);
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        dbm.closeDatabase();
        db.close();
        wheelviewProvince.setAdapter(new ArrayWheelAdapter<>(provinces));
        wheelviewProvince.setCurrentItem(0);
        initCity(provinces_code.get(0));
    }

    /**
     * @param onClickListener 注意这里是给sure按钮添加点击事件
     * @description 对话框显示
     */
    public void showDialog(View.OnClickListener onClickListener) {
        // The caller's listener goes only on the confirm button. Cancel hides the dialog, which
        // keeps the instance and its wheel positions for a later show.
        bt_dialog_settime_sure.setOnClickListener(onClickListener);
        bt_dialog_settime_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        show();
    }

    /**
     * Wires neither button, so listeners set by an earlier showDialog(listener) call stay in
     * place.
     */
    public void showDialog() {
        show();
    }

    /**
     * @description 隐藏对话框
     */
    public void hideDialog() {
        hide();
    }

    /**
     * Each getter maps its wheel's current position into the name list and returns a display name,
     * not a code.
     */
    public String getProvince() {
        return provinces.get(wheelviewProvince.getCurrentItem());
    }

    public String getDistrict() {
        return areas.get(wheelviewArea.getCurrentItem());
    }

    public String getCity() {
        return citys.get(wheelviewCity.getCurrentItem());
    }

}
