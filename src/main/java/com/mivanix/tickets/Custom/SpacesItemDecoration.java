/*
 * Adds the same fixed pixel offsets on every side of every row, with no special case for the first
 * or last row.
 */
package com.mivanix.tickets.Custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space, in pixels, around every row of a RecyclerView.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Raw pixels, not scaled for screen density.
     */
    private int left, right, top, bottom;

    public SpacesItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Offsets of neighbouring rows add up: Frg_Main_Find passes top 2 and bottom 2, which leaves 4
     * pixels between rows.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.right = right;
        outRect.top = top;
        outRect.bottom = bottom;
    }
}
