/*
 * Callback receiving position and group ints plus id, business and tag strings.
 */
package com.dy.hsd.credit.util;

public interface OnItemString3Listener {
    void operate(int postion, int group, String id, String business,String tag);


}
