/*
 * Shows the exercise handed in by the caller next to a list of alternative exercises, and passes
 * the user's pick back to that caller. launch nests the record, id, type and request code in a
 * "bundle" extra, and loadRecord unpacks them. Tapping a list row opens SportItemSettingActivity
 * with type 2 and request code 1. When a result carrying an "item" comes back, it is repackaged
 * under the same keys and returned with the caller's request code as the result code, closing this
 * screen. initViews must run before loadRecord, because loadRecord writes into the views and the
 * adapter it creates.
 */
package health.step.walk.activity.workout;

import app.common.util.BitmapLoader;
import app.common.util.LocaleHelper;
import app.common.util.SportDataLoader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import health.step.walk.R;
import health.step.walk.adapter.ItemChangeSportAdapter;
import health.step.walk.greendao.SportItemBaseRecord;

import java.util.ArrayList;

public class SportChangeActivity extends AppCompatActivity {

	public RecyclerView recyclerView;
	
	public ItemChangeSportAdapter adapter;
	
	/**
	 * Backing list shared with the adapter; it is refilled in place, so the adapter keeps the same
	 * reference.
	 */
	public ArrayList<SportItemBaseRecord> items = new ArrayList<>();
	
	public TextView sportNameView;
	public TextView valueView;
	public ImageView iconView;
	
	/**
	 * Id of the record being replaced, stamped as parent id on whichever alternative the user
	 * taps.
	 */
	public long recordId;
	
	/**
	 * Chooses which JSON list is loaded: 1 selects the day-action list, any other value the
	 * general sport list.
	 */
	public int actionType;
	
	public int selectedPosition;
	/**
	 * Holds the request code from launch, reused as the result code sent back to the caller.
	 */
	public int resultCode;
	
	public static void launch(Activity activity, long id, int type, SportItemBaseRecord value, int requestCode) {
		Intent intent = new Intent(activity, SportChangeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("list", value);
		bundle.putLong("id", id);
		bundle.putInt("type", type);
		bundle.putInt("code", requestCode);
		intent.putExtra("bundle", bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_change_activity);
		LocaleHelper.applyLocale(this);
		
		initViews();
		
		loadRecord();
	}
	
	public final void initViews() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Replace Action");
		}

		sportNameView = findViewById(R.id.sport_change_name);
		valueView = findViewById(R.id.sport_change_value);
		iconView = findViewById(R.id.sport_change_icon);
		
		recyclerView = findViewById(R.id.sport_change_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ItemChangeSportAdapter(items);
		adapter.setListener(new ItemChangeSportAdapter.OnSportClickListener() {
			@Override
			public void onSportClick(SportItemBaseRecord record, int position) {
				// Store the tapped row index and link the chosen record to the one being replaced
				// before it is handed on for editing.
				selectedPosition = position;
				record.setParentId(recordId);
				SportItemSettingActivity.launch(SportChangeActivity.this, record, 2, 1);
			}
		});
		recyclerView.setAdapter(adapter);
	}
	
	public final void loadRecord() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			SportItemBaseRecord record = bundle.getParcelable("list");
			recordId = bundle.getLong("id");
			actionType = bundle.getInt("type");
			resultCode = bundle.getInt("code");
			// With no record in the bundle the header stays empty and the list is never filled.
			if (record != null) {
				sportNameView.setText(record.getSportNames());

				// sportType 1 means a repetition count, so 12 shows as "x12"; any other type shows
				// the duration, so 30 shows as "30s".
				valueView.setText(record.sportType == 1 ? ("x" + record.sportCount) : (record.sportTime + "s"));
				String iconPath = "action_fun/" + record.getSportImg() + "/icon.png";
				iconView.setImageBitmap(BitmapLoader.loadBitmap(this, iconPath));
				
				// Clear first so a repeated load does not append duplicates to the shared list.
				items.clear();
				items.addAll(SportDataLoader.getInstance().loadRecords(actionType ==1 ? "select_day_action.json" : "select_sport.json"));
				
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getBundleExtra("bundle")!= null &&  data.getBundleExtra("bundle").getParcelable("item") != null) {
			SportItemBaseRecord record = data.getBundleExtra("bundle").getParcelable("item");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("item", record);
			intent.putExtra("bundle", bundle);
			setResult(this.resultCode, intent);
			finish();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns true for every menu item, so only the up arrow has an effect.
		return true;
	}
}
