/*
 * Data holder for a custom part: its id, price strings, a type, two GoodsCustomAttr lists, a
 * picture string and a total.
 */
package com.dy.hsd.credit.fitment.bean;

import java.util.List;

public class CustomPartsDetail {
    private String s_id;
    private String goods_price;
    private String service_price;
    private String g_type;
    /**
     * Has the same element type as goods_attr; only the field name tells the two lists apart.
     */
    private List<GoodsCustomAttr> goods_accss;
    private List<GoodsCustomAttr> goods_attr;
    private String pic;

    /**
     * A string set from outside; nothing here adds goods_price and service_price into it.
     */
    private String total;

    public String getG_type() {
        return g_type;
    }

    public void setG_type(String g_type) {
        this.g_type = g_type;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public List<GoodsCustomAttr> getGoods_accss() {
        return goods_accss;
    }

    public void setGoods_accss(List<GoodsCustomAttr> goods_accss) {
        this.goods_accss = goods_accss;
    }

    public List<GoodsCustomAttr> getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(List<GoodsCustomAttr> goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
