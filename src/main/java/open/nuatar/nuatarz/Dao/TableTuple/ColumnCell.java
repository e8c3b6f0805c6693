/*
 * One column of a table model: its name, DataType, the reflected field it maps to, its current
 * value, its primary flag and the attribute text used at creation. A value is read by column name
 * from a JDBC ResultSet or an Android Cursor, with ValueType choosing the getter, and
 * InstanceObject then writes it into the bound field of a caller-supplied object. SqliteFactory
 * reads Value and the primary flag to build SQL, so a cell holds whichever value was set or read
 * last.
 */
package open.nuatar.nuatarz.Dao.TableTuple;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import open.nuatar.nuatarz.Dao.NuaDaoException;

public class ColumnCell {

    private DataType ValueType;
    private String CellName;
    private Field BoundField;
    private Object Value;
    private int Length;
    /**
     * In SqliteFactory.getUpdate, primary cells form the WHERE clause instead of the SET list.
     */
    private boolean Primary;
    /**
     * Written verbatim after the column type in getCreate.
     */
    private String Attrs;

    public ColumnCell(DataType valueType, String cellName, Field boundField, Object value, int length, boolean primary, String attrs) {
        ValueType = valueType;
        CellName = cellName;
        BoundField = boundField;
        Value = value;
        Length = length;
        Primary = primary;
        Attrs = attrs;
    }

    public String getCellName() {
        return CellName;
    }

    public void setCellName(String cellName) {
        CellName = cellName;
    }

    public DataType getValueType() {
        return ValueType;
    }

    public void setValueType(DataType valueType) {
        ValueType = valueType;
    }

    public Object getValue() {
        return Value;
    }

    public void setValue(Object value) {
        Value = value;
    }

    public Field getBoundField() {
        return BoundField;
    }

    public void setBoundField(Field boundField) {
        BoundField = boundField;
    }

    public int getLength() {
        return Length;
    }

    public void setLength(int length) {
        Length = length;
    }

    public boolean isPrimary() {
        return Primary;
    }

    public void setPrimary(boolean primary) {
        Primary = primary;
    }

    public String getAttrs() {
        return Attrs;
    }

    public void setAttrs(String attrs) {
        Attrs = attrs;
    }

    /**
     * get the Value From ResultSet
     * @param cursor
     * @throws SQLException
     */
    public void getValueFromResultSet(ResultSet cursor) throws SQLException {
        // BYTE, CHAR, VARCHAR, NVARCHAR and NONE have no case and fall through to getObject.
        switch (ValueType){
            case INTERGER:
                Value=cursor.getInt(CellName);
                break;
            case TEXT:
                Value=cursor.getString(CellName);
                break;
            case SMALLINT:
                Value=cursor.getShort(CellName);
                break;
            case FLOAT:
                Value=cursor.getFloat(CellName);
                break;
            case DOUBLE:
                Value=cursor.getDouble(CellName);
                break;
            case DATETIME:
                // getDate yields a java.sql.Date, which is a java.util.Date subclass.
                Value=cursor.getDate(CellName);
                break;
            default:
                Value=cursor.getObject(CellName);
                break;
        }
    }

    /**
     * get the Value From an Android Cursor
     * @param cursor
     * @throws SQLException
     */
    public void getValueFromCursor(Cursor cursor) throws SQLException {
        // getColumnIndex returns -1 when the column is missing, and the getter calls below then
        // fail.
        int index=cursor.getColumnIndex(CellName);
        switch(ValueType){
            case INTERGER:
                Value= cursor.getInt(index);
                break;
            case TEXT:
                Value=cursor.getString(index);
                break;
            case SMALLINT:
                Value=cursor.getShort(index);
                break;
            case FLOAT:
                Value=cursor.getFloat(index);
                break;
            case DOUBLE:
                Value=cursor.getDouble(index);
                break;
            case DATETIME:
                // DATETIME columns are stored as text in this pattern; on a parse failure the
                // stack trace is printed and Value keeps its previous content.
                DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Value=dateFormat.parse(cursor.getString(index));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Types without a case are read as strings.
                Value=cursor.getString(index);
                break;
        }
    }

    /**
     * Set the bound Field of the given Object to this cell's Value
     * @param t
     * @param <T>
     */
    public <T> void  InstanceObject(T t){
        try {
            // For float, double and int fields, Value is parsed from its text, so an Integer 5
            // stored into a float field becomes 5.0, and a null Value turns into "null" and throws
            // NumberFormatException. Every other field type is set directly, so Value must already
            // match it.
            Class<?> classz = BoundField.getType();
            // Makes private fields writable.
            BoundField.setAccessible(true);
            if (classz.equals(float.class)) {
                BoundField.setFloat(t, Float.parseFloat(String.valueOf(Value)));
            } else if (classz.equals(double.class)) {
                BoundField.setDouble(t, Double.parseDouble(String.valueOf(Value)));
            } else if (classz.equals(int.class)) {
                BoundField.setInt(t, Integer.parseInt(String.valueOf(Value)));
            } else {
                BoundField.set(t, Value);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // The access failure is rethrown unchecked as NuaDaoException after the stack trace is
            // printed.
            throw new NuaDaoException(e.getMessage());
        }
    }

}
