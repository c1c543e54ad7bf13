/*
 * Shows week, month and year step charts as three pages of a pager configured with
 * setNoScroll(true). A tab strip is bound to the pager so pages change through the tabs. Fragments
 * and titles are held in parallel structures indexed by page position.
 */
package health.step.walk.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.mopub.mobileads.facebookaudiencenetwork.R;

import health.step.walk.common.ViewPagerFragment;
import health.step.walk.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class StepFragment extends ViewPagerFragment {

    public TabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public List<Fragment> fragments;

    @Override
    public void lazyLoad() {
        tabLayout = findView(R.id.tab_host);
        viewPager = findView(2131297391);
        viewPager.setNoScroll(true);
        fragments = new ArrayList<>();
        fragments.add(new WeekStepChartFragment());
        fragments.add(new MonthStepChartFragment());
        fragments.add(new YearStepChartFragment());
        // Titles follow the fragment order above (week, month, year), and the anonymous adapter
        // reads this local array by position.
        String[] titles = new String[]{getString(2131821100),
                getString(2131821098),
                getString(2131821101)};
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // With three pages, a limit of 2 keeps every page retained while any one is shown, so
        // switching tabs does not rebuild a chart.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public int getLayoutId() {
        return 2131492996;
    }
}
