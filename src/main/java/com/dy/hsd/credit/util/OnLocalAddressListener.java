/*
 * Returns four address-level ids, from province down to street, as strings.
 */
package com.dy.hsd.credit.util;

public interface OnLocalAddressListener {
    void onResult(String provinceId, String cityId, String districtId, String streetId);
}
