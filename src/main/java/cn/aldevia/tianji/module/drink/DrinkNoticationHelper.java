/*
 * Stores drink reminder settings in the drink_notication SQLite table, one row per reminder
 * holding the user id, a time stamp and the whole bean as Gson JSON. getInstance lazily opens the
 * shared database helper and, on first use, seeds three default reminders when the current user
 * has none. Writes are upserts keyed by the id column: a select on that id decides between update
 * and insert. Reads parse the JSON back into beans and fill a missing id from the row's id column.
 */
package cn.aldevia.tianji.module.drink;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.DrinkNotificationBean;
import cn.aldevia.tianji.module.device.XTProperties;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮水提醒设置的本地存储
 */
public class DrinkNoticationHelper {
    private static final String TABLE = "drink_notication";
    /**
     * This column holds the bean's Gson JSON, and reads rebuild beans only from it.
     */
    private static final String MESSAGE = "drink";
    private static final String USER_ID = "user_id";
    /**
     * Holds the bean's gen_date when it is positive, otherwise the write time in milliseconds.
     */
    private static final String TIME = "time";
    private static final String ID = "id";
    /**
     * Shared by every method. Most methods close the database after use, so each call reopens it
     * through getWritableDatabase or getReadableDatabase.
     */
    private static XTProperties.DbHelper dbHelper;
    private static DrinkNoticationHelper helper;
    public static DrinkNoticationHelper getInstance(){
        if(dbHelper == null){
            dbHelper = XTProperties.getInstance().new DbHelper(TianjiApplication.getInstance());
        }
        if(helper == null){
            helper = new DrinkNoticationHelper();
            // Seeding runs only while helper is still unset, so it is tried once per process.
            // insertDrinkNotication drops beans whose user id is 0 or below, so with no positive
            // APP_ID nothing is stored.
            if(helper.getDrinkNoticationsByUser(""+SharedPreferencesUtil.queryIntValue("APP_ID"))==null ||
                    helper.getDrinkNoticationsByUser(""+SharedPreferencesUtil.queryIntValue("APP_ID"))
                            .size()==0){
                // One bean is reused for all three rows. Each insert serializes it to JSON at
                // once, so changing the hour, minute and id in between gives three distinct rows:
                // ids 1, 2 and 3 at 8:00, 12:00 and 18:00, all off, each with 300 ML.
                DrinkNotificationBean info1 = new DrinkNotificationBean();
                info1.setEdit(false);
                info1.setOnoff(false);
                info1.setDrink_num("300");
                info1.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
                info1.setDrinktime_hour(8);
                info1.setDrinktime_min(0);
                info1.setId("1");
                //当本地没有记录时  插入默认三条 ，
                helper.insertDrinkNotication(info1);
                info1.setDrinktime_hour(12);
                info1.setDrinktime_min(0);
                info1.setId("2");
                helper.insertDrinkNotication(info1);
                info1.setDrinktime_hour(18);
                info1.setDrinktime_min(0);
                info1.setId("3");
                helper.insertDrinkNotication(info1);
            }
        }
        return helper;
    }

    public void insertDrinkNotication(DrinkNotificationBean info){
        if(info == null)return ;
        // Beans without a positive user id are ignored silently.
        if(info.getUser_id() <=0)return ;
        SQLiteDatabase db = DrinkNoticationHelper.dbHelper.getWritableDatabase();
        // A null id is queried as the empty string, which matches no row and leads to the insert
        // branch.
        Cursor cursor = db.rawQuery("select id from drink_notication where id=?",new String[]{info.getId() == null ? "" : info.getId()});
        if(cursor.moveToNext()){
            ContentValues value;
            long time;
            if(info.getGen_date()>0){
                time = info.getGen_date();
            }else{
                time = System.currentTimeMillis();
            }
            value = new ContentValues();
            // The stored user_id is the current APP_ID, not the bean's own user id.
            value.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            value.put(MESSAGE, new Gson().toJson(info));
            value.put(TIME, time);
            db.update("drink_notication", value, "id=?", new String[]{info.getId()});
        }else{
            String id ;
            long time;
            // An empty id is replaced by the current millisecond time as text. The JSON still
            // carries the empty id, which the read methods later fill in from the id column.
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
            value.put(TIME, time);
            db.insert("drink_notication", null, value);
        }
        cursor.close();
        db.close();
    }

