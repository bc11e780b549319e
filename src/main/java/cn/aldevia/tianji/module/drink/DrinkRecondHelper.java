/*
 * Stores drink records in the DRINK_PLAN_TABLE SQLite table through a shared DatabaseHelper. Each
 * row keeps the bean as Gson JSON plus separate columns for user id, a time stamp in seconds, day,
 * month, amount and device id. Writes are upserts keyed by _id, where a select chooses update or
 * insert, and the batch form runs in one transaction. Reads rebuild beans from the JSON column,
 * return a user's records newest first by the seconds stamp, and fill a missing id from _id.
 */
package cn.aldevia.tianji.module.drink;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.DrinkRecordBean;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.utils.database.DatabaseHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮水记录的本地存储
 */
public class  DrinkRecondHelper {
    private static final String TABLE = "DRINK_PLAN_TABLE";
    private static final String MESSAGE = "drink";
    private static final String USER_ID = "user_id";
    private static final String DAY = "day";
    private static final String MONTH = "month";
    /**
     * This column holds seconds, not milliseconds, because writers divide the millisecond time by
     * 1000.
     */
    private static final String TIME = "timeSP";
    /**
     * The amount from getDrink_num, kept in its own column alongside the full JSON.
     */
    private static final String VALUE = "value";
    private static final String DEVICEID = "deviceid";
    /**
     * Primary key column, holding either the bean's id or a millisecond time string.
     */
    private static final String ID = "_id";
    private static DatabaseHelper dbHelper;
    private static DrinkRecondHelper helper;
    /**
     * Lazily creates the helper and the single instance; nothing is seeded here.
     */
    public static DrinkRecondHelper getInstance(){
        if(dbHelper == null){
            dbHelper = new DatabaseHelper(TianjiApplication.getInstance());
        }
        if(helper == null){
            helper = new DrinkRecondHelper();
        }
        return helper;
    }

    public void insertDrinkRecord(DrinkRecordBean info,int deviceid){
        if(info == null)return ;
        // Records without a positive user id are ignored silently.
        if(info.getUser_id() <=0)return ;
        SQLiteDatabase db = DrinkRecondHelper.dbHelper.getWritableDatabase();
        // A null id is looked up as the empty string, finds no row and falls through to the insert
        // branch.
        Cursor cursor = db.rawQuery("select _id from DRINK_PLAN_TABLE where _id=?",new String[]{info.getId() == null ? "" : info.getId()});
        //判断指定的id是否存在
        if(cursor.moveToNext()){
            ContentValues value;
            long time;
            if(info.getGen_date()>0){
                time = info.getGen_date();
            }else{
                time = System.currentTimeMillis();
            }
            int val = info.getDrink_num() ;
            value = new ContentValues();
            // The user_id column takes the current APP_ID, not the bean's user id.
            value.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            value.put(MESSAGE, new Gson().toJson(info));
            // Integer division truncates, so 5,999 ms is stored as 5 s.
            value.put(TIME, time/1000);
            value.put(DAY, info.getDay());
            value.put(DEVICEID,deviceid);
            value.put(MONTH, info.getMonth());
            value.put(VALUE, val);
            LogUtil.LogXlink("day : " + info.getDay() + " month : " + info.getMonth());
            LogUtil.LogXlink("devid " + deviceid + " userid" + SharedPreferencesUtil.queryIntValue("APP_ID"));
            //更新该表里面的数据，where条件 _id=info.getId()
            db.update("DRINK_PLAN_TABLE", value, "_id=?", new String[]{info.getId()});

        }else{
            String id ;
            long time;
            // An empty id becomes the current millisecond time as text; a supplied id is kept as
            // given.
            if(TextUtils.isEmpty(info.getId())){
                id = System.currentTimeMillis()+"";
            }else{
                id = info.getId();
            }
            if(info.getGen_date()>0){
                time = info.getGen_date();
            }else{
                time = System.currentTimeMillis();
            }
            ContentValues value  = new ContentValues();
            value.put(ID, id);
            value.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            value.put(MESSAGE, new Gson().toJson(info));
            value.put(TIME, time/1000);

            int val = info.getDrink_num() ;

            value.put(DAY, info.getDay());
            value.put(DEVICEID,deviceid);
            value.put(MONTH, info.getMonth());
            value.put(VALUE, val);
            LogUtil.LogXlink("day : " + info.getDay() + " month : " + info.getMonth());
            LogUtil.LogXlink("devid " + deviceid + " userid" + SharedPreferencesUtil.queryIntValue("APP_ID"));

            //向该表插入数据
            db.insert("DRINK_PLAN_TABLE", null, value);
        }
        cursor.close();
        db.close();
    }
    /**
     * Batch upsert in one transaction; any exception rolls back every row and returns false.
     * Updates store the user_id argument while inserts store each bean's own user id, and the id
     * lookup passes each bean's id unchanged, so every bean needs a non-null id.
     */
    public boolean insertDrinkRecords(int user_id ,List<DrinkRecordBean> infos,int deviceid){
        if(infos  == null || infos.size()==0)return false;
        SQLiteDatabase db = null;
        try{
            db = DrinkRecondHelper.dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues value;
            for(DrinkRecordBean info : infos){
                String id ;
                Cursor cursor = db.rawQuery("select _id from DRINK_PLAN_TABLE where _id=?",new String[]{info.getId()});
                if(cursor.moveToNext()){
                    long time;
                    if(info.getGen_date()>0){
                        time = info.getGen_date();
                    }else{
                        time = System.currentTimeMillis();
                    }
                    value = new ContentValues();
                    // In the batch update the user_id column comes from the argument, not from
                    // APP_ID.
                    value.put(USER_ID, user_id);
                    value.put(MESSAGE, new Gson().toJson(info));
                    value.put(TIME, time/1000);
                    int val = info.getDrink_num() ;

                    value.put(DAY, info.getDay());
                    value.put(DEVICEID,deviceid);
                    value.put(MONTH, info.getMonth());
                    value.put(VALUE, val);
                    LogUtil.LogXlink("day : " + info.getDay() + " month : " + info.getMonth());
                    LogUtil.LogXlink("devid " + deviceid + " userid" + SharedPreferencesUtil.queryIntValue("APP_ID"));
                    db.update("DRINK_PLAN_TABLE", value, "_id=?", new String[]{info.getId()});
                }else{
                    long time;
                    if(TextUtils.isEmpty(info.getId())){
                        id = System.currentTimeMillis()+"";
                    }else{
                        id = info.getId();
                    }
                    if(info.getGen_date()>0){
                        time = info.getGen_date();
                    }else{
                        time = System.currentTimeMillis();
                    }
                    value = new ContentValues();
                    value.put(ID, id);
                    // In the batch insert the user_id column comes from the bean itself.
                    value.put(USER_ID, info.getUser_id());
                    value.put(MESSAGE, new Gson().toJson(info));
                    value.put(TIME, time/1000);
                    int val = info.getDrink_num() ;

                    value.put(DAY, info.getDay());
                    value.put(DEVICEID,deviceid);
                    value.put(MONTH, info.getMonth());
                    value.put(VALUE, val);
                    LogUtil.LogXlink("day : " + info.getDay() + " month : " + info.getMonth());
                    LogUtil.LogXlink("devid " + deviceid + " userid" + SharedPreferencesUtil.queryIntValue("APP_ID"));

                    db.insert("DRINK_PLAN_TABLE", null, value);
                }
                cursor.close();
            }
            // Reached only after all beans are written, so endTransaction in finally commits
            // instead of rolling back.
            db.setTransactionSuccessful();
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }finally{
            if(db != null){
                db.endTransaction();
                if(db.isOpen())
                    db.close();
            }
        }
    }

