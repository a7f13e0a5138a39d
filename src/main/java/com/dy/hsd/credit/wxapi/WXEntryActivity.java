/*
 * Empty Activity subclass that adds no behaviour beyond the base Activity.
 */
package com.dy.hsd.credit.wxapi;

import android.app.Activity;

public class WXEntryActivity extends Activity {
	
}
