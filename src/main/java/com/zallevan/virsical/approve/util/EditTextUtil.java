/*
 * Input helpers attached as TextWatchers: setPricePoint keeps an EditText in a price form, with at
 * most two decimals, a leading zero only before a point and a bare point turned into 0., and
 * setEditTextSize shows how many of 500 characters remain. The price watcher relies on
 * beforeTextChanged saving the old text into static strFirst before onTextChanged reads it. That
 * field and the isFirst counter are static, so all price fields share them and each setPricePoint
 * call resets isFirst.
 */
package com.zallevan.virsical.approve.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;

public class EditTextUtil {

    private static String strFirst;
    private static int isFirst;

    private static Context mContext;

    /**
     * 判断输入框小数点输入的位置
     */
    public static void setPricePoint(final EditText editText, Context mContext) {
        isFirst=0;
        EditTextUtil.mContext = mContext;
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pasted text and multi-character setText calls made by this watcher re-enter with
                // count above 1 and stop here, so only single typed characters are checked.
                if (count > 1) {
                    return;
                }
                if (s.length() > start) {
                    String substring = s.toString().substring(start, start + 1);
                    // When the field held exactly 0.00 and the first typed character is not a
                    // point, the whole text becomes that character, once per setPricePoint call.
                    if (strFirst.equals("0.00") && !substring.equals(".") && isFirst == 0) {
                        editText.setText(substring);
                        editText.setSelection(substring.length());
                        isFirst++;
                        return;
                    }
                    /**
                     * 控制数字后两位小数
                     * 判断第一位是否为零，第二位必须为小数点
                     */
                    if (s.toString().contains(".")) {
                        // Digits past the second decimal are cut: 12.345 has 3 digits after index
                        // 2, so it becomes subSequence(0, 5), giving 12.34.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            editText.setText(s);
                            editText.setSelection(s.length());
                        }
                    }
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        editText.setText(s);
                        editText.setSelection(2);
                    }
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        // A leading zero not followed by a point is reset to just 0, so typing 05
                        // leaves 0.
                        if (!s.toString().substring(1, 2).equals(".")) {
                            editText.setText(s.subSequence(0, 1));
                            editText.setSelection(1);
                            return;
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                strFirst = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    public static void setEditTextSize(final TextView textView, final EditText editTextWrite){
        editTextWrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows 500 minus the current length, followed by the approve_word text, so 120
                // characters display 380.
                textView.setText(500 - s.toString().length()+ BaseApplication.getContext().getString(R.string.approve_word));
            }
        });

    }


}
