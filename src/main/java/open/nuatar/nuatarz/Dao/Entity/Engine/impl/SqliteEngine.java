/*
 * Runs the engine's generated SQL on the Android SQLite database reached through
 * DBHelper.getInstance(context), building a new SqliteFactory from a TableModel on every call.
 * Writes go to the writable database and reads to the readable one, and Ioc turns each cursor row
 * into an object.
 */
package open.nuatar.nuatarz.Dao.Entity.Engine.impl;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import open.nuatar.nuatarz.Dao.DBHelper;
import open.nuatar.nuatarz.Dao.Entity.Engine.Engine;
import open.nuatar.nuatarz.Dao.Entity.Factory.SqlFactory;
import open.nuatar.nuatarz.Dao.Entity.Factory.TableFactory;
import open.nuatar.nuatarz.Dao.Entity.Factory.impl.SqliteFactory;
import open.nuatar.nuatarz.Dao.NuaDaoException;
import open.nuatar.nuatarz.Dao.TableTuple.TableModel;
import open.nuatar.nuatarz.Ioc.Ioc;

public class SqliteEngine extends Engine {


    /**
     * Only used to reach the DBHelper instance on each Merge and Query call.
     */
    Context context;
    public SqliteEngine(Context context)
    {
        this.context = context;
    }

    @Override
    public <T> SqlFactory getFactory(Class<T> cls) {
        TableModel tableModel = TableFactory.getTableFromPOJOClass(cls);
        SqliteFactory factory = new SqliteFactory(tableModel);
        return factory;
    }

    @Override
    public <T> SqlFactory getFactory(T t) {
        TableModel tableModel = TableFactory.getTableFromPOJO(t);
        SqliteFactory factory = new SqliteFactory(tableModel);
        return factory;
    }

    @Override
    protected boolean Merge(String sql) {
        try{
            DBHelper.getInstance(context).getWritableDatabase().execSQL(sql);
            return true;
        }catch (Exception e)
        {
            throw new NuaDaoException(e.getMessage());
        }
    }

    @Override
    protected <T> List<T> Query(Class<T> t, String sql) {
        List<T> tlist = new ArrayList<>();
        // The SQL arrives fully built, so no selection arguments are bound.
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(sql,new String[]{});
        while (cursor.moveToNext())
        {
           // A null mapping result aborts the whole query with an exception rather than skipping
           // the row.
           T temp = Ioc.getObjectFromObjectAndResult(t,cursor);
           if(temp!=null)
           {
               tlist.add(temp);
           }
           else
               throw new NuaDaoException("Errors when querying data and instance object");
        }
        cursor.close();
        return tlist;
    }
}
