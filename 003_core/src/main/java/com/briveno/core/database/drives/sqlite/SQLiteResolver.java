/*
 * Reads an entity class's HETable and HEColumn annotations into a SQLTable. parse sets the table
 * name, builds one SQLParam per annotated declared field, sorts them with ComparatorUtil, builds
 * the CREATE TABLE IF NOT EXISTS text, and only then registers the table in SQLTableManage. The
 * CREATE text and the DAO's positional loops rely on the sorted list, so sorting comes first. A
 * missing or empty table name, or a class with no declared fields, fails with a runtime exception
 * before registration.
 */
package com.briveno.core.database.drives.sqlite;

import com.briveno.core.database.annotation.HEColumn;
import com.briveno.core.database.annotation.HETable;
import com.briveno.core.database.drives.SQLTable;
import com.briveno.core.database.drives.SQLTableManage;
import com.briveno.core.database.util.ComparatorUtil;
import com.briveno.core.database.util.FieldType;
import com.briveno.core.database.util.SQLParam;
import com.briveno.core.util.HETextUtil;

import java.lang.reflect.Field;

public class SQLiteResolver {
    /*转换存储*/
    public SQLiteResolver(SQLTable table, Class<?> cs) {

        // 解析数据表
        parse(table, cs);

    }

    /**
     * 解析数据表
     */
    private void parse(SQLTable table, Class<?> cs) {
        // A null class leaves the table unfilled and unregistered.
        if (cs == null) return;
        // 解析表名
        parseTableName(table, cs);

        // 解析字段
        parseTableParams(table, cs);

        sort(table);

        // 解析sql语句
        table.setCreateTableStatement(getCreateTableStatement(table));

        // 保存表体
        SQLTableManage.getInstance().put(table);
    }

    /**
     * 解析类注解表名
     */
    private void parseTableName(SQLTable table, Class<?> cs) {
        // getAnnotation also finds an HETable inherited from a superclass.
        HETable ano = cs.getAnnotation(HETable.class);

        // 当未配置数据表时
        if (ano == null) {
            throw new RuntimeException("无配置映射表名");
        }

        table.setTableName(ano.name());

        if (HETextUtil.isEmpty(table.getTableName()))
            throw new NullPointerException("映射表名不得为空");
    }

    /**
     * 解析字段配置
     */
    private void parseTableParams(SQLTable table, Class<?> cs) {
        // 获取映射字段
        Field[] fields = cs.getDeclaredFields();
        // Only fields declared on the class itself are read, and this check fails only when there
        // are none at all. A class whose fields carry no HEColumn still passes, with an empty
        // column list.
        if (fields.length == 0) {
            throw new NullPointerException("请为表设计字段");
        }

        // Clearing first keeps a second parse of the same table from doubling the list.
        table.getColumnParams().clear();

        // 开始解析字段注解
        for (Field field : fields) {
            parseField(field, table);
        }
    }

    /**
     * 解析标记的字段成表字段
     */
    private void parseField(Field field, SQLTable table) {
        HEColumn ano = field.getAnnotation(HEColumn.class);
        if (ano == null) {
            // 不作为映射字段存在
            return;
        }

        // 开始解析转换字段到数据表配置
        SQLParam param = new SQLParam();
        String column = ano.name();
        String name = field.getName();
        param.setName(name); // 配置字段名

        // An empty column name falls back to the Java field name, which stays the key used for
        // reflection either way.
        if (HETextUtil.isEmpty(column)) {
            param.setColumn(name);
        } else {
            param.setColumn(column);
        }

        param.setDef(null); // 先清除默认值
        // An INTEGER default is kept only if it parses as an int, so "10" is kept and "ten" is
        // silently dropped to null; a TEXT default is kept as written.
        if (!ano.def().isEmpty()) {
            if (ano.type().equals(FieldType.INTEGER)) {
                // 如果为数字，则判断默认值是否匹配
                try {
                    Integer.valueOf(ano.def());
                    param.setDef(ano.def());
                } catch (NumberFormatException ignored) {
                }
            } else if (ano.type().equals(FieldType.TEXT)) {
                param.setDef(ano.def());
            }
        }
        param.setType(ano.type().getType());

        // 配置自增
        param.setAutoInCrement(ano.autoInCrement());

        // 配置主键
        param.setPrimaryKey(ano.primaryKey());

        // 向表体添加字段
        table.getColumnParams().add(param);
    }

    /**
     * 排序
     */
    private void sort(SQLTable table) {
        if(table.getColumnParams().size()==0) return;
        table.getColumnParams().sort(new ComparatorUtil());
    }

    /**
     * 获取创建表SQL语句
     */
    public String getCreateTableStatement(SQLTable table) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(table.getTableName())
                .append(" (");

        for (int i = 0; i < table.getColumnParams().size(); i++) {
            SQLParam param = table.getParamByIndex(i);

            // 追加字段
            sb.append(param.getColumn())
                    .append(" ")
                    .append(param.getType());

            // 当自增或为主键时
            if (param.isAutoInCrement() || param.isPrimaryKey()) {
                // 字段自增
                if (param.isAutoInCrement()) {
                    // An auto-increment column gets PRIMARY KEY AUTOINCREMENT even without
                    // primaryKey, and key columns never get a DEFAULT clause.
                    sb.append(" PRIMARY KEY AUTOINCREMENT");
                } else if (param.isPrimaryKey()){
                    // 主键
                    sb.append(" PRIMARY KEY");
                }
            } else {
                // 拼装字段默认值
                if (param.getDef() != null && !param.getDef().isEmpty()) {
                    // 普通属性且不为空
                    // 处理默认值
                    if (param.getType().equals(FieldType.TEXT.getType())) {
                        // A default of O'Brien becomes DEFAULT 'O''Brien'; INTEGER defaults were
                        // already checked to be numeric.
                        sb.append(" DEFAULT '")
                                .append(param.getDef().replace("'", "''"))
                                .append("'");
                    } else if (param.getType().equals(FieldType.INTEGER.getType())) {
                        sb.append(" DEFAULT ")
                                .append(param.getDef());
                    }
                }
            }

            // 当不为末尾添加时追添加 ,
            if (i < table.getColumnParams().size() - 1) {
                sb.append(",");
            }
        }

        // For example, an auto-increment id followed by name with default Steve gives CREATE TABLE
        // IF NOT EXISTS players (id, its type, PRIMARY KEY AUTOINCREMENT, then name, its type,
        // DEFAULT 'Steve');
        sb.append(");");
        return sb.toString();
    }

}
