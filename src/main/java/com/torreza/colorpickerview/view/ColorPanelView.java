/*
 * Draws a single colour as a filled rectangle inside a grey frame about one dp thick. setColor
 * updates the fill paint and requests a redraw, onSizeChanged works out both rectangles from the
 * padded bounds, and onDraw paints the frame rectangle first so the colour rectangle, inset by the
 * border width, covers all of it but the rim.
 */
package com.torreza.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one colour as a filled rectangle inside a thin border. The colour picker dialog shows the
 * original and the newly picked colour with two of these.
 */
public class ColorPanelView extends View {

    private static final int BORDER_COLOR = 0xFF6E6E6E;

    private final Paint mBorderPaint = new Paint();
    private final Paint mColorPaint = new Paint();
    private final Rect mBorderRect = new Rect();
    private final Rect mColorRect = new Rect();

    private int mBorderWidth;
    private int mColor = Color.BLACK;

    public ColorPanelView(Context context) {
        this(context, null);
    }

    public ColorPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rounded so the border is whole pixels and kept at least 1 px: density 0.75 gives 1,
        // density 2.625 gives 3.
        mBorderWidth = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        mBorderPaint.setColor(BORDER_COLOR);
        mColorPaint.setColor(mColor);
    }

    public void setColor(int color) {
        mColor = color;
        mColorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBorderRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        // Example: a 40 by 30 px view without padding and a 2 px border gives a colour rect from
        // (2, 2) to (38, 28).
        mColorRect.set(mBorderRect.left + mBorderWidth, mBorderRect.top + mBorderWidth,
                mBorderRect.right - mBorderWidth, mBorderRect.bottom - mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mBorderRect, mBorderPaint);
        canvas.drawRect(mColorRect, mColorPaint);
    }
}
