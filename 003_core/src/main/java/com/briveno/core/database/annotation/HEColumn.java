package com.briveno.core.database.annotation;

import com.briveno.core.database.util.FieldType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段名注解
 * 注解内容：
 * 1. 字段名称
 * 2. 字段类型
 * 3. 字段默认值
 * 4. 是否为主键
 * 5. 是否为自增字段
 */
@Documented
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface HEColumn {
    /**
     * 字段名称 为空时使用属性名
     */
    String name();

    /**
     * 字段类型 默认为 TEXT 文本类型
     */
    FieldType type() default FieldType.TEXT;

    /**
     * 字段默认值
     * 默认为空
     */
    String def() default "";

    /**
     * 是否为主键 默认假
     */
    boolean primaryKey() default false;

    /**
     * 是否为自增字段 默认假
     */
    boolean autoInCrement() default false;
}
