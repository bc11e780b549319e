/*
 * Persists string values in one SQLite table, classtable, where each row is addressed by a
 * (_table, _key) pair and keeps its value in _data. Each read or write builds a new DatabaseHelper
 * from the Context given to init, so init must run before any other call. On a normal return, each
 * method closes the database it opened.
 */
package cn.aldevia.tianji3.utils.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.aldevia.tianji3.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleStorage {
	private final static String TYPE = "simpleStorage";
	private static SimpleStorage simpleStorage = null;
	Context context;
	
	/**
	 * Creates the shared instance on the first call and returns that same object afterwards, so
	 * every caller uses the Context set by init.
	 */
	public static SimpleStorage getInstens() {
		if (simpleStorage == null) {
			simpleStorage = new SimpleStorage();
		}
		return simpleStorage;
	}

	public void init(Context context) {
		this.context = context;
	}

	private SimpleStorage() {

	}

	/**
	 * Inserts or updates one value. A count query decides whether the (table, key) row exists,
	 * then either UPDATE or INSERT runs. Returns false if any step throws. String.valueOf turns a
	 * null table or key into the text "null", so such values are stored under that literal.
	 */
	public boolean save(String table, String key, String data) {
		boolean flag = true;
		SQLiteDatabase database = null;
		try {
			DatabaseHelper dbhelper = new DatabaseHelper(context);
			database = dbhelper.getWritableDatabase();
			boolean isExists = false;

			Cursor cursor = database.rawQuery("select count(*) from classtable"
					+ " where _table=? and _key=?",
					new String[] { String.valueOf(table), String.valueOf(key) });
			if (cursor != null) {
				// count(*) yields exactly one row, so this loop runs once, and any count above
				// zero means the row exists.
				while (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						isExists = true;
					} else {
						isExists = false;
					}
				}
				cursor.close();

			}

			if (isExists) {
				database.execSQL("UPDATE  classtable"
						+ " SET _data=? WHERE _table=? and _key=?",
						new Object[] { data, String.valueOf(table), String.valueOf(key) });
				database.close();
			} else {
				database.execSQL("insert into classtable"
						+ " (_data,_key,_table) values(?,?, ?)",
						new Object[] { data, String.valueOf(key), String.valueOf(table) });
				database.close();
			}
		} catch (Exception e) {
			flag = false;
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

	/**
	 * Returns the _data of the first matching row, or an empty string when nothing matches, so a
	 * missing key and a stored empty value look the same to callers.
	 */
	public String get(String table, String key) {
		String dataStr = "";
		DatabaseHelper dbhelper = new DatabaseHelper(context);
		SQLiteDatabase database = dbhelper.getReadableDatabase();
		Cursor cursor = database.rawQuery("select * from classtable"
				+ " where _table=? and _key=?",
				new String[] { String.valueOf(table), String.valueOf(key) });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				try {
					dataStr = cursor.getString(cursor.getColumnIndex(("_data")));
					break;
				} catch (Exception e) {
					LogUtil.debug(e.toString());
				}
			}
			cursor.close();

		}
		database.close();
		return dataStr;
	}

	/**
	 * Collects _data from every row of the given table in cursor order. An unknown table yields an
	 * empty list, and a row whose read throws is logged and skipped.
	 */
	public List<String> get(String table) {
		List<String> data = new ArrayList<String>();
		DatabaseHelper dbhelper = new DatabaseHelper(context);
		SQLiteDatabase database = dbhelper.getReadableDatabase();
		Cursor cursor = database.rawQuery("select * from classtable"
				+ " where _table=?", new String[] { String.valueOf(table) });
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				try {
					data.add(cursor.getString(cursor.getColumnIndex(("_data"))));
				} catch (Exception e) {
					LogUtil.debug(e.toString());
				}
			}
			cursor.close();

		}
		database.close();
		return data;
	}

	public boolean delete(String table, String key) {
		boolean flag = false;
		try {
			DatabaseHelper dbhelper = new DatabaseHelper(context);
			SQLiteDatabase database = dbhelper.getWritableDatabase();
			// A null or empty key widens the delete to every row of the table. Returns true only
			// when the statement runs without throwing.
			if (key == null || "".equals(key)) {
				database.execSQL("delete FROM classtable  " + "WHERE _table=?",
						new Object[] { String.valueOf(table) });
			} else {
				database.execSQL("delete FROM classtable  " + "WHERE _table=? and _key=?",
						new Object[] { String.valueOf(table), key });
			}
			database.close();
			flag = true;
		} catch (Exception e) {

		}
		return flag;
	}

}
