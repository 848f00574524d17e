/*
 * Generic envelope that pairs an integer code and a message with a payload of type T.
 */
package com.dralador.xueersi.data.model;

public class BaseRequest<T> {

    public int code;
    public String message;
    public T data;
}
