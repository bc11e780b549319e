/*
 * Holds one xUtils DbManager for the database file glycuresis.db and forwards save, replace,
 * delete, update, select and raw SQL calls to it. getInstance creates the manager from
 * getDbManagerDaoConfig on first use. The forwarding methods read the same static field, so
 * getInstance has to run once before any of them or they throw NullPointerException. The config
 * sets the schema version from DbConst and turns on write-ahead logging each time the database
 * opens.
 */
package cn.aldevia.tianji3.utils.database;

import android.database.Cursor;

import cn.aldevia.tianji3.DbConst;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbUtils {

    /**
     * Assigned only by getInstance and null until its first call.
     */
    private static DbManager db;

    public static DbManager getInstance() {
        if (db == null) {
            db = x.getDb(getDbManagerDaoConfig());
        }
        return db;
    }

    //获得数据库的配置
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

    /**
     * 保存或更新数据
     *
     * @throws DbException
     */
    public static void saveOrUpdateData(Object info) throws DbException {
        db.saveOrUpdate(info);
    }

    /**
     * 覆盖数据
     *
     * @throws DbException
     */
    public static void replaceData(Object info) throws DbException {
        db.replace(info);
    }

    /**
     * 删除数据
     *
     * @throws DbException
     */
    public static void deleteDate(Object info) throws DbException {
        db.delete(info);
    }

    /**
     * 更新数据
     *
     * @param entityType    实体类
     * @param whereBuilder  条件
     * @param nameValuePair 要更新的值
     *
     * @throws DbException
     */
    public static void updateData(Class<?> entityType, WhereBuilder whereBuilder, KeyValue... nameValuePair) throws
            DbException {
        db.update(entityType, whereBuilder, nameValuePair);
    }

    /**
     * 查询数据
     *
     * @throws DbException
     */
    public static <T> Selector<T> selectorData(Class<T> entityType) throws DbException {
        return db.selector(entityType);
    }

    /**
     * 执行sql非查询指令
     *
     * @throws DbException
     */
    public static void execNoQueryData(String sql) throws DbException {
        db.execNonQuery(sql);

    }

    /**
     * 执行sql查询指令
     *
     * @throws DbException
     */
    public static Cursor execQueryData(String sql) throws DbException {
        // The returned Cursor belongs to the caller, who closes it after reading.
        return db.execQuery(sql);
    }
}
