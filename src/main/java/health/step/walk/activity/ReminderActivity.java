/*
 * Lets the user manage reminder times through a master switch, seven weekday toggles and a
 * swipeable list of stored times. Weekday and master states are read from and written to
 * PreferenceHelper and passed to AlarmService on each change. The reminder times live in
 * DatabaseManager and are copied into the shared reminders list by reloadReminders after every add
 * or delete. onActivityCreate builds the views in a fixed order: the day checkboxes first, because
 * the master switch shows or hides their container, then initViews, which creates the adapter
 * before the first reload. AlarmService is marked running when the first activity enters an empty
 * ActivityStack, and stopped in onDestroy once the stack is empty again.
 */
package health.step.walk.activity;

import ui.swipe.menu.SwipeMenuEntry;

import app.common.util.ActivityStack;
import app.common.util.Logger;
import app.common.util.PreferenceHelper;
import app.common.util.DatabaseManager;
import app.common.util.ScreenUtil;
import app.sport.db.TimestampFlag;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toolbar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.audience.base.BaseActivity;
import com.mopub.mobileads.facebookaudiencenetwork.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import health.step.walk.WalkApplication;
import health.step.walk.adapter.ReminderAdapter;
import health.step.walk.service.AlarmService;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.utils.ad.NativeAdUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReminderActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public Switch totalSwitch;
    public TextView backButton;
    public ImageView addButton;
    public NativeAdUtil nativeAdUtil;

    public LinearLayout dayContainer;
    /**
     * One checkbox per weekday, with index 0 for Sunday through 6 for Saturday, matching the order
     * of WEEK_DAYS and PreferenceHelper.keys.
     */
    public CheckBox[] checkBoxes = new CheckBox[7];
    /**
     * Label and saved on/off state for each weekday, rebuilt by initDayCheckBoxes before the
     * checkboxes are made from it.
     */
    public List<Pair<String, Boolean>> states = new ArrayList<>();
    public SwipeRecyclerView swipeRecyclerView;
    public List<TimestampFlag> reminders = new ArrayList<>();

    public LinearLayout adLayout;
    public RelativeLayout adRoot;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        // Only an activity pushed onto an empty ActivityStack starts AlarmService; onDestroy stops
        // it when the stack empties again.
        if (ActivityStack.getInstance().getStack().isEmpty()) {
            AlarmService.setServiceRunning(this, true);
        }
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_reminder);
        Toolbar toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this::onBackClick);
        addButton = findViewById(org.litepal.R.id.add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTimePicker(ReminderActivity.this);
            }
        });
        // Must run before the master switch is read below, because it assigns dayContainer, which
        // that code shows or hides.
        initDayCheckBoxes();

        swipeRecyclerView = findViewById(R.id.recycler_view);
        totalSwitch = findViewById(R.id.alarm_switch_total);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(Color.parseColor("#C8D0E7"));
        swipeRecyclerView.addItemDecoration(defaultItemDecoration);
        swipeRecyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, viewType) -> {
            SwipeMenuEntry swipeMenuItem = new SwipeMenuEntry(ReminderActivity.this);
            // 100 dp is converted to pixels for the current density, so the remove button keeps
            // the same physical size on any screen.
            int buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
            swipeMenuItem.setText(getResources().getString(R.string.remove));
            swipeMenuItem.setWidth(buttonSize);
            swipeMenuItem.setHeight(buttonSize);
            swipeMenuItem.setTextColor(Color.WHITE);
            swipeMenuItem.setBackgroundColor(Color.RED);
            swipeRightMenu.addMenuItem(swipeMenuItem);
        });
        // The position indexes into reminders, which is the same list the adapter shows, so both
        // must stay in the same order.
        swipeRecyclerView.setOnItemMenuClickListener((menuBridge, position) -> {
            menuBridge.closeMenu();
            DatabaseManager.getInstance().deleteAlarm(reminders.get(position));
            // Reloads from the database so reminders and the list on screen match what was stored.
            reloadReminders();
        });

        // The master switch counts as on when it has never been saved.
        boolean on = PreferenceHelper.getInstance().getBoolean("key_alarm_total_switch", true);
        if (on) {
            dayContainer.setVisibility(View.VISIBLE);
        } else {
            dayContainer.setVisibility(View.GONE);
        }
        totalSwitch.setChecked(on);
        // The listener is attached after setChecked, so restoring the saved state neither writes
        // it back nor calls AlarmService.
        totalSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dayContainer.setVisibility(View.VISIBLE);
            } else {
                dayContainer.setVisibility(View.GONE);
            }
            PreferenceHelper.getInstance().putBoolean("key_alarm_total_switch", isChecked);
            AlarmService.setAllEnabled(ReminderActivity.this, isChecked);
        });
        setResult(17);
        initViews();
    }

    public void initViews() {
        // The adapter holds the list reminders itself; reloadReminders refills it in place, so
        // reminders must never be reassigned.
        adapter = new ReminderAdapter(this, reminders);
        swipeRecyclerView.setAdapter(adapter);


        adRoot = findViewById(R.id.ad_root);
        adLayout = findViewById(R.id.ad_layout);
        nativeAdUtil = new NativeAdUtil(this, adRoot, 0, "reminder");

        // Runs after the adapter is set, because reloadReminders notifies it.
        reloadReminders();

        loadAdWithRate();
    }

    public final void loadAdWithRate() {

        String rate = AppConfig.inside_reminder_rate;
        // Default weights, kept when the configured rate is missing or invalid; the fourth weight
        // is 0 in every case here.
        nativeAdUtil.setWeights(new int[]{60, 20, 20, 0});
        // The configured rate is three comma-separated tenths that must add up to 10
        if (!TextUtils.isEmpty(rate)) {
            try {
                String[] split = rate.split(",");
                // For "6,2,2" the parts sum to 10 and the weights become 60, 20, 20, 0, while
                // "5,5,5" sums to 15 and keeps the default. A non-numeric part throws
                // NumberFormatException, which is logged and also keeps the default.
                if (split.length == 3) {
                    int total = Integer.valueOf(split[0]) + Integer.valueOf(split[1]) + Integer.valueOf(split[2]);
                    if (total == 10) {
                        nativeAdUtil.setWeights(new int[]{Integer.valueOf(split[0]) * 10, Integer.valueOf(split[1]) * 10, Integer.valueOf(split[2]) * 10, 0});
                    }

                }
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
        // Subscribers get no ad: the layout is hidden and nothing is loaded.
        if (WalkApplication.getInstance().isSubscribed()) {
            adLayout.setVisibility(View.GONE);
        } else {
            // The third callback returns false once the activity is destroyed, and the second
            // hides the ad area.
            nativeAdUtil.loadAd(this::onAdShown, this::hideAdLayout, () -> {
                return !isDestroyed();
            },
                    AppConfig.sense_mp_nt, 1,
                    AppConfig.sense_am_nt, 0,
                    AppConfig.sense_fl_nt, 0,
                    "", 0
            );
        }


    }

    private void onAdShown() {
        onAdDismissed();
    }

    public final void onAdDismissed() {
    }

    private void hideAdLayout() {
        adLayout.setVisibility(View.GONE);
    }

    private void onBackClick(View v) {
        finish();
    }

    public final void initDayCheckBoxes() {
        states.clear();
        for (int i = 0; i < 7; i++) {
            // Saved value per weekday, defaulting to true only for indexes 1 to 5, Monday to
            // Friday, so Sunday and Saturday start unchecked.
            states.add(new Pair<>(WEEK_DAYS[i], PreferenceHelper.getInstance().getBoolean(PreferenceHelper.keys[i], (i > 0 && i < 6))));
        }
        dayContainer = findViewById(R.id.day_container);


        // Clearing first keeps the container at exactly seven boxes if this method runs again.
        dayContainer.removeAllViews(); // Clear existing views if any

        // Add seven CheckBoxes with labels
        for (int i = 0; i < 7; i++) {
            checkBoxes[i] = new CheckBox(this);
            checkBoxes[i].setId(View.generateViewId());
            // Height is one seventh of the screen width that SplashActivity stored, minus
            // ScreenUtil.dpToPx(this, 20); a 1080-pixel width gives 154 before the subtraction.
            // Width 0 with weight 1 splits the row evenly among the seven boxes.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, WalkApplication.getInstance().getCurrentPosition() / 7 - ScreenUtil.dpToPx(this, 20));
            params.weight = 1;
            params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            checkBoxes[i].setTextColor(Color.WHITE);
            checkBoxes[i].setLayoutParams(params);
            checkBoxes[i].setText(states.get(i).first); // Set label
            checkBoxes[i].setTextSize(12);
            checkBoxes[i].setChecked(states.get(i).second);
            checkBoxes[i].setGravity(Gravity.CENTER);
            // Without the default check mark, only the text and the bg_checkbox background are
            // drawn.
            checkBoxes[i].setButtonDrawable(null);
            checkBoxes[i].setBackgroundResource(R.drawable.bg_checkbox);
            // Attached after setChecked, so loading the saved states does not trigger
            // onCheckedChanged.
            checkBoxes[i].setOnCheckedChangeListener(this);
            // The tag carries the weekday index that onCheckedChanged uses to pick the preference
            // key and the AlarmService day.
            checkBoxes[i].setTag(i);
            dayContainer.addView(checkBoxes[i]);
        }

    }

    public static final String[] WEEK_DAYS = {"Sun",
            "Mon",
            "Tue",
            "Wed",
            "Thur",
            "Fri",
            "Sat"
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the day checkboxes register this listener, so every tag here is an Integer from 0
        // to 6.
        int day = (int) buttonView.getTag();
        String key = PreferenceHelper.keys[day];
        AlarmService.setDayEnabled(this, day, isChecked);
        PreferenceHelper.getInstance().putBoolean(key, isChecked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reminder, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Removed from ActivityStack before the emptiness check, so the last activity to close is
        // the one that stops AlarmService.
        ActivityStack.getInstance().finishActivity(this);
        if (ActivityStack.getInstance().getStack().isEmpty()) {
            AlarmService.setServiceRunning(this, false);
        }
        // Destroyed and nulled so the ad helper is released together with this activity.
        if (nativeAdUtil != null) {
            nativeAdUtil.destroy();
            nativeAdUtil = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == org.litepal.R.id.add) {
            showTimePicker();
        }
        return super.onOptionsItemSelected(item);
    }

    public static void openTimePicker(ReminderActivity reminderActivity) {
        reminderActivity.showTimePicker();
    }

    public final void showTimePicker() {
        // Get the current time
        Calendar calendar = Calendar.getInstance();
        // Create and show the TimePickerDialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.DialogTheme, (view, selectedHour, selectedMinute) -> {
            // Handle the selected time
            saveReminder(view, selectedHour, selectedMinute);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();

        // The window is resized after show(), and its width becomes 80% of the stored screen
        // width: 864 pixels for a width of 1080.
        Window window = timePickerDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (WalkApplication.getInstance().getCurrentPosition() * 0.8f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void saveReminder(TimePicker view, int hour, int minute) {
        int hourMills = 60 * 60 * 1000;
        int minutesMils = 60 * 1000;
        // Milliseconds since midnight, computed in long: 7:30 gives 7 × 3,600,000 + 30 × 60,000 =
        // 27,000,000.
        long dt = hour * (long) hourMills + minute * (long) minutesMils;
        // Stored as an enabled entry; the list is then reloaded from the database rather than
        // appended to locally.
        DatabaseManager.getInstance().updateAlarm(new TimestampFlag(dt, true));
        reloadReminders();
    }

    public final void reloadReminders() {
        // Clears and refills the same list object the adapter holds, then redraws the whole list.
        reminders.clear();
        reminders.addAll(DatabaseManager.getInstance().getAlarmClocks());
        adapter.notifyDataSetChanged();
    }

    public ReminderAdapter adapter;

}
