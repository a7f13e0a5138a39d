/*
 * Callback reporting the chosen delivery type, company, area and note text.
 */
package com.dy.hsd.credit.buy.pager;

public interface SendWayListener {
    //配送方式接口
    void operate(int dataType, int dataDeliver, String companyId, String companyName, String areaCodeId, String areaCodeName, String infoText);
}
