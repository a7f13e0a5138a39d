/*
 * Does double arithmetic through BigDecimal.valueOf, which uses each double's shortest decimal
 * string. So 0.1 + 0.2 returns 0.3 rather than 0.30000000000000004.
 */
package android.dy.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额运算：用BigDecimal避免浮点误差，格式化保留两位小数
 */
public class MathDoubleUtil {

    public static Double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static Double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static Double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static Double div(double v1, double v2) {
        // Keeps 10 decimals, half-up, so a non-terminating quotient such as 1/3 does not throw; a
        // zero divisor still throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /*两位小数，如 125.5 -> "125.50"*/
    public static String format(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /*最多两位小数并去掉末尾的0，如 125.50 -> "125.5"*/
    public static String formatDouble(double value) {
        BigDecimal d = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Any value that rounds to zero, e.g. 0.004, prints as "0". toPlainString keeps 1200 as
        // "1200" instead of "1.2E+3".
        return d.signum() == 0 ? "0" : d.toPlainString();
    }
}
