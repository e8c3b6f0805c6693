/*
 * Runtime marker for the field or method that serves as the auto-increment primary key, with an
 * optional name that defaults to empty.
 */
package open.nuatar.nuatarz.Dao.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 所有字段之中，只能有一个该注解的变量，该变量必须为一个int值（Integer型），而且只能是个数字。它作为自增主键。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ID {
  String value() default "";
}
