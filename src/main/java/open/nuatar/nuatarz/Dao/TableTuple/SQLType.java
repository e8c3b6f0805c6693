/*
 * Statement kinds; getConditions adds ORDER BY and LIMIT only for SELECT.
 */
package open.nuatar.nuatarz.Dao.TableTuple;

public enum SQLType {
    SELECT,UPDATE,INSERT,DELTE;
}
