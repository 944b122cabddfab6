// Stand-in for the platform's SimplePropertyAttribute: ORM binding of a bean getter to a column.
package kd.bos.dataentity.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface SimplePropertyAttribute {
    String alias() default "";

    int dbType() default 0;

    boolean isPrimaryKey() default false;

    String name() default "";
}
