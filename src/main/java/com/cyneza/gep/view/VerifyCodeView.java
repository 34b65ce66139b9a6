/*
 * Builds a code input from CODE_LENGTH framed TextViews in a row, with an EditText laid over them.
 * The EditText has transparent text, no background and no cursor, so taps and typing go to it
 * while the boxes show the digits. On each text change, box i gets character i and boxes past the
 * text's length are cleared. Then the listener, if set, hears whether the text has reached full
 * length. getEditContent reads the EditText directly.
 */
package com.cyneza.gep.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SMS code input: a row of CODE_LENGTH digit boxes over a hidden EditText that takes the typing.
 * The listener hears inputComplete once all digits are in, and invalidContent on every other
 * change.
 */
public class VerifyCodeView extends FrameLayout {
    /**
     * One value sets the number of boxes, the EditText's length limit and the length that counts
     * as complete.
     */
    public static final int CODE_LENGTH = 4;
    public EditText editText;
    public TextView[] boxes = new TextView[CODE_LENGTH];
    public InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke((int) density, Color.GRAY);
            frame.setCornerRadius(4 * density);
            box.setBackground(frame);
            // A width of 0 with weight 1 splits the row's width evenly among the boxes, each
            // keeping 6dp margins on both sides.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            lp.setMargins((int) (6 * density), 0, (int) (6 * density), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter rejects input past CODE_LENGTH characters. As a result, s.length() in
        // afterTextChanged never exceeds the box count, and boxes[i] is always in range.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackground(null);
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        // Added after the row, so it sits on top of the boxes in this FrameLayout and receives
        // their touches. Its 48dp height matches the boxes.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // With "12" typed, boxes 0 and 1 show 1 and 2 and boxes 2 and 3 are cleared.
                    // This also empties boxes when digits are deleted.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Without a listener, changes only update the boxes.
                if (inputCompleteListener != null) {
                    if (s.length() == CODE_LENGTH) {
                        inputCompleteListener.inputComplete();
                    } else {
                        // Fires for every shorter text, including the empty text after everything
                        // is deleted. A full code that loses one digit therefore reports
                        // invalidContent again.
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * The digits typed so far.
     */
    public String getEditContent() {
        return editText.getText().toString();
    }

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }
}
