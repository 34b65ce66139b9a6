/*
 * Draws a progress bar with the current value shown as an "N%" label above it and a small filled
 * triangle near its bottom edge, both at the same x position along the track. init runs from every
 * constructor. It builds the two paints, sets left and right padding (also kept in the padding
 * field) plus a top padding that leaves room for the label, and tints the progress layers. onDraw
 * reuses that padding to map progress onto the track width on each frame. setDescColor and
 * setProgressBarColor later recolor the label and triangle, or the bar itself.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.Utils;

/**
 * 带有数字的ProgressBar.
 */
public class ProgressBarWithNumber extends ProgressBar {
    /**
     * The constant DEFAULT_PADDING_IN_DP.
     * 默认ProgressBar两端的padding
     */
    public static final int DEFAULT_PADDING_IN_DP = 20;

    /**
     * The constant DEFAULT_PADDING_TOP_IN_DP.
     * 默认ProgressBar上方的padding
     */
    public static final int DEFAULT_PADDING_TOP_IN_DP = 18;

    /**
     * The constant TEXT_SIZE_IN_SP.
     * 文本的字号
     */
    public static final int TEXT_SIZE_IN_SP = 14;

    /**
     * The constant DEFAULT_TRIANGLE_HEIGHT.
     * 三角形的高度
     */
    public static final int DEFAULT_TRIANGLE_HEIGHT = 3;

    /**
     * The constant DEFAULT_TRIANGLE_HALF_WIDTH.
     * 三角形底边的一半长度
     */
    public static final int DEFAULT_TRIANGLE_HALF_WIDTH = 3;

    /**
     * The M text paint.
     * 文本的画笔
     */
    public Paint mTextPaint;

    /**
     * The Padding.
     * 两侧的padding
     */
    public int padding;

    /**
     * The Triangle h.
     * 三角形高
     */
    public int triangleH;

    /**
     * The Triangle half w.
     * 三角形底边的一半
     */
    public int triangleHalfW;

    /**
     * The Triangle paint.
     * 三角形paint
     */
    public Paint trianglePaint;

    /**
     * The Triangle path.
     * 三角形path
     */
    public Path trianglePath;

