/*
 * Empty utility class in the data package; declares no members.
 */
package com.dralador.xueersi.data;

public class HttpUtil {
}
