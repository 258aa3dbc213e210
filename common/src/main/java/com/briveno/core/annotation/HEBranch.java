/*
 * Marks a field that HEConfig fills with a nested object, whose keys sit under the prefix extended
 * by value plus a dot.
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
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HEBranch {
    // 指定节点名称
    String value() ;
}
