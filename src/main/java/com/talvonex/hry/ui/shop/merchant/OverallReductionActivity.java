/*
 * Keeps a static flag that the reduction form sets after a save.
 */
package com.talvonex.hry.ui.shop.merchant;

/**
 * 满减活动列表页（不在本代码中），这里只有它的刷新标记
 */
public class OverallReductionActivity {
    public static boolean refresh = false;//返回列表时是否刷新
}
