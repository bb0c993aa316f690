/*
 * Annotation kept in class files but not at runtime, so the binder is generated at compile time.
 */
package m.query.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be filled with the element of the view whose id is given; MQBinderProcessor
 * writes the binder that does it.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface MQBindElement {
    /**
     * The id of the view to find; there is no default, so every use must give one.
     */
    int value();
}
