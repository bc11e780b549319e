/*
 * Opens the SQLite file "data_base" at schema version 8 through SQLiteOpenHelper, which calls
 * onCreate only when the database does not yet exist. onCreate builds one generic key/data table
 * and five measurement tables. Every statement uses IF NOT EXISTS, so rerunning it leaves existing
 * tables untouched. onUpgrade has an empty body, so moving a stored database up to version 8 runs
 * no statements.
 */
package cn.aldevia.tianji3.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creates database
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Name of the file in the app's database directory; a different name makes the helper open a
	 * new, empty database.
	 */
	public static final String DB_NAME = "data_base";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file: a higher value triggers
	 * onUpgrade, while a lower one reaches the default onDowngrade, which throws.
	 */
	public static final int DB_VERSION = 8;

	/**
	 * No cursor factory is passed, so queries return default cursors.
	 */
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v("onCreate", "populating new database");

		// Each row holds a text payload _data tagged by _key and _table, with an autoincrementing
		// _id.
		String sql_class_table = "create table if not exists classtable(_id integer primary key autoincrement,"
				+ "_data text,"
				+ "_key varchar(200),"
				+ "_table varchar(100))";

		// In the next three tables, _id INTEGER PRIMARY KEY aliases the rowid, so an insert
		// without _id gets a fresh id, and user_id is NOT NULL, so inserts lacking it fail.
		db.execSQL(sql_class_table);

		//创建喝水的计划表
		db.execSQL("CREATE TABLE IF NOT EXISTS 'DRINK_PLAN_TABLE' ("
				+" _id INTEGER ,"
                + "drink TEXT, "
                + "timeSP  numeric(20,2), "
                + "time TEXT, "
                + "deviceid long , "
				+ "day  numeric(20,2)  , "
				+ "month  numeric(20,2)  , "
                + "date TEXT , " + "year  numeric(20,2) , "
                + "value  numeric(20,2) , "
				+ "user_id  numeric(20,2)  NOT NULL,"
				+ "PRIMARY KEY(_id))");
		
		// deviceid is TEXT here and in the next table, while DRINK_PLAN_TABLE declares it long.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'ClinkBloodRecond' ("
				+" _id INTEGER ,"
                + "HIGH_PRESSURE INTEGER,"
				+ "LOW_PRESSURE INTEGER,"
				+ "HEARTBEAT INTEGER,"
				+ "MeasureRecond TEXT, "
                + "timeSP  numeric(20,2), "
                + "time TEXT, "
                + "deviceid TEXT , "
                + "user_id  numeric(20,2)  NOT NULL,"
				+ "PRIMARY KEY(_id))");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS 'DeviceClinkBloodRecond' ("
				+" _id INTEGER ,"
                + "memberid INTEGER,"                
				+ "MeasureRecond TEXT, "
                + "timeSP  numeric(20,2), "
                + "time TEXT, "
                + "deviceid TEXT , "
                + "user_id  numeric(20,2)  NOT NULL,"
				+ "PRIMARY KEY(_id))");
		
		
		// _id is NUMERIC PRIMARY KEY NOT NULL rather than a rowid alias, so each insert must
		// supply its own unique _id; time is numeric here, not TEXT.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'ThermomterRecond' ("
				   +"                _id           NUMERIC( 20, 2 )  PRIMARY KEY "
	               +"                NOT NULL, "
				   +"                MeasureRecond TEXT, "
				   +"                value         NUMERIC( 20, 10 ), "
				   +"                timeSP        NUMERIC( 20, 2 ), "
				   +"                deviceid      NUMERIC( 20, 2 ), "
				   +"                status        INT, "
				   +"                user_id       NUMERIC( 20, 2 ), "
				   +"                time          NUMERIC( 20, 2 ) "
				   +"        )");
		
		// Same column layout as ThermomterRecond, kept as a separate table.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'ThermomterHRRecond' ("
				   +"                _id           NUMERIC( 20, 2 )  PRIMARY KEY "
				   +"                NOT NULL, "
				   +"                MeasureRecond TEXT, "
				   +"                value         NUMERIC( 20, 10 ), "
				   +"                timeSP        NUMERIC( 20, 2 ), "
				   +"                deviceid      NUMERIC( 20, 2 ), "
				   +"                status        INT, "
				   +"                user_id       NUMERIC( 20, 2 ), "
				   +"                time          NUMERIC( 20, 2 ) "
				   +"        )");
	}

	/**
	 * Called when the stored version is below DB_VERSION; because onCreate does not run for an
	 * existing file, tables added there reach only newly created databases.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
