/*
 * Reformats the whole field after each edit. It strips the spaces, puts them back before the
 * fourth and eighth digit, and restores the cursor by counting the non-space characters before it.
 * mFormatting stops the watcher's own replace from formatting again.
 */
package cn.com.gallelia.ttfs.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Spaces out a phone number as the user types it, 3-4-4: "138 0013 8000". The cursor stays
 * after the same digit it followed before.
 */
public class PhoneTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private boolean mFormatting;

    public PhoneTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting) {
            return;
        }
        String text = s.toString();
        int cursor = Selection.getSelectionEnd(s);
        // A missing selection (-1) puts the cursor at the end.
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        // Digits before the cursor, to put it back after the same digit.
        int digitsBeforeCursor = 0;
        for (int i = 0; i < cursor; i++) {
            if (text.charAt(i) != ' ') {
                digitsBeforeCursor++;
            }
        }
        String digits = text.replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            // For example, "13800138000" becomes "138 0013 8000".
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
            // newCursor ends just after the last digit that was before the cursor. With 4 digits
            // before it, the cursor lands after "138 0", at 5; with none, it stays at 0.
            if (i < digitsBeforeCursor) {
                newCursor = formatted.length();
            }
        }
        // Returning here leaves text already in form, and its cursor, untouched.
        if (formatted.toString().equals(text)) {
            return;
        }
        mFormatting = true;
        s.replace(0, s.length(), formatted);
        mFormatting = false;
        Selection.setSelection(mEditText.getText(), Math.min(newCursor, mEditText.length()));
    }
}
