/*
 * Stores messages in the SQLite table message_list, one row per message id holding an owner user
 * id, the whole MessageInfo serialized to JSON by Gson, and a sort time. getInstance must run
 * first, because it creates the static database helper that every other method reads. Writes are
 * upserts: each looks the id up first, updates the row if found and inserts it otherwise. Reads
 * parse the JSON back and copy the id column into the object when the JSON lacks an id.
 */
package cn.aldevia.tianji3.module.device;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.MessageInfo;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LocalMessageHelper {
    private static final String TABLE = "message_list";
    private static final String USER_ID = "user_id";
    private static final String ID = "id";
    private static final String MESSAGE = "message";
    private static final String TIME = "time";

    /**
     * Shared database helper, created lazily by the first getInstance call; all queries go through
     * it.
     */
    private static XTProperties.DbHelper dbHelper;
    private static LocalMessageHelper helper;

    public static LocalMessageHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = XTProperties.getInstance().new DbHelper(TianjiApplication.getInstance());
        }
        if (helper == null) {
            helper = new LocalMessageHelper();
        }
        return helper;
    }

    /**
     * Saves one message, replacing any row with the same id. A null info or a user id of zero or
     * less is dropped silently. Without an id, the current time in milliseconds becomes the id,
     * e.g. 12345 gives "12345".
     */
    public void insertMessage(MessageInfo info) {
        if (info == null) {
            return;
        }
        if (info.getUser_id() <= 0) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String id = !TextUtils.isEmpty(info.getId()) ? info.getId() : (System.currentTimeMillis() + "");
        // The existence check decides between updating the row and inserting a new one.
        Cursor cursor = db.rawQuery("select id from " + TABLE + " where id=?", new String[]{id});
        if (cursor.moveToNext()) {
            long time;
            // The sort time is gen_date when positive, otherwise the moment of saving.
            if (info.getGen_date() > 0) {
                time = info.getGen_date();
            } else {
                time = System.currentTimeMillis();
            }
            ContentValues cv = new ContentValues();
            // On update the owner column comes from the stored APP_ID preference, not from the
            // message, and the id column is left as it was.
            cv.put(USER_ID, SharedPreferencesUtil.queryIntValue("APP_ID"));
            cv.put(MESSAGE, new Gson().toJson(info));
            cv.put(TIME, time);
            db.update(TABLE, cv, ID + "=?", new String[]{id});
        } else {
            long time;
            if (info.getGen_date() > 0) {
                time = info.getGen_date();
            } else {
                time = System.currentTimeMillis();
            }
            ContentValues cv = new ContentValues();
            cv.put(ID, id);
            // On insert the owner is the message's user id when positive, else its from_id.
            cv.put(USER_ID, info.getUser_id() > 0 ? info.getUser_id() : info.getFrom_id());
            cv.put(MESSAGE, new Gson().toJson(info));
            cv.put(TIME, time);
            db.insert(TABLE, null, cv);
        }
        cursor.close();
        db.close();
    }

    /**
     * Saves a batch in one transaction and returns true only if every message was written. An
     * exception skips setTransactionSuccessful, so the whole batch rolls back and false is
     * returned; a null or empty list also returns false. Unlike insertMessage, updated rows take
     * the given user_id as owner, and messages are not filtered by their own user id.
     */
    public boolean insertMessages(int user_id, List<MessageInfo> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        boolean isOk = false;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            long time;
            for (MessageInfo info : list) {
                // A null id is looked up as an empty string; if nothing matches, a null or empty
                // id gets a time-based id below.
                Cursor cursor = db.rawQuery("select id from " + TABLE + " where id=?", new String[]{info.getId() == null ? "" : info.getId()});
                if (cursor.moveToNext()) {
                    if (info.getGen_date() > 0) {
                        time = info.getGen_date();
                    } else {
                        time = System.currentTimeMillis();
                    }
                    ContentValues cv = new ContentValues();
                    cv.put(USER_ID, user_id);
                    cv.put(MESSAGE, new Gson().toJson(info));
                    cv.put(TIME, time);
                    db.update(TABLE, cv, ID + "=?", new String[]{info.getId()});
                } else {
                    String id = !TextUtils.isEmpty(info.getId()) ? info.getId() : (System.currentTimeMillis() + "");
                    if (info.getGen_date() > 0) {
                        time = info.getGen_date();
                    } else {
                        time = System.currentTimeMillis();
                    }
                    ContentValues cv = new ContentValues();
                    cv.put(ID, id);
                    cv.put(USER_ID, info.getUser_id() > 0 ? info.getUser_id() : info.getFrom_id());
                    cv.put(MESSAGE, new Gson().toJson(info));
                    cv.put(TIME, time);
                    db.insert(TABLE, null, cv);
                }
                cursor.close();
            }
            db.setTransactionSuccessful();
            isOk = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction must run before close; it commits or rolls back depending on whether
            // setTransactionSuccessful was reached.
            if (db != null) {
                db.endTransaction();
                if (db.isOpen()) {
                    db.close();
                }
            }
        }
        return isOk;
    }

    /**
     * Returns the stored message for the id, or null when the id is empty, no row matches, or
     * reading fails. The finally block closes the helper's database on every path, including the
     * early return.
     */
    public MessageInfo getMessageById(String id) {
        try {
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            MessageInfo info = null;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cr = db.rawQuery("select * from " + TABLE + " where id=?", new String[]{id});
            if (cr.moveToNext()) {
                String infoStr = cr.getString(cr.getColumnIndex(MESSAGE));
                info = new Gson().fromJson(infoStr, MessageInfo.class);
                // The id column fills in an id missing from the JSON, such as one generated from
                // the time when the message was saved.
                if (info != null && TextUtils.isEmpty(info.getId())) {
                    info.setId(cr.getString(cr.getColumnIndex(ID)));
                }
            }
            cr.close();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * 查询某个用户的消息，按时间倒序
     */
    public List<MessageInfo> getMessagesByUser(String userId) {
        // An empty userId returns null rather than an empty list; otherwise the list is empty when
        // the user has no rows.
        List<MessageInfo> list = null;
        if (!TextUtils.isEmpty(userId)) {
            list = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cr = db.rawQuery("select * from " + TABLE + " where " + USER_ID + "=? order by " + TIME + " desc", new String[]{userId});
            while (cr.moveToNext()) {
                String infoStr = cr.getString(cr.getColumnIndex(MESSAGE));
                MessageInfo info = new Gson().fromJson(infoStr, MessageInfo.class);
                if (info != null && TextUtils.isEmpty(info.getId())) {
                    info.setId(cr.getString(cr.getColumnIndex(ID)));
                }
                list.add(info);
            }
            cr.close();
            db.close();
        }
        return list;
    }

    /**
     * Removes the row with this id; a null or empty id does nothing.
     */
    public void deleteMessage(String id) {
        if (!TextUtils.isEmpty(id)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("delete from " + TABLE + " where " + ID + "=?", new String[]{id});
        }
    }
}
