/*
 * Pairs an argument with the parameter type reflection should match. The one-argument form uses
 * obj's runtime class, so obj must be non-null, and primitive or supertype parameters need the
 * two-argument form.
 */
package com.briveno.core.nms;

/**
 * 反射调用的一个参数: 值与其参数类型
 */
public class ParamGroup {
    private final Object obj;
    private final Class<?> type;

    /**
     * 参数类型取值自身的类
     */
    public ParamGroup(Object obj) {
        this(obj, obj.getClass());
    }

    public ParamGroup(Object obj, Class<?> type) {
        this.obj = obj;
        this.type = type;
    }

    public Object getObj() {
        return obj;
    }

    public Class<?> getType() {
        return type;
    }
}
