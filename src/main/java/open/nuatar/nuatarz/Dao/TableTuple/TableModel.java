/*
 * Ties a table name to a map of column cells keyed by column name, plus the mapped class and,
 * optionally, an instance of it. The SQL factories read getKeys and getValues from it, and
 * getValues works only when an instance is linked. To load a row, the caller makes a new object
 * and passes it with a ResultSet or Cursor already on that row; each cell reads its value and
 * writes it into the object. Cells keep the values they read, so loading replaces whatever values
 * they held before.
 */
package open.nuatar.nuatarz.Dao.TableTuple;

import android.database.Cursor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class TableModel {

    private String tableName;
    private Map<String,ColumnCell> columnCells;
    private Class linkedClass;
    private Object linkedObj;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setColumnCells(Map<String, ColumnCell> columnCells) {
        this.columnCells = columnCells;
    }

    public Class getLinkedClass() {
        return linkedClass;
    }

    public void setLinkedClass(Class linkedClass) {
        this.linkedClass = linkedClass;
    }

    public Object getLinkedObj() {
        return linkedObj;
    }

    public void setLinkedObj(Object linkedObj) {
        this.linkedObj = linkedObj;
    }

    /**
     * With no linked object, getValues returns null, so SqliteFactory's insert and update return
     * null and getDelete throws.
     */
    public TableModel(String tableName, Class classz,Map<String, ColumnCell> columnCells) {
        this.tableName = tableName;
        this.columnCells = columnCells;
        linkedClass=classz;
    }

    public TableModel(String tableName, Object linkedObj,Map<String, ColumnCell> columnCells) {
        // The class comes from the runtime object, so a null object throws NullPointerException
        // here.
        Class classz=linkedObj.getClass();
        this.tableName = tableName;
        this.columnCells = columnCells;
        linkedClass=classz;
        this.linkedObj=linkedObj;
    }




    public String[] getKeys(){
        // getValues walks this same key order, so index i of both arrays refers to the same
        // column.
        String[] array=new String[columnCells.size()];
        columnCells.keySet().toArray(array);
        return array;
    }

    /**
     * get column cells values;
     * @return
     */
    public Object[] getValues(){
        // Values are taken from the cells, not re-read from the linked object's fields, so the
        // cells must already hold them.
        Object[] os=null;
        if(linkedObj!=null){
            ArrayList<Object> arrayList=new ArrayList<Object>();
            String[] keys=getKeys();
            for(String key:keys){
                arrayList.add(columnCells.get(key).getValue());
            }
            os=arrayList.toArray();
        }
        return os;
    }

    /**
     * get the Column Cells;
     * @return
     */
    public Map<String,ColumnCell> getColumnCells(){
        return columnCells;
    }

    /**
     * you should Instance a new Object and put it in
     * @param sets
     * @param t
     * @param <T>
     * @throws SQLException
     */
    public <T>void InstanceCellsFromResultSet(ResultSet sets, T t) throws SQLException {
        // The cursor is not advanced here; it must already point at the row to read.
        Iterator<Map.Entry<String, ColumnCell>> it = columnCells.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, ColumnCell> pairs=it.next();
            pairs.getValue().getValueFromResultSet(sets);
            pairs.getValue().InstanceObject(t);
        }
    }

    /**
     * you should Instance a new Object and put it in
     * @param cursor
     * @param t
     * @param <T>
     * @throws SQLException
     */
    public <T>void InstanceCellsFromCursor(Cursor cursor,T t) throws SQLException {
        Iterator<Map.Entry<String, ColumnCell>> it = columnCells.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, ColumnCell> pairs=it.next();
            pairs.getValue().getValueFromCursor(cursor);
            pairs.getValue().InstanceObject(t);
        }
    }

    /**
     * get the ColumnCell of key
     * @param key
     * @return
     */
    public ColumnCell getColumnCellOfKey(String key){
        // Returns null for a name that is not a column.
        return columnCells.get(key);
    }

}
