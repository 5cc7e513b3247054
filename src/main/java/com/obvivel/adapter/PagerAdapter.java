/*
 * Supplies the fragments for a tabbed pager: getItem builds a new fragment for each tab position,
 * and getCount reports the tab count given to the constructor.
 */
package com.obvivel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvivel.obvivel.HistoriqueFragment;
import com.obvivel.obvivel.fragment.ListWin;
import com.obvivel.geniestype.ListGnChClassiques;
import com.obvivel.geniestype.ListGnChMoyens;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    /**
     * Only positions 0 to 3 get a fragment; any other position returns null, so NumOfTabs must not
     * exceed 4.
     */
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ListGnChClassiques();
            case 1:
                return new ListGnChMoyens();
            case 2:
                return new HistoriqueFragment();
            case 3:
                return new ListWin();
            default:
                return null;
        }
    }

    public int getCount() {
        return this.mNumOfTabs;
    }
}
