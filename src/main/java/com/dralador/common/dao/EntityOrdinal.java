/*
 * Field annotation giving an integer position, kept at runtime so reflection can read it.
 */
package com.dralador.common.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来标注非Entity，即VO等类中field的顺序。
 * 
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface EntityOrdinal {
	int value();
}
