/*
 * Time spans in milliseconds, each one built from the previous.
 */
package com.dralador.common;

/**
 * 整个应用中使用的通用常量值。
 * 
 */
public interface Consts {
	long ONE_SECOND = 1000;
	long ONE_MINUTE = 60 * ONE_SECOND;
	long ONE_HOUR = 60 * ONE_MINUTE;
	long ONE_DAY = 24 * ONE_HOUR;
}
