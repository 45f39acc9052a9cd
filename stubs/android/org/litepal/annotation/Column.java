// Stand-in for LitePal (not served here): column options of a model field.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** A save of a value already stored is refused (save() returns false). */
    boolean unique() default false;

    /** Stored when the field is null. */
    String defaultValue() default "";
}
