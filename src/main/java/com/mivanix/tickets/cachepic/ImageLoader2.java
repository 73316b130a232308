package com.mivanix.tickets.cachepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.mivanix.tickets.Api.AsyncDataNetPost;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows a picture from the net in an ImageView. The raw bytes are kept in the cache folder, so a
 * picture fetched once (e.g. the splash picture Act_Main preloads) is shown later without the net;
 * decoded pictures are kept in memory per url and scale (BitmapFactory inSampleSize).
 */
public class ImageLoader2 {
    static LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    // The url each view asked for last, so a recycled view ends with its last picture
    static Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    Context context;
    Handler handler = new Handler(Looper.getMainLooper());
    public boolean FlagAnim = true;

    public ImageLoader2(Context context) {
        this.context = context;
    }

    public void DisplayImage(final String url, final ImageView img, final int scale) {
        views.put(img, url);
        Bitmap bitmap = memory.get(url + scale);
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = Load(url, scale);
                if (bmp == null)
                    return;
                memory.put(url + scale, bmp);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(views.get(img)))
                            return;
                        img.setImageBitmap(bmp);
                        if (FlagAnim) {
                            AlphaAnimation fade = new AlphaAnimation(0, 1);
                            fade.setDuration(500);
                            img.startAnimation(fade);
                        }
                    }
                });
            }
        });
    }

    // The picture from the file cache, fetched first when missing; null when it cannot be had
    Bitmap Load(String url, int scale) {
        File file = new File(context.getCacheDir(), "img" + url.hashCode());
        try {
            if (!file.exists()) {
                HttpURLConnection con = AsyncDataNetPost.Open(url, null);
                byte[] bytes = AsyncDataNetPost.Read(con.getInputStream());
                con.disconnect();
                // written aside and renamed, so a half-written file is never read
                File tmp = File.createTempFile("img", null, context.getCacheDir());
                FileOutputStream out = new FileOutputStream(tmp);
                out.write(bytes);
                out.close();
                tmp.renameTo(file);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            return BitmapFactory.decodeFile(file.getPath(), options);
        } catch (Exception e) {
            return null;
        }
    }
}
