/*
 * Builds SQLite statement text from the TableModel held by the superclass: table creation, drop,
 * existence check, select, insert, update and delete. Column names come from getKeys, and values
 * come from the cells or from getValues, with Castor turning them into literal text. Every
 * statement that takes a Condition goes through getConditions, which always opens with "WHERE 1=1
 * " so each filter can be appended as " AND ..." and always ends with ";". The value-based methods
 * depend on the model having a linked object, because getValues returns null without one.
 */
package open.nuatar.nuatarz.Dao.Entity.Factory.impl;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.Condition.Pager;
import open.nuatar.nuatarz.Dao.Entity.Factory.SqlFactory;
import open.nuatar.nuatarz.Dao.NuaDaoException;
import open.nuatar.nuatarz.Dao.TableTuple.ColumnCell;
import open.nuatar.nuatarz.Dao.TableTuple.SQLType;
import open.nuatar.nuatarz.Dao.TableTuple.TableModel;
import open.nuatar.nuatarz.Dao.Util.Castor;
import open.nuatar.nuatarz.Dao.Util.SQLDataType;

public class SqliteFactory extends SqlFactory {


    public SqliteFactory(TableModel tableModel) {
        super(tableModel);
    }

    @Override
    public String getCreate() {
        String sql=null;
        if(tableModel!=null){
            StringBuilder sb=new StringBuilder();
            // IF NOT EXISTS lets this run against an existing table without error; null is
            // returned when there is no model.
            sb.append("CREATE TABLE IF NOT EXISTS "+tableModel.getTableName()+"(");
            for(ColumnCell cell:tableModel.getColumnCells().values()){
                // Each column becomes "name type attrs," where the type text is the Name that
                // SQLDataType gives for the cell's DataType and attrs is appended as is.
                sb.append(cell.getCellName()+" "+SQLDataType.getTypeModel(cell.getValueType()).Name+" "+cell.getAttrs()+",");
            }
            // Drops the comma after the last column, so the model is expected to have at least one
            // cell.
            sb.delete(sb.length()-1,sb.length());
            sb.append(")");
            sql=sb.toString();
        }
        return sql;
    }

    @Override
    public String getDrop() {
        String sql=null;
        if(tableModel!=null){
            sql="DROP TABLE "+tableModel.getTableName();
        }
        return sql;
    }

    @Override
    public String getQuery(Condition Cnd){
        StringBuilder stringBuilder=new StringBuilder();
        // Select list order follows the column map's key order.
        String[] keys=tableModel.getKeys();
        stringBuilder.append("SELECT ");
        // Set the Select Field
        for (String temp : keys) {
            stringBuilder.append(temp + ",");
        }
        // Removes the trailing comma, e.g. keys id,name give "SELECT id,name FROM t " before the
        // conditions.
        stringBuilder.delete(stringBuilder.length()-1,stringBuilder.length());
        stringBuilder.append(" FROM "+tableModel.getTableName()+" ");
        // inject  the condition query
        stringBuilder.append(getConditions(Cnd,SQLType.SELECT));
        return stringBuilder.toString();
    }

    @Override
    public String getInsert() {
        String[] keys=tableModel.getKeys();
        Object[] values=tableModel.getValues();
        String sql=null;
        // getValues is null without a linked object, so an insert needs an instance-bound model;
        // otherwise null is returned.
        if(keys!=null&&values!=null&&keys.length==values.length){
            String head="INSERT INTO "+ tableModel.getTableName()+" ";
            String Name="("+ Castor.ArrayToString(keys)+")";
            String ValString=" VALUES("+ Castor.ArrayToString(values)+") ;";
            sql= head+Name+ValString;
        }
        return sql;
    }

    /**
     * Builds an UPDATE keyed by the primary columns; returns null when no primary value is set.
     * @return
     */
    @Override
    public String getUpdate() {
        String sql=null;
        String[] keys=tableModel.getKeys();
        Object[] values=tableModel.getValues();
        // Primary columns go into the WHERE clause and all others into SET, e.g. id primary and
        // name plain give "UPDATE t SET name=X  WHERE 1=1 AND id=Y ;".
        if(keys!=null&&values!=null&&keys.length==values.length&&keys.length>0){
            StringBuilder stringBuilder=new StringBuilder();
            StringBuilder whereCause=new StringBuilder();
            whereCause.append("WHERE 1=1 ");
            boolean HasPrimary=false;
            stringBuilder.append("UPDATE "+tableModel.getTableName()+" SET ");
            for(String key:keys){
                ColumnCell cell=tableModel.getColumnCellOfKey(key);
                if(cell.isPrimary()){
                    whereCause.append("AND "+key+"="+Castor.ObjectToString(cell.getValue())+" ");
                    // Only a non-null primary value whose text is not empty counts, and one such
                    // value is enough to emit the statement.
                    if(cell.getValue()!=null&&!Castor.ObjectToString(cell.getValue()).equals("")){
                        HasPrimary=true;
                    }
                } else{
                    stringBuilder.append(key+"="+Castor.ObjectToString(cell.getValue())+" ,");
                }
            }
            // With no usable primary value null is returned, so no update can reach every row.
            if(HasPrimary){
                stringBuilder.delete(stringBuilder.length()-1,stringBuilder.length());
                stringBuilder.append(" "+whereCause.toString()+";");
                sql=stringBuilder.toString();
            }

        }
        return sql;
    }

