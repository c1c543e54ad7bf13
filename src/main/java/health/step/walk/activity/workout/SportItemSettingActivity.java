/*
 * Edits the count or duration of one exercise record with plus, minus and reset controls. launch
 * passes the record, a mode type and a request code as plain extras. Type 1 shows reset and
 * confirm and hides cancel; every other type shows only cancel. The record's fields stay untouched
 * until confirm. Confirm parses the displayed number into sportCount or sportTime according to
 * sportType and returns the record inside a "bundle" extra under "item", using the request code as
 * the result code.
 */
package health.step.walk.activity.workout;

import app.common.util.BitmapLoader;
import app.common.util.LocaleHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import health.step.walk.R;
import health.step.walk.greendao.SportItemBaseRecord;

public class SportItemSettingActivity extends AppCompatActivity implements View.OnClickListener {

	public SportItemBaseRecord item;
	
	public ImageView closeButton;
	public TextView nameView;
	public TextView msgView;
	public TextView valueView;
	public ImageView minusButton;
	public ImageView plusButton;
	public TextView resetView;
	public TextView confirmButton;
	public TextView cancelButton;
	public ImageView iconView;
	
	
	
	/**
	 * Display mode read from the launch Intent; it defaults to 1 when absent.
	 */
	public int type;
	
	/**
	 * Request code from launch, echoed back as the result code on confirm.
	 */
	public int resultCode;
	
	public static void launch(Activity activity, SportItemBaseRecord artRecord, int type, int requestCode) {
		Intent intent = new Intent(activity, SportItemSettingActivity.class);
		intent.putExtra("item", artRecord);
		intent.putExtra("type", type);
		intent.putExtra("code", requestCode);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Orientation is not locked on API 26
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sport_item_layout);
		LocaleHelper.applyLocale(this);
		initViews();
		loadRecord();
	}
	
	public final void loadRecord() {
		if (getIntent() != null) {
			item = getIntent().getParcelableExtra("item");
			type = getIntent().getIntExtra("type", 1);
			resultCode = getIntent().getIntExtra("code", 1);
			if (type == 1) {
				cancelButton.setVisibility(View.GONE);
				resetView.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);
			} else {
				cancelButton.setVisibility(View.VISIBLE);
				resetView.setVisibility(View.GONE);
				confirmButton.setVisibility(View.GONE);
			}
			// Starts from the record's count when sportType is 1, otherwise from its time.
			updateValue(item.sportType == 1 ? item.sportCount : item.sportTime);
			
			String iconPath = "action_fun/" + item.getSportImg() + "/icon.png";
			iconView.setImageBitmap(BitmapLoader.loadBitmap(this, iconPath));
			nameView.setText(item.getSportNames());
			msgView.setText(item.getSportMsgs());
		}
	}
	
	/**
	 * Clicks from all six controls are routed to onClick, which tells them apart by comparing
	 * references.
	 */
	public final void initViews() {
		iconView =  findViewById(R.id.sport_setting_img);
		closeButton = findViewById(R.id.sport_setting_close);
		nameView = findViewById(R.id.sport_setting_name);
		msgView = findViewById(R.id.sport_setting_msg);
		valueView = findViewById(R.id.sport_setting_value);
		minusButton = findViewById(R.id.sport_setting_minus);
		plusButton = findViewById(R.id.sport_setting_plus);
		resetView = findViewById(R.id.sport_setting_reset);
		confirmButton = findViewById(R.id.sport_setting_btn);
		cancelButton = findViewById(R.id.sport_setting_cancel);
		
		closeButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		resetView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			finish();
		} else if (v == resetView) {
			// Reset works because the record is only written on confirm, so its fields still hold
			// the launch value.
			updateValue(item.sportType == 1 ? item.sportCount : item.sportTime);
		} else if (v == confirmButton) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if(item.sportType == 1) {
				// The text being parsed is what updateValue last wrote, which is always a whole
				// number of at least 1.
				item.sportCount = Long.valueOf(valueView.getText().toString());
			} else {
				item.sportTime = Long.valueOf(valueView.getText().toString());
			}
			bundle.putParcelable("item", item);
			intent.putExtra("bundle", bundle);
			setResult(resultCode, intent);
			finish();
		} else if (v == plusButton) {
			// Each step reads the current text and adds or subtracts one, so "5" becomes "6" or
			// "4".
			updateValue(Long.parseLong(valueView.getText().toString()) + 1);
		} else if (v == minusButton) {
			updateValue(Long.parseLong(valueView.getText().toString()) - 1);
		} else if (v.equals(cancelButton)) {
			finish();
		}
	}
	
	public final void updateValue(long value) {
		// Without a record the displayed text is left as it is.
		if (item == null) {
			return;
		}
		// Clamps to a minimum of 1: pressing minus at "1" computes 0, which is raised back to 1.
		if(value <= 0 ) {
			value = 1;
		}
		valueView.setText(String.valueOf(value));
	}
}
