/*
 * Declares a runtime-retained method annotation that holds a required array of strings.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * value has no default, so every use must supply it, and a single string may be written without
 * braces.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface MethodNames {
    /**
     * Method value
     */
    String[] value();

}
