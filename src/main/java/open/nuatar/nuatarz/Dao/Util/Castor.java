/*
 * Turns Java values into SQL text for statements built as strings; ArrayToString joins several
 * with commas, e.g. {1, null, "a"} becomes 1,NULL,'a'.
 */
package open.nuatar.nuatarz.Dao.Util;

/**
 * SQL literals: numbers as they are, null as NULL, anything else single-quoted (quotes are already
 * doubled by TableFactory). SQLite reads a quoted name in a column list as the column.
 */
public class Castor {

    public static String ArrayToString(Object[] array) {
        StringBuilder sb = new StringBuilder();
        for (Object o : array) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(ObjectToString(o));
        }
        return sb.toString();
    }

    public static String ObjectToString(Object o) {
        if (o == null) {
            return "NULL";
        }
        if (o instanceof Number) {
            return o.toString();
        }
        // Other objects use toString, so a Boolean becomes 'true' and any other type its toString
        // text in quotes.
        return "'" + o + "'";
    }
}
