/*
 * Pairs a column type name with a Java class.
 */
package open.nuatar.nuatarz.Dao.TableTuple;

public class TypeModel {
    public String  Name;
    public Class ClassType;

    public TypeModel(String name, Class classType) {
        Name = name;
        ClassType = classType;
    }

}
