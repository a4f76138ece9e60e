/*
 * Runtime-retained annotation for types, giving a required table name and an optional onCreated
 * string that defaults to empty.
 */
package com.ym.ecpark.commons.easysql.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Table {

    String name();

    String onCreated() default "";

}
