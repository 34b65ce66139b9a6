/*
 * The constructor inflates the layout and finds the three text views, so the setters can be
 * chained right after it. Each button setter installs a click handler that passes this dialog and
 * the standard BUTTON_POSITIVE or BUTTON_NEGATIVE code to the listener. The handlers never dismiss
 * the dialog themselves; the listener must do that. A button whose setter is never called keeps
 * the text from the layout.
 */
package com.baijiayun.groupclassui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

/**
 * A confirmation dialog: a message and two buttons. Double_Red paints the positive button red (a destructive
 * action such as a delete).
 */
public class CommonDialog extends Dialog {

    public enum ChoiceMode { Double, Double_Red }

    public TextView tvText;
    public TextView tvPositive;
    public TextView tvNegative;

    public CommonDialog(Context context, ChoiceMode mode) {
        super(context);
        setContentView(R.layout.bjy_group_dialog_common);
        if (getWindow() != null) {
            // Replaces the window's default background, so only what the layout draws is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvText = findViewById(R.id.dialog_common_text);
        tvPositive = findViewById(R.id.dialog_common_positive);
        tvNegative = findViewById(R.id.dialog_common_negative);
        if (mode == ChoiceMode.Double_Red) {
            // Double keeps the background the layout gives the positive button.
            tvPositive.setBackgroundColor(context.getResources().getColor(R.color.bjysc_toolbar_red));
        }
    }

    public CommonDialog setMainDisplayText(String text) {
        tvText.setText(text);
        return this;
    }

    public CommonDialog setPositive(String text, DialogInterface.OnClickListener listener) {
        tvPositive.setText(text);
        // listener must not be null; a null one throws only when the button is tapped.
        tvPositive.setOnClickListener(v -> listener.onClick(this, DialogInterface.BUTTON_POSITIVE));
        return this;
    }

    public CommonDialog setNegative(String text, DialogInterface.OnClickListener listener) {
        tvNegative.setText(text);
        tvNegative.setOnClickListener(v -> listener.onClick(this, DialogInterface.BUTTON_NEGATIVE));
        return this;
    }
}
