/*
 * Keeps one lazily created xUtils DbManager for the "glycuresis.db" database and forwards save,
 * replace, delete, update, select and raw SQL calls to it. The forwarding helpers read the static
 * field directly, so getInstance must have been called once before any of them; until then the
 * field is null.
 */
package cn.aldevia.tianji3.utils;

import android.database.Cursor;

import cn.aldevia.tianji3.DbConst;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 数据库操作工具单例
 */
public class DbUtils {
    private static DbManager db;


    public static DbManager getInstance() {
        // Created on the first call and returned unchanged afterwards.
        if (db == null) {
            db = x.getDb(getDbManagerDaoConfig());
        }

        return db;
    }

    public static DbManager.DaoConfig getDbManagerDaoConfig() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("glycuresis.db")
                .setDbVersion(DbConst.DB_VERSION)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                });
        return daoConfig;
    }


    public static void saveOrUpdateData(Object entity) throws DbException {
        db.saveOrUpdate(entity);
    }

    public static void replaceData(Object entity) throws DbException {
        db.replace(entity);
    }

    public static void deleteDate(Object entity) throws DbException {
        db.delete(entity);
    }

    public static void updateData(Class<?> entityType, WhereBuilder whereBuilder, KeyValue... nameValuePairs) throws DbException {
        db.update(entityType, whereBuilder, nameValuePairs);
    }

    public static <T> Selector<T> selectorData(Class<T> entityType) throws DbException {
        return db.selector(entityType);
    }

    public static void execNoQueryData(String sql) throws DbException {
        db.execNonQuery(sql);
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public static Cursor execQueryData(String sql) throws DbException {
        return db.execQuery(sql);
    }
}
