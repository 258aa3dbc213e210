/*
 * SQLite implementation of IHEDao that builds SQL text from an entity's registered SQLTable and
 * runs it on the single Statement opened in the constructor. insert, update and delete go through
 * execSQL and throw when no row is affected. find and query read rows back into new instances,
 * setting each mapped field by reflection. The object-based find and query first turn the entity
 * into a WHERE string with entityToWhere. Entity classes must be loaded through SQLTable before
 * any call, or a SQLException is thrown.
 */
package com.briveno.core.database.drives.sqlite;

import com.briveno.core.database.IHEDao;
import com.briveno.core.database.drives.SQLTable;
import com.briveno.core.database.drives.SQLTableManage;
import com.briveno.core.database.util.FieldType;
import com.briveno.core.database.util.SQLParam;
import com.briveno.core.util.HETextUtil;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class SQLiteDao implements IHEDao {
    private Connection connection;
    private Statement statement;

    public SQLiteDao(String db, String user, String password) throws SQLException, ClassNotFoundException {
        // Loading the driver class registers it with DriverManager before the connection is
        // opened; db is placed after jdbc:sqlite: in the URL.
        Class.forName("org.sqlite.JDBC");
        connection = DriverManager.getConnection(String.format("jdbc:sqlite:%s", db), user, password);
        statement = connection.createStatement();
    }

    @Override
    public int execSQL(String sql) throws SQLException {
        // Returns the count of affected rows, which insert, update and delete check against zero.
        return statement.executeUpdate(sql);
    }

    @Override
    public void insert(Object object) throws SQLException, NoSuchFieldException, IllegalAccessException {
        SQLTable table = SQLTableManage.getInstance().get(object.getClass());
        if (table == null) throw new SQLException("table 未被管理器加载");

        StringBuilder sb = new StringBuilder("INSERT INTO ");
        sb.append(table.getTableName());

        StringBuilder ks = new StringBuilder(" (");
        StringBuilder vs = new StringBuilder(" (");

        // Columns are written in the table's sorted order, so names and values line up position by
        // position.
        for (int i = 0; i < table.getColumnParams().size(); i++) {
            SQLParam param = table.getParamByIndex(i);
            // Auto-increment columns are left out so SQLite assigns their values.
            if (param.isAutoInCrement()) continue;

            ks.append(param.getColumn());

            // getDeclaredField throws NoSuchFieldException when the mapped field is not declared
            // directly on the object's class.
            Field field = object.getClass().getDeclaredField(param.getName());
            field.setAccessible(true);

            // A null TEXT field falls back to the column default, or to '' when there is none.
            if (param.getType().equals(FieldType.TEXT.getType())) {
                vs.append("'");
                if (field.get(object) != null) {
                    vs.append(String.valueOf(field.get(object)).replace("'", "''"));
                } else {
                    if (param.getDef() != null) {
                        vs.append(param.getDef().replace("'", "''"));
                    }
                }
                vs.append("'");
            } else if (param.getType().equals(FieldType.INTEGER.getType())) {
                // A null INTEGER field uses the default checked by SQLiteResolver, else 0; a
                // primitive int field is never null, so its own value is written.
                if (field.get(object) != null) {
                    vs.append(field.get(object));
                } else {
                    if (param.getDef() != null) {
                        vs.append(param.getDef());
                    } else {
                        vs.append(0);
                    }
                }
            }
            if (i < table.getColumnParams().size() - 1) {
                ks.append(",");
                vs.append(",");
            }
        }
        ks.append(") ");
        vs.append(");");

        sb.append(ks)
                .append("VALUES")
                .append(vs);

        // For example, an entity with an auto-increment id, name Bob and level 3 produces INSERT
        // INTO players (name,level) VALUES ('Bob',3);
        int id = execSQL(sb.toString());
        if (id <= 0) throw new SQLException(String.format("插入表失败,指令:%s", sb.toString()));
    }

    @Override
    public <T> T find(Class<T> cs, Object condition) throws SQLException, IllegalAccessException, NoSuchFieldException, InstantiationException {
        // Only an instance of exactly cs is accepted, because its fields are read against cs's
        // table. When nothing matches, the condition object itself is returned, not null.
        if (!cs.equals(condition.getClass())) throw new SQLException("不同类无法使用反射查询");
        T obj = find(cs, entityToWhere(condition));
        if (obj == null) return cs.cast(condition); // 返回查询对象值
        return obj;
    }

    @Override
    public <T> T find(Class<T> cs, String where) throws SQLException, IllegalAccessException, InstantiationException, NoSuchFieldException {
        // 添加额外加强条件
        // An empty where becomes 1, which every row matches, so LIMIT 1 still follows a condition.
        ArrayList<T> list = query(cs, String.format("%s LIMIT 1", HETextUtil.isEmpty(where) ? "1" : where));
        // Because of LIMIT 1 the list holds zero or one row, and zero rows give null.
        if (list.size() == 1) return list.get(0);
        return null;
    }

    @Override
    public <T> ArrayList<T> query(Class<T> cs, String where) throws SQLException, IllegalAccessException, InstantiationException, NoSuchFieldException {
        SQLTable table = SQLTableManage.getInstance().get(cs);
        if (table == null) throw new SQLException("table 未被管理器加载");

        String sql = String.format("SELECT * FROM %s", table.getTableName());
        // An empty where reads the whole table.
        if (!HETextUtil.isEmpty(where)) {
            sql = String.format("%s WHERE %s", sql, where);
        }

        ResultSet set = statement.executeQuery(sql);

        ArrayList<T> list = new ArrayList<>();
        while (set.next()) {
            // newInstance needs an accessible no-argument constructor on cs.
            T object = cs.newInstance();
            for (SQLParam param : table.getColumnParams()) {
                Field field = object.getClass().getDeclaredField(param.getName());
                field.setAccessible(true);

                // getInt gives 0 for a SQL NULL, while getString gives null.
                if (param.getType().equals(FieldType.INTEGER.getType())) {
                    field.set(object, set.getInt(param.getColumn()));
                } else if (param.getType().equals(FieldType.TEXT.getType())) {
                    field.set(object, set.getString(param.getColumn()));
                }
            }
            list.add(object);
        }

        return list;
    }

    @Override
    public <T> ArrayList<T> query(Class<T> cs, Object condition) throws SQLException, IllegalAccessException, InstantiationException, NoSuchFieldException {
        return query(cs, entityToWhere(condition));
    }

    @Override
    public <T> T update(Object object, Class<T> cs) throws SQLException, IllegalAccessException {
        SQLTable table = SQLTableManage.getInstance().get(object.getClass());
        if (table == null) throw new SQLException("table 未被管理器加载");

        Field[] fields = object.getClass().getDeclaredFields(); // 表字段值
        String where = null; // 默认值为空
        StringBuilder sb = new StringBuilder("UPDATE ")
                .append(table.getTableName())
                .append(" SET ");

        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);

            SQLParam param = table.getParamByFieldName(field.getName());
            // Declared fields without an HEColumn are not columns. The first auto-increment
            // primary key becomes the WHERE clause, for example id=5.
            if (param == null) continue;
            if (param.isAutoInCrement() && param.isPrimaryKey() && where == null) {
                // 当自增主键时，写入where条件
                // 条件为查询最终结果，写为字符串块
                where = String.format("%s=%s", param.getColumn(), Integer.valueOf(String.valueOf(field.get(object))));
                continue;
            } else {
                // 非自增转入为修改值
                if (!sb.toString().endsWith(" SET ")) sb.append(","); // a comma between the assignments
                sb.append(param.getColumn()).append("=");
                // 如果为文本时
                if (param.getType().equals(FieldType.TEXT.getType())) {
                    // A null TEXT field becomes ''. For example, id=5 and name O'Neil give UPDATE
                    // players SET name='O''Neil' WHERE id=5.
                    sb.append("'")
                            .append(String.valueOf((field.get(object) != null) ? field.get(object) : "").replace("'", "''"))
                            .append("'");
                } else if (param.getType().equals(FieldType.INTEGER.getType())) {
                    /*根据指向拼接更新值*/
                    if (field.get(object) != null) {
                        sb.append(Integer.valueOf(String.valueOf(field.get(object))));
                    } else {
                        // A null INTEGER field is written as 0.
                        sb.append(0);
                    }
                }
            }
        }
        sb.append(" WHERE ").append(where);
        int id = execSQL(sb.toString());

        // At least one row must change; otherwise the built statement is reported in the
        // exception.
        if (id <= 0) throw new SQLException(String.format("更新表数据失败,指令:%s", sb.toString()));

        return cs.cast(object); // 返回查询对象值
    }

    @Override
    public void delete(Object object) throws SQLException, NoSuchFieldException, IllegalAccessException {
        SQLTable table = SQLTableManage.getInstance().get(object.getClass());
        if (table == null) throw new SQLException("table 未被管理器加载");

        StringBuilder sb = new StringBuilder("DELETE FROM ");
        sb.append(table.getTableName())
                .append(" WHERE ");

        // Conditions follow the sorted column order, and each non-null mapped field adds
        // column=value AND. A primitive int field is never null, so it always takes part.
        for (SQLParam param : table.getColumnParams()) {
            Field field = object.getClass().getDeclaredField(param.getName());
            field.setAccessible(true);
            if (field.get(object) == null) continue;
            sb.append(param.getColumn()).append("=");

            if (param.getType().equals(FieldType.INTEGER.getType())) {
                sb.append(Integer.parseInt(String.valueOf(field.get(object))));
                // The loop stops once an auto-increment INTEGER value is written, so later columns
                // are left out. For example, if id is the first column and id=3, the statement is
                // DELETE FROM players WHERE id=3.
                if (param.isAutoInCrement()) break;
            } else if (param.getType().equals(FieldType.TEXT.getType())) {
                sb.append("'")
                        .append(String.valueOf(field.get(object)).replace("'", "''"))
                        .append("'");
            }
            sb.append(" AND ");
        }

        String str = sb.toString();
        // Removes the separator left after the last condition written.
        if (str.endsWith(" AND ")) {
            str = str.substring(0, str.length() - 5);
        }

        int id = execSQL(str);
        if (id <= 0) throw new SQLException(String.format("删除表数据失败,指令:%s", sb.toString()));

    }

    @Override
    public void close() throws SQLException {
        if (this.connection != null) {
            connection.close();
        }
    }

}
