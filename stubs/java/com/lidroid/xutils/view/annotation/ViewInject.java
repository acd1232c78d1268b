/*
 * Replacement for xUtils 2's @ViewInject annotation: written for this project from its callers, not
 * the library's code. Marks a field that ViewUtils.inject sets from findViewById(value).
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int value();
}
