package com.ym.ecpark.commons.easysql.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列。isId 标记主键，autoGen 表示主键由数据库自增生成。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {

    String name();

    boolean isId() default false;

    boolean autoGen() default false;

}
