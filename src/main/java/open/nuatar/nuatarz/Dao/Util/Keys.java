/*
 * Escapes a value for an SQLite string literal by doubling each single quote, so it's becomes
 * it''s.
 */
package open.nuatar.nuatarz.Dao.Util;

public class Keys {

  public static String sqliteEscape(String keyWord){
    keyWord = keyWord.replace("'", "''");
    return keyWord;
  }
}
