/*
 * Stores blood measurement beans as JSON rows in the DeviceClinkBloodRecond table of the
 * DatabaseHelper database and reads them back. Writers look a row up by _id, then either update it
 * or insert a new one, stamping timeSP with the current time in whole seconds. Readers select rows
 * by id, user, time range, device or member, parse the MeasureRecond JSON back into beans, and
 * copy the row's _id into any bean whose own id is blank. Every method relies on the static
 * dbHelper that getInstance creates lazily, and most of them close the database before returning.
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

public class DeviceClinkBloodRecondHelper {
    private static final String TABLE = "DeviceClinkBloodRecond";
    private static final String ID = "_id";
    private static final String USER_ID = "user_id";
    private static final String MESSAGE = "MeasureRecond";
    /**
     * Holds the time of the write as epoch seconds (currentTimeMillis / 1000), so the range query
     * compares seconds with seconds.
     */
    private static final String TIME = "timeSP";
    private static final String DEVICEID = "deviceid";
    /**
     * Only the single-argument insertMeasureRecord writes this column, and only the
     * device-and-member query filters on it.
     */
    private static final String memberid = "memberid";
    private static DeviceClinkBloodRecondHelper helper;
    private static DatabaseHelper dbHelper;

    /**
     * Creates the DatabaseHelper from the application context before the helper instance, so the
     * static dbHelper is set before any instance method can use it.
     */
    public static DeviceClinkBloodRecondHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(TianjiApplication.getInstance());
        }
        if (helper == null) {
            helper = new DeviceClinkBloodRecondHelper();
        }
        return helper;
    }

    /**
     * Upserts by bean id: the select on _id chooses between update and insert. The user column
     * comes from the stored "APP_ID" preference rather than the bean, and memberid is not written.
     */
    public void insertMeasureRecord(ClinkBloodMeasureBean info, String deviceid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select " + ID + " from DeviceClinkBloodRecond where " + ID + "=?", new String[]{info.getId()});
        if (cursor.moveToNext()) {
            long time;
            time = System.currentTimeMillis();

            ContentValues values = new ContentValues();
            values.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            values.put(MESSAGE, new Gson().toJson(info));
            // Integer division truncates to whole seconds, e.g. 90,500 ms is stored as 90.
            values.put(TIME, time / 1000);
            values.put(DEVICEID, deviceid);
            // The update leaves _id unchanged and rewrites the other four columns of the existing
            // row.
            db.update(TABLE, values, ID + "=?", new String[]{info.getId()});
        } else {
            String id = info.getId();
            long time;
            time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(ID, info.getId());
            values.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, time / 1000);
            values.put(DEVICEID, deviceid);
            db.insert(TABLE, null, values);
        }
        cursor.close();
        db.close();
    }

    /**
     * Upserts the whole list inside one transaction and returns false for a null or empty list or
     * when any exception is thrown. setTransactionSuccessful is reached only after every item is
     * written, so a failure part way through commits nothing once endTransaction runs in finally.
     */
    public boolean insertMeasureRecords(int user_id, List<ClinkBloodMeasureBean> infos, String deviceid) {
        if (infos == null || infos.size() == 0) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (ClinkBloodMeasureBean info : infos) {
                // A null id is bound as an empty string, so the lookup normally finds no row and
                // the item falls through to the insert branch with a generated id.
                Cursor cursor = db.rawQuery("select " + ID + " from DeviceClinkBloodRecond where " + ID + "=?", new String[]{info.getId() == null ? "" : info.getId()});
                if (cursor.moveToNext()) {
                    long time;
                    time = System.currentTimeMillis();

                    ContentValues values = new ContentValues();
                    // The update branch also overwrites the row's user column with the user_id
                    // passed in.
                    values.put(USER_ID, user_id);
                    values.put(MESSAGE, new Gson().toJson(info));
                    values.put(TIME, time / 1000);
                    values.put(DEVICEID, deviceid);
                    db.update(TABLE, values, ID + "=?", new String[]{info.getId()});
                } else {
                    String id = null;
                    if (TextUtils.isEmpty(info.getId())) {
                        // The generated id is the current epoch milliseconds as a decimal string,
                        // e.g. 1234 ms gives "1234".
                        id = System.currentTimeMillis() + "";
                    } else {
                        id = info.getId();
                    }
                    long time;
                    time = System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    // Rows inserted in this branch are stored under the given user_id.
                    values.put(ID, id);
                    values.put(USER_ID, user_id);
                    values.put(MESSAGE, new Gson().toJson(info));
                    values.put(TIME, time / 1000);
                    values.put(DEVICEID, deviceid);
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
            // db is still null if getWritableDatabase threw, and endTransaction is skipped only
            // then. Otherwise the transaction is always ended before the database is closed.
            if (db != null) {
                db.endTransaction();
                if (db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    /**
     * The stored JSON is parsed as ClinkBloodMeasureBean. Returns null for an empty id, a missing
     * row, or any exception.
     */
    public ClinkBloodMeasureBean getMeasureRecordById(String id) {
        try {
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            ClinkBloodMeasureBean bean = null;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cr = db.rawQuery("select * from DeviceClinkBloodRecond where " + ID + "=?", new String[]{id});
            if (cr.moveToNext()) {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                Gson gson = new Gson();
                bean = gson.fromJson(message, ClinkBloodMeasureBean.class);
                if (bean != null) {
                    // The stored JSON may lack an id. The row's _id is copied in so the bean can
                    // be passed back to the id-based methods.
                    if (TextUtils.isEmpty(bean.getId())) {
                        bean.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }
            }
            cr.close();
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return for an empty id, and closes the whole
            // helper rather than just this handle.
            dbHelper.close();
        }
        return null;
    }

    /**
     * Returns all of the user's rows, or null for an empty userId. If no rows match, the result is
     * an empty list.
     */
    public List<ClinkBloodMeasureBean> getMeasureRecordsByUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        List<ClinkBloodMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Sorting by timeSP descending puts the most recently written row first, because timeSP is
        // the time of the write and not a time taken from the bean.
        Cursor cr = db.rawQuery("select * from DeviceClinkBloodRecond where " + USER_ID + "=? order by " + TIME + " desc", new String[]{userId});
        // Only NumberFormatException is caught per row: that row is skipped and the loop goes on,
        // while any other exception leaves the method.
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                Gson gson = new Gson();
                ClinkBloodMeasureBean info = gson.fromJson(message, ClinkBloodMeasureBean.class);
                if (info != null) {
                    if (TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }

                // The entry is added even when Gson returns null for the stored JSON, so the list
                // can hold null elements.
                infos.add(info);
            } catch (NumberFormatException e) {

            }

        }
        cr.close();
        db.close();
        return infos;
    }


    /**
     * Works like the single-argument overload but keeps only rows whose timeSP lies between the
     * two dates, both ends included. Both dates must be non-null because getTime is called on
     * them.
     */
    public List<ClinkBloodMeasureBean> getMeasureRecordsByUser(String userId, Date start_time, Date ennd_time) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        List<ClinkBloodMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Each Date is turned into epoch seconds to match the stored column, e.g. a start of
        // 90,500 ms binds "90".
        Cursor cr = db.rawQuery("select * from DeviceClinkBloodRecond where " + USER_ID + "=? and " + TIME + ">=? and " + TIME + "<=? "
                + " order by " + TIME + " desc", new String[]{userId, (start_time.getTime() / 1000) + "", (ennd_time.getTime() / 1000) + ""});
        while (cr.moveToNext()) {
            try {

                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                Gson gson = new Gson();
                ClinkBloodMeasureBean info = gson.fromJson(message, ClinkBloodMeasureBean.class);
                if (info != null) {
                    if (TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }

                infos.add(info);
            } catch (NumberFormatException e) {

            }

        }
        cr.close();
        db.close();
        return infos;
    }

    //按设备ID查询测量记录，按时间升序
    public List<ClinkBloodMeasureBean> getMeasureRecordsByDeviceID(String deviceID) {
        // An empty deviceID returns null, while a device with no rows returns an empty list.
        if (TextUtils.isEmpty(deviceID)) {
            return null;
        }
        List<ClinkBloodMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from DeviceClinkBloodRecond where " + DEVICEID + "=? order by " + TIME + " asc", new String[]{deviceID});
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                Gson gson = new Gson();
                ClinkBloodMeasureBean info = gson.fromJson(message, ClinkBloodMeasureBean.class);
                if (info != null) {
                    if (TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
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
     * Removes the row with this _id; a null or empty id does nothing. Unlike the other writers, it
     * does not close the database afterwards.
     */
    public void deleteDrinkRecord(String id) {
        if (!TextUtils.isEmpty(id)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("delete from " + TABLE + " where " + ID + "=?", new String[]{id});
        }
    }

    /**
     * Takes user, device and memberid from the bean itself. TIME here is written in whole seconds.
     */
    public void insertMeasureRecord(ClinkBloodMeasureBean info) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select " + ID + " from " + TABLE + " where " + ID + "=?", new String[]{info.getId()});
        if (cursor.moveToNext()) {
            long time;
            time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(USER_ID, info.getUserID());
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, time / 1000);
            values.put(DEVICEID, info.getDevicesID());
            // getFaanmom supplies the memberid value that the device-and-member query matches
            // against.
            values.put(memberid, info.getFaanmom());
            db.update(TABLE, values, ID + "=?", new String[]{info.getId()});
        } else {
            long time;
            time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(ID, info.getId());
            values.put(USER_ID, info.getUserID());
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, time / 1000);
            values.put(DEVICEID, info.getDevicesID());
            values.put(memberid, info.getFaanmom());
            db.insert(TABLE, null, values);
        }
        cursor.close();
        db.close();
    }

    //按用户和设备查询测量记录，按时间升序
    public List<ClinkBloodMeasureBean> getMeasureRecords(long userid, int deviceID) {
        // There is no empty check because both keys are primitives. They are bound as decimal
        // strings, e.g. userid 7 and deviceID 3 bind "7" and "3".
        List<ClinkBloodMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=?  order by " + TIME + " asc", new String[]{userid + "", deviceID + ""});
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                Gson gson = new Gson();
                ClinkBloodMeasureBean info = gson.fromJson(message, ClinkBloodMeasureBean.class);
                if (info != null) {
                    if (TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }
                infos.add(info);
            } catch (NumberFormatException e) {

            }
        }
        cr.close();
        db.close();
        return infos;
    }

    //按设备ID和成员查询测量记录，按时间升序
    public List<ClinkBloodMeasureBean> getMeasureRecordsByDeviceID(String deviceID, int memberId) {
        // Of the methods here, only the single-argument insertMeasureRecord writes memberid, so
        // rows are found here only when they were written by that method. memberId is bound as its
        // decimal string.
        if (TextUtils.isEmpty(deviceID)) {
            return null;
        }
        List<ClinkBloodMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + DEVICEID + "=? and " + memberid + "=?  order by " + TIME + " asc", new String[]{deviceID, memberId + ""});
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                Gson gson = new Gson();
                ClinkBloodMeasureBean info = gson.fromJson(message, ClinkBloodMeasureBean.class);
                if (info != null) {
                    if (TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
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
