package com.dralador.common.formation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 向{@link FormationView}的field注入实例所需参数。
 * 
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Formationed {
	/**
	 * 代表View的ID资源定义。
	 * 
	 * @return
	 */
	int view();

	/**
	 * 文字格式所存放在strings.xml资源中的定义ID。 格式应类似：“这里是%s的限制版”
	 * 
	 * @return
	 */
	int resId();
}
