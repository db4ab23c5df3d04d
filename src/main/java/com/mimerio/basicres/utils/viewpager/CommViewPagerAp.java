/*
 * Serves a fixed list of fragments to a ViewPager, with optional tab titles matched to pages by
 * index.
 */
package com.mimerio.basicres.utils.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 通用 Fragment 页适配器,标题与页面一一对应。
 */
public class CommViewPagerAp extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public CommViewPagerAp(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for pages it has not created yet and keeps them in
        // the FragmentManager afterwards.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so the titles array may be shorter.
        return fragments.size();
    }

    /**
     * 标题比页面少时,多出的页面没有标题。
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.length ? titles[position] : null;
    }
}
