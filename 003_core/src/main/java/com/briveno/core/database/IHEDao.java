/*
 * Contract for the reflection-based entity store: entities registered in SQLTableManage are
 * inserted, read, updated and deleted by mapping their HEColumn fields to columns. The default
 * entityToWhere turns an entity's non-null mapped fields into an AND-joined WHERE condition, which
 * the object-based find and query overloads use.
 */
package com.briveno.core.database;

import com.briveno.core.database.drives.SQLTable;
import com.briveno.core.database.drives.SQLTableManage;
import com.briveno.core.database.util.FieldType;
import com.briveno.core.database.util.SQLParam;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;

public interface IHEDao {
    /**
     * 执行 sql 语句直接返回结果
     */
    int execSQL(String sql) throws SQLException;

    /**
     * 传入实体类  将内容写入 sql
     */
    void insert(Object object) throws SQLException, NoSuchFieldException, IllegalAccessException;

    /**
     * 以同class对象条件查询
     * 如果找到，则返回第一个 指定类型的对象
     * 如果未找到，则返回传入对象
     */
    <T> T find(Class<T> cs, Object condition) throws SQLException, IllegalAccessException, NoSuchFieldException, InstantiationException;

    /**
     * 以 Where 字符串条件查询
     * 如果找到，返回第一个对象，未找到则返回 null
     */
    <T> T find(Class<T> cs, String condition) throws SQLException, IllegalAccessException, NoSuchFieldException, InstantiationException;

    /**
     * 以 Where 字符串条件加强查询
     * 返回 T类表查询列表
     */
    <T> ArrayList<T> query(Class<T> cs, String condition) throws SQLException, IllegalAccessException, InstantiationException, NoSuchFieldException;

    /**
     * 以同 Class 对象条件查询列表
     */
    <T> ArrayList<T> query(Class<T> cs, Object condition) throws SQLException, IllegalAccessException, InstantiationException, NoSuchFieldException;

    /**
     * 以自增主键为条件，用对象其余字段值更新表
     */
    <T> T update(Object object, Class<T> cs) throws SQLException, IllegalAccessException;

    /**
     * 以对象非空值为条件删除表数据
     */
    void delete(Object object) throws SQLException, NoSuchFieldException, IllegalAccessException;

    /**
     * 释放与打开的 sql 服务端链接
     */
    void close() throws SQLException;

    /**
     * 以对象值获取where字符串
     */
    default String entityToWhere(Object condition) throws IllegalAccessException, SQLException {
        SQLTable table = SQLTableManage.getInstance().get(condition.getClass());
        // The entity must already have been loaded through SQLTable, because its mapping is looked
        // up by the class's simple name.
        if(table == null) throw new SQLException("table 未被管理器加载");
        Field[] fields = condition.getClass().getDeclaredFields();

        StringBuilder where = new StringBuilder();

        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);

            if(field.get(condition)==null) continue; // 对象字段为空时跳过
            SQLParam param = table.getParamByFieldName(field.getName());

            if(param==null) continue; // 字段指向的属性不存在
            if(param.isPrimaryKey() && param.isAutoInCrement() && param.getType().equals(FieldType.INTEGER.getType()) && Integer.parseInt(String.valueOf(field.get(condition)))<=0) continue; // 当字段为整型自增且主键时，值不大于0跳过

            where.append(param.getColumn()).append("=");
            // TEXT values are quoted with each single quote doubled, so O'Neil becomes 'O''Neil'.
            if(param.getType().equals(FieldType.TEXT.getType())) {
                where.append("'").append(String.valueOf(field.get(condition)).replace("'", "''")).append("'"); // 字符文本
            } else if(param.getType().equals(FieldType.INTEGER.getType())) {
                where.append(field.get(condition)); // 纯数字为整数
            }

            // 添加 AND 在非末尾时
            if(i<fields.length-1) {
                where.append(" AND ");
            }
        }
        String str = where.toString();

        // Every written condition except one from the last declared field gets a separator, so
        // skipped later fields leave one trailing " AND " to cut. For example, id=0 as an
        // auto-increment key, name=Bob and level=null give "name='Bob' AND ", then "name='Bob'".
        // An entity with nothing usable yields an empty string, and query treats that as no
        // condition.
        if(str.endsWith(" AND ")) {
            str = str.substring(0, str.length()-5);
        }

        return str;
    }
}
