/*
 * A watcher added at construction trims the text after every edit, so typed, pasted and set text
 * all pass the same check. The decimal input type only asks the keyboard for digits and a point.
 */
package com.lannovia.sharereader.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText for amounts of money: it takes digits and one decimal point, and keeps at most two
 * digits after the point, whether the text is typed or set. The rule is kept by a TextWatcher, so
 * callers may replace the input filters (for a maximum length) freely.
 */
public class DecimalEditText extends EditText {

    /** Digits allowed after the decimal point. */
    private static final int DECIMAL_DIGITS = 2;

    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the Editable inside afterTextChanged is allowed, and the change then
                // shows at once.
                limitDecimals(s);
            }
        });
    }

    /**
     * Cuts the text at a second decimal point and after the allowed decimal digits. Deleting
     * from the Editable calls the watcher again, which then finds nothing to cut.
     */
    private static void limitDecimals(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        // With no point there is no fractional part to limit, so whole numbers of any length pass.
        if (dot < 0) {
            return;
        }
        // Keep the point and DECIMAL_DIGITS characters after it: for "12.3456" the point is at 2,
        // so end is min(7, 5) = 5 and "12.34" remains.
        int end = Math.min(text.length(), dot + 1 + DECIMAL_DIGITS);
        int secondDot = text.indexOf('.', dot + 1);
        if (secondDot >= 0) {
            // A second point cuts earlier: in "1.2.5", end is first min(5, 4) = 4, then the second
            // point at 3 makes it 3, and "1.2" remains.
            end = Math.min(end, secondDot);
        }
        // Text already within the limits is left untouched.
        if (end < text.length()) {
            s.delete(end, text.length());
        }
    }
}
