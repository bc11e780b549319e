package cn.aldevia.tianji3.module.device;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.aldevia.tianji3.TianjiApplication;

/**
 * Local properties of the device part. Its DbHelper opens the database that holds the device
 * messages (message_list, LocalMessageHelper) and the drink reminders (drink_notication,
 * DrinkNoticationHelper); each row keeps its bean as JSON beside the columns used for lookup.
 */
public class XTProperties {
    public static final String DB_NAME = "xt_properties";
    public static final int DB_VERSION = 1;

    private static XTProperties instance;

    public static XTProperties getInstance() {
        if (instance == null) {
            instance = new XTProperties();
        }
        return instance;
    }

    public class DbHelper extends SQLiteOpenHelper {

        public DbHelper(TianjiApplication app) {
            super(app, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS message_list ("
                    + "id TEXT PRIMARY KEY, "
                    + "user_id INTEGER, "
                    + "message TEXT, "
                    + "time INTEGER)");
            // Reminder ids are numbers ("1".."8" for the defaults, the clock time for added ones),
            // listed in id order.
            db.execSQL("CREATE TABLE IF NOT EXISTS drink_notication ("
                    + "id INTEGER, "
                    + "user_id INTEGER, "
                    + "drink TEXT, "
                    + "time INTEGER, "
                    + "deviceid INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