    /**
     * Returns the record for one id, or null when the id is empty, no row matches or an exception
     * occurs.
     */
    public DrinkRecordBean getDrinkRecordById(String id){
        DrinkRecordBean info = null;
        try {
            if(TextUtils.isEmpty(id))return null;
            SQLiteDatabase db = DrinkRecondHelper.dbHelper.getWritableDatabase();
            String sql = "select * from DRINK_PLAN_TABLE where _id=?";
            Cursor cr = db.rawQuery(sql, new String[]{id});

            if(cr.moveToNext()){
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                info = new Gson().fromJson(message, DrinkRecordBean.class);
                if(info != null && TextUtils.isEmpty(info.getId())){
                    info.setId(cr.getString(cr.getColumnIndex(ID)));
                }
            }
            cr.close();
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }finally {
            // Closes the whole helper rather than only this database handle.
            dbHelper.close();
        }
        return info;
    }

    /**
     * Returns null for an empty user id, otherwise a list, possibly empty, ordered by the seconds
     * stamp, newest first.
     */
    public List<DrinkRecordBean> getDrinkRecordsByUser(String userId){
        if(TextUtils.isEmpty(userId))return null;
        List<DrinkRecordBean> infos = new ArrayList<DrinkRecordBean>();
        SQLiteDatabase db = DrinkRecondHelper.dbHelper.getReadableDatabase();
        String sql = "select * from DRINK_PLAN_TABLE where user_id=? order by timeSP desc";
        Cursor cr = db.rawQuery(sql, new String[]{userId});
        DrinkRecordBean info;
        while (cr.moveToNext()) {
            // Only NumberFormatException is caught, and that row is skipped; any other exception
            // leaves the method.
            try {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                info = new Gson().fromJson(message, DrinkRecordBean.class);
                if(info != null && TextUtils.isEmpty(info.getId())){
                    info.setId(cr.getString(cr.getColumnIndex(ID)));
                }
                infos.add(info);
            } catch (NumberFormatException e){
            }
        }
        cr.close();
        db.close();
        return infos;
    }

    /**
     * Deletes the record with this _id; an empty id does nothing.
     */
    public void deleteDrinkRecord(String id){
        if(TextUtils.isEmpty(id))return;
        String sql = "delete from DRINK_PLAN_TABLE where _id=?";
        SQLiteDatabase db = DrinkRecondHelper.dbHelper.getWritableDatabase();
        db.execSQL(sql, new String[]{id});
    }

}
