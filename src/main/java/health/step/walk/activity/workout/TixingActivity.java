/*
 * Shows a single NotificationFragment inside a NoScrollViewPager under a "Reminder" title, with up
 * navigation that closes the screen. The adapter's count is fixed at 1, so adding a page needs
 * both a new list entry and a larger count.
 */
package health.step.walk.activity.workout;

import app.common.util.LocaleHelper;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import health.step.walk.R;
import health.step.walk.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TixingActivity extends AppCompatActivity {
	
	public NoScrollViewPager viewPager;
	
	public List<Fragment> fragments;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workout_tixing);
		LocaleHelper.applyLocale(this);
		initViews();
	}
	
	public final void initViews() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Reminder");
		}
		viewPager = findViewById(R.id.tixing_view_pager);
		// setNoScroll(true) is applied to the pager before its adapter is set.
		viewPager.setNoScroll(true);
		fragments = new ArrayList<>();
		NotificationFragment notificationFragment = new NotificationFragment();
		fragments.add(notificationFragment);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Safe only for position 0, since the list holds exactly one fragment.
				return fragments.get(position);
			}
			
			@Override
			public int getCount() {
				return 1;
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Consumes every menu selection; only home finishes the activity.
		return true;
	}
}
