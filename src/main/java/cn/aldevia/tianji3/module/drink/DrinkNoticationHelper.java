/*
 * Stores drink reminders in the SQLite table drink_notication and reads them back. All access goes
 * through the singleton returned by getInstance, which also lazily creates the shared DbHelper
 * that every method uses. Each row keeps an id, user_id, time and deviceid, plus the whole
 * DrinkNotificationBean serialized by Gson into the drink column. Writes are upserts keyed by id
 * alone: the id is looked up, the row is updated if it exists, and otherwise a new row is
 * inserted, with the current milliseconds as the id when the bean has none. Readers parse the JSON
 * back into beans and fill in a missing bean id from the row's id column. The device-keyed reader
 * also seeds eight default reminders the first time a device has none, unless a per-user
 * preference flag is set.
 */
package cn.aldevia.tianji3.module.drink;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.DrinkNotificationBean;
import cn.aldevia.tianji3.module.device.XTProperties;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DrinkNoticationHelper {
    private static final String TABLE = "drink_notication";
    private static final String USER_ID = "user_id";
    private static final String ID = "id";
    /**
     * The column is named drink and holds the Gson JSON of the full bean. The other columns
     * duplicate values so rows can be looked up and filtered.
     */
    private static final String MESSAGE = "drink";
    private static final String TIME = "time";
    private static final String DEVICEID = "deviceid";

    /**
     * Shared by all callers and created on the first getInstance call. Every method uses it, so
     * getInstance must have run first.
     */
    private static XTProperties.DbHelper dbHelper = null;
    private static DrinkNoticationHelper helper = null;

    /**
     * Lazily creates the DbHelper (an inner class of XTProperties, hence the qualified new) and
     * the single helper instance. Every call after the first returns the same helper.
     */
    public static DrinkNoticationHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = XTProperties.getInstance().new DbHelper(TianjiApplication.getInstance());
        }
        if (helper == null) {
            helper = new DrinkNoticationHelper();
        }
        return helper;
    }

    /**
     * Upserts one reminder keyed by id and does nothing for a null bean or a user id of 0 or
     * below. It opens the database and closes it again on both the update path and the insert
     * path.
     */
    public void insertDrinkNotication(DrinkNotificationBean info, int deviceid) {
        if ((info != null) && (info.getUser_id() > 0)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null id is looked up as the empty string.
            Cursor cursor = db.rawQuery("select id from drink_notication where id=?", new String[] { info.getId() == null ? "" : info.getId() });
            long time = 0L;
            // The loop body runs at most once, because the first matching row is updated and the
            // method returns.
            while (cursor.moveToNext()) {
                // The stored time is the bean's gen_date when that is positive, and the current
                // time otherwise. For example, a gen_date of 0 stores System.currentTimeMillis().
                if (info.getGen_date() > 0L) {
                    time = info.getGen_date();
                } else {
                    time = System.currentTimeMillis();
                }
                ContentValues values = new ContentValues();
                // The row's user_id comes from the APP_ID preference rather than from the bean,
                // and the row is re-tagged with the given deviceid.
                values.put(USER_ID, Integer.valueOf(SharedPreferencesUtil.queryIntValue("APP_ID")));
                values.put(MESSAGE, new Gson().toJson(info));
                values.put(TIME, Long.valueOf(time));
                values.put(DEVICEID, Integer.valueOf(deviceid));
                db.update(TABLE, values, "id=?", new String[] { info.getId() });
                cursor.close();
                db.close();

                return;
            }

            String id = null;
            // Without an id, the current milliseconds become the row id. The bean and its stored
            // JSON keep the empty id, which the readers later fill in from this column.
            if (TextUtils.isEmpty(info.getId()))
                id = System.currentTimeMillis() + "";
            else {
                id = info.getId();
            }
            if (info.getGen_date() > 0L) {
                time = info.getGen_date();
            } else {
                time = System.currentTimeMillis();
            }
            ContentValues values = new ContentValues();

            values.put(ID, id);
            values.put(USER_ID, Integer.valueOf(SharedPreferencesUtil.queryIntValue("APP_ID")));
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(DEVICEID, Integer.valueOf(deviceid));
            values.put(TIME, Long.valueOf(time));
            db.insert(TABLE, null, values);

            cursor.close();
            db.close();
        }
    }

    /**
     * Batch upsert inside one transaction. It returns true only when every bean has been written.
     * On an exception the stack trace is printed, the transaction ends without being marked
     * successful so none of the writes persist, and false is returned. A null or empty list
     * returns false without opening the database.
     */
    public boolean insertDrinkNotications(int user_id, List<DrinkNotificationBean> infos) {
        boolean result = false;

        if ((infos != null) && (infos.size() != 0)) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();

                for (DrinkNotificationBean info : infos) {
                    Cursor cursor = db.rawQuery("select id from drink_notication where id=?", new String[] { info.getId() == null ? "" : info.getId() });
                    long time = 0L;
                    boolean isExist = false;
                    // Unlike the single-bean insert, an update here uses the user_id argument and
                    // leaves the deviceid column unchanged.
                    while (cursor.moveToNext()) {
                        isExist = true;
                        if (info.getGen_date() > 0L) {
                            time = info.getGen_date();
                        } else {
                            time = System.currentTimeMillis();
                        }
                        ContentValues values = new ContentValues();
                        values.put(USER_ID, Integer.valueOf(user_id));
                        values.put(MESSAGE, new Gson().toJson(info));
                        values.put(TIME, Long.valueOf(time));
                        db.update(TABLE, values, "id=?", new String[] { info.getId() });
                        break;
                    }
                    if (!isExist) {
                        String id = null;
                        if (TextUtils.isEmpty(info.getId()))
                            id = System.currentTimeMillis() + "";
                        else {
                            id = info.getId();
                        }
                        if (info.getGen_date() > 0L)
                            time = info.getGen_date();
                        else {
                            time = System.currentTimeMillis();
                        }
                        ContentValues values = new ContentValues();

                        values.put(ID, id);
                        // New rows take user_id from the bean itself, not from the argument, and
                        // no deviceid value is written.
                        values.put(USER_ID, Integer.valueOf(info.getUser_id()));
                        values.put(MESSAGE, new Gson().toJson(info));
                        values.put(TIME, Long.valueOf(time));
                        db.insert(TABLE, null, values);
                    }
                    cursor.close();
                }
                // The transaction is marked successful only after the whole loop, so
                // endTransaction in finally commits it. Reaching finally without this mark rolls
                // back everything.
                db.setTransactionSuccessful();
                result = true;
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
        return result;
    }

    /**
     * The JSON is parsed as DrinkNotificationBean. Returns null for an empty id, when no row
     * matches, or on any exception.
     */
    public DrinkNotificationBean getDrinkNoticationById(String id) {
        // Reads through a writable handle, and only the first row matching the id is used.
        DrinkNotificationBean info = null;
        try {
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cr = db.rawQuery("select * from drink_notication where id=?", new String[] { id });

            if (cr.moveToNext()) {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                info = new Gson().fromJson(message, DrinkNotificationBean.class);
                if ((info != null) && (TextUtils.isEmpty(info.getId()))) {
                    info.setId(cr.getString(cr.getColumnIndex(ID)));
                }
            }

            cr.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early return for an empty id. It closes the shared
            // DbHelper's database, not only the cursor.
            dbHelper.close();
        }
        return info;
    }

    /**
     * Returns null only for an empty userId. Otherwise it returns a list, possibly empty, ordered
     * by id ascending, and never seeds defaults. A row whose JSON parses to null adds a null entry
     * to the list.
     */
    public List<DrinkNotificationBean> getDrinkNoticationsByUser(String userId) {
        List<DrinkNotificationBean> infos = null;
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        infos = new ArrayList();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from drink_notication where user_id=? order by " + ID + " ASC", new String[] { "" + userId });

        while (cr.moveToNext()) {
            String message = cr.getString(cr.getColumnIndex(MESSAGE));
            DrinkNotificationBean info = new Gson().fromJson(message, DrinkNotificationBean.class);
            if ((info != null) && (TextUtils.isEmpty(info.getId()))) {
                info.setId(cr.getString(cr.getColumnIndex(ID)));
            }
            infos.add(info);
        }

        cr.close();
        db.close();

        return infos;
    }
    /**
     * The same read keyed by the deviceid column, where a deviceId of 0 returns null. When the
     * device has no rows, the default reminders below may be created and returned.
     */
    public List<DrinkNotificationBean> getDrinkNoticationsByUser(int deviceId) {
        List<DrinkNotificationBean> infos = null;
        if (deviceId == 0) {
            return null;
        }
        infos = new ArrayList();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from drink_notication where deviceid=? order by " + ID + " ASC", new String[] { deviceId + "" });

        while (cr.moveToNext()) {
            String message = cr.getString(cr.getColumnIndex(MESSAGE));
            DrinkNotificationBean info = new Gson().fromJson(message, DrinkNotificationBean.class);
            if ((info != null) && (TextUtils.isEmpty(info.getId()))) {
                info.setId(cr.getString(cr.getColumnIndex(ID)));
            }
            infos.add(info);
        }

        cr.close();
        db.close();

        // Seeding needs both an empty result and a false value for the flag is_added_drink_time
        // followed by the APP_ID. The flag is only read here, never set, so seeding repeats on
        // every call while the device has no rows.
        if (infos.size() == 0&&!SharedPreferencesUtil.queryBooleanValue("is_added_drink_time"+SharedPreferencesUtil.queryIntValue("APP_ID"))) {

            // There are eight defaults with ids "1" to "8", each 200 ML and switched off, at 8:00,
            // 9:00, 11:30, 13:30, 15:30, 17:30, 19:00 and 20:15. Each one is added to the returned
            // list even when the insert skips it, which happens when APP_ID is 0 or below.
            DrinkNotificationBean info=new DrinkNotificationBean();
            info.setEdit(false);
            info.setOnoff(false);
            info.setDrink_num("200");
            info.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
            info.setDrinktime_hour(8);
            info.setDrinktime_min(0);
            info.setId("1");
            infos.add(info);
            // The insert matches on id alone. An existing row with the same id, for example "1"
            // from another device, is therefore overwritten and re-tagged with this deviceId
            // instead of a new row being added.
            helper.insertDrinkNotication(info, deviceId);

            DrinkNotificationBean info1=new DrinkNotificationBean();
            info1.setEdit(false);
            info1.setOnoff(false);
            info1.setDrink_num("200");
            info1.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
            info1.setDrinktime_hour(9);
            info1.setDrinktime_min(0);
            info1.setId("2");
            infos.add(info1);
            helper.insertDrinkNotication(info1, deviceId);

            DrinkNotificationBean info2=new DrinkNotificationBean();
            info2.setEdit(false);
            info2.setOnoff(false);
            info2.setDrink_num("200");
            info2.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
            info2.setDrinktime_hour(11);
            info2.setDrinktime_min(30);
            info2.setId("3");
            infos.add(info2);
            helper.insertDrinkNotication(info2, deviceId);

            DrinkNotificationBean info3=new DrinkNotificationBean();
            info3.setEdit(false);
            info3.setOnoff(false);
            info3.setDrink_num("200");
            info3.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
            info3.setDrinktime_hour(13);
            info3.setDrinktime_min(30);
            info3.setId("4");
            infos.add(info3);
            helper.insertDrinkNotication(info3, deviceId);

            DrinkNotificationBean info4=new DrinkNotificationBean();
            info4.setEdit(false);
            info4.setOnoff(false);
            info4.setDrink_num("200");
            info4.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
            info4.setDrinktime_hour(15);
            info4.setDrinktime_min(30);
            info4.setId("5");
            infos.add(info4);
            helper.insertDrinkNotication(info4, deviceId);

            DrinkNotificationBean info5=new DrinkNotificationBean();
            info5.setEdit(false);
            info5.setOnoff(false);
            info5.setDrink_num("200");
            info5.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
            info5.setDrinktime_hour(17);
            info5.setDrinktime_min(30);
            info5.setId("6");
            infos.add(info5);
            helper.insertDrinkNotication(info5, deviceId);

            DrinkNotificationBean info6=new DrinkNotificationBean();
            info6.setEdit(false);
            info6.setOnoff(false);
            info6.setDrink_num("200");
            info6.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
            info6.setDrinktime_hour(19);
            info6.setDrinktime_min(0);
            info6.setId("7");
            infos.add(info6);
            helper.insertDrinkNotication(info6, deviceId);

            DrinkNotificationBean info7=new DrinkNotificationBean();
            info7.setEdit(false);
            info7.setOnoff(false);
            info7.setDrink_num("200");
            info7.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
            info7.setDrinktime_hour(20);
            info7.setDrinktime_min(15);
            info7.setId("8");
            infos.add(info7);
            helper.insertDrinkNotication(info7, deviceId);

        }

        return infos;
    }

    /**
     * Deletes the row with exactly this id, and an empty or null id does nothing. The database
     * handle is left open.
     */
    public void deleteDrinkNotication(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from drink_notication where  id=?", new String[] { id });
    }
    public void deleteDrinkNoticationForDeviceID(int deviceId) {
        // A deviceId of 0 does nothing, the same way the device-keyed reader treats 0.
        if (deviceId==0) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLite compares column names case-insensitively, so deviceId here matches the deviceid
        // column.
        db.execSQL("delete from drink_notication where  deviceId=?", new String[] { deviceId+"" });
    }
}
