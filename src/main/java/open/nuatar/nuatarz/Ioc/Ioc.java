/*
 * Builds objects by reflection, either from a JDBC ResultSet or an Android Cursor through the
 * TableModel that TableFactory derives from the class, or from a Map keyed by field name. Each
 * target class needs a usable no-argument constructor.
 */
package open.nuatar.nuatarz.Ioc;

import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import open.nuatar.nuatarz.Dao.Entity.Factory.TableFactory;
import open.nuatar.nuatarz.Dao.TableTuple.TableModel;

/**
 * 真控制反转容器。
 */
public class Ioc<T> {
  /**
   * 获取对象实例，从结果集中
   */
  public static <T> T getObjectFromObjectAndResult(Class<T> clazz, ResultSet result){
    // In both the ResultSet and the Cursor version, instantiation, access and SQL failures return
    // null instead of throwing, so callers must check for null.
    try {
      T obj = clazz.newInstance();

      TableModel tempTable = TableFactory.getTableFromPOJOClass(clazz);
      tempTable.InstanceCellsFromResultSet(result, obj);

      return obj;
    } catch (InstantiationException |IllegalAccessException |SQLException e) {
      return null;
    }
  }

  /**
   * 获取对象实例，从安卓结果集中
   */
  public static <T> T getObjectFromObjectAndResult(Class<T> clazz, Cursor result){
    try {
      T obj = clazz.newInstance();

      TableModel tempTable = TableFactory.getTableFromPOJOClass(clazz);
      tempTable.InstanceCellsFromCursor(result, obj);

      return obj;
    } catch (InstantiationException e) {
      Log.e("test", e.getMessage());
      return null;
    } catch (IllegalAccessException e) {
      Log.e("test===", e.getMessage());
      return null;
    }catch (SQLException e) {
      e.printStackTrace();
      return null;
    }
  }


  /**
   * 按字段名从Map中取值实例化对象，嵌套的Map递归转换为该字段的类型
   */
  public static <T> T instanceObjectFromMap(Map<String, Object> map, Class<T> clazz) throws IllegalAccessException, InstantiationException {
    // Only fields declared on clazz itself are filled, each from the map entry with exactly its
    // name; an absent entry sets the field to null.
    Field[] fields = clazz.getDeclaredFields();
    final T obj = clazz.newInstance();
    for (Field field : fields) {
      field.setAccessible(true);
      Object mapValue = map.get(field.getName());
      // Example: {name: "a", addr: {city: "b"}} sets name directly and builds an instance of
      // addr's field type from the inner map.
      if (mapValue instanceof Map) {
        Class subclazz = field.getType();
        field.set(obj, instanceObjectFromMap((Map<String, Object>) mapValue, subclazz));
      } else {
        field.set(obj, mapValue);
      }
    }
    return obj;
  }

}
