/*
 * Callback receiving the chosen delivery address parts and postcode.
 */
package android.dy.util;

/**
 * 说明：收货地址选择监听器
 */
public interface OnDeliveryAdrListener {

    void select(String prefecture, String city, String county, String postcode);
}
