/*
 * Defines the SQL statements a dialect must produce for one TableModel: create, drop, table check,
 * query, insert, update, delete and condition clauses.
 */
package open.nuatar.nuatarz.Dao.Entity.Factory;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.TableTuple.SQLType;
import open.nuatar.nuatarz.Dao.TableTuple.TableModel;

public abstract class SqlFactory {
    protected TableModel tableModel;

    protected SqlFactory(TableModel tableModel)
    {
        this.tableModel = tableModel;
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public abstract String getCreate();

    /**
     * True only when the model carries an object, as models built from an instance do; models
     * built from a class are not given one.
     */
    public boolean IsInstanced()
    {
        return tableModel.getLinkedObj() != null;
    }

    public abstract String getQuery(Condition Cnd);
    public abstract String getInsert();
    public abstract String getDelete();
    public abstract String getDelete(Condition Cnd);
    public abstract String getUpdate();
    public abstract String getDrop();
    public abstract String getConditions(Condition Cnd, SQLType sqlType);
    public abstract String getCheckTable();
}
