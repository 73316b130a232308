package com.mivanix.tickets.Api;

import android.content.Context;

import com.mivanix.tickets.Custom.Dialog_Async;

/**
 * A GET request without a dialog; the answer arrives on the UI thread. token is the HTTP response
 * code, -1 on error; an answer outside 2xx is an error.
 */
public class AsyncDataNet {
    Context context;
    String url;
    public onComplete myonDone;

    public AsyncDataNet(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setonDone(onComplete ondone) {
        myonDone = ondone;
    }

    public void execute() {
        AsyncDataNetPost net = new AsyncDataNetPost(context, url, null, false);
        net.myonDone = new AsyncDataNetPost.onComplete() {
            @Override
            public void onDone(String result, int token, Dialog_Async bar) {
            }

            @Override
            public void onError(Exception e, int token, Dialog_Async bar) {
            }

            @Override
            public void onDone(String result, int token) {
                myonDone.onDone(result, token);
            }

            @Override
            public void onError(Exception e, int token) {
                myonDone.onError(e, token);
            }
        };
        net.execute();
    }

    public interface onComplete {
        void onDone(String result, int token);

        void onError(Exception e, int token);
    }
}
