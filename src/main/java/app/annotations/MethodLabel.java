/*
 * Declares a runtime-visible method annotation with one optional string element, value.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The target limits it to methods, so placing it elsewhere fails to compile.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface MethodLabel {
    /**
     * Method value
     */
    String value() default "";
}
