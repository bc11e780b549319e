/*
 * Stores blood measurement records in one SQLite table and reads them back. Each row is keyed by
 * the record id and holds the whole bean as JSON, plus user, device, member and seconds-timestamp
 * columns that are used only for filtering and ordering. A lazily created singleton shares one
 * DatabaseHelper and one reference-counted database handle. Each method that touches the table
 * first calls getWritableDatabase or getReadableDatabase and ends with closeDatabase. Writes are
 * upserts: a select on the id decides between update and insert. Reads parse the JSON back into
 * beans and fill in a missing id from the row key.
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

/**
 *  血糖仪数据库
 */

public class DeviceClinkBloodRecondHelper {

    /**
     * Singleton created on the first getInstance call and reused afterwards.
     */
    private static DeviceClinkBloodRecondHelper helper ;

    /**
     * Static helper built from the application context on the first getInstance call and shared by
     * every instance method.
     */
    private static DatabaseHelper dbHelper ;
    /**
     * Column names; TIME stores the moment of writing in seconds (currentTimeMillis / 1000), not
     * the measurement time, and every list query orders by it.
     */
    private static final String TIME  = "timeSP" ;
    private static final String USER_ID = "user_id";
    private static final String MESSAGE = "MeasureRecond";
    private static final String DEVICEID = "deviceid";
    private static final String ID = "_id";
    private static final String TABLE = "DeviceClinkBloodRecond";
    /**
     * Member column; only the single-argument insertMeasureRecord writes it and only the
     * two-argument getMeasureRecordsByDeviceID filters on it.
     */
    private static final String memberid = "memberid";

