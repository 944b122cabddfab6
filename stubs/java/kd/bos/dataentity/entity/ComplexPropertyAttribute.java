// Stand-in for the platform's ComplexPropertyAttribute: ORM binding of a bean getter to a referenced object.
package kd.bos.dataentity.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface ComplexPropertyAttribute {
    String name() default "";
}
