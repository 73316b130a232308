package com.mivanix.tickets.View.HamiViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager with a page turning effect and a record of the object each position's page was
 * made from, so the page's view can be found again by position.
 */
public class HamiViewPager extends ViewPager {
    private HashMap<Integer, Object> mObjs = new HashMap<>();

    public enum TransitionEffect {
        Standard, Tablet
    }

    public HamiViewPager(Context context) {
        super(context);
    }

    public HamiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        if (effect == TransitionEffect.Tablet) {
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Pages turn about their vertical centre line, up to 30 degrees one page away.
                    float pos = Math.max(-1f, Math.min(1f, position));
                    page.setPivotX(page.getWidth() * 0.5f);
                    page.setPivotY(page.getHeight() * 0.5f);
                    page.setRotationY(-30f * pos);
                }
            });
        } else {
            setPageTransformer(false, null);
        }
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, obj);
    }

    /**
     * The child whose page the adapter says was made from the object stored for this position,
     * or null.
     */
    public View findViewFromObject(int position) {
        Object obj = mObjs.get(position);
        if (obj == null || getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (getAdapter().isViewFromObject(v, obj)) {
                return v;
            }
        }
        return null;
    }
}
