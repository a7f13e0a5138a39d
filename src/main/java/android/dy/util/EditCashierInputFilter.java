/*
 * Rejects any edit to an amount field whose resulting text would break the amount format.
 */
package android.dy.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只允许数字和一个小数点，小数点后最多两位，不能以小数点开头
 */
public class EditCashierInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the whole text as it would be after the edit: kept prefix, inserted span, kept
        // suffix.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null accepts the edit and "" drops it; e.g. "12.3" plus "4" passes, plus "45" fails.
        return result.isEmpty() || result.matches("\\d+(\\.\\d{0,2})?") ? null : "";
    }
}
