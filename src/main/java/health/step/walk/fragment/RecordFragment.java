/*
 * Builds a two-page tabbed screen when the lazy load hook runs. It looks up the tab strip and
 * pager in its layout, creates a step page and a health page, and serves them through a
 * FragmentPagerAdapter. The adapter is backed by the child fragment manager because the pages are
 * nested inside this fragment.
 */
package health.step.walk.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import health.step.walk.common.ViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends ViewPagerFragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<Fragment> fragments;
    public List<String> titles;

    @Override
    public void lazyLoad() {
        tabLayout = findView(2131297078);
        viewPager = findView(2131297079);

        fragments = new ArrayList<>();
        fragments.add(new StepFragment());
        fragments.add(new HealthFragment());

        // Titles are added in the same order as the fragments, because getPageTitle and getItem
        // use the same position index.
        titles = new ArrayList<>();
        titles.add(getString(2131821026));
        titles.add(getString(2131821025));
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
                return titles.get(position);
            }
        });
        // Runs after setAdapter so the tab strip builds one tab per adapter page, labelled from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public int getLayoutId() {
        return 2131492994;
    }
}
