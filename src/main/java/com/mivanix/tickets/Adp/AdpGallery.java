/*
 * Serves the gallery strip's thumbnails from a list of image URLs, one square ImageView per URL.
 * getView builds a view only when none is offered for reuse, then always hands the current
 * position's URL and the view to the image loader, so a reused view gets its picture replaced.
 */
package com.mivanix.tickets.Adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mivanix.tickets.cachepic.ImageLoader_no_anim;

import java.util.ArrayList;

/**
 * Thumbnails of the pictures for the gallery strip under the pager.
 */
public class AdpGallery extends BaseAdapter {
    Context context;
    ArrayList<String> images;
    ImageLoader_no_anim imageLoader;
    /**
     * Thumbnail side in pixels; on a screen of density 2.0 it is 80 × 2.0 = 160, and the cast
     * drops any fraction.
     */
    int size;

    public AdpGallery(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        // One loader for the adapter's whole lifetime, shared by every row.
        imageLoader = new ImageLoader_no_anim(context);
        // 80dp square thumbnails
        size = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A view offered for reuse keeps the size, crop and padding it got when it was built, so only
     * the image is set again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img;
        if (convertView == null) {
            img = new ImageView(context);
            // Gallery.LayoutParams is needed because the parent is a Gallery.
            img.setLayoutParams(new Gallery.LayoutParams(size, size));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setPadding(2, 2, 2, 2);
        } else {
            img = (ImageView) convertView;
        }
        // Runs for new and reused views alike.
        imageLoader.DisplayImageNoAnim(images.get(position), img);
        return img;
    }
}
