/*
 * Callback carrying an order parameter map, a message and a payment name.
 */
package com.dy.hsd.credit.buy.pager;

import java.util.Map;

public interface PostMallPayListener {
    void orderInfo(Map<String, Object> map, String sMsg, String sPayName);
}
