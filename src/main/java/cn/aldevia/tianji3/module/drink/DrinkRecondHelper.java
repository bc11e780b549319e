/*
 * Stores drink records in the SQLite table DRINK_PLAN_TABLE, one row per DrinkRecordBean. Each
 * bean is kept whole as Gson JSON in the "drink" column, beside indexed copies of its day, month,
 * amount, device id and a time in seconds. Writes look up the bean's id first: a matching row is
 * updated, and anything else is inserted. Reads parse the stored JSON back into beans and take the
 * id from the row when the JSON lacks one. All access goes through the shared instance from
 * getInstance, which must be called before any other method so the static DatabaseHelper exists.
 */
package cn.aldevia.tianji3.module.drink;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.DrinkRecordBean;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.database.DatabaseHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DrinkRecondHelper {
    /**
     * The raw SQL strings below spell out DRINK_PLAN_TABLE, _id and deviceid literally, so
     * changing these constants alone does not change those queries.
     */
    private static final String TABLE = "DRINK_PLAN_TABLE";
    private static final String ID = "_id";
    private static final String MESSAGE = "drink";
    private static final String USER_ID = "user_id";
    /**
     * Holds seconds, not milliseconds: writers store the bean's gen_date divided by 1000, and
     * getDrinkRecordsByUser sorts on it.
     */
    private static final String TIME = "timeSP";
    private static final String VALUE = "value";

    /**
     * Filled from the int passed to the insert methods, and matched as text by the query and
     * delete methods.
     */
    private static final String DEVICEID = "deviceid";
    private static final String DAY = "day";
    private static final String MONTH = "month";



    /**
     * Both statics are created once and shared by every caller; each method opens its own database
     * handle from dbHelper.
     */
    private static DatabaseHelper dbHelper;
    private static DrinkRecondHelper helper;

    /**
     * Builds the DatabaseHelper from the application instance on the first call and reuses it and
     * the single helper afterwards.
     */
    public static DrinkRecondHelper getInstance() {
        if (DrinkRecondHelper.dbHelper == null) {
            DrinkRecondHelper.dbHelper = new DatabaseHelper(TianjiApplication.getInstance());
        }
        if (DrinkRecondHelper.helper == null) {
            DrinkRecondHelper.helper = new DrinkRecondHelper();
        }

        return DrinkRecondHelper.helper;
    }

    /**
     * 插入单条数据
     */
    public void insertDrinkRecord(final DrinkRecordBean info,final int deviceid) {
        String result = "";
        // A null bean or one whose user_id is zero or negative is dropped without any write or
        // error.
        if (info != null && info.getUser_id() > 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null id is bound as an empty string, and the check below sends empty ids to the
            // insert branch regardless of what this query finds.
            Cursor cursor = db.rawQuery("select _id from DRINK_PLAN_TABLE where _id=?", new String[]{info.getId() == null ? "" : info.getId()});
            if (!TextUtils.isEmpty(info.getId()) && cursor.moveToNext()) { // 更新插入
                long timeSP;
                // A gen_date of 1500000 ms is stored as 1500 in timeSP; a gen_date of zero or less
                // falls back to the current time.
                if (info.getGen_date() > 0) {
                    timeSP = info.getGen_date();
                } else {
                    timeSP = System.currentTimeMillis();
                }
                int value = info.getDrink_num();
                ContentValues values = new ContentValues();
                // The stored user id comes from the "APP_ID" preference, not from the bean whose
                // user_id passed the check above.
                values.put(DrinkRecondHelper.USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
                values.put(DrinkRecondHelper.MESSAGE, new Gson().toJson(info));
                values.put(DrinkRecondHelper.TIME, timeSP / 1000);
                values.put(DAY, info.getDay());
                values.put(DEVICEID,deviceid);
                values.put(MONTH,info.getMonth());
                values.put(DrinkRecondHelper.VALUE, value);

                LogUtil.LogXlink("day : " + info.getDay() +" month : " + info.getMonth());
                LogUtil.LogXlink("devid " + deviceid +" userid" + SharedPreferencesUtil.queryIntValue("APP_ID"));
                db.update(DrinkRecondHelper.TABLE, values, "_id=?", new String[]{info.getId()});
            } else { // 插入
                // A generated id is the current time in milliseconds written as decimal text.
                if (TextUtils.isEmpty(info.getId())) {
                    result = System.currentTimeMillis() + "";
                } else {
                    result = info.getId();
                }
                long timeSP;
                if (info.getGen_date() > 0) {
                    timeSP = info.getGen_date();
                } else {
                    timeSP = System.currentTimeMillis();
                }
                ContentValues values = new ContentValues();
                // The row's _id is the bean's id, or a generated one when the bean has none.
                values.put(DrinkRecondHelper.ID, result);
                values.put(DrinkRecondHelper.USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
                values.put(DrinkRecondHelper.MESSAGE, new Gson().toJson(info));
                values.put(DrinkRecondHelper.TIME, timeSP / 1000);
                final int value = info.getDrink_num();
                values.put(DAY, info.getDay());
                values.put(DEVICEID,deviceid);
                values.put(MONTH,info.getMonth());
                values.put(DrinkRecondHelper.VALUE, value);

                LogUtil.LogXlink("day : " + info.getDay() +" month : " + info.getMonth());
                LogUtil.LogXlink("devid " + deviceid +" userid" + SharedPreferencesUtil.queryIntValue("APP_ID"));
                db.insert(DrinkRecondHelper.TABLE, null, values);
            }
            // The cursor and database are closed after either branch; the early-return path for an
            // invalid bean opens neither.
            cursor.close();
            db.close();
        }

    }

    /**
     * 批量插入数据
     */
    public boolean insertDrinkRecords(int userid, final List<DrinkRecordBean> infos,final int deviceid) {
        boolean flag = false;
        if (infos != null && infos.size() != 0) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                // With the transaction, any exception in the loop leaves setTransactionSuccessful
                // uncalled, so endTransaction rolls back every row written so far.
                db.beginTransaction();
                for (final DrinkRecordBean info : infos) {
                    String result = "";
                    Cursor cursor = db.rawQuery("select _id from DRINK_PLAN_TABLE where _id=?", new String[]{info.getId()});
                    if (cursor.moveToNext()) { // 更新插入
                        long timeSP;
                        if (info.getGen_date() > 0) {
                            timeSP = info.getGen_date();
                        } else {
                            timeSP = System.currentTimeMillis();
                        }
                        ContentValues values = new ContentValues();
                        // On update, the row takes the userid argument; on insert below, it takes
                        // the bean's own user_id instead.
                        values.put(DrinkRecondHelper.USER_ID, userid);
                        values.put(DrinkRecondHelper.MESSAGE, new Gson().toJson(info));
                        values.put(DrinkRecondHelper.TIME, timeSP / 1000);
                        final int value = info.getDrink_num();
                        values.put(DAY, info.getDay());
                        values.put(DEVICEID,deviceid);
                        values.put(MONTH,info.getMonth());
                        values.put(DrinkRecondHelper.VALUE, value);

                        LogUtil.LogXlink("day : " + info.getDay() +" month : " + info.getMonth());
                        LogUtil.LogXlink("devid " + deviceid +" userid" + SharedPreferencesUtil.queryIntValue("APP_ID"));
                        db.update(DrinkRecondHelper.TABLE, values, "_id=?", new String[]{info.getId()});
                    } else { // 插入
                        if (TextUtils.isEmpty(info.getId())) {
                            result = System.currentTimeMillis() + "";
                        } else {
                            result = info.getId();
                        }
                        long timeSP;
                        if (info.getGen_date() > 0) {
                            timeSP = info.getGen_date();
                        } else {
                            timeSP = System.currentTimeMillis();
                        }
                        ContentValues values = new ContentValues();
                        values.put(DrinkRecondHelper.ID, result);
                        values.put(DrinkRecondHelper.USER_ID, info.getUser_id());
                        values.put(DrinkRecondHelper.MESSAGE, new Gson().toJson(info));
                        values.put(DrinkRecondHelper.TIME, timeSP / 1000);
                        final int value = info.getDrink_num();
                        values.put(DAY, info.getDay());
                        values.put(DEVICEID,deviceid);
                        values.put(MONTH,info.getMonth());
                        values.put(DrinkRecondHelper.VALUE, value);

                        LogUtil.LogXlink("day : " + info.getDay() +" month : " + info.getMonth());
                        LogUtil.LogXlink("devid " + deviceid +" userid" + SharedPreferencesUtil.queryIntValue("APP_ID"));
                        db.insert(DrinkRecondHelper.TABLE, null, values);
                    }
                    cursor.close();
                }
                db.setTransactionSuccessful();
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 根据id获取单条记录
     */
    public DrinkRecordBean getDrinkRecordById(String id) {
        DrinkRecordBean info = null;
        String message;
        try {
            if (TextUtils.isEmpty(id)) {
                return null;
            } else {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cr = db.rawQuery("select * from DRINK_PLAN_TABLE where _id=?", new String[]{id});
                while (cr.moveToNext()) {
                    message = cr.getString(cr.getColumnIndex(DrinkRecondHelper.MESSAGE));
                    info = new Gson().fromJson(message, DrinkRecordBean.class);
                    // Beans whose stored JSON has no id get the row's _id, so callers can pass the
                    // id back to the update or delete methods.
                    if (info != null && TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(DrinkRecondHelper.ID)));
                    }
                    break;
                }
                cr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        } finally {
            // Closes the shared helper itself rather than only this handle, on every path
            // including the early return.
            dbHelper.close();
        }
        return info;
    }

    /**
     * 根据deviceid获取所有记录，按时间倒序
     */
    public List<DrinkRecordBean> getDrinkRecordsByUser(String deviceid) {
        List<DrinkRecordBean> list;
        // An empty device id gives null, while a device with no rows gives an empty list, so
        // callers must handle both.
        if (TextUtils.isEmpty(deviceid)) {
            list = null;
        } else {
            list = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cr = db.rawQuery("select * from DRINK_PLAN_TABLE where deviceid=? order by timeSP desc", new String[]{deviceid});
            while (cr.moveToNext()) {
                try {
                    String message = cr.getString(cr.getColumnIndex(DrinkRecondHelper.MESSAGE));
                    DrinkRecordBean info = new Gson().fromJson(message, DrinkRecordBean.class);
                    if (info != null && TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(DrinkRecondHelper.ID)));
                    }
                    list.add(info);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            cr.close();
            db.close();
        }
        return list;
    }

    /**
     * 根据id删除数据
     *
     * @param id 记录ID
     */
    public void deleteDrinkRecord(String id) {
        if (!TextUtils.isEmpty(id)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("delete from DRINK_PLAN_TABLE where _id=?", new String[]{id});
            db.close();
        }
    }

    /**
     * Removes every row for the device; a device id of 0 is treated as none and deletes nothing.
     */
    public void deleteDrinkRecordForDeviceId(int deviceId) {
        if (deviceId != 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("delete from DRINK_PLAN_TABLE where deviceid=?", new String[]{deviceId+""});
        }
    }

}
