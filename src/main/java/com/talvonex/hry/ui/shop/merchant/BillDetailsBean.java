/*
 * Plain holder for one reduction tier. Both amounts are kept as strings, so any parsing is up to
 * whoever reads them.
 */
package com.talvonex.hry.ui.shop.merchant;

/**
 * 一条满减条件：满 condition 减 price
 */
public class BillDetailsBean {
    private String condition;
    private String price;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
