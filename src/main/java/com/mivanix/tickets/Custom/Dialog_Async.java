package com.mivanix.tickets.Custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The spinner shown while a request runs; whoever gets it in a callback dismisses it.
 */
public class Dialog_Async extends Dialog {

    public Dialog_Async(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
