/*
 * Runtime annotation naming a class's table; value has no default, so every use must give one,
 * even if it is empty.
 */
package open.nuatar.nuatarz.Dao.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置该注解用来指定表名称，不在表名中使用的字符将被移除。
 * 如果为空，则使用该类的名称为默认表名。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Table {
  String value();
}