    @Override
    public String getDelete() {
        String sql=null;
        String[] keys=tableModel.getKeys();
        Object[] values=tableModel.getValues();
        StringBuilder sb=new StringBuilder();
        // A model without values or columns makes this throw instead of returning null.
        if(keys!=null&&values!=null&&keys.length==values.length&&keys.length>0){
            sb.append("DELETE FROM "+tableModel.getTableName()+" WHERE 1=1 ");
            for(String key:keys){
                ColumnCell cell=tableModel.getColumnCellOfKey(key);
                // Every non-null cell, primary or not, becomes an equality filter; if all are null
                // only WHERE 1=1 remains and every row matches.
                if(cell.getValue()!=null){
                    sb.append(" AND "+key+"="+Castor.ObjectToString(cell.getValue())+" ");
                }
            }
            sb.delete(sb.length()-1,sb.length());
            sql=sb.toString();
        }else{
            throw new NuaDaoException("You can't put a POJO Class to Delete");
        }
            return sql;
    }


    /**
     * Unlike getUpdate, every column including primary ones is written into SET, and rows are
     * chosen only by the condition.
     */
    public String getUpdate(Condition Cnd){
        String[] keys=tableModel.getKeys();
        Object[] values=tableModel.getValues();
        String sql=null;
        if(keys!=null&&values!=null&&keys.length==values.length&&keys.length>0){
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append("UPDATE "+tableModel.getTableName()+" SET ");
            for(String key:keys){
                ColumnCell cell=tableModel.getColumnCellOfKey(key);
                stringBuilder.append(key+"="+Castor.ObjectToString(cell.getValue())+" ,");
            }
            // The space left after the last value separates SET from the "WHERE" text that
            // getConditions starts with.
            stringBuilder.delete(stringBuilder.length()-1,stringBuilder.length());
            stringBuilder.append(getConditions(Cnd,SQLType.UPDATE));
            sql=stringBuilder.toString();
        }

        return sql;
    }

    @Override
    public String getDelete(Condition Cnd) {
        // A null condition yields "DELETE FROM t WHERE 1=1 ;", which removes every row.
        String sql= "DELETE FROM "+tableModel.getTableName()+" ";
        return sql+getConditions(Cnd,SQLType.DELTE);
    }



    /**
     * inject the condition Query
     * @param Cnd
     * @param type
     * @return
     */
    @Override
    public String getConditions(Condition Cnd,SQLType type) {
        StringBuilder stringBuilder=new StringBuilder();
        // this is a must .
        stringBuilder.append("WHERE 1=1 ");
        // A null condition leaves just "WHERE 1=1 ;".
        if(Cnd!=null){
            String[] CndKeys=Cnd.getKeyArray();
            for(String key:CndKeys){
                // The key itself is never written; the text from getKeyOperOfKey is placed
                // directly before the value.
                String keyOper=Cnd.getKeyOperOfKey(key);
                Object EValue=Cnd.getValueOfKey(key);
                String value=null;
                // An array value becomes a parenthesized list; it must be an object array, since a
                // primitive array fails the cast.
                if(EValue.getClass().isArray()){
                    value="("+Castor.ArrayToString((Object[])EValue)+")";
                }else{
                    value=Castor.ObjectToString(EValue);
                }
                stringBuilder.append(" AND "+keyOper+value+" ");
            }
            // Removes the trailing space of the last filter, or the one after "1=1" when there are
            // no keys.
            stringBuilder.delete(stringBuilder.length()-1,stringBuilder.length());
            // ordering and paging only apply to SELECT
            if(type==SQLType.SELECT){
                if(Cnd.getOrderBy()!=null){
                    stringBuilder.append(" ORDER BY "+Cnd.getOrderByKey()+" "+Cnd.getOrderBy().name()+" ");
                }
                // add the limit.
                if(Cnd.getMyPager()!=null){
                    Pager pager=Cnd.getMyPager();
                    // The page index counts from zero: index 2 with length 10 gives offset 20 and
                    // " LIMIT 20,10 ".
                    int offset=pager.getPageIndex()*pager.getPageLength();
                    int length=pager.getPageLength();
                    stringBuilder.append(" LIMIT "+String.valueOf(offset)+","+String.valueOf(length)+" ");
                }
            }
        }
        stringBuilder.append(";");
        return stringBuilder.toString();
    }


    /**
     * 查询表是否存在的SQL
     * @return
     */
    @Override
    public String getCheckTable() {
        // Counts sqlite_master entries of type table with this name, so info is 1 when the table
        // exists and 0 when it does not.
        return "SELECT count(*) as info FROM sqlite_master WHERE type='table' AND name='"+tableModel.getTableName()+"';";
    }
}
