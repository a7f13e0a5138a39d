/*
 * Holds one delivery option as two SendWayMallChildBean objects, p and v, plus the pickup-point
 * list that SendWayMallAdapter shows as nested rows for one p/v combination.
 */
package com.dy.hsd.credit.buy.bean;

import java.util.List;

/**
 * 商城 配送方式bean
 */
public class SendWayMallBean {

    private SendWayMallChildBean p;
    private SendWayMallChildBean v;
    private List<SendWayMallAreaBean> is_ziti_list;

    public SendWayMallChildBean getP() {
        return p;
    }

    public void setP(SendWayMallChildBean p) {
        this.p = p;
    }

    public SendWayMallChildBean getV() {
        return v;
    }

    public void setV(SendWayMallChildBean v) {
        this.v = v;
    }

    public List<SendWayMallAreaBean> getIs_ziti_list() {
        return is_ziti_list;
    }

    public void setIs_ziti_list(List<SendWayMallAreaBean> is_ziti_list) {
        this.is_ziti_list = is_ziti_list;
    }
}
