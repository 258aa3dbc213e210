/*
 * Mutable description of how one entity property maps to a table column: property name, column
 * name, default value, SQL type name, and whether the column auto-increments or is the primary
 * key. Nothing is set at construction, so the strings start null and both flags false until the
 * setters run. The class only holds values and checks none of them.
 */
package com.briveno.core.database.util;

/**
 * 表字段映射配置
 */
public class SQLParam {
    /*实体类属性名*/
    private String name;
    /*数据表字段名*/
    private String column;
    /*字段默认值*/
    private String def;
    /*SQL 类型名称*/
    private String type;
    /*是否自增*/
    private boolean autoInCrement;
    /*是否主键*/
    private boolean primaryKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAutoInCrement() {
        return autoInCrement;
    }

    public void setAutoInCrement(boolean autoInCrement) {
        this.autoInCrement = autoInCrement;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }
}
