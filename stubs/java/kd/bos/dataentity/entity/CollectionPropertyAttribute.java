// Stand-in for the platform's CollectionPropertyAttribute: ORM binding of a bean getter to an entry collection.
package kd.bos.dataentity.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface CollectionPropertyAttribute {
    Class<?> collectionItemPropertyType() default Object.class;

    String name() default "";
}
