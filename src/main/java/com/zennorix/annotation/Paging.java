/*
 * Marks a field with a paging type (ID, TIME or TYPE), kept at runtime so reflection can read it.
 */
package com.zennorix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 分页
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Paging {

    /**
     * 分页类型
     */
    TYPE value();

    enum TYPE {
        ID, TIME, TYPE
    }

}
