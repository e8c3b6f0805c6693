/*
 * Column value types; ColumnCell switches on them to choose getters.
 */
package open.nuatar.nuatarz.Dao.TableTuple;

public enum DataType {
    BYTE,
    SMALLINT,
    INTERGER,
    FLOAT,
    DOUBLE,
    TEXT,
    DATETIME,
    CHAR,
    VARCHAR,
    NVARCHAR,
    NONE
}
