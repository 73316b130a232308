package com.mivanix.tickets.Custom.Collapse;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The design library's collapsing toolbar, under the name the layouts use.
 */
public class CollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
