/*
 * Checks form input with regular expressions and checksums; null or empty input is false for every
 * check.
 */
package android.dy.util;

import android.text.TextUtils;

/**
 * 输入格式校验：手机号、数字、邮箱、身份证、银行卡
 */
public class StringCheckUtil {

    public static boolean isMobileNO(String mobile) {
        // Eleven digits, a leading 1 and a second digit from 3 to 9: 13912345678 passes,
        // 12912345678 fails.
        return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /*15位数字，或18位且末位校验码正确*/
    public static boolean IDCardValidate(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Trimming and upper-casing first lets a lowercase x check character match.
        id = id.trim().toUpperCase();
        // Fifteen digits pass on format alone, with no check character.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        // The weighted sum of the first 17 digits, mod 11, indexes the expected check character;
        // e.g. a remainder of 2 requires 'X'.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /*12到19位数字且通过Luhn校验*/
    public static boolean checkBankCard(String card) {
        // Surrounding spaces still pass, since both the check and the loop use the trimmed text.
        if (TextUtils.isEmpty(card) || !card.trim().matches("\\d{12,19}")) {
            return false;
        }
        card = card.trim();
        int sum = 0;
        // Walks from the right and doubles every second digit, subtracting 9 above 9. For
        // 4111111111111111: seven doubled 1s give 14, the doubled 4 gives 8, and eight plain 1s
        // give 8, so the sum is 30 and the card is valid.
        for (int i = card.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = card.charAt(i) - '0';
            if (n % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
