/*
 * Sort direction that Condition.OrderBy stores together with the key to sort on.
 */
package open.nuatar.nuatarz.Dao.Condition;

public enum OrderBy {

    ASC, DESC

}
