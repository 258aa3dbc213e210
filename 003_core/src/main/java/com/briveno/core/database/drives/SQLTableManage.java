/*
 * Lazily created singleton that maps an entity's simple class name to its SQLTable; every DAO
 * operation finds its table here. Because the key is the simple name, a later table for another
 * class with the same simple name replaces the earlier one. get returns null for classes never
 * loaded.
 */
package com.briveno.core.database.drives;

import java.util.HashMap;

/**
 * 表体管理器
 * 存储 sql table 表体配置
 */
public class SQLTableManage {

    private static SQLTableManage instance = null;

    private HashMap<String, SQLTable> tableMap;

    public static SQLTableManage getInstance() {
        if (instance == null) {
            instance = new SQLTableManage();
            instance.tableMap = new HashMap<>();
        }
        return instance;
    }

    /**
     * 存入 SQLTable 映射 map
     */
    public void put(SQLTable table) {
        this.tableMap.put(table.getEntityClassName(), table);
    }

    /**
     * 获取 className 对应的 SQLTable 实体
     */
    public SQLTable get(Class<?> cs) {
        String name = cs.getSimpleName();
        if(this.tableMap.containsKey(name)) {
            return this.tableMap.get(name);
        }
        return null;
    }

    /**
     * 获取 Table Map
     */
    public HashMap<String, SQLTable> getTableMap() {
        return tableMap;
    }

}
