/*
 * Builds SQL text from maps and a QueryEntity and runs it on one SQLiteDatabase held by a lazily
 * created single instance. Callers get the instance, call init with a Context to open the
 * database, then call insert, update, delete or query. Each of these turns its arguments into a
 * statement through the matching build method and runs it with execSQL or rawQuery. Values are
 * written inline: numbers as their text, booleans as 1 or 0 on insert and update, and everything
 * else as a single-quoted literal with quotes doubled, while table and column names are wrapped in
 * double quotes. insert first creates the table from the row's own keys when sqlite_master lists
 * no such table, and query returns rows as column-to-value maps together with the table's total
 * row count.
 */
package cn.aldevia.tianji3.utils.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.aldevia.tianji3.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatabaseTools {
    /**
     * The one instance handed out by getInstens; it is created on the first call and, being
     * private and assigned only there, never replaced afterwards.
     */
    private static DatabaseTools databaseTools = null;
    /**
     * Stays null until init runs, so every public method that runs SQL needs init to have been
     * called first or it throws NullPointerException; the build methods do not touch it and work
     * without init.
     */
    private SQLiteDatabase database = null;

    /**
     * Creates the instance the first time it is called and returns that same object on every later
     * call.
     */
    public static DatabaseTools getInstens() {
        if (databaseTools == null) {
            databaseTools = new DatabaseTools();
        }
        return databaseTools;
    }

    /**
     * Private so that getInstens is the only way to obtain an instance.
     */
    private DatabaseTools() {
    }

    /**
     * 初始化
     *
     * @param context 待传入一个context
     */
    public void init(Context context) {
        // Opens the database through DatabaseHelper and stores whatever handle it returns,
        // replacing any handle stored by an earlier call to init.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        database = databaseHelper.getReadableDatabase();
    }

    /**
     * Runs a CREATE TABLE IF NOT EXISTS built from data, so calling it for a table that already
     * exists changes nothing; column types come from the Java types of the map's values, and the
     * values themselves are not stored.
     */
    public void create(String tableName, Map<String, Object> data) throws SQLException {
        String sql = buildCreateSql(tableName, data);
        database.execSQL(sql);
        // The statement is logged only after execSQL returns, so a statement that throws is not
        // logged; the other write methods follow the same order.
        LogUtil.debug("execSQL createSql:" + sql);
    }

    /**
     * 插入一条数据
     *
     * @param tableName 表名
     * @param data      键值对数据，以列名为Key，以列的值为Value
     * @throws SQLException
     */
    public void insert(String tableName, Map<String, Object> data) throws SQLException {
        //如果表不存在则自动创建新表
        if (!tableIsExist(tableName)) {
            // The table's columns are taken from this first row's non-null entries; later inserts
            // go straight to buildInsertSql and no columns are ever added, so a later row with a
            // key the table lacks makes execSQL throw SQLException.
            create(tableName, data);
        }
        String sql = buildInsertSql(tableName, data);
        database.execSQL(sql);
        LogUtil.debug("execSQL insertSql:" + sql);
    }

    /**
     * Deletes the rows matching queryEntity's conditions; with a null or empty query map the
     * statement has no where clause and removes every row of the table.
     */
    public void delete(QueryEntity queryEntity) throws SQLException {
        //删除本地数据库
        String sql = buildDeleteSql(queryEntity);
        database.execSQL(sql);
        LogUtil.debug("execSQL deleteSql:" + sql);
    }

    /**
     * Sets the columns in data on the rows matching queryEntity; entries with null values are
     * skipped, so this cannot set a column to NULL, and an empty query updates every row.
     */
    public void update(Map<String, Object> data, QueryEntity queryEntity) throws SQLException {
        String sql = buildUpdateSql(data, queryEntity);
        database.execSQL(sql);
        LogUtil.debug("execSQL updateSql:" + sql);
    }

    public ResultEntity query(QueryEntity queryEntity) throws SQLException {
        ResultEntity resultEntity = new ResultEntity();
        // count is the table's total row count from getTableRow, not the number of rows matching
        // the conditions, limit or offset, so callers can page with it.
        resultEntity.count = getTableRow(queryEntity.table);
        // The requested offset is copied back unchanged, even when fewer rows than that exist.
        resultEntity.offset = queryEntity.offset;
        // A null or empty table name skips the query and leaves list empty; count is then 0
        // because getTableRow turns a null name or any failed count into 0.
        if (queryEntity.table != null && !queryEntity.table.equals("")) {
            String sql = buildQuerySql(queryEntity);
            Cursor cursor;
            cursor = database.rawQuery(sql, null);
            LogUtil.debug("execSQL querySql:" + sql);

            // Each cursor row becomes a new map keyed by column name, so with a filter list only
            // the selected columns appear; if two result columns share a name, the later one
            // overwrites the earlier in the map.
            while (cursor.moveToNext()) {
                Map<String, Object> data = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // INTEGER columns come back as Long and REAL columns as Double, keeping full
                    // precision. A BLOB column hits the default branch and its key is absent from
                    // the row map, while a NULL column keeps its key with a null value.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL:
                            data.put(cursor.getColumnName(i), null);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            data.put(cursor.getColumnName(i), cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            data.put(cursor.getColumnName(i), cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            data.put(cursor.getColumnName(i), cursor.getString(i));
                            break;
                        default:
                            break;
                    }

                }
                resultEntity.list.add(data);
            }
            // Closed after every row has been copied into plain maps, so the returned result holds
            // no reference to the cursor.
            cursor.close();
        }
        return resultEntity;
    }

    /**
     * @param tableName 表名
     * @return 当存在本地数据库且该表存在时候返回true, 否则返回false
     */
    private boolean tableIsExist(String tableName) {
        // Counts sqlite_master entries of type table with the trimmed name; the name is compared
        // as data, so it goes in as an escaped string literal rather than a quoted identifier.
        boolean result = false;
        if (tableName != null) {
            try {
                String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + escape(tableName.trim()) + "' ";
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        result = true;
                    }
                }
                cursor.close();
            } catch (Exception ex) {
                // Any failure, including a database that init has not opened, is reported as the
                // table not existing.
                result = false;
            }
        }
        return result;
    }

    /**
     * Counts every row of the table with no conditions; unlike tableIsExist the name is not
     * trimmed, and a null name or any failure, such as a missing table, gives 0.
     */
    private int getTableRow(String tableName) {
        int result = 0;
        if (tableName != null) {
            try {
                String sql = "select count(*) as c from " + quoteIdentifier(tableName);
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor.moveToNext()) {
                    result = cursor.getInt(0);
                }
                cursor.close();
            } catch (Exception ex) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Only the six boxed primitive number types count as numeric; any other Number, such as
     * BigDecimal, and Character fall through to the quoted-text branch in the build methods and to
     * TEXT in buildCreateSql.
     */
    private static boolean isNumeric(Object value) {
        return value instanceof Integer
                || value instanceof Byte
                || value instanceof Double
                || value instanceof Float
                || value instanceof Short
                || value instanceof Long;
    }

    private static boolean isBoolean(Object value) {
        return value instanceof Boolean;
    }

    //转义字符串字面量中的单引号
    private static String escape(Object value) {
        // Doubles each single quote, so it's becomes it''s, which SQLite reads back as one quote
        // inside a '...' literal; a null value becomes the four characters null.
        return String.valueOf(value).replace("'", "''");
    }

    //将表名或列名作为标识符加上双引号
    private static String quoteIdentifier(String name) {
        // Doubles embedded double quotes inside the wrapping pair, so a name a"b becomes "a""b"; a
        // null name becomes "null".
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    /**
     * Produces update "t" set "a" = 1 ,"b" =  'x'  followed by an optional where clause, using the
     * same value rules as buildInsertSql.
     */
    public String buildUpdateSql(Map<String, Object> data, QueryEntity queryEntity) {
        StringBuilder columns = new StringBuilder();
        columns.append("update ");
        columns.append(quoteIdentifier(queryEntity.table)).append(" set ");
        Iterator<Map.Entry<String, Object>> iter = data.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> e = iter.next();
            if (e.getValue() != null) {
                Object value = e.getValue();
                String name = e.getKey();

                columns.append(quoteIdentifier(name) + " = ");
                if (isNumeric(value)) {
                    columns.append(value).append(" ,");
                } else if (isBoolean(value)) {
                    // isBoolean has already confirmed the type, so this cast only unboxes the
                    // Boolean and cannot fail.
                    columns.append(((boolean) value) ? 1 : 0).append(" ,");
                } else {
                    columns.append(" '" + escape(value) + "' ").append(" ,");
                }
            }
        }
        // Every assignment ends in a comma, so only the last one is cut here.
        if (columns.lastIndexOf(",") == columns.length() - 1) {
            columns.deleteCharAt(columns.length() - 1);
        }

        StringBuilder wheres = new StringBuilder();
        // Each column in query maps to an operator map, and only the first operator found in the
        // order $lt, $lte, $gt, $gte, $like, $in is used for that column, unlike buildQuerySql,
        // which emits one clause per operator key.
        if (queryEntity.query != null && !queryEntity.query.isEmpty()) {
            wheres.append(" where ");
            Iterator<Map.Entry<String, Map<String, Object>>> iterator = queryEntity.query.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Map<String, Object>> e = iterator.next();
                if (e.getValue() != null) {
                    Map<String, Object> conditionValue = e.getValue();
                    String field = quoteIdentifier(e.getKey());

                    // Example: {"age": {"$gte": 18}} skips the $lt and $lte tests and appends
                    // "age" >= 18 followed by and, which the trim below removes.
                    if (conditionValue.containsKey("$lt")) {
                        Object value = conditionValue.get("$lt");
                        if (isNumeric(value)) {
                            wheres.append(field + " < " + value + " ");
                        } else if (isBoolean(value)) {
                            wheres.append(field + " < " + value + " ");
                        } else {
                            wheres.append(field + " < '" + escape(value) + "' ");
                        }
                    } else if (conditionValue.containsKey("$lte")) {
                        Object value = conditionValue.get("$lte");
                        if (isNumeric(value)) {
                            wheres.append(field + " <= " + value + " ");
                        } else if (isBoolean(value)) {
                            wheres.append(field + " <= " + value + " ");
                        } else {
                            wheres.append(field + " <= '" + escape(value) + "' ");
                        }
                    } else if (conditionValue.containsKey("$gt")) {
                        Object value = conditionValue.get("$gt");
                        if (isNumeric(value)) {
                            wheres.append(field + " > " + value + " ");
                        } else if (isBoolean(value)) {
                            wheres.append(field + " > " + value + " ");
                        } else {
                            wheres.append(field + " > '" + escape(value) + "' ");
                        }
                    } else if (conditionValue.containsKey("$gte")) {
                        Object value = conditionValue.get("$gte");
                        if (isNumeric(value)) {
                            wheres.append(field + " >= " + value + " ");
                        } else if (isBoolean(value)) {
                            wheres.append(field + " >= " + value + " ");
                        } else {
                            wheres.append(field + " >= '" + escape(value) + "' ");
                        }
                    } else if (conditionValue.containsKey("$like")) {
                        Object value = conditionValue.get("$like");
                        if (isNumeric(value)) {
                            wheres.append(field + " like " + value + " ");
                        } else if (isBoolean(value)) {
                            wheres.append(field + " like " + value + " ");
                        } else {
                            wheres.append(field + " like '" + escape(value) + "' ");
                        }
                    } else if (conditionValue.containsKey("$in")) {
                        // $in expects a List: a value of another type throws ClassCastException
                        // here, and a null value throws NullPointerException in the loop below.
                        List<Object> values = (List<Object>) conditionValue.get("$in");
                        wheres.append(field + " in ( ");
                        // Each element follows the same number, boolean or quoted-text rule, and
                        // the comma after the last element is trimmed before the closing
                        // parenthesis.
                        for (Object v : values) {
                            if (isNumeric(v)) {
                                wheres.append(v + " ,");
                            } else if (isBoolean(v)) {
                                wheres.append(v + " ,");
                            } else {
                                wheres.append("'" + escape(v) + "' ,");
                            }
                        }
                        if (wheres.lastIndexOf(",") == wheres.length() - 1) {
                            wheres.deleteCharAt(wheres.length() - 1);
                        }
                        wheres.append(")");
                    }

                    // Column clauses are joined only with and; no path here produces or.
                    wheres.append(" and ");
                }
            }

            // Removes the final and with its trailing space and keeps the space before it, so
            // where "a" < 5  and  ends as where "a" < 5 followed by spaces.
            if (wheres.toString().endsWith("and ")) {
                wheres.delete(wheres.length() - 4, wheres.length());
            }
            columns.append(wheres);
        }
        return columns.toString();
    }


    /**
     * @param insertColumns Map<String, Object>，键值对。
     */
    public String buildInsertSql(String tableName, Map<String, Object> insertColumns) {
        StringBuilder columns;
        StringBuilder values;
        columns = new StringBuilder();
        values = new StringBuilder();
        columns.append("INSERT INTO ");
        columns.append(quoteIdentifier(tableName)).append(" (");
        values.append("(");

        Iterator<Map.Entry<String, Object>> iter = insertColumns.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> e = iter.next();
            if (e.getValue() != null) {
                Object value = e.getValue();
                String name = e.getKey();
                columns.append(quoteIdentifier(name) + " ,");
                // For a map iterated as n then ok, {"n": 3, "ok": true} gives INSERT INTO "t" ("n"
                // ,"ok" ) values  (3 ,1 ) after the trailing commas are trimmed.
                if (isNumeric(value)) {
                    values.append(value).append(" ,");
                } else if (isBoolean(value)) {
                    values.append(((boolean) value) ? 1 : 0).append(" ,");
                } else {
                    values.append(" '" + escape(value) + "' ").append(" ,");
                }
            }
        }
        // Both builders end in a comma exactly when at least one non-null entry was written, so
        // testing columns alone decides whether to trim both.
        if (columns.lastIndexOf(",") == columns.length() - 1) {
            columns.deleteCharAt(columns.length() - 1);
            values.deleteCharAt(values.length() - 1);
        }
        columns.append(") values ");
        values.append(")");
        columns.append(" " + values);
        return columns.toString();
    }

    /**
     * Declares an _id primary key followed by one column per non-null entry, typed NUMERIC for
     * numbers, BOOL for booleans and TEXT otherwise; SQLite gives a BOOL column numeric affinity,
     * so the 1 or 0 written by insert stays an integer.
     */
    public String buildCreateSql(String tableName, Map<String, Object> createColumns) {
        StringBuilder columns;
        columns = new StringBuilder();
        columns.append("CREATE  TABLE IF NOT EXISTS ");
        // Every table made here gets this _id column, so a select * on it returns an _id key
        // holding a Long in each query row.
        columns.append(quoteIdentifier(tableName)).append(" ('_id' INTEGER PRIMARY KEY  AUTOINCREMENT  UNIQUE ,");
        Iterator<Map.Entry<String, Object>> iter = createColumns.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> e = iter.next();
            if (e.getValue() != null) {
                Object value = e.getValue();
                String name = e.getKey();
                columns.append(" " + quoteIdentifier(name) + "  ");
                if (isNumeric(value)) {
                    columns.append("NUMERIC,");
                } else if (isBoolean(value)) {
                    columns.append("BOOL,");
                } else {
                    columns.append("TEXT,");
                }
            }
        }
        // When no entry is non-null, the last comma is the one after the _id definition, so the
        // trim leaves a table holding only _id.
        if (columns.lastIndexOf(",") == columns.length() - 1) {
            columns.deleteCharAt(columns.length() - 1);
        }
        columns.append(")");
        return columns.toString();
    }

    /**
     * Assembles select, from, where, group by, order by and limit/offset from QueryEntity; only
     * the table name is needed, and every other part is left out when its field is null or empty.
     */
    public String buildQuerySql(QueryEntity queryEntity) {
        StringBuilder columns = new StringBuilder();
        columns.append("select ");
        // A null or empty filter list selects every column with *.
        if (queryEntity.filter != null && queryEntity.filter.size() != 0) {
            for (String filter : queryEntity.filter) {
                columns.append(quoteIdentifier(filter) + ",");
            }
        } else {
            columns.append(" * ");
        }

        // Trims the comma after the last filtered column; after * the last character is a space,
        // so nothing is removed.
        if (columns.lastIndexOf(",") == columns.length() - 1) {
            columns.deleteCharAt(columns.length() - 1);
        }

        columns.append(" from " + quoteIdentifier(queryEntity.table));


        StringBuilder wheres = new StringBuilder();
        if (queryEntity.query != null && !queryEntity.query.isEmpty()) {
            wheres.append(" where ");
            Iterator<Map.Entry<String, Map<String, Object>>> iter = queryEntity.query.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Map<String, Object>> e = iter.next();
                if (e.getValue() != null) {
                    Map<String, Object> conditionValue = e.getValue();
                    String field = quoteIdentifier(e.getKey());
                    // Every operator key of a column adds its own clause, so {"$gt": 1, "$lt": 5}
                    // yields two range clauses joined by and, in the operator map's iteration
                    // order.
                    for (String conditionValueKey : conditionValue.keySet()) {
                        if ("$lt".equals(conditionValueKey)) {
                            Object value = conditionValue.get("$lt");
                            if (isNumeric(value)) {
                                wheres.append(field + " < " + value.toString() + " ");
                            } else if (isBoolean(value)) {
                                wheres.append(field + " < " + value + " ");
                            } else {
                                wheres.append(field + " < '" + escape(value) + "' ");
                            }
                        } else if ("$lte".equals(conditionValueKey)) {
                            Object value = conditionValue.get("$lte");
                            if (isNumeric(value)) {
                                wheres.append(field + " <= " + value + " ");
                            } else if (isBoolean(value)) {
                                wheres.append(field + " <= " + value + " ");
                            } else {
                                wheres.append(field + " <= '" + escape(value) + "' ");
                            }
                        } else if ("$gt".equals(conditionValueKey)) {
                            Object value = conditionValue.get("$gt");
                            if (isNumeric(value)) {
                                wheres.append(field + " > " + value + " ");
                            } else if (isBoolean(value)) {
                                wheres.append(field + " > " + value + " ");
                            } else {
                                wheres.append(field + " > '" + escape(value) + "' ");
                            }
                        } else if ("$gte".equals(conditionValueKey)) {
                            Object value = conditionValue.get("$gte");
                            if (isNumeric(value)) {
                                wheres.append(field + " >= " + value + " ");
                            } else if (isBoolean(value)) {
                                wheres.append(field + " >= " + value + " ");
                            } else {
                                wheres.append(field + " >= '" + escape(value) + "' ");
                            }
                        } else if ("$like".equals(conditionValueKey)) {
                            Object value = conditionValue.get("$like");
                            if (isNumeric(value)) {
                                wheres.append(field + " like " + value + " ");
                            } else if (isBoolean(value)) {
                                wheres.append(field + " like " + value + " ");
                            } else {
                                wheres.append(field + " like '" + escape(value) + "' ");
                            }
                        } else if ("$in".equals(conditionValueKey)) {
                            List<Object> values = (List<Object>) conditionValue.get("$in");
                            wheres.append(field + " in ( ");
                            for (Object v : values) {
                                if (isNumeric(v)) {
                                    wheres.append(v + " ,");
                                } else if (isBoolean(v)) {
                                    wheres.append(v + " ,");
                                } else {
                                    wheres.append("'" + escape(v) + "' ,");
                                }
                            }
                            if (wheres.lastIndexOf(",") == wheres.length() - 1) {
                                wheres.deleteCharAt(wheres.length() - 1);
                            }
                            wheres.append(")");
                        }
                        wheres.append(" and ");
                    }
                }
            }
            if (wheres.toString().endsWith("and ")) {
                wheres.delete(wheres.length() - 4, wheres.length());
            }
        }

        StringBuilder groups = new StringBuilder();
        // Group columns are quoted and comma-joined, so [a, b] gives group by "a","b".
        if (queryEntity.group != null && queryEntity.group.size() > 0) {
            groups.append(" group by ");
            for (String group : queryEntity.group) {
                groups.append(quoteIdentifier(group) + ",");
            }
            if (groups.lastIndexOf(",") == groups.length() - 1) {
                groups.deleteCharAt(groups.length() - 1);
            }
        }

        StringBuilder orderbys = new StringBuilder();
        if (queryEntity.order != null && !queryEntity.order.isEmpty()) {
            orderbys.append(" order by ");
            Iterator<Map.Entry<String, String>> iter = queryEntity.order.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> e = iter.next();
                if (e.getValue() != null) {
                    String value = e.getValue();
                    String name = e.getKey();
                    orderbys.append(quoteIdentifier(name) + " ");
                    // Only the exact lowercase string desc sorts descending, and a null value
                    // leaves that column out; {"time": "desc", "id": "DESC"} gives order by "time"
                    // desc,"id"  asc.
                    if ("desc".equals(value)) {
                        orderbys.append(" desc,");
                    } else {
                        orderbys.append(" asc,");
                    }
                }
            }
            if (orderbys.lastIndexOf(",") == orderbys.length() - 1) {
                orderbys.deleteCharAt(orderbys.length() - 1);
            }
        }

        StringBuilder limits = new StringBuilder();
        // A limit of zero or less adds no limit clause.
        if (queryEntity.limit > 0) {
            limits.append(" limit " + queryEntity.limit);
        }
        // SQLite accepts OFFSET only after LIMIT, so a positive offset without a positive limit
        // takes " limit -1" (no limit) before it.
        // Example: limit 20 and offset 40 give " limit 20 offset 40", which returns rows 41 to 60.
        if (queryEntity.offset > 0) {
            limits.append((queryEntity.limit > 0 ? "" : " limit -1") + " offset " + queryEntity.offset);
        }
        // The parts are appended in the order SQLite's grammar requires: where, group by, order
        // by, then limit and offset.
        columns.append(wheres);
        columns.append(groups);
        columns.append(orderbys);
        columns.append(limits);
        return columns.toString();
    }

    /**
     * Uses the same where rules as buildUpdateSql, one operator per column; without conditions the
     * result is DELETE FROM "t", which empties the table.
     */
    public String buildDeleteSql(QueryEntity queryEntity) {
        StringBuilder columns = new StringBuilder();
        columns.append("DELETE FROM ");
        columns.append(quoteIdentifier(queryEntity.table));
        StringBuilder wheres = new StringBuilder();
        if (queryEntity.query != null && !queryEntity.query.isEmpty()) {
            wheres.append(" where ");
            Iterator<Map.Entry<String, Map<String, Object>>> iterator = queryEntity.query.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Map<String, Object>> e = iterator.next();
                if (e.getValue() != null) {
                    Map<String, Object> conditionValue = e.getValue();
                    String field = quoteIdentifier(e.getKey());

                    if (conditionValue.containsKey("$lt")) {
                        Object value = conditionValue.get("$lt");
                        if (isNumeric(value)) {
                            wheres.append(field + " < " + value + " ");
                        } else if (isBoolean(value)) {
                            wheres.append(field + " < " + value + " ");
                        } else {
                            wheres.append(field + " < '" + escape(value) + "' ");
                        }
                    } else if (conditionValue.containsKey("$lte")) {
                        Object value = conditionValue.get("$lte");
                        if (isNumeric(value)) {
                            wheres.append(field + " <= " + value + " ");
                        } else if (isBoolean(value)) {
                            wheres.append(field + " <= " + value + " ");
                        } else {
                            wheres.append(field + " <= '" + escape(value) + "' ");
                        }
                    } else if (conditionValue.containsKey("$gt")) {
                        Object value = conditionValue.get("$gt");
                        if (isNumeric(value)) {
                            wheres.append(field + " > " + value + " ");
                        } else if (isBoolean(value)) {
                            wheres.append(field + " > " + value + " ");
                        } else {
                            wheres.append(field + " > '" + escape(value) + "' ");
                        }
                    } else if (conditionValue.containsKey("$gte")) {
                        Object value = conditionValue.get("$gte");
                        if (isNumeric(value)) {
                            wheres.append(field + " >= " + value + " ");
                        } else if (isBoolean(value)) {
                            wheres.append(field + " >= " + value + " ");
                        } else {
                            wheres.append(field + " >= '" + escape(value) + "' ");
                        }
                    } else if (conditionValue.containsKey("$like")) {
                        Object value = conditionValue.get("$like");
                        if (isNumeric(value)) {
                            wheres.append(field + " like " + value + " ");
                        } else if (isBoolean(value)) {
                            wheres.append(field + " like " + value + " ");
                        } else {
                            wheres.append(field + " like '" + escape(value) + "' ");
                        }
                    } else if (conditionValue.containsKey("$in")) {
                        List<Object> values = (List<Object>) conditionValue.get("$in");
                        wheres.append(field + " in ( ");
                        for (Object v : values) {
                            if (isNumeric(v)) {
                                wheres.append(v + " ,");
                            } else if (isBoolean(v)) {
                                wheres.append(v + " ,");
                            } else {
                                wheres.append("'" + escape(v) + "' ,");
                            }
                        }
                        if (wheres.lastIndexOf(",") == wheres.length() - 1) {
                            wheres.deleteCharAt(wheres.length() - 1);
                        }
                        wheres.append(")");
                    }
                    wheres.append(" and ");
                }
            }
            if (wheres.toString().endsWith("and ")) {
                wheres.delete(wheres.length() - 4, wheres.length());
            }
            // The where text is appended only when query is non-empty, so a statement without
            // conditions carries no where keyword.
            columns.append(wheres);
        }
        return columns.toString();
    }
}
