/*
 * Callback that reports a clicked position along with string values for gsId and weight.
 */
package com.dy.hsd.credit.fitment.adapter;

public interface OnItemClickListener {
    void clickItem(int position, String gsId, String weight);
}
