/*
 * Keeps a colour as HSV floats plus an int alpha and lets the user change it on panels placed by
 * setUpRects. onDraw rebuilds each panel's gradient shaders from those fields every frame and
 * places the trackers from them. On ACTION_DOWN onTouchEvent picks the panel under the finger;
 * moveTrackers then turns that and each later position into new values, redraws and reports
 * getColor() to the listener, while setColor fills the same fields from an ARGB int.
 */
package com.torreza.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour picker the user drags on: a saturation/value square, a hue bar on its right and an
 * optional alpha bar below. Every change made by touch is reported to the
 * {@link OnColorChangedListener}.
 */
public class ColorPickerView extends View {

    /**
     * Which panel the current drag belongs to; PANEL_NONE means no drag is under way and touches
     * go to the base View.
     */
    private static final int PANEL_NONE = 0;
    private static final int PANEL_SAT_VAL = 1;
    private static final int PANEL_HUE = 2;
    private static final int PANEL_ALPHA = 3;

    private static final int BORDER_COLOR = 0xFF6E6E6E;
    private static final int TRACKER_COLOR = 0xFFDDDDDD;

    // Sizes in dp.
    private static final float HUE_PANEL_WIDTH = 30f;
    private static final float ALPHA_PANEL_HEIGHT = 20f;
    private static final float PANEL_SPACING = 10f;
    private static final float TRACKER_RADIUS = 5f;
    private static final float RECTANGLE_TRACKER_OFFSET = 2f;

    private float mDensity;
    private float mHuePanelWidth;
    private float mAlphaPanelHeight;
    private float mPanelSpacing;
    private float mTrackerRadius;
    private float mRectTrackerOffset;
    /**
     * Margin between the padded edge and the panels; panelAt also grows each panel by it to accept
     * touches near the edges.
     */
    private float mDrawingOffset;

    /**
     * Hue in degrees from 0 to 360, saturation and value from 0 to 1, alpha from 0 to 255; the
     * starting hue of 360 puts the hue tracker at the top of the bar.
     */
    private int mAlpha = 0xff;
    private float mHue = 360f;
    private float mSat = 0f;
    private float mVal = 0f;

    private boolean mShowAlphaPanel = false;
    private int mActivePanel = PANEL_NONE;

    private final Paint mSatValPaint = new Paint();
    private final Paint mTrackerPaint = new Paint();
    private final Paint mHuePaint = new Paint();
    private final Paint mHueTrackerPaint = new Paint();
    private final Paint mAlphaPaint = new Paint();
    private final Paint mBorderPaint = new Paint();

    private final RectF mDrawingRect = new RectF();
    private final RectF mSatValRect = new RectF();
    private final RectF mHueRect = new RectF();
    private final RectF mAlphaRect = new RectF();

