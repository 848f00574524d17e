package com.dralador.xueersi.bean;

/**
 * Answer of thirdParty/getOrders; no field of it is read, so the body's content is ignored.
 */
public class RenewBean {
}
