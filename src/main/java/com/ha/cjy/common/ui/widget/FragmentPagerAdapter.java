/*
 * Pager adapter that passes the FragmentManager and the fragment list unchanged to
 * CommonFragmentViewPagerAdapter and adds no behavior of its own.
 */
package com.ha.cjy.common.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ha.cjy.common.util.viewpager.CommonFragmentViewPagerAdapter;

import java.util.List;

/**
 * 以一组Fragment为页面的适配器
 */
public class FragmentPagerAdapter extends CommonFragmentViewPagerAdapter {

    public FragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
