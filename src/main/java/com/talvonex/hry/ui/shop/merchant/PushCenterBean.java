/*
 * Plain data holder whose fields all come with a getter and a setter. Each instance is used as one
 * of two row kinds. A sort tab uses str, type and type1, and a store row uses the image, name,
 * order text and the two commission texts together with their colours. Every value is a string,
 * including the colours, which are given as text.
 */
package com.talvonex.hry.ui.shop.merchant;

/**
 * 推广中心的排序项（str、type、type1）或店铺行（其余字段）
 */
public class PushCenterBean {
    private String str;
    private String type;
    private String type1;
    private String img;
    private String name;
    /**
     * Underscore names such as getOrder_str give bean properties that match these snake_case field
     * names, so a JSON mapper can fill them by key.
     */
    private String order_str;
    private String commission_str;
    /**
     * The colour is held as a string such as "#FF2929", which is the form that Color.parseColor
     * reads.
     */
    private String commission_str_color;
    private String td_commission;
    private String td_commission_str;
    private String td_commission_color;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_str() {
        return order_str;
    }

    public void setOrder_str(String order_str) {
        this.order_str = order_str;
    }

    public String getCommission_str() {
        return commission_str;
    }

    public void setCommission_str(String commission_str) {
        this.commission_str = commission_str;
    }

    public String getCommission_str_color() {
        return commission_str_color;
    }

    public void setCommission_str_color(String commission_str_color) {
        this.commission_str_color = commission_str_color;
    }

    public String getTd_commission() {
        return td_commission;
    }

    public void setTd_commission(String td_commission) {
        this.td_commission = td_commission;
    }

    public String getTd_commission_str() {
        return td_commission_str;
    }

    public void setTd_commission_str(String td_commission_str) {
        this.td_commission_str = td_commission_str;
    }

    public String getTd_commission_color() {
        return td_commission_color;
    }

    public void setTd_commission_color(String td_commission_color) {
        this.td_commission_color = td_commission_color;
    }
}
