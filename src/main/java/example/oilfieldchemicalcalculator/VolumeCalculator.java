/*
 * Shows a two-page swipe view, a cylinder tab and a cuboid tab, and picks the starting page from
 * the intent. The pager adapter builds the tab fragment for each position. onCreate then moves to
 * the cuboid page only when the loaded vessel's type is "3".
 */
package example.oilfieldchemicalcalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the cylinder and cuboid tabs. VolumeRecord's Load passes "SelectedName", which the tabs
 * read themselves, and "Loadtype", where "3" (a cuboid) opens the second tab.
 */
public class VolumeCalculator extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_calculator);

        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 1 is the cuboid, and any other position gives the cylinder, matching
                // the titles below.
                if (position == 1) {
                    return new Tab2Cuboid();
                }
                return new Tab1Cylinder();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 1 ? "Cuboid" : "Cylinder";
            }
        });

        // Calling equals on the literal lets a missing extra (null) fall through to the cylinder
        // page, the same as types "1" and "2".
        if ("3".equals(getIntent().getStringExtra("Loadtype"))) {
            viewPager.setCurrentItem(1);
        }
    }
}