    /**
     * Instantiates a new Progress bar with number.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ProgressBarWithNumber(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so init runs once, through the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Progress bar with number.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public ProgressBarWithNumber(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Needs API 21 because the four-argument ProgressBar constructor exists only from there; it
     * calls init itself rather than delegating.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProgressBarWithNumber(Context context, AttributeSet attrs,
                                 int defStyleAttr,int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes);
        init();
    }

    private void init() {
        // init draw text paint
        mTextPaint = new Paint();
        mTextPaint.setColor(Utils.getColorFromThemeConfigByAttrId(getContext(), R.attr.bjysc_live_product_color));
        mTextPaint.setAntiAlias(true); //去掉锯齿
        mTextPaint.setTextSize(DisplayUtils.sp2px(getContext(), TEXT_SIZE_IN_SP));

        // init padding
        padding = DisplayUtils.dip2px(getContext(), DEFAULT_PADDING_IN_DP);
        // Left and right padding equal the padding field that onDraw uses to find the track ends;
        // the 18dp top padding keeps the bar below the label drawn at the view's top, and bottom
        // padding is zero.
        setPadding(padding,
                DisplayUtils.dip2px(getContext(), DEFAULT_PADDING_TOP_IN_DP),
                padding, 0);

        // 三角形
        trianglePaint = new Paint();
        trianglePaint.setColor(Utils.getColorFromThemeConfigByAttrId(getContext(), R.attr.bjysc_live_product_color));
        trianglePaint.setAntiAlias(true);
        trianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        triangleH = DisplayUtils.dip2px(getContext(), DEFAULT_TRIANGLE_HEIGHT);
        triangleHalfW = DisplayUtils.dip2px(getContext(), DEFAULT_TRIANGLE_HALF_WIDTH);
        trianglePath = new Path();

        // 设置软件加速
        setLayerType(LAYER_TYPE_SOFTWARE, mTextPaint);
        // Both calls set the software layer type, and the second call replaces the layer paint, so
        // trianglePaint is the one kept.
        setLayerType(LAYER_TYPE_SOFTWARE, trianglePaint);

        // 设置进度条颜色
        LayerDrawable layerDrawable = (LayerDrawable) getProgressDrawable();
        // Requires the progress drawable to be a LayerDrawable holding both android.R.id.progress
        // and android.R.id.secondaryProgress layers; otherwise the cast or the setColorFilter
        // calls throw.
        Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        Drawable secondProgressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        final int productColor = Utils.getColorFromThemeConfigByAttrId(getContext(), R.attr.bjysc_live_product_color);
        // SRC_IN keeps each layer's shape and alpha but replaces its color, so both progress
        // layers show the product color.
        progressDrawable.setColorFilter(productColor, PorterDuff.Mode.SRC_IN);
        secondProgressDrawable.setColorFilter(productColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bar is drawn first, so the label and triangle are painted over it.
        super.onDraw(canvas);
        // 获取当前值的百分比
        float percent = (float) getProgress() / (float) getMax();

        // 单独画出文本
        String text = getProgress() + "%";
        // The label is the raw progress value with "%" appended, so it reads as a true percentage
        // only when max is 100.
        float textWidth = mTextPaint.measureText(text);
        float textHeight = (mTextPaint.descent() + mTextPaint.ascent());

        // Maps progress to an x between the paddings. Example: width 440, padding 40, progress 30
        // of max 100 gives percent 0.3 and X = 40 + 360 * 0.3 = 148; x then shifts left by half
        // the text width to centre the label on that point. Float division keeps fractions, so 30
        // of 200 gives 0.15 rather than 0.
        float X = padding + (getWidth() - padding * 2) * percent;
        float x = X - 0.5f * textWidth;
        // ascent is negative and usually larger in size than descent, so textHeight is negative;
        // negating it puts the baseline about one text height below the top, plus 2px. Example:
        // ascent -16 and descent 4 give y = 12 + 2 = 14.
        float y = -textHeight + 2;
        canvas.drawText(text, x, y, mTextPaint);

        // 画小三角形
        float triangleY = getHeight() - triangleH;
        // The same Path object is reused on every frame, so it must be cleared before new points
        // are added.
        trianglePath.reset();
        // Starts at the apex (X, height - triangleH) and runs to two base corners that sit
        // triangleHalfW to either side and triangleH higher, so the triangle points down at the
        // progress position.
        trianglePath.moveTo(padding + (getWidth() - padding * 2) * percent, triangleY);
        trianglePath.lineTo(padding + (getWidth() - padding * 2) * percent - triangleHalfW, triangleY - triangleH);
        trianglePath.lineTo(padding + (getWidth() - padding * 2) * percent + triangleHalfW, triangleY - triangleH);
        trianglePath.lineTo(padding + (getWidth() - padding * 2) * percent, triangleY);
        trianglePath.close();
        canvas.drawPath(trianglePath, trianglePaint);
    }

    /**
     * Sets desc color.
     *
     * @param color the color
     */
    public void setDescColor(String color) {
        // A null or empty color restores the theme product color for both the label and the
        // triangle.
        if (TextUtils.isEmpty(color)) {
            mTextPaint.setColor(Utils.getColorFromThemeConfigByAttrId(getContext(), R.attr.bjysc_live_product_color));
            trianglePaint.setColor(Utils.getColorFromThemeConfigByAttrId(getContext(), R.attr.bjysc_live_product_color));
        } else {
            // An unparsable string makes Color.parseColor throw; the exception is caught and
            // printed, and the colors stay as they were. No invalidate is called, so a change
            // shows at the next redraw.
            try {
                mTextPaint.setColor(Color.parseColor(color));
                trianglePaint.setColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets progress bar color.
     *
     * @param color the color
     */
    public void setProgressBarColor(String color) {
        // An empty string leaves the bar unchanged. Unlike setDescColor there is no catch here, so
        // an unparsable color throws IllegalArgumentException to the caller. The same
        // LayerDrawable requirement as in init applies.
        if (!TextUtils.isEmpty(color)) {
            LayerDrawable layerDrawable = (LayerDrawable) getProgressDrawable();
            Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            Drawable secondProgressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
            progressDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
            secondProgressDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }
    }
}
