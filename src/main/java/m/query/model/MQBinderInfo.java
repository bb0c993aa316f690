/*
 * Pairs a field name with its MQBindElement annotation, and holds a shared suffix constant for
 * binder names.
 */
package m.query.model;

import m.query.annotation.MQBindElement;

public class MQBinderInfo {
    public final static String MQBinderPostfix = "$MQBinder";
    String fieldName;
    MQBindElement annotation;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public MQBindElement getAnnotation() {
        return annotation;
    }

    public void setAnnotation(MQBindElement annotation) {
        this.annotation = annotation;
    }
}
