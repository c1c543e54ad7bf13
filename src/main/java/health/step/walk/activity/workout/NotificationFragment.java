/*
 * Shows the user's daily workout reminders from LocalRecordStore in a RecyclerView and lets the
 * user add more. onCreateView builds the adapter on the shared reminders list first, then
 * loadReminders refills that list. If the store is empty, loadReminders first saves a default
 * 08:00 reminder for days "1,2,3,4,5" and schedules a daily repeating alarm for it. The add button
 * chains a time picker and a weekday picker, saves the chosen reminder with flag 1, schedules its
 * alarm and reloads the list.
 */
package health.step.walk.activity.workout;

import app.common.util.AlarmScheduler;
import app.common.util.WeekdaySelectListener;
import app.common.util.LocalRecordStore;
import app.common.util.DialogHelper;
import app.sport.db.Reminder;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import health.step.walk.R;
import health.step.walk.adapter.ItemTiXingAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotificationFragment extends Fragment {
    public RecyclerView reminderList;
    public ItemTiXingAdapter reminderAdapter;
    /**
     * The adapter holds this same list instance. It is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged shows the new contents.
     */
    public List<Reminder> reminders = new ArrayList<>();

    public static void refresh(NotificationFragment fragment) {
        fragment.loadReminders();
    }

    public final void loadReminders() {
        // Clearing first keeps repeated reloads, such as after adding a reminder, from appending
        // duplicates.
        reminders.clear();
        List<Reminder> list = LocalRecordStore.loadSessions();
        if (list.size() == 0) {
            Calendar calendar = Calendar.getInstance();
            // The default reminder is today's date at 08:00:00.000. Its flag of 0 differs from the
            // flag of 1 used for user-added reminders.
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            LocalRecordStore.saveEvent(calendar.getTimeInMillis(), "1,2,3,4,5", 0);
            AlarmScheduler.startRepeatingAlarm(getContext(), calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY);
            // Reloads so that the seeded reminder is included in the list shown.
            list = LocalRecordStore.loadSessions();
        }

        if (list != null && list.size() > 0) {
            reminders.addAll(list);
            reminderAdapter.notifyDataSetChanged();
        }
    }

    public final void initViews(View view) {
        FloatingActionButton addButton = view.findViewById(R.id.btn_add_event);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showTimePicker(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minutes) {
                        // The chosen hour and minute are applied to today's date with seconds and
                        // milliseconds zeroed. The inner weekday listener captures this calendar.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minutes);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        // The weekday picker starts with all seven days selected, and the listener
                        // receives the selected days as a string.
                        DialogHelper.showWeekdayPicker(getContext(), "1,2,3,4,5,6,7", new WeekdaySelectListener() {
                            @Override
                            public void onResult(String week) {
                                LocalRecordStore.saveEvent(calendar.getTimeInMillis(), week, 1);
                                AlarmScheduler.startRepeatingAlarm(getContext(), calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY);
                                refresh(NotificationFragment.this);
                            }
                        });
                    }
                }, Calendar.getInstance());
            }
        });

        reminderList = view.findViewById(R.id.reminder_list);
        // The adapter must exist before loadReminders runs, because loadReminders calls
        // notifyDataSetChanged on it. That is why onCreateView calls initViews first.
        reminderAdapter = new ItemTiXingAdapter(getContext(), reminders);
        reminderList.setLayoutManager(new LinearLayoutManager(getContext()));
        reminderList.setAdapter(reminderAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder, container, false);
        initViews(view);
        loadReminders();
        return view;
    }
}
