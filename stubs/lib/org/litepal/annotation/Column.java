// Stand-in for LitePal's @Column (org.litepal.annotation), which no registry serves.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** Not a column: the field is not stored. */
    boolean ignore() default false;

    /** False makes the column NOT NULL, so saving a null there fails. */
    boolean nullable() default true;
}
