/*
 * Holds the endpoint URLs built on one base. The server root comes from the hry.server system
 * property.
 */
package com.talvonex.hry.network;

public class Urls {
    /**
     * 服务器地址，可由系统属性 hry.server 指定
     */
    public static final String BASE = System.getProperty("hry.server", "http://203.0.113.10") + "/shop_dgapp/?mod=appapi&act=";
    /**
     * Each endpoint appends its own act and ctrl values to BASE.
     */
    public static final String ADD_FULL_REDUCTION = BASE + "rebate_store_activity&ctrl=add_full_reduction";
    public static final String REDUCTION_DETAIL = BASE + "rebate_store_activity&ctrl=reduction_detail";
    public static final String SHOP_PUSH_CENTER = BASE + "push_center&ctrl=index";
    public static final String SHOP_PUSH_CENTER_STORE_LIST = BASE + "push_center&ctrl=store_list";
    public static final String WITHDRAWAL = BASE + "push_center&ctrl=withdrawal";
}
