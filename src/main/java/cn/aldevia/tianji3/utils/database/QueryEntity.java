package cn.aldevia.tianji3.utils.database;

import java.util.List;
import java.util.Map;

/**
 * One query against the web pages' local database, as built by the JS bridges and turned into
 * SQL by DatabaseTools. Unset fields add no clause; limit and offset count only when above 0.
 */
public class QueryEntity {
    public String table;
    /**
     * Column -> {operator -> value} conditions.
     */
    public Map<String, Map<String, Object>> query;
    /**
     * Columns to select; empty or null selects all.
     */
    public List<String> filter;
    /**
     * Column -> direction.
     */
    public Map<String, String> order;
    public List<String> group;
    public int limit;
    public int offset;
}
