/*
 * Names on a class the YAML file that HEConfig.get(plugin, Class) loads; path is its subfolder,
 * and an empty path means the data folder itself.
 */
package com.briveno.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HEEntity {
    // 指定配置文件名
    String value() ;
    // 指定配置文件路径
    String path() default "";
}
