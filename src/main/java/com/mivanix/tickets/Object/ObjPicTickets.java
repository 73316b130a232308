package com.mivanix.tickets.Object;

import android.graphics.Bitmap;

/**
 * A ticket picture: its index, its address and, for a picture to send, the bitmap itself.
 */
public class ObjPicTickets {
    int id;
    String url;
    Bitmap pic;

    public ObjPicTickets(int id, String url, Bitmap pic) {
        this.id = id;
        this.url = url;
        this.pic = pic;
    }

    public int GetId() {
        return id;
    }

    public String GetUrl() {
        return url;
    }

    public Bitmap GetPic() {
        return pic;
    }
}
