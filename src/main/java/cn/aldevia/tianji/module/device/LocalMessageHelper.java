/*
 * Keeps MessageInfo objects as JSON in the message_list table, keyed by a string id and tagged
 * with a user id and a time. insertMessage and insertMessages look the id up first, then either
 * update the existing row or insert a new one, generating an id from the clock when the message
 * has none. Reads parse the stored JSON back and restore a blank id from the row. The database
 * helper comes from XTProperties and is created lazily by getInstance, which sets the static
 * dbHelper that every method uses.
 */
package cn.aldevia.tianji.module.device;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.MessageInfo;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LocalMessageHelper {

    private static final String TABLE = "message_list";
    private static final String ID = "id";
    private static final String USER_ID = "user_id";
    private static final String MESSAGE = "message";
    private static final String TIME = "time";

    private static LocalMessageHelper helper;
    private static XTProperties.DbHelper dbHelper;
    public static LocalMessageHelper getInstance() {
        if (dbHelper == null) {
            // DbHelper is an inner class, so it has to be created through an XTProperties
            // instance.
            dbHelper = XTProperties.getInstance().new DbHelper(TianjiApplication.getInstance());
        }
        if (helper == null) {
            helper = new LocalMessageHelper();
        }
        return helper;
    }

    /**
     * Messages with no positive user id are ignored. On update, the user column comes from the
     * "APP_ID" preference; on insert, it comes from the message.
     */
    public void insertMessage(MessageInfo info) {
        if (info == null || info.getUser_id() <= 0) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null id is bound as an empty string, so the bind argument is never null.
        Cursor cursor = db.rawQuery("select " + ID + " from " + TABLE + " where " + ID + "=?", new String[]{info.getId() == null ? "" : info.getId()});
        if (cursor.moveToNext()) {
            long time;
            // time is gen_date when it is positive and the current epoch milliseconds otherwise,
            // and getMessagesByUser sorts by this value.
            if (info.getGen_date() > 0) {
                time = info.getGen_date();
            } else {
                time = System.currentTimeMillis();
            }
            ContentValues values = new ContentValues();
            values.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, time);
            db.update(TABLE, values, ID + "=?", new String[]{info.getId()});
        } else {
            String id = null;
            if (TextUtils.isEmpty(info.getId())) {
                // The generated id is the current epoch milliseconds as text, e.g. 1234 ms gives
                // "1234".
                id = System.currentTimeMillis()+"";
            } else {
                id = info.getId();
            }
            long time;
            if (info.getGen_date() > 0) {
                time = info.getGen_date();
            } else {
                time = System.currentTimeMillis();
            }
            ContentValues values = new ContentValues();
            values.put(ID, id);
            values.put(USER_ID, info.getUser_id() > 0 ? info.getUser_id() : info.getFrom_id());
            values.put(MESSAGE, new Gson().toJson(info));
            values.put(TIME, time);
            db.insert(TABLE, null, values);
        }
        cursor.close();
        db.close();
    }

    /**
     * Batch form of insertMessage inside one transaction. An update stores the user_id passed in,
     * while an insert takes the message's user_id. Unlike insertMessage, it does not skip messages
     * that lack a user id.
     */
    public boolean insertMessages(int user_id, List<MessageInfo> infos) {
        if (infos == null || infos.size() == 0) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (MessageInfo info : infos) {
                Cursor cursor = db.rawQuery("select " + ID + " from " + TABLE + " where " + ID + "=?", new String[]{info.getId() == null ? "" : info.getId()});
                if (cursor.moveToNext()) {
                    long time;
                    if (info.getGen_date() > 0) {
                        time = info.getGen_date();
                    } else {
                        time = System.currentTimeMillis();
                    }
                    ContentValues values = new ContentValues();
                    values.put(USER_ID, user_id);
                    values.put(MESSAGE, new Gson().toJson(info));
                    values.put(TIME, time);
                    db.update(TABLE, values, ID + "=?", new String[]{info.getId()});
                } else {
                    String id = null;
                    if (TextUtils.isEmpty(info.getId())) {
                        id = System.currentTimeMillis()+"";
                    } else {
                        id = info.getId();
                    }
                    long time;
                    if (info.getGen_date() > 0) {
                        time = info.getGen_date();
                    } else {
                        time = System.currentTimeMillis();
                    }
                    ContentValues values = new ContentValues();
                    values.put(ID, id);
                    // Falls back to from_id when the message's user_id is zero or negative.
                    values.put(USER_ID, info.getUser_id() > 0 ? info.getUser_id() : info.getFrom_id());
                    values.put(MESSAGE, new Gson().toJson(info));
                    values.put(TIME, time);
                    db.insert(TABLE, null, values);
                }
                cursor.close();
            }
            // This is reached only after every message has been written, so an exception part way
            // through returns false and endTransaction commits nothing.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
                if (db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    /**
     * Returns null for an empty id, a missing row or any exception. The finally block closes the
     * whole helper on every path.
     */
    public MessageInfo getMessageById(String id) {
        try {
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            MessageInfo info = null;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cr = db.rawQuery("select * from " + TABLE + " where " + ID + "=?", new String[]{id});
            if (cr.moveToNext()) {
                String message = cr.getString(cr.getColumnIndex(MESSAGE));
                Gson gson = new Gson();
                info = gson.fromJson(message, MessageInfo.class);
                if (info != null) {
                    if (TextUtils.isEmpty(info.getId())) {
                        info.setId(cr.getString(cr.getColumnIndex(ID)));
                    }
                }
            }
            cr.close();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }
        return null;
    }

    /**
     * Returns all of the user's messages, largest time first, or null for an empty userId; if none
     * match, the list is empty. A row whose JSON parses to null adds a null entry.
     */
    public List<MessageInfo> getMessagesByUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        List<MessageInfo> infos = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? order by " + TIME + " desc", new String[]{userId});
        while (cr.moveToNext()) {
            String message = cr.getString(cr.getColumnIndex(MESSAGE));
            Gson gson = new Gson();
            MessageInfo info = gson.fromJson(message, MessageInfo.class);
            if (info != null) {
                if (TextUtils.isEmpty(info.getId())) {
                    info.setId(cr.getString(cr.getColumnIndex(ID)));
                }
            }

            infos.add(info);
        }
        cr.close();
        db.close();
        return infos;
    }

    /**
     * Deletes by id; a null or empty id does nothing.
     */
    public void deleteMessage(String id) {
        if (!TextUtils.isEmpty(id)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("delete from " + TABLE + " where " + ID + "=?", new String[]{id});
        }
    }

}
