/*
 * Declares a class with no fields or methods.
 */
package com.dy.hsd.credit.fitment.adapter;

public class PopupFormatAttr {
}
