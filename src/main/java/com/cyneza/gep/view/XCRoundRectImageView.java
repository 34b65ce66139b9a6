/*
 * Clips an ImageView's drawing to a rounded rectangle. Each onDraw rebuilds the path at the view's
 * current size with an 8dp radius converted to pixels, clips the canvas to it, and lets ImageView
 * draw inside the clip.
 */
package com.cyneza.gep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to a rectangle with rounded corners (8dp).
 */
public class XCRoundRectImageView extends ImageView {
    public float radius;
    public Path path = new Path();
    public RectF rect = new RectF();

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Restoring to the saved count after super.onDraw removes the clip, returning the canvas
        // to its state before this view changed it.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
