/*
 * Turns entity classes or objects into SQL text through a SqlFactory and runs it through two
 * abstract hooks: Merge for statements that change data or schema, and Query for reads. Each
 * public call first asks the subclass for a factory built from the class or the object. It stores
 * that factory in the shared factory field, then passes the generated SQL on. The array and list
 * overloads repeat the single-object path for each element.
 */
package open.nuatar.nuatarz.Dao.Entity.Engine;

import java.util.Iterator;
import java.util.List;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.Entity.Factory.SqlFactory;

public abstract class Engine {
   /**
    * Holds the factory of the most recent call; every public method overwrites it before use, so
    * its value only reflects the last entity handled.
    */
   private SqlFactory factory;

   /**
    * A class-based factory is enough here, since table creation needs only the mapped columns, not
    * field values.
    */
   public<T> boolean Create(Class<T> clazz){
       factory = getFactory(clazz);
       String sql = factory.getCreate();
       return Merge(sql);
   }

   public<T> List<T> Select(Class<T> clazz,Condition Cnd){
      factory = getFactory(clazz);
      String sql = factory.getQuery(Cnd);
      return Query(clazz,sql);
   }

   /**
    * Uses the object-based factory so the generated SQL can carry the object's current field
    * values.
    */
   public <T> boolean Update(T paras){
       factory = getFactory(paras);
       String sql = factory.getUpdate();
       return Merge(sql);
   }
   public <T> boolean Update(T[] paras){
       // Elements are processed in order, and the method returns false at the first Merge that
       // reports failure without running the later ones; an empty array yields true.
       for (T para : paras) {
           factory = getFactory(para);
           if(!Merge(factory.getUpdate()))
               return false;
       }
       return true;
   }
    public <T> boolean Update(List<T> paras){
        for (T para : paras) {
            factory = getFactory(para);
            if(!Merge(factory.getUpdate()))
                return false;
        }
        return true;
    }

   public <T> boolean Delete(T paras)
   {
       factory = getFactory(paras);
       String sql = factory.getDelete();
       return Merge(sql);
   }
   /**
    * Deletes by condition rather than by an object's values, so only the class is needed to build
    * the factory.
    */
   public<T> boolean Delete(Class<T> clazz,Condition Cnd)
   {
       factory = getFactory(clazz);
       String sql = factory.getDelete(Cnd);
       return Merge(sql);
   }

   public<T> boolean Delete(T[] paras)
   {
       for (T para : paras) {
           factory = getFactory(para);
           if(!Merge(factory.getDelete()))
               return false;
       }
       return true;
   }
    public<T> boolean Delete(List<T> paras)
    {
        for (T para : paras) {
            factory = getFactory(para);
            if(!Merge(factory.getDelete()))
                return false;
        }
        return true;
    }

    public <T> boolean Insert(T paras)
    {
        factory=getFactory(paras);
        String sql = factory.getInsert();
        return Merge(sql);
    }
    public <T> boolean Insert(T[] paras)
    {
        for (T para : paras) {
            factory = getFactory(para);
            if(!Merge(factory.getInsert()))
                return false;
        }
        return true;
    }
    public<T> boolean Insert(List<T> paras)
    {
        for (T para : paras) {
            factory = getFactory(para);
            if(!Merge(factory.getInsert()))
                return false;
        }
        return true;
    }

    /**
     * Subclasses decide how a class or an object becomes a factory; Merge executes a statement
     * that returns no rows, and Query maps result rows to instances of the given class.
     */
    public abstract <T> SqlFactory getFactory(Class<T> cls);
    public abstract <T> SqlFactory getFactory(T t);
    protected abstract boolean  Merge(String sql);
    protected abstract <T> List<T> Query(Class<T> t , String sql);

}
