/*
 * Stores and reads ThermomterMeasureBean records in the SQLite table ThermomterHRRecond through
 * one DatabaseHelper, which the static getInstance accessor creates lazily and then shares. Each
 * row keeps the whole bean as Gson JSON alongside separate user, device, time and value columns.
 * The list and lookup reads filter and sort on those columns, then rebuild beans from the JSON.
 * The statistics and count methods aggregate the value column directly in SQL. Most methods open a
 * database for each call and close it before returning, so callers keep no handle open between
 * calls.
 */
package cn.aldevia.tianji.module.thermometerble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.ThermomterMeasureBean;
import cn.aldevia.tianji.utils.database.DatabaseHelper;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ThermomterHRHelper {
    /**
     * Column names shared by every query below. The bean's JSON copy lives in MESSAGE, while TIME,
     * DEVICEID and VALUE duplicate its fields so SQL can filter, order and aggregate without
     * parsing JSON.
     */
    private static final String TABLE = "ThermomterHRRecond";
    private static final String ID = "_id";
    private static final String USER_ID = "user_id";
    private static final String MESSAGE = "MeasureRecond";
    private static final String TIME = "timeSP";
    private static final String DEVICEID = "deviceid";
    private static final String VALUE = "value";
    private static final String STUTAS = "stutas";
    private static DatabaseHelper dbHelper;
    private static ThermomterHRHelper helper;

    /**
     * The first call creates both the DatabaseHelper and the single instance; later calls reuse
     * them, so every caller works through the same helper.
     */
    public static ThermomterHRHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(TianjiApplication.getInstance());
        }

        if (helper == null) {
            helper = new ThermomterHRHelper();
        }

        return helper;
    }

    /**
     * Upserts by the bean's id: a lookup on _id picks between updating the existing row and
     * inserting a new one, so saving the same measurement twice leaves one row. The update branch
     * leaves _id as it is and rewrites every other stored column from the bean.
     */
    public void insertMeasureRecord(ThermomterMeasureBean info) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select " + ID + " from " + TABLE + " where " + ID + "=?", new String[]{info.getId()});
        if (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put(USER_ID, info.getUserid());
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, info.getMeasureTime());
            values.put(DEVICEID, info.getDeviceid());
            values.put(VALUE, info.getMeasureValue());
            db.update(TABLE, values, ID + "=?", new String[]{info.getId()});
        } else {
            String id = info.getId();
            ContentValues values = new ContentValues();
            values.put(ID, info.getId());
            values.put(USER_ID, info.getUserid());
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, info.getMeasureTime());
            values.put(DEVICEID, info.getDeviceid());
            values.put(VALUE, info.getMeasureValue());
            db.insert(TABLE, null, values);
        }
        cursor.close();
        // Closes the database after each write; the next call reopens it through dbHelper.
        db.close();
    }

    /**
     * Returns null when no row has this id or when any step throws. If the stored JSON has no id,
     * the bean takes the row's _id, so callers can still update or delete it later.
     */
    public ThermomterMeasureBean getMeasureRecordById(long id) {
        ThermomterMeasureBean info = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cr = db.rawQuery("select * from " + TABLE + " where " + ID + "=?", new String[]{id + ""});
            if (cr.moveToNext()) {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                info = new Gson().fromJson(message, ThermomterMeasureBean.class);
                if (info != null && TextUtils.isEmpty(info.getId())) {
                    info.setId(cr.getString(cr.getColumnIndex(ID)));
                }
            }
            cr.close();
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }finally {
            // Closes the helper itself rather than only this handle, which closes any database the
            // helper has open.
            dbHelper.close();
        }
        return info;
    }

    /**
     * Returns null rather than an empty list for userId 0; otherwise returns the user's rows for
     * one device, newest first by timeSP. Ids are bound as decimal strings, so 42 becomes "42".
     */
    public List<ThermomterMeasureBean> getMeasureRecordsByUser(long userId, long deviceid) {
        List<ThermomterMeasureBean> infos = null;
        if (userId == 0) {
            return null;
        }
        infos = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? order by  " + TIME + " desc", new String[]{userId + "", deviceid + ""});
        while (cr.moveToNext()) {
            // A row that throws NumberFormatException while being read is skipped, and the loop
            // goes on to the next row.
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                ThermomterMeasureBean info = new Gson().fromJson(message, ThermomterMeasureBean.class);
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
     * Works like the two-argument form but keeps only rows with start < timeSP < end. Both bounds
     * are exclusive: with start 1000 and end 2000, rows stamped exactly 1000 or 2000 are left out.
     */
    public List<ThermomterMeasureBean> getMeasureRecordsByUser(long userId, long deviceID, long start, long end) {
        List<ThermomterMeasureBean> infos = null;
        if (userId == 0) {
            return null;
        }
        infos = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? and " + TIME + ">? and " + TIME + "<?  order by  " + TIME + " desc", new String[]{userId + "", deviceID + "", start + "", end + ""});
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                ThermomterMeasureBean info = new Gson().fromJson(message, ThermomterMeasureBean.class);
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
     * Returns {max, avg, min} of the value column over the same exclusive window as the range
     * query. For example, values 36.2, 36.8 and 37.1 give about {37.1, 36.7, 36.2} after the cast
     * to float.
     */
    public float[] getMaxandMinMeasureRecordsByUserandDevice(long userId, long deviceID, long start, long end) {
        // The array starts as zeros, so any slot not filled from the cursor is returned as 0.
        float[] temp = new float[3];
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select max(" + VALUE + "),avg(" + VALUE + "),min(" + VALUE + ") from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? and " + TIME + ">? and " + TIME + "<?", new String[]{userId + "", deviceID + "", start + "", end + ""});
        // The aggregate select yields one row, so the loop reads it once and breaks.
        while (cr.moveToNext()) {
            double max = cr.getDouble(0);
            double avg = cr.getDouble(1);
            double min = cr.getDouble(2);

            temp[0] = (float) max;
            temp[1] = (float) avg;
            temp[2] = (float) min;
            Logger.d("max : " + max +  "\tmin : " + min);
            break;
        }
        cr.close();
        db.close();
        return temp;
    }

    /**
     * Counts the user's rows for one device inside the exclusive window; the count stays 0 if the
     * cursor has no first row.
     */
    public int getCount(long userId, long deviceID, long start, long end) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select " + "count(*) from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? and " + TIME + ">? and " + TIME + "<? ", new String[]{userId + "", deviceID + "", start + "", end + ""});
        if (cr.moveToFirst()) {
            count = cr.getInt(0);
        }
        cr.close();
        db.close();
        return count;
    }

    /**
     * Matches on device id alone, across every user, newest first. A null or empty device id
     * returns null without running a query.
     */
    public List<ThermomterMeasureBean> getMeasureRecordsByDeviceID(String deviceID) {
        List<ThermomterMeasureBean> infos = null;
        if (TextUtils.isEmpty(deviceID)) {
            return null;
        }
        infos = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + DEVICEID + "=? order by  " + TIME + " desc", new String[]{deviceID});
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                ThermomterMeasureBean info = new Gson().fromJson(message, ThermomterMeasureBean.class);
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
     * Removes the row with this _id and ignores null or empty ids. Unlike the other methods, it
     * leaves the database open afterwards.
     */
    public void deleteDrinkRecord(String id) {
        if (!TextUtils.isEmpty(id)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("delete from " + TABLE + " where " + ID + "=?", new String[]{id});
        }
    }
}
