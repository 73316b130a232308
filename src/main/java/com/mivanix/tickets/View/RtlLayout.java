package com.mivanix.tickets.View;

import android.app.Activity;
import android.support.v4.view.ViewCompat;

/**
 * Lays the activity's window out right to left, for the Persian text.
 */
public class RtlLayout {

    public RtlLayout(Activity activity) {
        ViewCompat.setLayoutDirection(activity.getWindow().getDecorView(), ViewCompat.LAYOUT_DIRECTION_RTL);
    }
}
