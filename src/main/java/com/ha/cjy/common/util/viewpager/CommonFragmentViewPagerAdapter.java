/*
 * Serves a list of fragments to a ViewPager, where page i is element i; a null list gives an empty
 * pager.
 */
package com.ha.cjy.common.util.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 以一组Fragment为页面的适配器（页面创建后一直保留在FragmentManager中）
 */
public class CommonFragmentViewPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    protected List<? extends Fragment> fragments;

    public CommonFragmentViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for positions whose fragment is not already in the
        // FragmentManager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
