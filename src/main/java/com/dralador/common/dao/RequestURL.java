/*
 * Class-level runtime annotation holding a URL string and a request-method flag.
 */
package com.dralador.common.dao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注文字有关url。
 * 
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RequestURL {
	String value();

	// Requests use POST unless this is set to false.
	boolean usePost() default true;
}
