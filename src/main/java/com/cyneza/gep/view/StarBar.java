/*
 * Draws a row of five stars with Canvas paths instead of images. setStarMark clamps the score and
 * invalidates. onMeasure asks for five stars of starSize plus four gaps of starDistance. onDraw
 * fits the star size to the space actually given and rebuilds the one shared star path at that
 * size. Each star is painted empty first, then overlaid with a filled copy clipped to its share of
 * the mark.
 */
package com.cyneza.gep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five stars showing a score: the first starMark stars are filled, the rest drawn empty
 * (a fractional mark fills part of a star). The stars are plain paths, no images.
 */
public class StarBar extends View {
    public static final int STAR_COUNT = 5;
    public float starMark = 0f;
    public float starSize;
    public float starDistance;
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path star = new Path();

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 16 * density;
        starDistance = 4 * density;
        fillPaint.setColor(0xFFFFB400);
        emptyPaint.setColor(0xFFDDDDDD);
    }

    /**
     * Sets the score, kept within 0..5, and redraws.
     */
    public void setStarMark(float mark) {
        // Clamping keeps the per-star fill in onDraw within range: a mark of 7 becomes 5 and -1
        // becomes 0.
        starMark = Math.max(0f, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, stars are 32 px and gaps 8 px, so the width asked for is 5*32 + 4*8 = 192
        // px plus the horizontal padding.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starDistance) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keeps the stars square and inside the view. The size is the smaller of the content
        // height and the per-star width left after the four gaps, so a wide, short view gets stars
        // as tall as its content height.
        float size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * starDistance) / STAR_COUNT);
        if (size <= 0) {
            return;
        }
        buildStar(size);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starDistance);
            canvas.save();
            canvas.translate(left, getPaddingTop());
            canvas.drawPath(star, emptyPaint);
            // Gives the fraction of star i to fill. With starMark 3.5, stars 0 to 2 get 1, star 3
            // gets 0.5, and star 4 gets -0.5, which skips the filled pass.
            float fill = Math.min(1f, starMark - i);
            if (fill > 0) {
                // Clips to the left fill fraction of the star's square. The save and restore
                // around this undo both the clip and the translate before the next star.
                canvas.clipRect(0, 0, size * fill, size);
                canvas.drawPath(star, fillPaint);
            }
            canvas.restore();
        }
    }

    /**
     * A five-pointed star inscribed in a size x size square, points alternating between the outer
     * and the inner radius.
     */
    private void buildStar(float size) {
        star.reset();
        float c = size / 2, outer = size / 2, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Places ten vertices 36 degrees apart, starting at -90 degrees so vertex 0 is the top
            // point. Even k uses the outer radius and odd k the inner one, which is 40% of the
            // outer.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = (k % 2 == 0) ? outer : inner;
            float x = c + (float) (r * Math.cos(angle));
            float y = c + (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
