/*
 * Class-level annotation naming a preference, retained at runtime so reflection can read it.
 */
package com.dralador.common.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注用于保持状态的实体类属于哪一个偏好。
 * 
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface PreferenceName {
	String value();
}
