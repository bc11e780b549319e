/*
 * Holds one query's rows as column-to-value maps, the table's total row count and the requested
 * offset.
 */
package cn.aldevia.tianji3.utils.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResultEntity {
    public int count = 0;
    public int offset = 0;
    public List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
}
