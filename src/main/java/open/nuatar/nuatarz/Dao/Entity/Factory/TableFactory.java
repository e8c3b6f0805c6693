/*
 * Reads annotations on a POJO to build the TableModel that SQL factories work from. The
 * class-level Table annotation supplies the table name. Each declared field with exactly one of
 * ID, Name or Column becomes a ColumnCell keyed by its column name. The class entry point records
 * only column structure, while the instance entry point also reads each field's value and links
 * the object to the model. Both reject classes without a Table name or with fewer than two mapped
 * fields.
 */
package open.nuatar.nuatarz.Dao.Entity.Factory;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import open.nuatar.nuatarz.Dao.NuaDaoException;
import open.nuatar.nuatarz.Dao.TableTuple.ColumnCell;
import open.nuatar.nuatarz.Dao.TableTuple.DataType;
import open.nuatar.nuatarz.Dao.TableTuple.TableModel;
import open.nuatar.nuatarz.Dao.Util.Keys;
import open.nuatar.nuatarz.Dao.Util.SQLDataType;
import open.nuatar.nuatarz.Dao.Util.SQLKeyWord;
import open.nuatar.nuatarz.Dao.annotation.Column;
import open.nuatar.nuatarz.Dao.annotation.ID;
import open.nuatar.nuatarz.Dao.annotation.Name;
import open.nuatar.nuatarz.Dao.annotation.NotNull;
import open.nuatar.nuatarz.Dao.annotation.Table;
import open.nuatar.nuatarz.Dao.annotation.Unique;

public class TableFactory {

