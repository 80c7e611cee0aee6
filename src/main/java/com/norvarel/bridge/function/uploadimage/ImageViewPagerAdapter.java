/*
 * Pages a list of fragments with matching titles, and keeps only their state for pages that are
 * off screen.
 */
package com.norvarel.bridge.function.uploadimage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Both lists are kept by reference, so changes made outside show up after
     * notifyDataSetChanged.
     */
    private List<Fragment> fragmentList;
    private List<String> titleList;

    public ImageViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below fragmentList's size, or List.get throws.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages instead of failing.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titleList is not null, it must be at least as long as fragmentList, or List.get
        // throws for the last pages.
        return titleList == null ? null : titleList.get(position);
    }
}
