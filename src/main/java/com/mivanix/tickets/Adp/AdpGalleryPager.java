/*
 * Holds the slider's page fragments in a list and hands them out by position. Callers fill it with
 * addFragment, and getCount is always the list size.
 */
package com.mivanix.tickets.Adp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The slider's pages, one fragment each, in the order they were added.
 */
public class AdpGalleryPager extends FragmentPagerAdapter {
    /**
     * Position in this list is the page index FragmentPagerAdapter asks for.
     */
    private List<Fragment> lst = new ArrayList<>();

    public AdpGalleryPager(FragmentManager fm) {
        super(fm);
    }

    /**
     * Fragments added after the adapter is attached to a pager are not shown until it is told the
     * data changed.
     */
    public void addFragment(Fragment fragment) {
        lst.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return lst.get(position);
    }

    @Override
    public int getCount() {
        return lst.size();
    }
}
