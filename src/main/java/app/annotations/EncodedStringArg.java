package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Same shape as EncodedStringParam: value is required, and encoded defaults to false.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
@Documented
public @interface EncodedStringArg {
    /**
     * Should this be treated as an encoded value?
     */
    boolean encoded() default false;

    /**
     * A String type value
     */
    String value();
}