    private OnColorChangedListener mListener;

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 2 the hue bar is 60 px wide, the spacing 20 px and mDrawingOffset max(10,
        // max(10, 4)) * 1.5 = 15 px.
        mDensity = getResources().getDisplayMetrics().density;
        mHuePanelWidth = HUE_PANEL_WIDTH * mDensity;
        mAlphaPanelHeight = ALPHA_PANEL_HEIGHT * mDensity;
        mPanelSpacing = PANEL_SPACING * mDensity;
        mTrackerRadius = TRACKER_RADIUS * mDensity;
        mRectTrackerOffset = RECTANGLE_TRACKER_OFFSET * mDensity;
        // Room around the panels for the trackers, which are drawn past the panel edges.
        mDrawingOffset = Math.max(5 * mDensity, Math.max(mTrackerRadius, mRectTrackerOffset)) * 1.5f;

        mTrackerPaint.setStyle(Paint.Style.STROKE);
        mTrackerPaint.setStrokeWidth(2f * mDensity);
        mTrackerPaint.setAntiAlias(true);
        mTrackerPaint.setColor(TRACKER_COLOR);

        mHueTrackerPaint.setStyle(Paint.Style.STROKE);
        mHueTrackerPaint.setStrokeWidth(2f * mDensity);
        mHueTrackerPaint.setAntiAlias(true);
        mHueTrackerPaint.setColor(TRACKER_COLOR);

        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(BORDER_COLOR);

        setFocusable(true);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    /**
     * The picked colour, with the alpha of the alpha bar (or of the last colour set while the bar
     * is hidden).
     */
    public int getColor() {
        return Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal});
    }

    /**
     * Moves the trackers to the given colour; with callback the listener hears of it.
     */
    public void setColor(int color, boolean callback) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mAlpha = Color.alpha(color);
        mHue = hsv[0];
        mSat = hsv[1];
        mVal = hsv[2];
        if (callback && mListener != null) {
            mListener.onColorChanged(getColor());
        }
        invalidate();
    }

    public void setAlphaSliderVisible(boolean visible) {
        // setUpRects runs at once because onSizeChanged fires only if the measured size changes,
        // which an exact size spec prevents; requestLayout then lets onMeasure add or drop the
        // alpha bar's height.
        if (mShowAlphaPanel != visible) {
            mShowAlphaPanel = visible;
            setUpRects(getWidth(), getHeight());
            requestLayout();
            invalidate();
        }
    }

    /**
     * The margin kept around the panels, so views beside the picker can line up with them.
     */
    public float getDrawingOffset() {
        return mDrawingOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Padding is taken off here and added back in setMeasuredDimension, so the branches below
        // work on the content size only.
        int widthAllowed = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightAllowed = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // The saturation/value panel is square; the hue bar and the alpha bar sit beside it.
        float extraWidth = mPanelSpacing + mHuePanelWidth;
        // mDrawingOffset is left out of the limited branches: setUpRects removes it from both axes
        // alike, so the saturation/value panel stays square.
        float extraHeight = mShowAlphaPanel ? mPanelSpacing + mAlphaPanelHeight : 0f;

        int width;
        int height;
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            // With no limits the square is 200 dp; at density 2 without the alpha bar the view is
            // 400 + 80 + 30 = 510 by 400 + 30 = 430 px.
            float side = 200 * mDensity;
            width = Math.round(side + extraWidth + 2 * mDrawingOffset);
            height = Math.round(side + extraHeight + 2 * mDrawingOffset);
        } else if (widthMode == MeasureSpec.UNSPECIFIED
                || (heightMode != MeasureSpec.UNSPECIFIED
                && heightAllowed - extraHeight + extraWidth < widthAllowed)) {
            // Height limits the square: with 1000 by 600 px allowed, extraWidth 80 and no alpha
            // bar, 600 + 80 = 680 is under 1000, so the view is 680 by 600.
            height = heightAllowed;
            width = Math.round(heightAllowed - extraHeight + extraWidth);
        } else {
            width = widthAllowed;
            height = Math.round(widthAllowed - extraWidth + extraHeight);
        }
        // An exact spec wins over the computed size, so the saturation/value panel may then not be
        // square.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthAllowed;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightAllowed;
        }
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setUpRects(w, h);
    }

    private void setUpRects(int w, int h) {
        // At density 2, 510 by 430 px without padding or alpha bar: drawing rect (15, 15, 495,
        // 415), square (15, 15, 415, 415), hue bar (435, 15, 495, 415).
        mDrawingRect.set(mDrawingOffset + getPaddingLeft(), mDrawingOffset + getPaddingTop(),
                w - mDrawingOffset - getPaddingRight(), h - mDrawingOffset - getPaddingBottom());

        float satValBottom = mShowAlphaPanel
                ? mDrawingRect.bottom - mAlphaPanelHeight - mPanelSpacing : mDrawingRect.bottom;
        mSatValRect.set(mDrawingRect.left, mDrawingRect.top,
                mDrawingRect.right - mHuePanelWidth - mPanelSpacing, satValBottom);
        mHueRect.set(mDrawingRect.right - mHuePanelWidth, mDrawingRect.top,
                mDrawingRect.right, satValBottom);
        // Set even while the bar is hidden, where it overlaps the other panels; onDraw and panelAt
        // use it only when mShowAlphaPanel is true.
        mAlphaRect.set(mDrawingRect.left, mDrawingRect.bottom - mAlphaPanelHeight,
                mDrawingRect.right, mDrawingRect.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing before the first layout or when padding and margins leave no room.
        if (mDrawingRect.width() <= 0 || mDrawingRect.height() <= 0) {
            return;
        }
        drawSatValPanel(canvas);
        drawHuePanel(canvas);
        if (mShowAlphaPanel) {
            drawAlphaPanel(canvas);
        }
    }

    private void drawSatValPanel(Canvas canvas) {
        canvas.drawRect(mSatValRect, mBorderPaint);
        // A vertical white-to-black gradient multiplied by a horizontal white-to-pure-hue one: top
        // left is white, top right the pure hue, the bottom edge black.
        Shader valShader = new LinearGradient(mSatValRect.left, mSatValRect.top, mSatValRect.left,
                mSatValRect.bottom, 0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
        int hueColor = Color.HSVToColor(new float[]{mHue, 1f, 1f});
        Shader satShader = new LinearGradient(mSatValRect.left, mSatValRect.top, mSatValRect.right,
                mSatValRect.top, 0xffffffff, hueColor, Shader.TileMode.CLAMP);
        mSatValPaint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(mSatValRect, mSatValPaint);

        // Saturation grows to the right and value upwards; at saturation 0.5 and value 0.25 in a
        // 400 px square starting at 15, the tracker is at (215, 315).
        float x = mSatValRect.left + mSat * mSatValRect.width();
        float y = mSatValRect.top + (1f - mVal) * mSatValRect.height();
        canvas.drawCircle(x, y, mTrackerRadius, mTrackerPaint);
    }

    private void drawHuePanel(Canvas canvas) {
        canvas.drawRect(mHueRect, mBorderPaint);
        // 361 stops, one per degree from 360 at the top down to 0 at the bottom; a null positions
        // array spaces them evenly.
        int[] hues = new int[361];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{360f - i, 1f, 1f});
        }
        mHuePaint.setShader(new LinearGradient(mHueRect.left, mHueRect.top, mHueRect.left,
                mHueRect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(mHueRect, mHuePaint);

        // Inverse of the mapping in moveTrackers: hue 90 lies three quarters of the way down.
        float y = mHueRect.top + (360f - mHue) * mHueRect.height() / 360f;
        canvas.drawRect(mHueRect.left - mRectTrackerOffset, y - mRectTrackerOffset,
                mHueRect.right + mRectTrackerOffset, y + mRectTrackerOffset, mHueTrackerPaint);
    }

    private void drawAlphaPanel(Canvas canvas) {
        canvas.drawRect(mAlphaRect, mBorderPaint);
        int color = Color.HSVToColor(new float[]{mHue, mSat, mVal});
        // The same colour fully opaque at the left and fully transparent at the right.
        mAlphaPaint.setShader(new LinearGradient(mAlphaRect.left, mAlphaRect.top, mAlphaRect.right,
                mAlphaRect.top, color | 0xff000000, color & 0x00ffffff, Shader.TileMode.CLAMP));
        canvas.drawRect(mAlphaRect, mAlphaPaint);

        // Alpha 255 sits at the left edge and 0 at the right; alpha 128 on a 480 px bar lies 127 *
        // 480 / 255, about 239 px, from the left.
        float x = mAlphaRect.left + (0xff - mAlpha) * mAlphaRect.width() / 0xff;
        canvas.drawRect(x - mRectTrackerOffset, mAlphaRect.top - mRectTrackerOffset,
                x + mRectTrackerOffset, mAlphaRect.bottom + mRectTrackerOffset, mHueTrackerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The panel touched first keeps the drag, even when the finger leaves it.
                mActivePanel = panelAt(x, y);
                if (mActivePanel == PANEL_NONE) {
                    return super.onTouchEvent(event);
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once it has started on a
                    // panel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTrackers(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mActivePanel == PANEL_NONE) {
                    return super.onTouchEvent(event);
                }
                moveTrackers(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mActivePanel == PANEL_NONE) {
                    return super.onTouchEvent(event);
                }
                moveTrackers(x, y);
                mActivePanel = PANEL_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int panelAt(float x, float y) {
        if (mDrawingRect.width() <= 0 || mDrawingRect.height() <= 0) {
            return PANEL_NONE;
        }
        // Touches a little outside a panel (on its tracker) still count.
        if (grown(mHueRect).contains(x, y)) {
            return PANEL_HUE;
        } else if (grown(mSatValRect).contains(x, y)) {
            return PANEL_SAT_VAL;
        } else if (mShowAlphaPanel && grown(mAlphaRect).contains(x, y)) {
            return PANEL_ALPHA;
        }
        return PANEL_NONE;
    }

    private RectF grown(RectF rect) {
        RectF r = new RectF(rect);
        r.inset(-mDrawingOffset, -mDrawingOffset);
        return r;
    }

    private void moveTrackers(float x, float y) {
        switch (mActivePanel) {
            case PANEL_SAT_VAL:
                // Positions outside the panel are clamped, so dragging past the right edge keeps
                // saturation at 1.
                mSat = clamp((x - mSatValRect.left) / mSatValRect.width());
                mVal = 1f - clamp((y - mSatValRect.top) / mSatValRect.height());
                break;
            case PANEL_HUE:
                // The top of the bar gives 360 and the bottom 0; a touch halfway down gives hue
                // 180.
                mHue = 360f - clamp((y - mHueRect.top) / mHueRect.height()) * 360f;
                break;
            case PANEL_ALPHA:
                // Rounded to a whole alpha; a touch a quarter of the way along gives 255 -
                // round(63.75) = 191.
                mAlpha = 0xff - Math.round(clamp((x - mAlphaRect.left) / mAlphaRect.width()) * 0xff);
                break;
            default:
                return;
        }
        invalidate();
        if (mListener != null) {
            mListener.onColorChanged(getColor());
        }
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
