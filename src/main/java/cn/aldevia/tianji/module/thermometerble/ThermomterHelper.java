/*
 * Saves thermometer measurements as ThermomterMeasureBean rows in the SQLite table
 * ThermomterRecond, through a DatabaseHelper that getInstance creates once and every method
 * shares. A saved row holds the bean serialized to JSON together with copies of its user id,
 * device id, time and value. Queries filter on those columns and then either rebuild beans from
 * the JSON or read only the numeric value as text. The aggregate reads return max, average and
 * min, or a count, for a user, device and time window, computed in SQL.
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

public class ThermomterHelper {
    /**
     * Column names used in every statement below. MESSAGE holds the full bean as JSON, while the
     * other columns copy single fields so that WHERE, ORDER BY and aggregates can use them.
     */
    private static final String TABLE = "ThermomterRecond";
    private static final String ID = "_id";
    private static final String USER_ID = "user_id";
    private static final String MESSAGE = "MeasureRecond";
    private static final String TIME = "timeSP";
    private static final String DEVICEID = "deviceid";
    private static final String VALUE = "value";
    private static final String STUTAS = "stutas";
    private static DatabaseHelper dbHelper;
    private static ThermomterHelper helper;

    /**
     * Lazily creates the shared DatabaseHelper and the single helper on first use; every later
     * call returns the same instance.
     */
    public static ThermomterHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(TianjiApplication.getInstance());
        }

        if (helper == null) {
            helper = new ThermomterHelper();
        }

        return helper;
    }

    /**
     * Keyed on the bean id: if a row with that _id exists, its other columns are overwritten;
     * otherwise a new row is inserted. Calling this repeatedly with one bean keeps a single row.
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
            // The insert sets _id explicitly to the bean's id, so later lookups and deletes by
            // that id find this row.
            values.put(ID, info.getId());
            values.put(USER_ID, info.getUserid());
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, info.getMeasureTime());
            values.put(DEVICEID, info.getDeviceid());
            values.put(VALUE, info.getMeasureValue());
            db.insert(TABLE, null, values);
        }
        cursor.close();
        // Each write closes the database before returning; the next method reopens it through
        // dbHelper.
        db.close();
    }

    /**
     * Binds the numeric id as a string, for example 7 as "7". Returns null if no row matches or if
     * anything throws. A bean whose JSON lacks an id is given the row's _id.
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
            // Closes through the helper, so any database the helper has open is closed even when
            // the query threw.
            dbHelper.close();
        }
        return info;
    }

    /**
     * Gives null for userId 0 instead of an empty list; otherwise gives that user's beans for one
     * device, newest first by timeSP.
     */
    public List<ThermomterMeasureBean> getMeasureRecordsByUser(long userId, long deviceid) {
        List<ThermomterMeasureBean> infos = null;
        if (userId == 0) {
            return null;
        }
        infos = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? order by  " + TIME + " desc", new String[]{userId + "", deviceid + ""});
        // Rows that throw NumberFormatException while being parsed are dropped, and the rest are
        // still collected.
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
     * Returns only the value column, as text, for one user and device with start < timeSP < end,
     * newest first. Each double goes through string concatenation, so a stored 37 comes back as
     * "37.0" and 36.5 as "36.5".
     */
    public List<String> getMeasureRecords(long userId, long deviceID, long start, long end) {
        List<String> infos = null;
        if (userId == 0) {
            return null;
        }
        infos = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? and " + TIME + ">? and " + TIME + "<?  order by  " + TIME + " desc", new String[]{userId + "", deviceID + "", start + "", end + ""});
        while (cr.moveToNext()) {
            try {
                double value = cr.getDouble(cr.getColumnIndex(VALUE));
                infos.add(value + "");
            } catch (NumberFormatException e) {
            }
        }
        cr.close();
        db.close();

        return infos;
    }

    /**
     * 获取历史记录，按照时间从远到近排序
     */
    public List<String> getMeasureRecords(long userId) {
        List<String> infos = null;
        if (userId == 0) {
            return null;
        }
        infos = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Unlike the four-argument form, no device or time filter is applied, so values from all
        // of the user's devices are mixed into one list.
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? order by  " + TIME + " asc", new String[]{userId + ""});
        while (cr.moveToNext()) {
            try {
                double value = cr.getDouble(cr.getColumnIndex(VALUE));
                infos.add(value + "");
            } catch (NumberFormatException e) {
            }
        }
        cr.close();
        db.close();

        return infos;
    }

    /**
     * Returns {max, avg, min} of value in the exclusive window. The array starts as zeros, and the
     * loop reads only the single aggregate row before breaking.
     */
    public float[] getMaxandMinMeasureRecordsByUserandDevice(long userId, long deviceID, long start, long end) {
        float[] temp = new float[3];
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select max(" + VALUE + "),avg(" + VALUE + "),min(" + VALUE + ") from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? and " + TIME + ">? and " + TIME + "<?", new String[]{userId + "", deviceID + "", start + "", end + ""});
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
     * Counts matching rows in the same exclusive window and returns 0 if the cursor yields no
     * first row.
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
     * Filters on device id only, so rows of every user are included, newest first. A null or empty
     * id returns null without touching the database.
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
     * Deletes the row whose _id equals the given string and does nothing for null or empty ids.
     * This method does not close the database it opened.
     */
    public void deleteDrinkRecord(String id) {
        if (!TextUtils.isEmpty(id)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("delete from " + TABLE + " where " + ID + "=?", new String[]{id});
        }
    }
}
