package com.dralador.common.dao;

/**
 * 标记目标类在网络访问中使用到类{@code S}。
 * 
 */
public interface RequestFor<S> {

}
