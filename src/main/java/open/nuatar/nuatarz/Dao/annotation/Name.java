/*
 * Runtime annotation for an object's unique string label, with an optional name, a default length
 * limit of 15 and a default type of VARCHAR.
 */
package open.nuatar.nuatarz.Dao.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import open.nuatar.nuatarz.Dao.TableTuple.DataType;

/**
 * 字符串标签标识，一个对象至少得有一个拥有该标签的变量而且还必须是唯一的!
 * 不能设为空白，不能带标点符号，不能是数字。
 * 作为一个唯一索引的依据。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Name {
  String value() default "";
  int LimiteLength() default  15;
  DataType Type() default DataType.VARCHAR;
}
