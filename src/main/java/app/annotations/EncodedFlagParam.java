/*
 * Declares a runtime-retained annotation for method parameters that carries one boolean flag,
 * encoded, false by default.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention lets reflection read it while the program runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
@Documented
public @interface EncodedFlagParam {
    /**
     * Should this be treated as an encoded value?
     */
    boolean encoded() default false;

}
