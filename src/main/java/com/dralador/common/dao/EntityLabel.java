/*
 * Marks a field with a display label string; runtime retention lets the label be read through
 * reflection.
 */
package com.dralador.common.dao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 映射field对应实体显示的标签。
 * 
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EntityLabel {
	String value();
}