    /**
     * Creates the DatabaseHelper and the singleton on first use, then returns the same instance on
     * later calls.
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
     * Number of handle requests not yet matched by closeDatabase; the handle is opened when this
     * goes from 0 to 1 and closed when it returns to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Shared handle returned to every caller while the counter is above zero.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Only the first caller opens the database; later callers get the same handle. If the first
     * open came from getReadableDatabase, a writer receives that same handle.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = dbHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Same counting as getWritableDatabase, but the first open asks the helper for a readable
     * handle.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = dbHelper.getReadableDatabase();
        }
        return mDatabase;
    }

    /**
     * Each get call must be matched by exactly one call here, or the handle is closed too early or
     * never closed.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();
        }
    }

    /**
     * Insert a measure data into table
     * @param info
     */
    public void insertMeasureRecord(ClinkBloodMeasureBean info , String deviceid) {
        // The user id comes from the shared preference "APP_ID", not from the bean, and the device
        // id comes from the argument.
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("select " + ID + " from " + TABLE + " where "+ID+"=?",  new String[] {info.getId()});

        // A matching row means update that row in place and keep its key; otherwise insert a new
        // row with the bean's id as key.
        if (c.moveToNext() ) {
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, time/1000);
            values.put(DEVICEID, deviceid);

            db.update(TABLE,values, ID + "=?" , new String[]{info.getId()});

        } else {

            info.getId();
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(ID, info.getId() );
            values.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, time/1000);
            values.put(DEVICEID, deviceid);
            db.insert(TABLE, null, values);
        }
        // The cursor is closed before the open count is released, so the handle is not closed
        // while the cursor still uses it.
        if (c != null)
            c.close();
        closeDatabase();
    }


    /**
     * Insert a measure data into table
     */
    public boolean insertMeasureRecords(int user_id,List<ClinkBloodMeasureBean> infos,String deviceid) {

        // A null or empty list returns false without opening the database.
        if (infos == null || infos.size() == 0) {
            return false;
        }
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        try {

            // One transaction covers the whole list. An exception skips setTransactionSuccessful,
            // so endTransaction rolls back every row of the batch and result stays false.
            db.beginTransaction();
            for (ClinkBloodMeasureBean info : infos) {

                // A null id is looked up as "", so the select never binds a null argument.
                Cursor c = db.rawQuery("select " + ID + " from " + TABLE + " where "+ID+"=?", new String[]{info.getId() == null ? "" : info.getId()});

                if (c.moveToNext()) {
                    long time = System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    values.put(USER_ID, user_id);
                    values.put(MESSAGE, new Gson().toJson(info));
                    values.put(TIME, time/1000);

                    values.put(DEVICEID, deviceid);
                    db.update(TABLE,values, ID + "=?" , new String[]{info.getId()});
                } else {

                    String id = info.getId();
                    // An empty id becomes the current millisecond clock as text, for example
                    // 1000000 ms gives "1000000". Only the row key gets this value; the stored
                    // JSON still lacks an id, which the read methods fill in from the key.
                    if (TextUtils.isEmpty( id)){
                        id= "" +System.currentTimeMillis();
                    }
                    long time = System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    values.put(ID, id);
                    values.put(USER_ID, user_id);
                    values.put(MESSAGE, new Gson().toJson(info));
                    values.put(TIME, time/1000);
                    values.put(DEVICEID, deviceid );
                    db.insert(TABLE, null, values);
                }

                c.close();
            }

            // Marks the batch for commit; result only becomes true after the loop has finished
            // without throwing.
            db.setTransactionSuccessful();

            result = true;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
            closeDatabase();
        }
        return result;
    }



    /**
     * 根据 ID获取
     * @param id
     * @return
     */
    public ClinkBloodMeasureBean getMeasureRecordById(String id) {

        // An empty id returns null without opening the database.
        ClinkBloodMeasureBean bean = null;
        if (TextUtils.isEmpty(id)){
            return null;
        }
        try {

            SQLiteDatabase db = getWritableDatabase();
            Cursor cr = db.rawQuery("select * from " + TABLE + " where "+ID+"= ?",new String[]{id} );

            if (cr.moveToNext()) {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                // The bean is rebuilt from the JSON column; if its id is empty, the row key is
                // copied into it.
                bean = new Gson().fromJson(message, ClinkBloodMeasureBean.class);
                if (bean != null) {
                    if (TextUtils.isEmpty(bean.getId())) {
                        bean.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }
            }

            cr.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure returns null; the finally block still releases the open count.
            return null;
        } finally {
            closeDatabase();
        }
        return bean;
    }


    /**
     * 获取所有测量信息
     * @param userid
     * @return
     */
    public List<ClinkBloodMeasureBean> getMeasureRecordsByUser(String userid){

       // An empty user id returns null, not an empty list. Otherwise the user's rows are returned
       // newest first.
       List<ClinkBloodMeasureBean> infos = null;
            if(TextUtils.isEmpty(userid)){
            return infos;
        }
        infos = new ArrayList<ClinkBloodMeasureBean>();
        SQLiteDatabase db = getReadableDatabase();
        // Matches on the user_id column. Rows written by insertMeasureRecord(info, deviceid) hold
        // the preference "APP_ID" value there.
        Cursor cr = db.rawQuery("select * from " + TABLE + " where "+USER_ID+"=? order by "+TIME + " desc", new String[]{userid});
        ClinkBloodMeasureBean bean = null;
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                bean = new Gson().fromJson(message, ClinkBloodMeasureBean.class);
                if (bean != null) {
                    if (TextUtils.isEmpty(bean.getId())) {
                        bean.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }
                infos.add(bean);
            } catch (NumberFormatException e) {
                continue;
            }
        }
        if (cr != null)
            cr.close();
        closeDatabase();
        return infos;
    }


    /**
     * 获取 userid和时间段里的测量信息
     * @param userid
     * @param start_time
     * @param ennd_time
     * @return
     */
    public List<ClinkBloodMeasureBean> getMeasureRecordsByUser(String userid, Date start_time, Date ennd_time){

        List<ClinkBloodMeasureBean> infos = null;
        if(TextUtils.isEmpty(userid)){
            return infos;
        }
        infos = new ArrayList<ClinkBloodMeasureBean>();
        SQLiteDatabase db = getReadableDatabase();
        // Both bounds are inclusive and are converted to seconds to match TIME. For example, a
        // start of 90,500 ms binds "90" and keeps rows written at second 90.
        Cursor cr = db.rawQuery("select * from " + TABLE + " where "+
                        USER_ID + "=? and "+ TIME  +">=? and "+TIME + "<=? " +
                        " order by "+TIME + " desc",
                new String[]{userid , start_time.getTime()/1000 + "", ennd_time.getTime()/1000 + "" });

        ClinkBloodMeasureBean bean = null;
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                bean = new Gson().fromJson(message, ClinkBloodMeasureBean.class);
                if (bean != null) {
                    if (TextUtils.isEmpty(bean.getId())) {
                        bean.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }
                infos.add(bean);
            } catch (NumberFormatException e) {
                continue;
            }
        }
        if (cr != null)
            cr.close();
        closeDatabase();
        return infos;
    }



    /**
     *
     * @param deviceid
     * @return  deviceid 相关 测量信息
     */
    public List<ClinkBloodMeasureBean> getMeasureRecordsByDeviceID(String deviceid){

        List<ClinkBloodMeasureBean> infos = null;
        if(TextUtils.isEmpty(deviceid)){
            return infos;
        }
        infos = new ArrayList<ClinkBloodMeasureBean>();
        SQLiteDatabase db = getReadableDatabase();
        // Returns all rows written for this device, newest first, whatever user they belong to.
        Cursor cr = db.rawQuery("select * from " + TABLE + " where "+
                        DEVICEID + "=? order by "+TIME + " desc",
                new String[]{deviceid });
        ClinkBloodMeasureBean bean = null;
        while (cr.moveToNext()) {
            try {
                // The literal names match the MESSAGE and ID constants.
                String message = cr.getString(cr.getColumnIndex("MeasureRecond"));
                bean = new Gson().fromJson(message, ClinkBloodMeasureBean.class);
                if (bean != null) {
                    if (TextUtils.isEmpty(bean.getId())) {
                        bean.setId(cr.getString(cr.getColumnIndex("_id")));
                    }
                }
                infos.add(bean);
            } catch (NumberFormatException e) {
                continue;
            }
        }
        if (cr != null)
            cr.close();
        closeDatabase();
        return infos;
    }


    /**
     * 删除单个
     * @param id
     */
    public void deleteDrinkRecord(String id) {
        // An empty id is ignored. Otherwise the row with that key is removed, if there is one.
        if (TextUtils.isEmpty(id)){
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from "+TABLE+" where "+ID+"=?", new String[]{id});
        closeDatabase();
    }



    /**
     * 单个测量记录
     * @param info
     */
    public void insertMeasureRecord(ClinkBloodMeasureBean info  ) {
        // Unlike the two-argument overload, the user, device and member columns are all taken from
        // the bean itself. The key is info.getId() without the empty-id replacement used by the
        // batch insert.
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("select " + ID + " from " + TABLE + " where "+ID+"=?", new String[]{info.getId()});

        if (c.moveToNext()) {
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(USER_ID, info.getUserID());
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, time/1000);
            values.put(DEVICEID, info.getDevicesID());
            values.put(memberid   , info.getFaanmom());
            db.update(TABLE,values, ID + "=?" , new String[]{info.getId()});
        } else {
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(ID, info.getId());
            values.put(USER_ID, info.getUserID());
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, time/1000);
            values.put(DEVICEID, info.getDevicesID());
            values.put(memberid   , info.getFaanmom());
            db.insert( TABLE , null, values);
        }
        if (c != null)
            c.close();
        closeDatabase();
    }


    /**
     * 获取所有测量信息
     * @param userid
     * @return
     */
    public List<ClinkBloodMeasureBean> getMeasureRecords(long userid , int deviceID){

        // There is no empty check. Both numbers are bound as decimal text, and rows come oldest
        // first (asc), unlike the other list queries.
        List<ClinkBloodMeasureBean> infos = new ArrayList<ClinkBloodMeasureBean>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where "+ USER_ID + "=? and "+ DEVICEID+"=?  order by "+ TIME + " asc", new String[]{userid+"", deviceID+"" });
        ClinkBloodMeasureBean bean = null;
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                bean = new Gson().fromJson(message, ClinkBloodMeasureBean.class);
                if (bean != null) {
                    if (TextUtils.isEmpty(bean.getId())) {
                        bean.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }
                infos.add(bean);
            } catch (NumberFormatException e) {
                continue;
            }
        }
        if (cr != null)
            cr.close();
        closeDatabase();
        return infos;
    }

    /**
     * Narrows the device query to one member, using the value stored from getFaanmom by the
     * single-argument insertMeasureRecord; newest first.
     */
    public List<ClinkBloodMeasureBean> getMeasureRecordsByDeviceID(String deviceid , int memberId){

        List<ClinkBloodMeasureBean> infos = null;
        if(TextUtils.isEmpty(deviceid)){
            return infos;
        }
        infos = new ArrayList<ClinkBloodMeasureBean>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where "+
                        DEVICEID + "=? and "+ memberid+"=?  order by "+TIME + " desc",
                new String[]{deviceid , memberId+"" });
        ClinkBloodMeasureBean bean = null;
        while (cr.moveToNext()) {
            try {
                String message = cr.getString(cr.getColumnIndex("MeasureRecond"));
                bean = new Gson().fromJson(message, ClinkBloodMeasureBean.class);
                if (bean != null) {
                    if (TextUtils.isEmpty(bean.getId())) {
                        bean.setId(cr.getString(cr.getColumnIndex("_id")));
                    }
                }
                infos.add(bean);
            } catch (NumberFormatException e) {
                continue;
            }
        }
        if (cr != null)
            cr.close();
        closeDatabase();
        return infos;
    }

}
