/*
 * Thin facade that hands every create, select, update, delete and insert call to a SqliteEngine
 * built from the Android context. It returns the engine's result unchanged. getInstanceFromAssets
 * first passes the asset file name and the delExist flag to DBHelper, then builds a NuaDao the
 * same way.
 */
package open.nuatar.nuatarz.Dao;

import android.content.Context;

import java.util.List;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.Entity.Engine.Engine;
import open.nuatar.nuatarz.Dao.Entity.Engine.impl.SqliteEngine;

public class NuaDao {
    private Engine myEngine;
    /**
     * The DBHelper call runs before construction, so its work is done by the time the engine
     * exists; its return value is dropped.
     */
    public static NuaDao getInstanceFromAssets(String FileName,Context context,boolean delExist){
        DBHelper.getInstanceFromAssets(FileName,context,delExist);
        return new NuaDao(context);
    }
    public NuaDao(Context context){
        this.myEngine = new SqliteEngine(context);
    }
    public <T>void create(final Class<T> tClass){
        myEngine.Create(tClass);
    }
    public <T>List<T> select(Class<T> tClass,Condition Cnd){
        return myEngine.Select(tClass,Cnd);
    }
    public <T> List<T> select(Class<T> tClass){
        // Delegates with a null Condition, which is the same call as the two-argument overload
        // given null.
        return myEngine.Select(tClass,null);
    }
    public <T> boolean update(T t){
        return myEngine.Update(t);
    }
    public <T> boolean update(T[] t){
        return myEngine.Update(t);
    }
    public <T> boolean update(List<T> t){
        return myEngine.Update(t);
    }
    public <T> boolean delete(Class<T> tClass,Condition Cnd){
        return myEngine.Delete(tClass,Cnd);
    }
    public <T> boolean delete(T t){
        return myEngine.Delete(t);
    }
    public <T> boolean delete(T[] t){
        return myEngine.Delete(t);
    }
    public <T> boolean delete(List<T> t){
        return myEngine.Delete(t);
    }
    public <T> boolean insert(T t){
        return myEngine.Insert(t);
    }
    public <T> boolean insert(T[] t){
        return myEngine.Insert(t);
    }
    public <T> boolean insert(List<T> t){
        return myEngine.Insert(t);
    }
}
