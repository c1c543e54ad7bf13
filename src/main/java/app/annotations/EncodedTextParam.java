package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Parameter annotation whose members both have defaults, so it can be applied without arguments.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
@Documented
public @interface EncodedTextParam {
    /**
     * Define an encoding for string param
     */
    String encoding() default "binary";

    /**
     * Define a text param
     */
    String value() default "";
}
