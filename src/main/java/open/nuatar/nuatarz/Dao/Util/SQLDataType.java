/*
 * Pairs SQL column type names with Java classes as shared TypeModel constants, and picks a
 * DataType for a Java class. getTypeModel turns a DataType into one of these constants.
 * guessDataType chooses the DataType from a field's class and, for strings, from its length.
 */
package open.nuatar.nuatarz.Dao.Util;

import java.util.Date;

import open.nuatar.nuatarz.Dao.TableTuple.DataType;
import open.nuatar.nuatarz.Dao.TableTuple.TypeModel;

public class SQLDataType {

  public final static TypeModel CharType = new TypeModel("CHAR",char.class);

  public final static TypeModel VarCharType = new TypeModel("VARCHAR",String.class);

  public final static TypeModel NVarCharType = new TypeModel("NVARCHAR",String.class);

  public final static TypeModel TextType = new TypeModel("TEXT",String.class);

  public final static TypeModel ByteType = new TypeModel("BYTE",byte.class);

  public final static TypeModel SmallintType = new TypeModel("SMALLINT",short.class);

  public final static TypeModel IntegerType = new TypeModel("INTEGER",int.class);

  public final static TypeModel FloatType = new TypeModel("FLOAT",float.class);

  public final static TypeModel DoubleType = new TypeModel("DOUBLE",double.class);

  public final static TypeModel DateTimeType = new TypeModel("DATETIME",Date.class);

  /**
   * Each listed DataType maps to one shared constant; any other value falls back to the TEXT
   * model.
   */
  public static TypeModel getTypeModel(DataType type){
    switch(type){
      case TEXT:
        return TextType;
      case CHAR:
        return CharType;
      case VARCHAR:
        return VarCharType;
      case NVARCHAR:
        return NVarCharType;
      case BYTE:
        return ByteType;
      case SMALLINT:
        return SmallintType;
      case INTERGER:
        return IntegerType;
      case FLOAT:
        return FloatType;
      case DOUBLE:
        return DoubleType;
      case DATETIME:
        return DateTimeType;
      default:
        return TextType;
    }
  }

  /**
   * 推测数据的类型
   */
  public static  DataType guessDataType(Class classz, int length){
    // Starting at TEXT means any class not matched below, such as boolean, is stored as TEXT.
    DataType type = DataType.TEXT;
    if(classz.equals(String.class)){
      // Strings of length 1 to 49 become VARCHAR and all others TEXT: a length of 15 gives
      // VARCHAR, while 0, 50 or 2000 give TEXT.
      if(length>0&&length<50){
        type = DataType.VARCHAR;
      }else{
        type = DataType.TEXT;
      }
    }else if(classz.equals(Byte.class)){
      type = DataType.BYTE;
    }else if(classz.equals(char.class)){
      type = DataType.CHAR;
    }else if(classz.equals(int.class)){
      type = DataType.INTERGER;
    }else if(classz.equals(Integer.class)){
      type = DataType.INTERGER;
    }else if(classz.equals(short.class)){
      type = DataType.SMALLINT;
    }else if(classz.equals(float.class)){
      type = DataType.FLOAT;
    }else if(classz.equals(Float.class)){
      type = DataType.FLOAT;
    }else if(classz.equals(double.class)){
      type = DataType.DOUBLE;
    }else if(classz.equals(Double.class)){
      type = DataType.DOUBLE;
    }else if(classz.equals(Date.class)){
      type = DataType.DATETIME;
    }
    return type;
  }
}
