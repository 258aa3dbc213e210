/*
 * Splits ParamGroups into two parallel arrays in argument order, so types[i] is the type of
 * objs[i], ready for a method lookup and invoke. The getters return the internal arrays.
 */
package com.briveno.core.nms;

/**
 * 反射调用的参数列表, 按顺序分为类型数组与值数组
 */
public class ParamGroupMap {
    private final Class<?>[] types;
    private final Object[] objs;

    public ParamGroupMap(ParamGroup... groups) {
        types = new Class<?>[groups.length];
        objs = new Object[groups.length];
        for (int i = 0; i < groups.length; i++) {
            types[i] = groups[i].getType();
            objs[i] = groups[i].getObj();
        }
    }

    public Class<?>[] getTypes() {
        return types;
    }

    public Object[] getObjs() {
        return objs;
    }
}
