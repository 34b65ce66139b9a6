/*
 * Stand-in for the unserved PickerView library (com.bigkoo.pickerview), options part: a dialog
 * around the framework's NumberPicker over the first option list that hands the chosen index to
 * the listener. Only the members the app calls.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * The options picker here is a framework NumberPicker in an AlertDialog over the first list only.
 * Unlike the library, it has no linked second or third wheel, ignores option2 and option3, and
 * always reports 0 for options2 and options3.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public final Builder builder;
    public List<T> options1Items;
    public int option1;
    public AlertDialog dialog;
    public NumberPicker picker;

    public OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    /** Only the first list is shown; the app passes no second or third. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        this.options1Items = options1Items;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
    }

    public void show() {
        String[] names = new String[options1Items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(options1Items.get(i));
        }
        picker = new NumberPicker(builder.context);
        picker.setBackgroundColor(builder.bgColor);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(builder.cyclic);
        picker.setValue(option1);
        dialog = new AlertDialog.Builder(builder.context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) ->
                        builder.listener.onOptionsSelect(picker.getValue(), 0, 0, picker))
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
    }

    public static class Builder {
        public final Context context;
        public final OnOptionsSelectListener listener;
        public int submitColor = 0xFF057DFF;
        public int cancelColor = 0xFF057DFF;
        public int bgColor = 0xFFFFFFFF;
        public boolean cyclic;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Ignored here; the library colors its title bar with it.
         */
        public Builder setTitleBgColor(int color) {
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        /**
         * Only the first flag is used here; the library sets each wheel's cycling on its own.
         */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic = cyclic1;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
