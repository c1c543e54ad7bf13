// Stand-in for LitePal's @Column annotation (LitePal is not served here): a marker only. PlanRepository
// keeps TodayPlanModel's date unique in the app's own database.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean unique() default false;
}
