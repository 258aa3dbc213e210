/*
 * Holds one entity class's mapping: its simple name, table name, CREATE TABLE text and the ordered
 * list of column mappings. Constructing one hands it to SQLiteResolver, which fills these fields
 * and registers the table in SQLTableManage, so load only has to construct a table for each class.
 * Index lookups follow the sorted list order that insert and the CREATE text use. Name lookups
 * scan the list and return null for unmapped fields.
 */
package com.briveno.core.database.drives;

import com.briveno.core.database.drives.sqlite.SQLiteResolver;
import com.briveno.core.database.util.SQLParam;

import java.util.ArrayList;

public class SQLTable {
    /*保存实体类名*/
    private String entityClassName;
    /*保存数据库表名*/
    private String tableName;
    /*保存创建表语句*/
    private String createTableStatement;
    /*保存类映射值*/
    private ArrayList<SQLParam> columnParams = new ArrayList<>();

    public SQLTable(Class<?> cs) {
        this.entityClassName = cs.getSimpleName();
        new SQLiteResolver(this, cs);
    }

    /**
     * 加载可变实体类数组
     */
    public static void load(Class<?>... cs) {
        for (Class<?> c : cs) {
            new SQLTable(c);
        }
    }

    public String getEntityClassName() {
        return entityClassName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getCreateTableStatement() {
        return createTableStatement;
    }

    public void setCreateTableStatement(String createTableStatement) {
        this.createTableStatement = createTableStatement;
    }

    public ArrayList<SQLParam> getColumnParams() {
        return columnParams;
    }

    /**
     * 通过索引获取 list 中存储的 SQL 映射配置
     */
    public SQLParam getParamByIndex(int index) {
        return columnParams.get(index);
    }

    /**
     * 通过字段名获取配置字段
     */
    public SQLParam getParamByFieldName(String name) {
        for (SQLParam param : columnParams) {
            if (param.getName().equals(name)) return param;
        }
        return null;
    }
}
