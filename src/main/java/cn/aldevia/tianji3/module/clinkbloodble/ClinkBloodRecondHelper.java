/*
 * Keeps blood-pressure measurement records in one SQLite table. Each row stores the whole record
 * as Gson JSON, next to columns for its id, user, device and save time; one insert path also fills
 * the pressure and heartbeat columns. Writes look a row up by _id first, so saving a record again
 * updates that row instead of adding a second one. Reads turn the JSON back into beans and fill in
 * the id from _id when the JSON lacks one. Every operation opens the shared database through the
 * reference counter and closes it again with closeDatabase.
 */
package cn.aldevia.tianji3.module.clinkbloodble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.ClinkBloodMeasureBean;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.database.DatabaseHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ClinkBloodRecondHelper {
    private static final String TABLE = "ClinkBloodRecond";
    private static final String MESSAGE = "MeasureRecond";
    private static final String TIME = "timeSP";
    private static final String USER_ID = "user_id";
    private static final String ID = "_id";
    private static final String HIGH_PRESSURE = "HIGH_PRESSURE";
    private static final String LOW_PRESSURE = "LOW_PRESSURE";
    private static final String HEARTBEAT = "HEARTBEAT";
    private static final String DEVICEID = "deviceid";

    /**
     * Both statics are created lazily by getInstance, with the DatabaseHelper built from the
     * application context, and are shared by every caller.
     */
    private static ClinkBloodRecondHelper helper;
    private static DatabaseHelper dbHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Counts open requests that have not yet been closed; mDatabase is the single handle that all
     * of those requests share.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Repeated calls return the same helper; dbHelper is set here because the open methods below
     * call it without checking for null.
     */
    public static ClinkBloodRecondHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(TianjiApplication.getInstance());
        }

        if (helper == null) {
            helper = new ClinkBloodRecondHelper();
        }

        return helper;
    }

    /**
     * Get writable database
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Only the request that moves the count from 0 to 1 really opens the database; later
        // requests get the same handle. Example: a readable open (count 1) followed by a writable
        // open (count 2) returns the handle from the readable open.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = dbHelper.getWritableDatabase();
        }

        return mDatabase;
    }

    /**
     * Get readable database
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Same counting as getWritableDatabase, so whichever open call came first decides the
        // handle every later caller receives.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = dbHelper.getReadableDatabase();
        }

        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // The handle is closed only when the count drops to zero. Example: with two opens
        // outstanding, one close leaves the count at 1 and the database open for the other user.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();
        }
    }

    /**
     * 保存测量记录
     *
     * @param info 测量记录信息
     */
    public void insertMeasureRecord(ClinkBloodMeasureBean info, String devices_id) {
        SQLiteDatabase db = getWritableDatabase();

        // Looking up the _id decides between update and insert, so re-saving a record with the
        // same id replaces its JSON, time and device instead of duplicating it.
        Cursor cursor = db.rawQuery("select " + ID + " from " + TABLE + " where " + ID + "=?", new String[]{info.getId()});
        if (cursor.moveToNext()) {
            //修改

            long time = System.currentTimeMillis();

            //数据更新
            ContentValues values = new ContentValues();

            // The user column comes from the stored "APP_ID" preference, not from the bean.
            values.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            values.put(MESSAGE, new Gson().toJson(info));
            // timeSP is stored in milliseconds, the unit the range queries bind from Date.getTime().
            values.put(TIME, time);
            values.put(DEVICEID, devices_id);
            // An update keeps _id and resets timeSP to now. Timed queries therefore place a
            // re-saved record at its latest save, not at its first one.
            db.update(TABLE, values, ID + "=?", new String[]{info.getId()});
        } else {
            //插入
            String id = info.getId();
            long time = System.currentTimeMillis();

            ContentValues values = new ContentValues();
            values.put(ID, info.getId());
            values.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, time);
            values.put(DEVICEID, devices_id);

            db.insert(TABLE, null, values);
        }
        // The cursor reads through the shared handle, so it is closed before closeDatabase can
        // drop the count to zero.
        if (cursor != null) {
            cursor.close();
        }
        closeDatabase();
    }

    /**
     * Returns false without opening the database when the list is null or empty. Otherwise it
     * saves every bean inside one transaction, using the user_id argument instead of the
     * preference.
     */
    public boolean insertMeasureRecords(int user_id, List<ClinkBloodMeasureBean> infos, String devices_id) {
        boolean flag = false;

        if (infos == null || infos.size() == 0) {
            return flag;
        }

        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            for (ClinkBloodMeasureBean info : infos) {
                // A null id is looked up as the empty string, so the query always receives a
                // non-null argument.
                Cursor cursor = db.rawQuery("select " + ID + " from " + TABLE + " where " + ID + "=?", new String[]{info.getId() == null ? "" : info.getId()});
                if (cursor.moveToNext()) {
                    //修改

                    long time = System.currentTimeMillis();

                    //数据更新
                    ContentValues values = new ContentValues();

                    values.put(USER_ID, user_id);
                    values.put(MESSAGE, new Gson().toJson(info));
                    values.put(TIME, time);
                    values.put(DEVICEID, devices_id);

                    db.update(TABLE, values, ID + "=?", new String[]{info.getId()});
                } else {
                    //插入
                    String id = info.getId();
                    // A bean without an id is stored under the current time in milliseconds as its
                    // _id, for example "1700000000000"; the bean's own JSON still carries no id.
                    if (TextUtils.isEmpty(id)) {
                        id = "" + System.currentTimeMillis();
                    }
                    long time = System.currentTimeMillis();

                    ContentValues values = new ContentValues();
                    values.put(ID, id);
                    values.put(USER_ID, user_id);
                    values.put(MESSAGE, new Gson().toJson(info));
                    values.put(TIME, time);
                    values.put(DEVICEID, devices_id);

                    db.insert(TABLE, null, values);
                }

                cursor.close();
            }
            // This line runs only if every bean was written. Any exception skips it, so
            // endTransaction rolls the whole batch back and the method returns false.
            db.setTransactionSuccessful();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        } finally {
            db.endTransaction();
            // closeDatabase runs only when the handle is still open, which keeps it from closing a
            // handle that is already closed.
            if (db.isOpen()) {
                closeDatabase();
            }
        }
        return flag;
    }

    /**
     * 读取测量记录
     *
     * @param id 测量记录id
     * @return 测量记录信息
     */
    public ClinkBloodMeasureBean getMeasureRecordById(String id) {
        ClinkBloodMeasureBean info = null;
        try {
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            // A writable handle is taken here even though the method only reads.
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select * from " + TABLE + " where " + ID + "=?";
            Cursor cr = db.rawQuery(sql, new String[]{id});
            // Reads at most one row, since the lookup is by _id; when no row matches, null is
            // returned.
            if (cr.moveToNext()) {
                String msg = cr.getString(cr.getColumnIndex(MESSAGE));
                info = new Gson().fromJson(msg, ClinkBloodMeasureBean.class);

                if (info != null) {
                    // When the stored JSON has no id, the _id column fills it in, so callers can
                    // still delete or update the record.
                    if (TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }
            }

            cr.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeDatabase();
        }

        return info;
    }

    /**
     * 读取测量记录
     *
     * @param userId 用户id
     * @return 测量记录列表
     */
    public List<ClinkBloodMeasureBean> getMeasureRecordsByUser(String userId) {
        List<ClinkBloodMeasureBean> infos = null;
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        infos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Newest saves come first, because timeSP holds the time of saving.
        String sql = "select * from " + TABLE + " where " + USER_ID + "=? order by " + TIME + " desc";
        Cursor cr = db.rawQuery(sql, new String[]{userId});
        while (cr.moveToNext()) {
            // Only NumberFormatException is caught for each row, and it drops just that row; other
            // exceptions leave the method.
            try {
                String msg = cr.getString(cr.getColumnIndex(MESSAGE));
                ClinkBloodMeasureBean info = new Gson().fromJson(msg, ClinkBloodMeasureBean.class);
                if (info != null) {
                    if (TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }
                // Gson gives null for a null JSON column, and that null is still added to the
                // list.
                infos.add(info);
            } catch (NumberFormatException e) {//忽略数字格式化异常
            }
        }

        if (cr != null) {
            cr.close();
        }
        closeDatabase();
        return infos;
    }

    public List<ClinkBloodMeasureBean> getMeasureRecordsByUser(String userId, Date start_time, Date ennd_time) {
        List<ClinkBloodMeasureBean> infos = null;
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        infos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Both bounds are inclusive. Example: start 1000 and end 2000 match rows with timeSP 1000,
        // 1500 and 2000, but not 2001.
        String sql = "select * from " + TABLE + " where " + USER_ID + "=? and " + TIME + ">=? and " + TIME + "<=?  order by " + TIME + " desc";
        // Both dates must be non-null, and their millisecond values are bound as decimal strings.
        Cursor cr = db.rawQuery(sql, new String[]{userId, start_time.getTime() + "", ennd_time.getTime() + ""});
        while (cr.moveToNext()) {
            try {
                String msg = cr.getString(cr.getColumnIndex(MESSAGE));
                ClinkBloodMeasureBean info = new Gson().fromJson(msg, ClinkBloodMeasureBean.class);
                if (info != null) {
                    if (TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }
                infos.add(info);
            } catch (NumberFormatException e) {//忽略数字格式化异常
            }
        }

        if (cr != null) {
            cr.close();
        }
        closeDatabase();
        return infos;
    }


    public int[] getAVGByUser(String userId, String device_id, Date start_time, Date ennd_time) {
        int[] temp = null;
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // Holds the averages in the order high pressure, low pressure, heartbeat. It starts at
        // zero so the caller gets {0, 0, 0} when nothing can be read.
        temp = new int[]{0, 0, 0};
        List<ClinkBloodMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // An aggregate query returns one row even when no rows match. In that case avg gives NULL,
        // which getInt reads as 0.
        String sql = "select avg(" + HIGH_PRESSURE + "),avg(" + LOW_PRESSURE + "),avg(" + HEARTBEAT + ") from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? and " + TIME + ">=? and " + TIME + "<=? ";
        Cursor cr = db.rawQuery(sql, new String[]{userId, device_id, start_time.getTime() + "", ennd_time.getTime() + ""});
        if (cr.moveToNext()) {
            try {
                // getInt drops the fraction of each average. Example: high pressures of 118 and
                // 123 average to 120.5, which is returned as 120.
                temp[0] = cr.getInt(0);
                temp[1] = cr.getInt(1);
                temp[2] = cr.getInt(2);
            } catch (NumberFormatException e) {//忽略数字格式化异常
                e.printStackTrace();
            }
        }

        if (cr != null) {
            cr.close();
        }
        closeDatabase();
        return temp;
    }

    public List<ClinkBloodMeasureBean> getMeasureRecordsByDeviceID(String deviceID_s) {
        List<ClinkBloodMeasureBean> infos = null;
        if (TextUtils.isEmpty(deviceID_s)) {
            return null;
        }

        infos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Unlike the user queries, this one returns the oldest saves first.
        String sql = "select * from " + TABLE + " where " + DEVICEID + "=? order by " + TIME + " asc";
        Cursor cr = db.rawQuery(sql, new String[]{deviceID_s});
        while (cr.moveToNext()) {
            try {
                String msg = cr.getString(cr.getColumnIndex(MESSAGE));
                ClinkBloodMeasureBean info = new Gson().fromJson(msg, ClinkBloodMeasureBean.class);
                if (info != null) {
                    if (TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }
                infos.add(info);
            } catch (NumberFormatException e) {//忽略数字格式化异常
            }
        }

        if (cr != null) {
            cr.close();
        }
        closeDatabase();
        return infos;
    }


    /**
     * An empty or null id does nothing and never opens the database.
     */
    public void deleteDrinkRecord(String id) {
        if (!TextUtils.isEmpty(id)) {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from " + TABLE + " where " + ID + "=?", new String[]{id});
            closeDatabase();
        }
    }

    /**
     * Unlike the other insert, this one takes the user and device from the bean itself, stores
     * them as Long values, and fills the pressure and heartbeat columns.
     */
    public void insertMeasureRecord(ClinkBloodMeasureBean bean) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select " + ID + " from " + TABLE + " where " + ID + "=?", new String[]{bean.getId()});
        if (cursor.moveToNext()) {
            //修改
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(USER_ID, Long.valueOf(bean.getUserID()));
            values.put(MESSAGE, new Gson().toJson(bean));
            values.put(TIME, time);
            // These three columns are set only here; the other insert methods leave them out.
            // getAVGByUser therefore averages values from records saved through this method.
            values.put(HIGH_PRESSURE, bean.getHigh_pressure());
            values.put(LOW_PRESSURE, bean.getLow_pressure());
            values.put(HEARTBEAT, bean.getBeatNum());
            values.put(DEVICEID, Long.valueOf(bean.getDevicesID()));
            db.update(TABLE, values, ID + "=?", new String[]{bean.getId()});
        } else {
            //插入

            long time = System.currentTimeMillis();

            ContentValues values = new ContentValues();
            values.put(ID, bean.getId());
            values.put(USER_ID, Long.valueOf(bean.getUserID()));
            values.put(MESSAGE, new Gson().toJson(bean));
            values.put(TIME, time);
            values.put(HIGH_PRESSURE, bean.getHigh_pressure());
            values.put(LOW_PRESSURE, bean.getLow_pressure());
            values.put(HEARTBEAT, bean.getBeatNum());
            values.put(DEVICEID, Long.valueOf(bean.getDevicesID()));
            db.insert(TABLE, null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDatabase();
    }

    /**
     * Both filters are bound as their decimal text, for example user 42 and device 7 become "42"
     * and "7". The results come newest first, and no empty check applies here.
     */
    public List<ClinkBloodMeasureBean> getMeasureRecords(long userid, int deviceID) {
        List<ClinkBloodMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select * from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=?  order by " + TIME + " desc";
        Cursor cr = db.rawQuery(sql, new String[]{userid + "",    deviceID + ""});
        while (cr.moveToNext()) {
            try {
                String msg = cr.getString(cr.getColumnIndex(MESSAGE));
                ClinkBloodMeasureBean info = new Gson().fromJson(msg, ClinkBloodMeasureBean.class);
                if (info != null) {
                    if (TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }
                infos.add(info);
            } catch (NumberFormatException e) {//忽略数字格式化异常
            }
        }

        if (cr != null) {
            cr.close();
        }
        closeDatabase();
        return infos;
    }

}
