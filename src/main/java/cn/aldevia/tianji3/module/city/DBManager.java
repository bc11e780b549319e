/*
 * Ships the region database as an asset and turns it into a usable SQLiteDatabase. openDatabase
 * copies the asset into the app's database path once, through copyDatabase, and then opens the
 * file. getDatabase returns null until openDatabase has run. closeDatabase releases the database,
 * and calling it is harmless if nothing was opened.
 */
package cn.aldevia.tianji3.module.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The bundled region database (tables province, city and district, with names stored as GBK
 * bytes). The app ships it as the asset DB_NAME; openDatabase copies it into the app's database
 * folder the first time and opens that copy.
 */
public class DBManager {

    public static final String DB_NAME = "china_city.db";

    private Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
    }

    /**
     * Copies the asset only when no file exists yet, so a copy made on an earlier run is reused.
     */
    public void openDatabase() {
        File dbFile = context.getDatabasePath(DB_NAME);
        if (!dbFile.exists()) {
            copyDatabase(dbFile);
        }
        // If the copy failed, its file was deleted. In that case an empty in-memory database is
        // opened, so queries find no region tables, and the next call tries the copy again.
        database = dbFile.exists()
                ? SQLiteDatabase.openOrCreateDatabase(dbFile, null)
                : SQLiteDatabase.create(null);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

    private void copyDatabase(File dbFile) {
        // Creates the databases folder, which may not exist before the app's first database.
        dbFile.getParentFile().mkdirs();
        InputStream in = null;
        FileOutputStream out = null;
        boolean failed = false;
        try {
            in = context.getAssets().open(DB_NAME);
            out = new FileOutputStream(dbFile);
            byte[] buffer = new byte[4096];
            int len;
            // Reads until read returns -1 at the end of the asset, copying 4096 bytes at most per
            // pass.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
        }
        // Deletes a partly written file, so a later openDatabase does not open a damaged copy.
        if (failed) {
            dbFile.delete();
        }
    }
}
