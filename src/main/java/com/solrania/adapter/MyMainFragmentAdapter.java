/*
 * Serves a pager its pages straight from the supplied fragment list, so page count and order
 * follow that list.
 */
package com.solrania.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's pages: one per fragment of the list.
 */
public class MyMainFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public MyMainFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes the list directly; an index outside it throws.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
