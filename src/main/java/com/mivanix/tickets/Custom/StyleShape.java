package com.mivanix.tickets.Custom;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class StyleShape {

    /**
     * A rectangle with rounded corners (radii in pixels), a stroke and a fill.
     */
    public static Drawable StrockShape2(int radiusX, int radiusY, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{radiusX, radiusY, radiusX, radiusY, radiusX, radiusY, radiusX, radiusY});
        shape.setStroke(strokeWidth, strokeColor);
        shape.setColor(fillColor);
        return shape;
    }
}
