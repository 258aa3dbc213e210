/*
 * SQL column types; each constant carries its SQL type name, spelled like the constant itself.
 */
package com.briveno.core.database.util;

/**
 * 字段类型
 */
public enum FieldType {
    TEXT("TEXT"),
    INTEGER("INTEGER");

    private final String type;

    FieldType(String type) {
        this.type = type;
    }

    /**
     * SQL 类型名称
     */
    public String getType() {
        return type;
    }
}