    /**
     * Builds one column from a field, or returns null when the field is not mapped. When an
     * instance is given, the field's value is read, and String values pass through
     * Keys.sqliteEscape before being stored in the cell; a failed read is printed and leaves the
     * value null.
     */
    public static ColumnCell getColumnCellFromField(Field field , Object instance){
        ColumnCell cell = null;
        ID id = field.getAnnotation(ID.class);
        Name name = field.getAnnotation(Name.class);
        Column column = field.getAnnotation(Column.class);
        NotNull notNull = field.getAnnotation(NotNull.class);
        Unique unique = field.getAnnotation(Unique.class);
        Object o = null;
        if(instance!=null)
        {
            try {
                o = field.get(instance);
                if(o instanceof String)
                    o = Keys.sqliteEscape((String) o);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The chained XOR is true when one or all three of ID, Name and Column are present, and
        // the next test drops the all-three case, so only a field with exactly one of them is
        // mapped. For example, ID plus Column gives true ^ false ^ true, which is false, so that
        // field is skipped.
        if(id!=null^name!=null^column!=null)
        {
            if(!(id!=null&name!=null&column!=null))
            {
                String cellName = "";
                DataType type;
                // An ID field is always an INTERGER column with length -1 and the SQLKeyWord.Id
                // attribute; an empty annotation value falls back to the field name.
                if(id!=null){
                    if(id.value().equals(""))
                    {
                        cellName = field.getName();
                    }
                    else {
                        cellName = id.value();
                    }
                    cell = new ColumnCell(DataType.INTERGER,cellName,field,o,-1,true,SQLKeyWord.Id);
                }
                else if(name!=null)
                {
                    if(name.value().equals(""))
                    {
                        cellName = field.getName();
                    }
                    else
                    {
                        cellName = name.value();
                    }
                    // DataType.NONE means no explicit type, so one is guessed from the Java field
                    // type and LimiteLength.
                    if(name.Type()==DataType.NONE){
                        type = SQLDataType.guessDataType(field.getType(),name.LimiteLength());
                    }else
                    {
                       type = name.Type();
                    }
                    // Name fields become NOT NULL PRIMARY KEY columns; NotNull and Unique
                    // annotations are not consulted here.
                    cell = new ColumnCell(type,cellName,field,o,name.LimiteLength(),true,"NOT NULL PRIMARY KEY");
                }
                else{
                    if(column.value().equals(""))
                    {
                        cellName = field.getName();
                    }
                    else
                    {
                        cellName = column.value();
                    }
                    if(column.Type()==DataType.NONE){
                        type = SQLDataType.guessDataType(field.getType(),column.LimiteLength());
                    }else
                    {
                        type = column.Type();
                    }
                    // Only plain columns take NotNull and Unique; with both present, the attribute
                    // is SQLKeyWord.NotNull, a space, then SQLKeyWord.Unique.
                    String attr = "";
                    attr += notNull!=null?SQLKeyWord.NotNull+" ":"";
                    attr += unique!=null?SQLKeyWord.Unique:"";
                    cell = new ColumnCell(type,cellName,field,o,column.LimiteLength(),false,attr);
                }
            }
        }
        return cell;
    }
    public static Map<String,ColumnCell> getColumnCellsFromPOJOClass(Class classz)
    {
        // Keys are column names, so when two fields map to the same name, only the one met later
        // in getDeclaredFields order is kept, and that order is not guaranteed.
        Map<String,ColumnCell> cells = new HashMap<>();
        Field[] fields = classz.getDeclaredFields();
        for (Field field : fields) {
            // No instance is passed, so cells carry structure only and private fields need no
            // access change.
            ColumnCell cell = getColumnCellFromField(field,null);
            if(cell!=null)
                cells.put(cell.getCellName(),cell);
        }
        return cells;
    }

    public static Map<String,ColumnCell> getColumnCellsFromPOJO(Object obj)
    {
        Class<?> classz = obj.getClass();
        Map<String,ColumnCell> cells = new HashMap<>();
        Field[] fields = classz.getDeclaredFields();
        for (Field field : fields) {
            // Opened so private fields can be read into the cell values.
            field.setAccessible(true);
            ColumnCell cell = getColumnCellFromField(field,obj);
            if(cell!=null)
                cells.put(cell.getCellName(),cell);
        }
        return cells;
    }

    /**
     * Validates the class before mapping: a missing Table annotation or an empty table name throws
     * NuaDaoException.
     */
    public static <T> TableModel getTableFromPOJOClass(Class<T> classz)
    {
        TableModel tableModel;
        Table table = classz.getAnnotation(Table.class);
        if(table == null)
        {
            throw  new NuaDaoException("The POJO '"+classz.getName()+"' has not been annotated by 'Table Annotation." +
                    "Please annotated the POJO before you used it.'");
        }

        if(table.value().equals(""))
        {
            throw  new NuaDaoException("The POJO '"+classz.getName()+"' did not has a valid name.It's null or empty now");
        }
        Map<String,ColumnCell> cells = getColumnCellsFromPOJOClass(classz);
        // At least two mapped columns are required; a class with one mapped field or none is
        // rejected.
        if(cells.size()<=1)
        {
            throw  new NuaDaoException("The POJO '"+classz.getName()+"' only has one field or element" );
        }
        tableModel = new TableModel(table.value(),classz,cells);
        return tableModel;
    }

    public static TableModel getTableFromPOJO(Object obj)
    {
        TableModel tableModel;
        Class c = obj.getClass();
        Table table = (Table) c.getAnnotation(Table.class);
        if(table == null)
        {
            throw  new NuaDaoException("The POJO '"+c.getName()+"' has not been annotated by 'Table Annotation." +
                    "Please annotated the POJO before you used it.'");
        }
        if(table.value().equals(""))
        {
            throw  new NuaDaoException("The POJO '"+c.getName()+"' did not has a valid name.It's null or empty now");
        }
        Map<String,ColumnCell> cells = getColumnCellsFromPOJO(obj);
        if(cells.size()<=1)
        {
            throw  new NuaDaoException("The POJO '"+c.getName()+"' only has one field or element" );
        }
        tableModel = new TableModel(table.value(),c,cells);
        // Linking the instance is what makes SqlFactory.IsInstanced return true for this model.
        tableModel.setLinkedObj(obj);
        return tableModel;
    }


}
