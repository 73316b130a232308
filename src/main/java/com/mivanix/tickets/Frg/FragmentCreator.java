/*
 * Builds one slider page from values stored in its argument Bundle, which the framework keeps when
 * it recreates the fragment. newInstance packs the picture URL, the full picture list, a layout
 * id, a scale value and a title. onCreateView inflates the layout, loads the picture, and on a tap
 * starts Act_Pgallery with the list and title.
 */
package com.mivanix.tickets.Frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivanix.tickets.Act.Act_Pgallery;
import com.mivanix.tickets.R;
import com.mivanix.tickets.cachepic.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the ticket's picture slider. A tap opens all the pictures in the full-screen
 * gallery.
 */
public class FragmentCreator extends Fragment {
    /**
     * Bundle keys; newInstance and onCreateView must use the same ones.
     */
    private static final String Arg_Url = "url";
    private static final String Arg_Images = "images";
    private static final String Arg_Layout = "layout";
    private static final String Arg_Scale = "scale";
    private static final String Arg_Title = "title";

    /**
     * Use this instead of the constructor so the values land in the arguments and not in fields.
     */
    public static FragmentCreator newInstance(String url, List<String> images, int layout, int scale, String title) {
        FragmentCreator fragment = new FragmentCreator();
        Bundle args = new Bundle();
        args.putString(Arg_Url, url);
        // Copied into an ArrayList because the Bundle stores only that type; any List is accepted.
        args.putStringArrayList(Arg_Images, new ArrayList<>(images));
        args.putInt(Arg_Layout, layout);
        args.putInt(Arg_Scale, scale);
        args.putString(Arg_Title, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads every value from getArguments, so the fragment must come from newInstance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // The layout must contain fragment_main_slider_img or the cast and later calls fail.
        View view = inflater.inflate(args.getInt(Arg_Layout), container, false);
        ImageView img = (ImageView) view.findViewById(R.id.fragment_main_slider_img);
        // The scale value is passed unchanged to ImageLoader2.
        new ImageLoader2(getActivity()).DisplayImage(args.getString(Arg_Url), img, args.getInt(Arg_Scale));
        // args is final so this listener can read it on a later tap.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery gets the whole list and title, not just this page's URL.
                Intent intent = new Intent(getActivity(), Act_Pgallery.class);
                intent.putStringArrayListExtra("images", args.getStringArrayList(Arg_Images));
                intent.putExtra("title", args.getString(Arg_Title));
                startActivity(intent);
            }
        });
        return view;
    }
}
