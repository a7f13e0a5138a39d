/*
 * Formats strings for display: subString groups the digits with commas, and changStrPass masks all
 * but a few characters.
 */
package android.dy.util;

import android.text.TextUtils;

/**
 * 字符串处理
 */
public class StringSubUtil {
	/**
	 * 整数部分每三位插入逗号
	 */
	public static String subString(String str) {
		// Only the part before the first '.' is grouped. Example: "1234567.89" gives
		// "1,234,567.89"; the loop bound prevents a leading comma, also after a minus sign.
		String sss;
		if (TextUtils.isEmpty(str)) {
			sss = "";
		} else {
			int indexPo = str.indexOf(".");
			if(indexPo == -1){
				//字符串操作类，接受传入的String
				StringBuffer sb = new StringBuffer(str);
				//从末尾-三位开始，向前每三位循环
				for (int i = str.length()-3; i > (str.startsWith("-") ? 1 : 0); i-=3) {
					//插入逗号操作
					sb.insert(i,",");
				}
				sss = sb.toString();
			}else{
				String sResult = str.substring(0, indexPo);
				//字符串操作类，接受传入的String
				StringBuffer sb = new StringBuffer(sResult);
				//从小数点前三位开始，向前每三位循环
				for (int i = sResult.length()-3; i > (sResult.startsWith("-") ? 1 : 0); i-=3) {
					//插入逗号操作
					sb.insert(i,",");
				}
				sss = sb.toString() + str.substring(indexPo, str.length());
			}
		}

		return sss;
	}

	/**
	 * Masking depends on length: 11 characters keep the first 3 and last 4, so abcdefghijk gives
	 * abc****hijk. Longer strings keep the first 2 and last 3 characters. Lengths 3 to 10 keep the
	 * first and last characters around five stars. One or two characters keep the first character
	 * followed by one star.
	 */
	public static String changStrPass(String strPass){
		String str = "";
		if(TextUtils.isEmpty(strPass)){
			str ="";
		}else{
			if(strPass.length()==11) {
				str = strPass.substring(0, 3) + "****" + strPass.substring(7, 11);
			}else if(strPass.length()>11){
				int num = strPass.length();
				str = strPass.substring(0, 2) + "***" + strPass.substring(num-3,num);
			}else if(strPass.length()>2){
				int num = strPass.length();
				str = strPass.substring(0, 1) + "*****" + strPass.substring(num-1,num);
			}else{
				str = strPass.substring(0, 1) + "*";
			}
		}
		return str;
	}
}
