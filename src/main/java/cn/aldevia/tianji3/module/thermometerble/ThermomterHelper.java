/*
 * Persists thermometer measurement beans in the SQLite table ThermomterRecond and queries them by
 * user, device and time. Results come back either as full beans rebuilt from the Gson JSON column
 * or as plain value strings. All database access goes through one shared handle guarded by a
 * reference count. Each method takes the handle with getWritableDatabase or getReadableDatabase
 * and returns it with closeDatabase; only the release that brings the count to zero closes it.
 * getInstance must run before any other call, because it creates the static DatabaseHelper.
 */
package cn.aldevia.tianji3.module.thermometerble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.ThermomterMeasureBean;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.database.DatabaseHelper;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ThermomterHelper {
    private static final String TABLE = "ThermomterRecond";

    /**
     * Column names. User, time, device and value repeat bean fields so that SQL can filter, sort
     * and aggregate without parsing the JSON.
     */
    private static final String ID = "_id", USER_ID = "user_id", MESSAGE = "MeasureRecond", TIME = "timeSP",DEVICEID = "deviceid",STUTAS = "stutas",VALUE = "value";

    private static DatabaseHelper dbHelper;
    private static ThermomterHelper helper;
    /**
     * Handle shared by all callers while the open count is above zero. It is set only on the first
     * open, so later opens receive whichever kind, readable or writable, was opened first.
     */
    private  SQLiteDatabase mDatabase;
    /**
     * Number of opens not yet matched by a closeDatabase call.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    public ThermomterHelper() {
    }

    /**
     * Lazily builds the DatabaseHelper and the single helper. The method is synchronized on the
     * class, so concurrent first calls create each of them once.
     */
    public synchronized static ThermomterHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(TianjiApplication.getInstance());
        }
        if (helper == null) {
            helper = new ThermomterHelper();
        }
        return helper;
    }
    /**
     * Increments the counter and opens the database only when the count moves from 0 to 1; every
     * other call returns the handle already open. Each call must be paired with closeDatabase, or
     * the count never returns to zero and the handle stays open.
     */
    public synchronized SQLiteDatabase getWritableDatabase(){
        if(mOpenCounter.incrementAndGet() == 1){
            mDatabase = dbHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Counts the same way as getWritableDatabase. If a handle is already open, it is reused,
     * whichever method opened it.
     */
    public synchronized SQLiteDatabase getReadableDatabase(){
        if(mOpenCounter.incrementAndGet() == 1){
            mDatabase = dbHelper.getReadableDatabase();
        }
        return mDatabase;
    }

    /**
     * Decrements the counter and closes the handle only when it reaches zero. For example, two
     * getReadableDatabase calls leave the count at 2. The first closeDatabase drops it to 1 and
     * keeps the handle open; the second drops it to 0 and closes it.
     */
    public synchronized void  closeDatabase(){
        if(mOpenCounter.decrementAndGet() == 0){
            mDatabase.close();
        }
    }

    /**
     * Upsert keyed on the bean id: a select on _id decides between update and insert. The method
     * is synchronized on the instance, so two inserts through this helper do not interleave.
     * Exceptions thrown inside the try are logged as a failure and swallowed, giving the caller no
     * signal. The finally block closes the cursor and releases the shared handle.
     */
    public synchronized void insertMeasureRecord(ThermomterMeasureBean info) {
        LogUtil.i_test("insert---"+"  useid:"+info.getUserid()+"  deviceid:"+info.getDeviceid()+"  time:"+info.getMeasureTime());
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select _id from "+TABLE+" where "+ID+"=?" , new String[] { info.getId()});
        try {
            if (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put(USER_ID, info.getUserid());
                Gson gson = new Gson();
                String info_str = gson.toJson(info);
                values.put(MESSAGE, info_str);
                values.put(TIME,info.getMeasureTime());
                values.put(DEVICEID,info.getDeviceid());
                values.put(VALUE,info.getMeasureValue());
                db.update(TABLE,values,ID+"=?",new String[]{info.getId()});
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
            LogUtil.i_test("插入成功");
        }catch (Exception e){
            LogUtil.i_test("插入失败");
        }finally {
            if(cursor != null)
                cursor.close();
            closeDatabase();
        }
    }

    /**
     * Looks up a single row by _id. It returns null when no row matches or anything throws, and
     * the finally block releases the handle taken here.
     */
    public ThermomterMeasureBean getMeasureRecordById(long id) {
        ThermomterMeasureBean info = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cr = db.rawQuery("select * from " + TABLE + " where " + ID + "=? ", new String[] { id + "" });
            if(cr.getCount() != 0 && cr.moveToNext()) {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                Gson gson = new Gson();
                info = gson.fromJson(message, ThermomterMeasureBean.class);
                // If the JSON holds no id, the bean takes the row's _id. Returned beans then carry
                // the key used by insert and delete.
                if (info != null && TextUtils.isEmpty(info.getId())) {
                    info.setId(cr.getString(cr.getColumnIndex("_id")));
                }
            }
            cr.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally {
            closeDatabase();
        }
        return info;
    }

    /**
     * Returns all beans for the user and device, newest first, and null when userId is 0. Rows
     * whose parsing throws NumberFormatException are skipped.
     */
    public List<ThermomterMeasureBean> getMeasureRecordsByUser(long userId,long deviceid){
        if (userId == 0) {
            return null;
        }
        List<ThermomterMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? and "+DEVICEID+"=? order by " + TIME + " desc", new String[] { userId + "",deviceid+"" });
        if(cr.getCount() != 0) {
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
        }
        if(cr !=null)
            cr.close();
        closeDatabase();
        return infos;
    }

    /**
     * Like getMeasureRecordsByUser, but limited to startTime through endTime inclusive and sorted
     * oldest first. For example, with start=1000 and end=2000, records at 1000 and at 2000 are
     * both returned.
     */
    public List<ThermomterMeasureBean> getMeasureRecordsByUserForWeek(long userId,long deviceid,long startTime,long endTime){
        if (userId == 0) {
            return null;
        }
        List<ThermomterMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? and "+DEVICEID+"=?  and "+TIME+">=? and "+TIME+"<=? order by " + TIME + " asc", new String[] { userId + "",deviceid+"" ,startTime+"",endTime+""});
        if(cr.getCount() != 0) {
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
        }
        if(cr !=null)
            cr.close();
        closeDatabase();
        return infos;
    }

    /**
     * Returns beans for the local calendar day that contains time, oldest first. Unlike the other
     * queries, a userId of 0 gives an empty list rather than null. Any exception returns the beans
     * read so far, while finally still closes the cursor and releases the handle.
     */
    public List<ThermomterMeasureBean> getMeasureRecordsByUserForDay2(long userId,long deviceid,long time){
        List<ThermomterMeasureBean> infos = new ArrayList<>();
        if (userId == 0) {
            return infos;
        }
        SQLiteDatabase db = getReadableDatabase();
        // The Date setters use the default time zone and leave milliseconds unchanged. For a time
        // of 14:30:12.345, the start becomes 00:00:00.345 that day, and setHours(24) rolls the end
        // over to 00:00:00.345 of the next day. Both bounds are inclusive in the query.
        Date start_date = new Date(time);
        start_date.setHours(0);
        start_date.setMinutes(0);
        start_date.setSeconds(0);
        Date end_date = new Date(time);
        end_date.setHours(24);
        end_date.setMinutes(0);
        end_date.setSeconds(0);
        Cursor cr = null;
        try {
            cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? and "+DEVICEID+"=?  and "+TIME+">=? and "+TIME+"<=? order by " + TIME + " asc", new String[] { userId + "",deviceid+"" ,start_date.getTime()+"",end_date.getTime()+""});
            if(cr.getCount() != 0) {
                while (cr.moveToNext()) {
                    String message = cr.getString(cr.getColumnIndex(MESSAGE));
                    LogUtil.i_test(message);
                    Gson gson = new Gson();
                    ThermomterMeasureBean info = gson.fromJson(message, ThermomterMeasureBean.class);
                    if (info != null && TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex("_id")));
                    }
                    infos.add(info);
                }
            }
        }catch (Exception e){
            return infos;
        }finally {
            if(cr !=null)
                cr.close();
            closeDatabase();
        }
        return infos;
    }


    /**
     * Uses the same day window as getMeasureRecordsByUserForDay2, but sorts newest first and
     * returns only the value column as text; for example, a stored 36.5 becomes "36.5". A userId
     * of 0 returns null.
     */
    public List<String> getMeasureRecordsByUserForDay(long userId,long deviceid,long time){
        List<String> infos = null;
        if (userId == 0) {
            return null;
        }
        infos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Date start_date = new Date(time);
        start_date.setHours(0);
        start_date.setMinutes(0);
        start_date.setSeconds(0);
        Date end_date = new Date(time);
        end_date.setHours(24);
        end_date.setMinutes(0);
        end_date.setSeconds(0);
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? and "+DEVICEID+"=?  and "+TIME+">=? and "+TIME+"<=? order by " + TIME + " desc", new String[] { userId + "",deviceid+"" ,start_date.getTime()+"",end_date.getTime()+""});
        if(cr.getCount() != 0) {
            while (cr.moveToNext()) {
                try {
                    double value = cr.getDouble(cr.getColumnIndex(VALUE));
                    infos.add(value+"");
                } catch (NumberFormatException e) {
                    // 数据读取发生错误
                    continue;
                }
            }
        }
        if(cr !=null)
        cr.close();
        closeDatabase();
        return infos;
    }

    /**
     * Returns value strings for the user and device with timeSP strictly between start and end,
     * newest first. A userId of 0 returns null.
     */
    public List<String> getMeasureRecords(long userId, long deviceID, long start, long end) {
        List<String> infos = null;
        if (userId == 0) {
            return null;
        }
            infos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? and "+DEVICEID+"=? and "+TIME+">? and "+TIME+"<? "+"order by " + TIME + " desc", new String[] { userId + "",deviceID+"" ,start+"",end+""});
        if(cr.getCount() != 0) {
            while (cr.moveToNext()) {
                try {
                        double value = cr.getDouble(cr.getColumnIndex(VALUE));
                        infos.add(value+"");
                } catch (NumberFormatException e) {
                    // 数据读取发生错误
                    continue;
                }
            }
        }
        if(cr !=null)
        cr.close();
        closeDatabase();
        return infos;
    }

    /**
     * Returns value strings for one user across every device, oldest first. A userId of 0 returns
     * null.
     */
    public List<String> getMeasureRecords(long userId) {
        List<String> infos = null;
        if (userId == 0) {
            return null;
        }
        infos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? order by " + TIME + " asc", new String[] { userId + "" });
        if(cr.getCount() != 0) {
            while (cr.moveToNext()) {
                try {
                    double value = cr.getDouble(cr.getColumnIndex(VALUE));
                    infos.add(value+"");
                } catch (NumberFormatException e) {
                    // 数据读取发生错误
                    continue;
                }
            }
        }
        if(cr !=null)
        cr.close();
        closeDatabase();
        return infos;
    }

    /**
     * Returns {max, avg, min} of value for the user and device over start through end inclusive,
     * unlike getCount, whose bounds are strict. The array starts as zeros and keeps them when the
     * cursor has no row. An exception while reading returns the array at once.
     */
    public float[] getMaxandMinMeasureRecordsByUserandDevice(long userId, long deviceID, long start, long end) {
        float[] temp = new float[3];
        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.rawQuery("select max(value),avg(value),min(value) from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? and "+TIME+">=? and "+TIME+"<=?", new String[]{userId + "", deviceID + "" ,start+"",end+""});
        try {
            if (cr.getCount() != 0 && cr.moveToNext()) {
                double max = cr.getDouble(0);
                double avg = cr.getDouble(1);
                double min = cr.getDouble(2);
                temp[0] = (float) max;
                temp[1] = (float) avg;
                temp[2] = (float) min;
                Logger.d("max : " + max + "\tmin : " + min);
            }
        }catch (Exception e){
            return temp;
        }
        if(cr !=null)
        cr.close();
        closeDatabase();
        return temp;
    }

    /**
     * Returns the number of rows for the user and device with timeSP strictly between start and
     * end, or 0 when the cursor holds no row.
     */
    public int getCount(long userId, long deviceID, long start, long end) {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.rawQuery("select count(*) from " + TABLE + " where " + USER_ID + "=? and " + DEVICEID + "=? and " + TIME + ">? and " + TIME + "<? ", new String[]{userId + "", deviceID + "", start + "", end + ""});
        if(cr.getCount() != 0) {
            if (cr.moveToFirst()) {
                count = cr.getInt(0);
            }
        }
        if(cr !=null)
        cr.close();
        closeDatabase();
        return count;
    }

    /**
     * Returns all beans for one device across users, newest first. An empty or null deviceID
     * returns null.
     */
    public List<ThermomterMeasureBean> getMeasureRecordsByDeviceID(String deviceID){
        if (TextUtils.isEmpty(deviceID)) {
            return null;
        }
        List<ThermomterMeasureBean> infos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + DEVICEID + "=? order by " + TIME + " desc", new String[] { deviceID });
        if(cr.getCount() != 0) {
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
        }
        if(cr !=null)
        cr.close();
        closeDatabase();
        return infos;
    }

    /**
     * Deletes the row with this _id and then releases the handle. An empty or null id does nothing
     * and takes no handle, so the open count stays balanced.
     */
    public void deleteDrinkRecord(String id){
        if(!TextUtils.isEmpty(id)){
            SQLiteDatabase db=getWritableDatabase();
            String sql="delete from "+TABLE+" where "+ID+"=?";
            db.execSQL(sql,new String[]{id});
            closeDatabase();
        }
    }

}
