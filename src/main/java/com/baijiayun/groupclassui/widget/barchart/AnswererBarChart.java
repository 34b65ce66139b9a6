/*
 * Keeps the chart's data in fields the setters replace and paints it all in onDraw: the count and
 * rate texts on the first line, then one slot per option across the padded width, each with a bar
 * scaled from its percent, the percent above it and the option below. The setters do not
 * invalidate, so a change shows on the next draw. The view asks for a height of 160 dp.
 */
package com.baijiayun.groupclassui.widget.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The answerer's result chart: one bar per option (its share of the submissions, 0-100 %), the option under each bar
 * (the right options in the product colour, a bar of theirs too), the submit count top left and the right rate top
 * right.
 */
public class AnswererBarChart extends View {

    public String[] horizontalAxis = new String[0];
    public float[] dataList = new float[0];
    public List<String> selectedAxis = new ArrayList<>();
    public String countString = "";
    public String rateString = "";

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int rightColor;
    public final int otherColor = Color.parseColor("#FFB0B8C4");

    public AnswererBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws IllegalArgumentException when the context's theme lacks the attribute, so the
        // view needs the class theme.
        rightColor = Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color);
        textPaint.setTextSize(DisplayUtils.sp2px(context, 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setHorizontalAxis(String[] horizontalAxis) {
        this.horizontalAxis = horizontalAxis;
    }

    /** Percent values, one per option. */
    public void setDataList(float[] dataList) {
        this.dataList = dataList;
    }

    /** The right options. */
    public void setSelectedAxis(List<String> selectedAxis) {
        this.selectedAxis = selectedAxis;
    }

    public void setCountString(String countString) {
        this.countString = countString;
    }

    public void setRateString(String rateString) {
        this.rateString = rateString;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = DisplayUtils.dip2px(getContext(), 160);
        // The width is whatever the spec offers; resolveSize keeps 160 dp unless an AT_MOST bound
        // is smaller or an EXACTLY size replaces it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One text line is 1.5 times the text size: 12 sp at scaledDensity 2 gives 24 px text and
        // 36 px lines.
        float line = textPaint.getTextSize() * 1.5f;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(countString, getPaddingLeft(), line, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rateString, getWidth() - getPaddingRight(), line, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Only options with both a name and a value get a bar; with none, only the two texts are
        // drawn.
        int count = Math.min(horizontalAxis.length, dataList.length);
        if (count == 0) {
            return;
        }
        // Bars may reach 2.5 lines down, below the texts with room for a percent label, and stand
        // one line above the bottom, leaving room for the option names.
        float top = line * 2.5f;
        float bottom = getHeight() - line;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        // A bar is half its slot but at most 24 dp: 4 options in 400 px make 100 px slots, and 50
        // px bars cut to 48 px at density 2.
        float barWidth = Math.min(slot * 0.5f, DisplayUtils.dip2px(getContext(), 24));
        for (int i = 0; i < count; i++) {
            // contains compares the option's name with the right options by equals.
            boolean right = selectedAxis.contains(horizontalAxis[i]);
            float center = getPaddingLeft() + slot * (i + 0.5f);
            // The value is clamped to 0..100 first: with top 90, bottom 284 and 50 %, barTop is
            // 284 - 194 * 0.5 = 187.
            float barTop = bottom - (bottom - top) * Math.max(0, Math.min(100, dataList[i])) / 100f;
            barPaint.setColor(right ? rightColor : otherColor);
            canvas.drawRect(new RectF(center - barWidth / 2, barTop, center + barWidth / 2, bottom), barPaint);
            textPaint.setColor(Color.GRAY);
            // The label rounds the unclamped value, so 120 reads 120% over a full bar.
            canvas.drawText(Math.round(dataList[i]) + "%", center, barTop - line / 3, textPaint);
            textPaint.setColor(right ? rightColor : Color.DKGRAY);
            canvas.drawText(horizontalAxis[i], center, bottom + line * 0.8f, textPaint);
        }
    }
}
