/*
 * Stores thermometer measurement beans in the SQLite table ThermomterHRRecond and reads them back,
 * using one DatabaseHelper shared by the whole class. Each row holds the whole bean, serialized by
 * Gson as JSON in the MeasureRecond column. Beside it sit copies of the bean's user, device, time
 * and value fields, which the queries use to filter, sort, aggregate and count. Reads rebuild
 * beans from the JSON alone. getInstance must run first, because it creates the DatabaseHelper
 * that every other method uses.
 */
package cn.aldevia.tianji3.module.thermometerble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.ThermomterMeasureBean;
import cn.aldevia.tianji3.utils.database.DatabaseHelper;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ThermomterHRHelper {
    private static final String TABLE = "ThermomterHRRecond";

    /**
     * Column names. The user, time, device and value columns repeat fields from the JSON so that
     * SQL can filter, order and aggregate on them.
     */
    private static final String ID = "_id", USER_ID = "user_id", MESSAGE = "MeasureRecond", TIME = "timeSP", DEVICEID = "deviceid", STUTAS = "stutas", VALUE = "value";

    private static DatabaseHelper dbHelper;
    private static ThermomterHRHelper helper;

    public ThermomterHRHelper() {
    }

    /**
     * Lazily creates the shared DatabaseHelper from the application context, and the single helper
     * instance. Both are static, so later calls reuse them.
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
     * Upsert keyed on the bean's id. A select on _id chooses between updating the existing row and
     * inserting a new one. Only the insert path writes _id; the update path rewrites the JSON and
     * the copied columns. For example, saving beans with id "a1" twice leaves one row holding the
     * second bean.
     */
    public void insertMeasureRecord(ThermomterMeasureBean info) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select _id from " + TABLE + " where " + ID + "=?", new String[]{info.getId()});
        if (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put(USER_ID, info.getUserid());
            Gson gson = new Gson();
            String info_str = gson.toJson(info);
            values.put(MESSAGE, info_str);
            values.put(TIME, info.getMeasureTime());
            values.put(DEVICEID, info.getDeviceid());
            values.put(VALUE, info.getMeasureValue());
            db.update(TABLE, values, ID + "=?", new String[]{info.getId()});
        } else {
            String id = info.getId();
            ContentValues values = new ContentValues();
            values.put(ID, info.getId());
            values.put(USER_ID, info.getUserid());
            Gson gson = new Gson();
            String info_str = gson.toJson(info);
            values.put(MESSAGE, info_str);
            values.put(TIME, info.getMeasureTime());
            values.put(DEVICEID, info.getDeviceid());
            values.put(VALUE, info.getMeasureValue());
            db.insert(TABLE, null, values);
        }
        cursor.close();
        db.close();
    }

    /**
     * Looks up one row by _id and rebuilds the bean from its JSON. It returns null when no row
     * matches or when anything throws. In its finally block it closes the DatabaseHelper rather
     * than the handle.
     */
    public ThermomterMeasureBean getMeasureRecordById(long id) {
        ThermomterMeasureBean info = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cr = db.rawQuery("select * from " + TABLE + " where " + ID + "=? ", new String[]{id + ""});
            if (cr.moveToNext()) {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                Gson gson = new Gson();
                info = gson.fromJson(message, ThermomterMeasureBean.class);
                // If the stored JSON holds no id, the bean takes the row's _id. Returned beans
                // then carry the key that insert and delete use.
                if (info != null && TextUtils.isEmpty(info.getId())) {
                    info.setId(cr.getString(cr.getColumnIndex("_id")));
                }
            }
            cr.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            dbHelper.close();
        }
        return info;
    }

    /**
     * Returns every record of one user on one device, newest timeSP first. A userId of 0 returns
     * null rather than an empty list, so callers must check for null.
     */
    public List<ThermomterMeasureBean> getMeasureRecordsByUser(long userId, long deviceid) {
        if (userId == 0) {
            return null;
        }
        List<ThermomterMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? order by " + TIME + " desc", new String[]{userId + "", deviceid + ""});
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                Gson gson = new Gson();
                // A row whose parsing throws NumberFormatException is skipped and the loop
                // continues. Other exceptions leave the method.
                ThermomterMeasureBean info = gson.fromJson(message, ThermomterMeasureBean.class);
                if (info != null && TextUtils.isEmpty(info.getId())) {
                    info.setId(cr.getString(cr.getColumnIndex("_id")));
                }
                infos.add(info);
            } catch (NumberFormatException e) {
                // 数据读取发生错误
                continue;
            }
        }
        cr.close();
        db.close();
        return infos;
    }

    /**
     * Same as the two-argument overload, but limited to timeSP strictly between start and end. For
     * example, with start=1000 and end=2000, a record at 1500 is kept, while records at 1000 or
     * 2000 are left out.
     */
    public List<ThermomterMeasureBean> getMeasureRecordsByUser(long userId, long deviceID, long start, long end) {
        if (userId == 0) {
            return null;
        }
        List<ThermomterMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? and " + TIME + ">? and " + TIME + "<? " + "order by " + TIME + " desc", new String[]{userId + "", deviceID + "", start + "", end + ""});
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                Gson gson = new Gson();
                ThermomterMeasureBean info = gson.fromJson(message, ThermomterMeasureBean.class);
                if (info != null && TextUtils.isEmpty(info.getId())) {
                    info.setId(cr.getString(cr.getColumnIndex("_id")));
                }
                infos.add(info);
            } catch (NumberFormatException e) {
                // 数据读取发生错误
                continue;
            }
        }
        cr.close();
        db.close();
        return infos;
    }

    /**
     * Returns {max, avg, min} of the value column over the same strict time window. The array
     * starts as zeros, so all three stay 0 if the cursor yields no row.
     */
    public float[] getMaxandMinMeasureRecordsByUserandDevice(long userId, long deviceID, long start, long end) {
        float[] temp = new float[3];
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select max(value),avg(value),min(value) from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? and " + TIME + ">? and " + TIME + "<? ", new String[]{userId + "", deviceID + "", start + "", end + ""});
        if (cr.moveToNext()) {
            double max = cr.getDouble(0);
            double avg = cr.getDouble(1);
            double min = cr.getDouble(2);
            temp[0] = (float) max;
            temp[1] = (float) avg;
            temp[2] = (float) min;
            Logger.d("max : " + max + "\tmin : " + min);
        }
        cr.close();
        db.close();
        return temp;
    }

    /**
     * Counts rows for the user and device with timeSP strictly inside (start, end). Returns 0 when
     * the cursor has no row.
     */
    public int getCount(long userId, long deviceID, long start, long end) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select count(*) from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? and " + TIME + ">? and " + TIME + "<? ", new String[]{userId + "", deviceID + "", start + "", end + ""});
        if (cr.moveToFirst()) {
            count = cr.getInt(0);
        }
        cr.close();
        db.close();
        return count;
    }

    /**
     * Returns all records of one device across every user, newest first. An empty or null deviceID
     * returns null.
     */
    public List<ThermomterMeasureBean> getMeasureRecordsByDeviceID(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) {
            return null;
        }
        List<ThermomterMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + DEVICEID + "=? order by " + TIME + " desc", new String[]{deviceID});
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                Gson gson = new Gson();
                ThermomterMeasureBean info = gson.fromJson(message, ThermomterMeasureBean.class);
                if (info != null && TextUtils.isEmpty(info.getId())) {
                    info.setId(cr.getString(cr.getColumnIndex("_id")));
                }
                infos.add(info);
            } catch (NumberFormatException e) {
                // 数据读取发生错误
                continue;
            }
        }
        cr.close();
        db.close();
        return infos;
    }

    /**
     * Deletes the row whose _id equals id. An empty or null id does nothing.
     */
    public void deleteDrinkRecord(String id) {
        if (!TextUtils.isEmpty(id)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "delete from " + TABLE + " where " + ID + "=?";
            db.execSQL(sql, new String[]{id});
        }
    }

}
