/*
 * Stand-in for the unserved PickerView library (com.bigkoo.pickerview), date picker part: a dialog
 * around the framework's DatePicker that hands the chosen day to the listener. Only the members the
 * app calls.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * The date picker here is a framework DatePicker in an AlertDialog instead of the library's
 * wheels. Only year, month and day can be picked, and the Date sent to the listener is always
 * midnight of that day in the default time zone.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public final Builder builder;
    public AlertDialog dialog;
    public DatePicker datePicker;

    public TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        datePicker = new DatePicker(builder.context);
        datePicker.setBackgroundColor(builder.bgColor);
        if (builder.startDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.titleText)
                .setView(datePicker)
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, (d, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    chosen.clear();
                    chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    builder.listener.onTimeSelect(chosen.getTime(), datePicker);
                })
                .create();
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
    }

    public static class Builder {
        public final Context context;
        public final OnTimeSelectListener listener;
        public String cancelText = "Cancel";
        public String submitText = "OK";
        public String titleText = "";
        public boolean outSideCancelable = true;
        public int submitColor = 0xFF057DFF;
        public int cancelColor = 0xFF057DFF;
        public int bgColor = 0xFFFFFFFF;
        public Calendar date;
        public Calendar startDate;
        public Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Only year, month and day are offered, whatever the flags say. */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        /**
         * Text size, title size, title color, title background, cyclic, labels, centered labels
         * and dialog mode are all ignored in this stub, while the library applies each of them to
         * its wheels and title bar.
         */
        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setTitleSize(int size) {
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setTitleColor(int color) {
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

        public Builder setTitleBgColor(int color) {
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
