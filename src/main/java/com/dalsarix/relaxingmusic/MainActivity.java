package com.dalsarix.relaxingmusic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Holds the pager: page 0 the saved mixes, page 1 the current mix, page 2 the sound library.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // All three pages stay created: the pages reach each other's static buttons.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new PlaylistFrag();
                } else if (position == 1) {
                    return new PlayerFrag();
                }
                return new LibraryFrag();
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }
}
