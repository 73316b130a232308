/*
 * Draws one dot per page of a ViewPager, filling the dot of the selected page and outlining the
 * rest. setViewPager links the pager and registers a listener that records each newly selected
 * page and redraws. Until it is called, or while the pager has no adapter, the view measures as
 * padding alone and draws nothing.
 */
package com.mivanix.tickets.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page of the pager, centred; the current page's dot is filled.
 */
public class CirclePageIndicator extends View {
    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mRadius;
    private float mGap;
    private Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp scaled by density: radius 4, gap 8 and stroke 1, so at density 2 they
        // are 8, 16 and 2 px.
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mGap = 8 * density;
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(density);
        mPaintStroke.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        mCurrentPage = view.getCurrentItem();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the selection is tracked, so dots do not move during a drag; the page count
                // is read again on each measure and draw.
                mCurrentPage = position;
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes its diameter plus one gap, the gap counted after the last dot too: 5
        // pages at density 1 give 5 * (8 + 8) = 80 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + Count() * (2 * mRadius + mGap));
        // Adds the stroke width on both sides so the outline drawn around a radius-sized circle
        // has room.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + mPaintStroke.getStrokeWidth() * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Count();
        if (count == 0) {
            return;
        }
        float step = 2 * mRadius + mGap;
        // Centres the row in the full width, ignoring left and right padding: width 100 with 5
        // dots of step 16 puts the first centre at (100 - 80) / 2 + 8 = 18.
        float cx = (getWidth() - count * step) / 2 + step / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(cx + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
        }
    }

    private int Count() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }
}
