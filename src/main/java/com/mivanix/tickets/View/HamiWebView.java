package com.mivanix.tickets.View;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView the ticket screen shows its details in.
 */
public class HamiWebView extends WebView {

    public HamiWebView(Context context) {
        super(context);
    }

    public HamiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
