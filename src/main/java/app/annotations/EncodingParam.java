/*
 * Declares a runtime-retained parameter annotation whose single string element, encoding, defaults
 * to "binary".
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * It is limited to parameters, and a bare use takes the default encoding.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
@Documented
public @interface EncodingParam {
    /**
     * Define an encoding for string param
     */
    String encoding() default "binary";

}
