/*
 * Builds four labelled tabs and a ViewPager whose PagerAdapter is given the tab count, then links
 * the two: swiping selects the matching tab, and tapping a tab moves the pager.
 */
package com.obvivel.obvivel;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.obvivel.adapter.PagerAdapter;

/**
 * Four statistics tabs: ranking, Moyens score, history and wins.
 */
public class ListGameTabs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_game_tabs);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Classement"));
        tabLayout.addTab(tabLayout.newTab().setText("Moyens"));
        tabLayout.addTab(tabLayout.newTab().setText("Historique"));
        tabLayout.addTab(tabLayout.newTab().setText("Gains"));

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The count is read after all four tabs exist, so the adapter gets 4. The order of the
        // addTab calls must match the page order in PagerAdapter.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // This listener drives the tab strip from swipes, and the next one drives the pager from
        // taps; without both, the two drift apart.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
