package com.mivanix.tickets.Api;

import android.content.Context;

/**
 * A GET request with AsyncDataNetPost's callbacks and optional dialog.
 */
public class ACT_AsyncDataNet extends AsyncDataNetPost {

    public ACT_AsyncDataNet(Context context, String url, boolean showDialog) {
        super(context, url, null, showDialog);
    }
}
