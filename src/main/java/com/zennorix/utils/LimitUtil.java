/*
 * Keeps a money amount being typed into an EditText in a valid shape by rewriting the text on each
 * change.
 */
package com.zennorix.utils;

import android.widget.EditText;

/**
 * 输入限制工具类
 */
public class LimitUtil {

    /**
     * 金额输入限制：最多两位小数；以"."开头时补"0"；不允许"0"后直接跟数字。
     * 在 onTextChanged 中调用。
     */
    public static void limitDecimal(EditText editText, CharSequence s) {
        String text = s.toString();
        if (text.contains(".")) {
            // Counts the digits after the first dot, e.g. "12.345" has 3, so it is cut to "12.34"
            // and the cursor moves to the end.
            if (text.length() - 1 - text.indexOf(".") > 2) {
                text = text.substring(0, text.indexOf(".") + 3);
                editText.setText(text);
                editText.setSelection(text.length());
                return;
            }
        }
        // A lone "." becomes "0." with the cursor after the dot.
        if (text.trim().equals(".")) {
            text = "0" + text;
            editText.setText(text);
            editText.setSelection(2);
            return;
        }
        // Keeps a leading zero only when a dot follows: "05" becomes "0", while "0.5" is left
        // alone.
        if (text.startsWith("0") && text.trim().length() > 1) {
            if (!text.substring(1, 2).equals(".")) {
                editText.setText(text.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }
}
