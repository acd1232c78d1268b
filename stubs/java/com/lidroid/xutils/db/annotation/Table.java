/*
 * Replacement for xUtils 2's @Table annotation: written for this project from its callers, not the
 * library's code. Names the SQLite table that DbUtils keeps an entity class in.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
