package com.briveno.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * HECore 高级映射
 * 可映射文件与类数据
 */
@Documented
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface HEMap {
    /**
     * 配置文件路径
     */
    String value();

    /**
     * 配置文件类型 yml txt
     */
    String type();
}
