/*
 * Callback that takes an item position and an integer flag.
 */
package com.dy.hsd.credit.mall.adapter;

public interface GoodsInstructListener {
    void instruct(int position, int flag);
}
