/*
 * Serves a caller-built list of fragments to a ViewPager, one page per entry. The list is kept by
 * reference, so the page count always follows its current size.
 */
package jalderex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 答题/解析页的 ViewPager 适配器：一题一页，页面按题目顺序给出。
 */
public class QuizMainAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public QuizMainAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1; any other index throws from the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
