/*
 * Stores blood measurement beans in the ClinkBloodRecond SQLite table, one row per bean id. Each
 * row keeps the bean as Gson JSON in the MeasureRecond column, next to the user id, the device id
 * and a write time in milliseconds that the queries filter and sort on. Upserts first select the
 * _id and then update or insert. Readers deserialize the JSON and, when it carries no id, copy the
 * row's _id into the bean. getInstance must run first to build the shared DatabaseHelper. Only the
 * one-argument insertMeasureRecord fills the pressure and heartbeat columns that getAVGByUser
 * averages.
 */
package cn.aldevia.tianji.module.clinkbloodble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.ClinkBloodMeasureBean;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.utils.database.DatabaseHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClinkBloodRecondHelper {
    private static final String TABLE = "ClinkBloodRecond";
    private static final String ID = "_id";
    private static final String MESSAGE = "MeasureRecond";
    private static final String TIME = "timeSP";
    private static final String HIGH_PRESSURE = "HIGH_PRESSURE";
    private static final String LOW_PRESSURE = "LOW_PRESSURE";
    private static final String HEARTBEAT = "HEARTBEAT";
    private static final String DEVICEID = "deviceid";
    private static final String USER_ID = "user_id";
    /**
     * Shared by every instance method; it is created from the application context on the first
     * getInstance call and never replaced afterwards.
     */
    private static DatabaseHelper dbHelper = null;
    private static ClinkBloodRecondHelper helper = null;

    /**
     * The two lazy checks are separate, so on the first call both the DatabaseHelper and the
     * helper are created once each.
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
     * Upsert by _id: the row is updated when it exists and inserted otherwise. TIME is the write
     * time in milliseconds, the unit the range queries bind, and every update resets it.
     */
    public void insertMeasureRecord(ClinkBloodMeasureBean info,String deviceid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select " + ID + " from " + TABLE + " where " + ID + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{info.getId()});
        // A matching _id means the row exists. Both branches write the same columns, and the
        // insert adds _id; neither writes the pressure or heartbeat columns.
        if (cursor.moveToNext()) {
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            // The user id comes from the stored APP_ID preference, not from the bean.
            values.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, time);
            values.put(DEVICEID,deviceid);
            db.update(TABLE, values, ID + "=?", new String[]{info.getId()});
        } else {
            String id =info.getId();
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(ID, info.getId());
            values.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME,time);
            values.put(DEVICEID, deviceid);
            db.insert(TABLE, null, values);
        }
        cursor.close();
        db.close();
    }

    /**
     * Writes every bean inside one transaction under the given user_id and deviceid, and returns
     * true only once all of them are written. A null or empty list returns false. Any exception
     * also returns false; setTransactionSuccessful is then never reached, so endTransaction rolls
     * back the whole batch.
     */
    public boolean insertMeasureRecords(int user_id, List<ClinkBloodMeasureBean> infos,String deviceid) {
        if (infos == null || infos.size() == 0) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (ClinkBloodMeasureBean info : infos) {
                String sql = "select " + ID + " from " + TABLE + " where " + ID + "=?";
                // A null id is looked up as the empty string, so it can match only a row whose _id
                // is empty.
                Cursor cursor = db.rawQuery(sql, new String[]{info.getId() == null ? "" : info.getId()});
                if (cursor.moveToNext()) {
                    long time = System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    values.put(USER_ID, user_id);
                    values.put(MESSAGE, new Gson().toJson(info));
                    values.put(TIME, time);
                    values.put(DEVICEID,deviceid);
                    db.update(TABLE, values, ID + "=?", new String[]{info.getId()});
                } else {
                    String id = null;
                    // A bean with no id gets the current time in milliseconds, as a decimal
                    // string, for its _id. Its JSON keeps the empty id, which readers later fill
                    // in from _id.
                    if (TextUtils.isEmpty(info.getId())) {
                        id = System.currentTimeMillis() + "";
                    } else {
                        id = info.getId();
                    }
                    long time = System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    values.put(ID, id);
                    values.put(USER_ID, user_id);
                    values.put(MESSAGE, new Gson().toJson(info));
                    // TIME is in milliseconds here, the same unit as the single-record insert with
                    // deviceid.
                    values.put(TIME, time);
                    values.put(DEVICEID,deviceid);
                    db.insert(TABLE, null, values);
                }
                cursor.close();
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // endTransaction runs on success and on failure alike; it commits only when
            // setTransactionSuccessful was reached.
            if (db != null) {
                db.endTransaction();
                if (db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    /**
     * Returns null for an empty id, when no row matches, and when any exception is thrown. The
     * finally block closes the whole DatabaseHelper rather than the local database.
     */
    public ClinkBloodMeasureBean getMeasureRecordById(String id) {
        try {
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            ClinkBloodMeasureBean bean = null;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "select * from " + TABLE + " where " + ID + "=?";
            Cursor cr = db.rawQuery(sql, new String[]{id});
            if (cr.moveToNext()) {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                bean = new Gson().fromJson(message, ClinkBloodMeasureBean.class);
                // The row's _id fills the bean's id when the stored JSON has none, as with beans
                // given a generated id by insertMeasureRecords.
                if (bean != null && TextUtils.isEmpty(bean.getId())) {
                    bean.setId(cr.getString(cr.getColumnIndex(ID)));
                }
            }
            cr.close();
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Returns null for an empty userId, but an empty list when the user has no rows. Rows come
     * newest write first.
     */
    public List<ClinkBloodMeasureBean> getMeasureRecordsByUser(String userId) {
        List<ClinkBloodMeasureBean> infos = null;
        if (TextUtils.isEmpty(userId)) {
            return infos;
        }
        infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from " + TABLE + " where " + USER_ID + "=? order by " +TIME + " desc";
        Cursor cr = db.rawQuery(sql, new String[]{userId});
        while (cr.moveToNext()) {
            // Only NumberFormatException is caught, and the row that raised it is left out of the
            // list. Any other exception propagates out of the method.
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                ClinkBloodMeasureBean info = new Gson().fromJson(message, ClinkBloodMeasureBean.class);
                if (info != null && TextUtils.isEmpty(info.getId())) {
                    info.setId(cr.getString(cr.getColumnIndex(ID)));
                }
                infos.add(info);
            } catch (NumberFormatException e) {

            }
        }
        cr.close();
        db.close();
        return infos;
    }

    /**
     * The bounds are Date.getTime() milliseconds compared directly with TIME, the unit every
     * insert stores.
     */
    public List<ClinkBloodMeasureBean> getMeasureRecordsByUser(String userId,Date start_time,Date ennd_time) {
        List<ClinkBloodMeasureBean> infos = null;
        if (TextUtils.isEmpty(userId)) {
            return infos;
        }
        infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from " + TABLE + " where " + USER_ID + "=? and "+TIME+">=? and "+TIME+"<=?  order by " +TIME + " desc";
        Cursor cr = db.rawQuery(sql, new String[]{userId,start_time.getTime()+"",ennd_time.getTime()+""});
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                ClinkBloodMeasureBean info = new Gson().fromJson(message, ClinkBloodMeasureBean.class);
                if (info != null && TextUtils.isEmpty(info.getId())) {
                    info.setId(cr.getString(cr.getColumnIndex(ID)));
                }
                infos.add(info);
            } catch (NumberFormatException e) {

            }
        }
        cr.close();
        db.close();
        return infos;
    }


    /**
     * Returns null for an empty userId. Otherwise it returns {high, low, heartbeat}, each averaged
     * over the user's rows written within the inclusive range.
     */
    public int[] getAVGByUser(String userId,Date start_time,Date ennd_time) {
        int[] temp=null;
        List<ClinkBloodMeasureBean> infos = null;
        if (TextUtils.isEmpty(userId)) {
            return temp;
        }
        temp=new int[]{0,0,0};
        infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from " + TABLE + " where " + USER_ID + "=? and "+TIME+">=? and "+TIME+"<=? ";
        Cursor cr= db.rawQuery(sql, new String[]{userId,start_time.getTime()+"",ennd_time.getTime()+""});


        String sql2 = "select avg("+HIGH_PRESSURE+"),avg("+LOW_PRESSURE+"),avg("+HEARTBEAT+") from " + TABLE + " where " + USER_ID + "=? and "+TIME+">=? and "+TIME+"<=? ";
        cr.close();
         // An aggregate query returns one row even when nothing matches, so moveToNext succeeds.
         // avg then yields NULL, getInt reads 0, and the result is {0,0,0}.
         cr = db.rawQuery(sql2, new String[]{userId,start_time.getTime()+"",ennd_time.getTime()+""});
        if (cr.moveToNext()) {
            try {
              // getInt truncates each average: readings of 120 and 131 average 125.5 and give 125.
              int  high_pre = cr.getInt(0);
              int  low_pre = cr.getInt(1);
              int  beatNum = cr.getInt(2);
                temp[0]=high_pre;
                temp[1]=low_pre;
                temp[2]=beatNum;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        cr.close();
        db.close();
        return temp;
    }
    /**
     * Returns null for an empty deviceID. Otherwise it returns the device's rows oldest write
     * first, whichever user wrote them.
     */
    public List<ClinkBloodMeasureBean> getMeasureRecordsByDeviceID(String deviceID) {
        List<ClinkBloodMeasureBean> infos = null;
        if (TextUtils.isEmpty(deviceID)) {
            return infos;
        }
        infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from " + TABLE + " where " + DEVICEID + "=? order by " +TIME + " asc";
        Cursor cr = db.rawQuery(sql, new String[]{deviceID});

        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                ClinkBloodMeasureBean info = new Gson().fromJson(message, ClinkBloodMeasureBean.class);
                if (info != null && TextUtils.isEmpty(info.getId())) {
                    info.setId(cr.getString(cr.getColumnIndex(ID)));
                }
                infos.add(info);
            } catch (NumberFormatException e) {

            }
        }
        cr.close();
        db.close();
        return infos;
    }

    /**
     * A null or empty id does nothing, and an id with no matching row deletes nothing.
     */
    public void deleteDrinkRecord(String id) {
        if (!TextUtils.isEmpty(id)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "delete from " + TABLE + " where " + ID + "=?";
            db.execSQL(sql, new String[]{id});
        }
    }


    /**
     * Upsert that also fills the pressure and heartbeat columns that getAVGByUser averages. TIME
     * here is in milliseconds, like the other inserts.
     */
    public void insertMeasureRecord(ClinkBloodMeasureBean bean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select " + ID + " from " + TABLE + " where " + ID + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{bean.getId()});
        if (cursor.moveToNext()) {
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            // Unlike the two-argument overload, the user id and device id come from the bean
            // itself.
            values.put(USER_ID,bean.getUserID());
            values.put(MESSAGE, new Gson().toJson(bean));
            values.put(TIME, time);
            values.put(HIGH_PRESSURE,bean.getHigh_pressure());
            values.put(LOW_PRESSURE,bean.getLow_pressure());
            values.put(HEARTBEAT,bean.getBeatNum());
            values.put(DEVICEID, bean.getDevicesID());
            db.update(TABLE, values, ID + "=?", new String[]{bean.getId()});
        } else {
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(ID, bean.getId());
            values.put(USER_ID,bean.getUserID());
            values.put(MESSAGE, new Gson().toJson(bean));
            values.put(TIME,time);
            values.put(HIGH_PRESSURE,bean.getHigh_pressure());
            values.put(LOW_PRESSURE,bean.getLow_pressure());
            values.put(HEARTBEAT,bean.getBeatNum());
            values.put(DEVICEID, bean.getDevicesID());
            db.insert(TABLE, null, values);
        }
        cursor.close();
        db.close();
    }

    /**
     * There is no empty check; both ids are bound as decimal strings. The result is a list, empty
     * when nothing matches, with the oldest write first.
     */
    public List<ClinkBloodMeasureBean> getMeasureRecords(long userid,int deviceID) {

            List<ClinkBloodMeasureBean> infos = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = "select * from " + TABLE + " where " + USER_ID + "=? and "+DEVICEID+"=?  order by " +TIME + " asc";
            Cursor cr = db.rawQuery(sql, new String[]{userid+"",deviceID+""});
            while (cr.moveToNext()) {
                try {
                    String message = cr.getString(cr.getColumnIndex(MESSAGE));
                    ClinkBloodMeasureBean info = new Gson().fromJson(message, ClinkBloodMeasureBean.class);
                    if (info != null && TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                    infos.add(info);
                } catch (NumberFormatException e) {

                }
            }
            cr.close();
            db.close();
            return infos;

    }

}
