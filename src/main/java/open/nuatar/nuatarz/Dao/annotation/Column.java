/*
 * Runtime annotation on a field or method that carries a column name, a DataType and a length
 * limit; runtime retention lets reflection read these values while mapping objects to columns.
 */
package open.nuatar.nuatarz.Dao.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import open.nuatar.nuatarz.Dao.TableTuple.DataType;

/**
 * 设置该注解的变量将映射一个表列，如果该属性是String的话，表明该列的最大长度。
 * 可省略
 *
 * 还有一个用处就是可以将字段的名字单独指定。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Column {
  String value() default "";
  DataType Type() default DataType.TEXT;
  int LimiteLength() default 2000;
}
