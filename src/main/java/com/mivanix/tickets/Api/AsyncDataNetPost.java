package com.mivanix.tickets.Api;

import android.content.Context;
import android.os.AsyncTask;

import com.mivanix.tickets.Custom.Dialog_Async;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * One request off the UI thread: POST of pairs as a form, or GET when pairs is null. The answer
 * arrives on the UI thread; with showDialog a Dialog_Async shows meanwhile and is handed to the
 * callbacks that take it, otherwise the two-argument callbacks are called. token is the HTTP
 * response code, -1 on error; an answer outside 2xx is an error.
 */
public class AsyncDataNetPost {
    Context context;
    String url;
    ArrayList<NameValuePair> pairs;
    boolean showDialog;
    Dialog_Async dialog;
    AsyncTask<Void, Void, Void> task;
    public onComplete myonDone;

    public AsyncDataNetPost(Context context, String url, ArrayList<NameValuePair> pairs, boolean showDialog) {
        this.context = context;
        this.url = url;
        this.pairs = pairs;
        this.showDialog = showDialog;
    }

    public void execute() {
        if (showDialog) {
            dialog = new Dialog_Async(context);
            dialog.show();
        }
        task = new AsyncTask<Void, Void, Void>() {
            String result;
            int code = -1;
            Exception error;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpURLConnection con = Open(url, pairs);
                    code = con.getResponseCode();
                    result = new String(Read(con.getInputStream()), "UTF-8");
                    con.disconnect();
                } catch (Exception e) {
                    error = e;
                    code = -1;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                if (error == null && dialog != null)
                    myonDone.onDone(result, code, dialog);
                else if (error == null)
                    myonDone.onDone(result, code);
                else if (dialog != null)
                    myonDone.onError(error, code, dialog);
                else
                    myonDone.onError(error, code);
            }
        };
        task.execute();
    }

    // Cancels the request; its answer is dropped
    public void Stop() {
        if (task != null)
            task.cancel(true);
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Sends the request (the url through LinkMaker.encodeString) and returns the connection with
     * its answer ready to read. An answer outside 2xx throws.
     */
    public static HttpURLConnection Open(String url, ArrayList<NameValuePair> pairs) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(LinkMaker.encodeString(url)).openConnection();
        if (pairs != null) {
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : pairs) {
                if (body.length() > 0)
                    body.append('&');
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = con.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        int code = con.getResponseCode();
        if (code < 200 || code > 299) {
            con.disconnect();
            throw new IOException("HTTP " + code);
        }
        return con;
    }

    public static byte[] Read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public interface onComplete {
        void onDone(String result, int token, Dialog_Async bar);

        void onError(Exception e, int token, Dialog_Async bar);

        void onDone(String result, int token);

        void onError(Exception e, int token);
    }
}
