package kd.fi.v2.fah.junit.common;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a test method (or all methods of a class) for FahJUnitFilterRunner: who wrote it, the
 * module and what it checks, and its level; methods above the runner's level are skipped.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface FahTest {

    String[] authors() default {};

    String module() default "";

    String description() default "";

    /** 1 runs by default; higher levels (slow or manual tests) are skipped. */
    int fahTestLevel() default 1;
}
