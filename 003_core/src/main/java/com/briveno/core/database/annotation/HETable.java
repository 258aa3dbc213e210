/*
 * Gives an entity class its table name and is inherited by subclasses; SQLiteResolver rejects an
 * entity without it or with an empty name.
 */
package com.briveno.core.database.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据表名注解
 * 映射实体类这中文本为表名称
 */
@Documented
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HETable {
    String name();
}
