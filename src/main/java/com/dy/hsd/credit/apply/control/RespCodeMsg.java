package com.dy.hsd.credit.apply.control;

import android.dy.common.ResponseCodeMsg;

/**
 * Same reply as ResponseCodeMsg, under the name the join flows use.
 */
public class RespCodeMsg extends ResponseCodeMsg {
}
