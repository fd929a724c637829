/*
 * Serves fragments to a ViewPager from a fixed array and their titles from a parallel array,
 * paired by index.
 */
package com.evnetix.cailgou.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of fragments with their tab titles.
 */
public class TabHostAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private Fragment[] fragments;

    public TabHostAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles needs at least as many entries or
        // getPageTitle runs past its end.
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
