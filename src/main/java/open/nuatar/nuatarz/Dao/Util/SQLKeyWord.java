/*
 * SQLite column-constraint keywords kept as strings; Id joins PRIMARY KEY and AUTOINCREMENT for an
 * auto-increment primary key.
 */
package open.nuatar.nuatarz.Dao.Util;

/**
 * Sqlite关键字
 */
public class SQLKeyWord {
  public static String Primary = "PRIMARY KEY";
  public static String Unique = "UNIQUE";
  public static String NotNull = "NOT NULL";
  public static String Defaults = "DEFAULT";
  public static String AutoIncrement = "AUTOINCREMENT";
  public static String Id = "PRIMARY KEY AUTOINCREMENT";
}
