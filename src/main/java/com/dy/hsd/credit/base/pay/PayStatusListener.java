/*
 * Callback that receives a payment result message together with its status code.
 */
package com.dy.hsd.credit.base.pay;

public interface PayStatusListener {
    void onSuccess(String message, String status);
}