    /**
     * Batch upsert inside one transaction. Any exception rolls back every row and returns false;
     * otherwise it returns true. Updates store the user_id argument, inserts store each bean's own
     * user id, and beans are not filtered by user id here.
     */
    public boolean insertDrinkNotications(int user_id ,List<DrinkNotificationBean> infos){
        if(infos  == null || infos.size()==0)return false;
        SQLiteDatabase db = null;
        try{
            db = DrinkNoticationHelper.dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues value;
            for(DrinkNotificationBean info : infos){
                String id ;
                Cursor cursor = db.rawQuery("select id from drink_notication where id=?",new String[]{info.getId() == null ? "" : info.getId()});
                if(cursor.moveToNext()){
                    long time;
                    if(info.getGen_date()>0){
                        time = info.getGen_date();
                    }else{
                        time = System.currentTimeMillis();
                    }
                    value = new ContentValues();
                    value.put(USER_ID, user_id);
                    value.put(MESSAGE, new Gson().toJson(info));
                    value.put(TIME, time);
                    db.update("drink_notication", value, "id=?", new String[]{info.getId()});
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
                    value.put(USER_ID, info.getUser_id());
                    value.put(MESSAGE, new Gson().toJson(info));
                    value.put(TIME, time);
                    db.insert("drink_notication", null, value);
                }
                cursor.close();
            }
            // Reached only after every bean is written. The endTransaction call in finally then
            // commits; without this call it rolls back.
            db.setTransactionSuccessful();
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }finally{
            if(db != null){
                db.endTransaction();
                // Guards close in case the handle is already closed.
                if(db.isOpen())
                    db.close();
            }
        }
    }

    /**
     * Returns the bean for one id, or null when the id is empty, no row matches or an exception
     * occurs.
     */
    public DrinkNotificationBean getDrinkNoticationById(String id){
        DrinkNotificationBean info = null;
        try {
            if(TextUtils.isEmpty(id))return null;
            SQLiteDatabase db = DrinkNoticationHelper.dbHelper.getWritableDatabase();
            String sql = "select * from drink_notication where id=?";
            Cursor cr = db.rawQuery(sql, new String[]{id});

            if(cr.moveToNext()){
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                info = new Gson().fromJson(message, DrinkNotificationBean.class);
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
     * Returns null for an empty user id. Otherwise it returns a list, which may be empty, sorted
     * by id descending, so the seeded rows come back as 3, 2, 1.
     */
    public List<DrinkNotificationBean> getDrinkNoticationsByUser(String userId){
        if(TextUtils.isEmpty(userId))return null;
        List<DrinkNotificationBean> infos = new ArrayList<DrinkNotificationBean>();
        SQLiteDatabase db = DrinkNoticationHelper.dbHelper.getReadableDatabase();
        String sql = "select * from drink_notication where user_id=? order by id desc";
        Cursor cr = db.rawQuery(sql, new String[]{userId});
        DrinkNotificationBean info;
        while (cr.moveToNext()) {
            String message = cr.getString(cr.getColumnIndex(MESSAGE));
            info = new Gson().fromJson(message, DrinkNotificationBean.class);
            if(info != null && TextUtils.isEmpty(info.getId())){
                info.setId(cr.getString(cr.getColumnIndex(ID)));
            }
            // A row whose JSON Gson turns into null is still added as a null entry.
            infos.add(info);
        }
        cr.close();
        db.close();
        return infos;
    }

    /**
     * Deletes the row with this id; an empty id does nothing.
     */
    public void deleteDrinkNotication(String id){
        if(TextUtils.isEmpty(id))return;
        String sql = "delete from drink_notication where id=?";
        SQLiteDatabase db = DrinkNoticationHelper.dbHelper.getWritableDatabase();
        db.execSQL(sql, new String[]{id});
    }

}
