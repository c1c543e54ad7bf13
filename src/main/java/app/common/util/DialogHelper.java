/*
 * Builds the step settings dialogs: a timeout chooser with five preset millisecond values or a
 * typed custom one, a two-way mode chooser, a weight and height recorder that switches between
 * metric and imperial inputs, a 24-hour time picker and a weekday multi-choice picker. The
 * timeout, mode and record dialogs first read their current values through PreferenceHelper to
 * preselect or prefill controls, then write back through PreferenceHelper, and for the recorder
 * also StepDataManager, when confirmed. The recorder passes its Calendar to
 * DatePickerClickListener, so a date picked there changes the day the record is saved under. The
 * weekday picker returns its choice through a WeekdaySelectListener and stores nothing.
 */
package app.common.util;

import app.text.codec.CompressedStringTable;
import app.step.detector.StepDataManager;
import app.ui.dialog.CustomAlertDialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;

/**
 * Static builders for the step settings dialogs. Each OK branch stores its choice in PreferenceHelper
 * first, then runs the callback, then dismisses, so a callback always sees the new value.
 */
public class DialogHelper {

    /**
     * Shows the timeout chooser. It preselects the button that matches the stored value, which
     * defaults to 5000 when nothing is stored, and sizes the window only after the dialog is
     * shown.
     */
    public static void showTimeoutDialog(final Context context, final Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.step_timeout_setting_dialog, null);
        final RadioGroup radioGroup = rootView.findViewById(R.id.step_timeout_setting_radio_group);
        final EditText valueInput = rootView.findViewById(R.id.step_timeout_setting_custom_edit);
        // The phone input type brings up a numeric keypad, but the OK handler still parses the
        // text, so input that is not a plain integer ends in the hint toast.
        valueInput.setInputType(InputType.TYPE_CLASS_PHONE);
        int pastValue = PreferenceHelper.getInstance().getInt(CompressedStringTable.decodeString(1375), 5 * 1000);
        // A preset button is selected only when the stored value matches one of the five presets
        // exactly. For example, 7000 falls to the default branch, which checks the custom button
        // and fills the field with 7000 followed by a string-table suffix.
        switch (pastValue) {
            case 5 * 1000:
                radioGroup.check(R.id.step_timeout_setting_5);
                break;
            case 10 * 1000:
                radioGroup.check(R.id.step_timeout_setting_10);
                break;
            case 15 * 1000:
                radioGroup.check(R.id.step_timeout_setting_15);
                break;
            case 20 * 1000:
                radioGroup.check(R.id.step_timeout_setting_20);
                break;
            case 25 * 1000:
                radioGroup.check(R.id.step_timeout_setting_25);
                break;
            default:
                radioGroup.check(R.id.step_timeout_setting_custom);
                valueInput.setText(pastValue + CompressedStringTable.decodeString(1376));
                break;
        }
        builder.setView(rootView);
        // The checked button is read only when OK is pressed, so earlier taps change nothing but
        // the radio group's own state.
        builder.setPositiveButton(context.getString(R.string.setting_ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each preset branch stores 5, 10, 15, 20 or 25 times 1000; the branches differ
                // only in that constant and in the table entry used as the key. If no button is
                // checked, the default branch does nothing.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.step_timeout_setting_5:
                        PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(1320), 5 * 1000);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        dialog.dismiss();
                        break;
                    case R.id.step_timeout_setting_10:
                        PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(1321), 10 * 1000);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        dialog.dismiss();
                        break;
                    case R.id.step_timeout_setting_15:
                        PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(1322), 15 * 1000);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        dialog.dismiss();
                        break;
                    case R.id.step_timeout_setting_20:
                        PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(1323), 20 * 1000);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        dialog.dismiss();
                        break;
                    case R.id.step_timeout_setting_25:
                        PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(1324), 25 * 1000);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        dialog.dismiss();
                        break;
                    case R.id.step_timeout_setting_custom:
                        // A custom value is stored exactly as typed, with no scaling. An empty
                        // field or one that is not a whole number stores nothing, runs no callback and
                        // only shows the hint toast.
                        if (valueInput.getText() != null && !TextUtils.isEmpty(valueInput.getText().toString())) {
                            // Integer.parseInt throws NumberFormatException for decimals, spaces
                            // and values beyond int range such as 3000000000, and the catch below
                            // handles each of these.
                            int value;
                            try {
                                value = Integer.parseInt(valueInput.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(context, context.getString(R.string.step_timeout_setting_custom_hint), Toast.LENGTH_SHORT).show();
                                // This break leaves the switch, so the store, the callback and the
                                // explicit dismiss are all skipped.
                                break;
                            }
                            PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(1325), value);
                            if (callback != null) {
                                callback.onComplete();
                            }
                            dialog.dismiss();
                        } else {
                            Toast.makeText(context, context.getString(R.string.step_timeout_setting_custom_hint), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Cancel stores nothing and runs no callback.
        builder.setNegativeButton(context.getString(R.string.setting_cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The buttons and window content exist only once the dialog is shown, so recoloring and
        // resizing must follow show(); getButton can still return null, hence the check.
        AlertDialog alertDialog = builder.show();
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(context.getResources().getColor(R.color.button_color));
        }
        // On a 1080 x 2340 display the content gets a minimum height of (int)(2340 * 0.7) = 1638
        // and the window a width of (int)(1080 * 0.9) = 972. The common_custom_dialog_content id
        // must exist in the dialog window, or setMinimumHeight is called on null.
        Window window = alertDialog.getWindow();
        ConstraintLayout content = window.findViewById(R.id.common_custom_dialog_content);
        Display display = window.getWindowManager().getDefaultDisplay();
        content.setMinimumHeight((int) (display.getHeight() * 0.7));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        window.setAttributes(params);
    }


    /**
     * Shows the mode chooser. A stored 0, also the default when nothing is stored, checks the
     * default button and 1 checks the car button. Any other stored value leaves nothing checked,
     * so OK then matches no branch and stores nothing.
     */
    public static void showModeDialog(final Context context, final Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.step_mode_setting_dialog, null);
        // The mode layout reuses the timeout radio group id, so this lookup depends on
        // step_mode_setting_dialog declaring that id.
        final RadioGroup radioGroup = rootView.findViewById(R.id.step_timeout_setting_radio_group);
        int pastValue = PreferenceHelper.getInstance().getInt(CompressedStringTable.decodeString(1374), 0);
        switch (pastValue) {
            case 0:
                radioGroup.check(R.id.step_mode_setting_default);
                break;
            case 1:
                radioGroup.check(R.id.step_mode_setting_car);
                break;
            default:
                break;
        }
        builder.setView(rootView);
        builder.setPositiveButton(context.getString(R.string.setting_ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The default branch stores 0 and the car branch stores 1, the same values the
                // switch above maps back to buttons.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.step_mode_setting_default:
                        PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(1318), 0);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        dialog.dismiss();
                        break;
                    case R.id.step_mode_setting_car:
                        PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(1319), 1);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.setting_cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.show();
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(context.getResources().getColor(R.color.button_color));
        }
        Window window = alertDialog.getWindow();
        ConstraintLayout content = window.findViewById(R.id.common_custom_dialog_content);
        Display display = window.getWindowManager().getDefaultDisplay();
        // Sizing matches the timeout dialog except that the minimum height is 30 percent of the
        // display height, for example (int)(2340 * 0.3) = 702.
        content.setMinimumHeight((int) (display.getHeight() * 0.3));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        window.setAttributes(params);
    }

    /**
     * Shows the weight and height recorder for a chosen day. It starts on today, prefilled from
     * stored values in the stored unit system, and lets the user convert between systems. On
     * confirm it saves a record and updates the stored weight, height and unit mode.
     */
    public static void showRecordDialog(final Context context, final Callback callback) {
        final Calendar calendar = Calendar.getInstance();
        final DecimalFormat formatter = new DecimalFormat(CompressedStringTable.decodeString(1368));
        // Forcing '.' as the decimal separator keeps formatter output readable by
        // Double.parseDouble, which accepts only '.'; with a comma locale's default symbols, the
        // parses that follow would throw NumberFormatException.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        formatter.setDecimalFormatSymbols(symbols);
        int pastMode = PreferenceHelper.getInstance().getInt(CompressedStringTable.decodeString(1369), 0);
        // Stored floats, defaulting to 60 for weight and 170 for height, are rounded through the
        // formatter pattern and parsed back into doubles before they fill the inputs.
        final double pastWeight = Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1370), 60)));
        final double pastHeight = Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1371), 170)));
        final CustomAlertDialog dialog = new CustomAlertDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.step_record_dialog, null);
        dialog.hideTopPanel();
        dialog.setCustomView(rootView);
        TextView dateView = rootView.findViewById(R.id.step_goal_dialog_date);
        final LinearLayout weightKgLayout = rootView.findViewById(R.id.step_weight_kg_layout);
        final LinearLayout weightLbLayout = rootView.findViewById(R.id.step_weight_lb_layout);
        final LinearLayout heightCmLayout = rootView.findViewById(R.id.step_height_cm_layout);
        final LinearLayout heightFtLayout = rootView.findViewById(R.id.step_height_ft_layout);
        final LinearLayout heightInLayout = rootView.findViewById(R.id.step_height_in_layout);
        final EditText weightKgEdit = rootView.findViewById(R.id.step_weight_kg_edit);
        final EditText heightCmEdit = rootView.findViewById(R.id.step_height_cm_edit);
        final EditText weightLbEdit = rootView.findViewById(R.id.step_weight_lb_edit);
        final EditText heightInEdit = rootView.findViewById(R.id.step_height_in_edit);
        final EditText heightFtEdit = rootView.findViewById(R.id.step_height_ft_edit);
        // There are two toggle views per direction: the step_weight_change pair converts the
        // metric fields and shows the imperial ones, and the step_height_change pair does the
        // reverse.
        final TextView toImperialButton1 = rootView.findViewById(R.id.step_weight_change);
        final TextView toMetricButton1 = rootView.findViewById(R.id.step_height_change);
        final TextView toImperialButton2 = rootView.findViewById(R.id.step_weight_change_2);
        final TextView toMetricButton2 = rootView.findViewById(R.id.step_height_change_2);
        // Only the label is set here; calendar already holds the current instant from getInstance,
        // so the label and calendar agree until a date is picked.
        dateView.setText(DateFormatter.formatMillis(DateFormatter.currentMillis(), DateFormatter.dateFormat));
        // Mode 0 shows the kg and cm fields; any other value shows the lb, ft and in fields,
        // converted from the stored values through UnitConverter. Saving from imperial converts
        // back to kg and cm, so the stored numbers are always metric and only the display changes.
        if (pastMode == 0) {
            weightKgLayout.setVisibility(View.VISIBLE);
            heightCmLayout.setVisibility(View.VISIBLE);
            weightLbLayout.setVisibility(View.GONE);
            heightFtLayout.setVisibility(View.GONE);
            heightInLayout.setVisibility(View.GONE);
            weightKgEdit.setText(String.format(CompressedStringTable.decodeString(1372), pastWeight));
            heightCmEdit.setText(String.format(CompressedStringTable.decodeString(1373), pastHeight));
        } else {
            weightKgLayout.setVisibility(View.GONE);
            heightCmLayout.setVisibility(View.GONE);
            weightLbLayout.setVisibility(View.VISIBLE);
            heightFtLayout.setVisibility(View.VISIBLE);
            heightInLayout.setVisibility(View.VISIBLE);
            weightLbEdit.setText(UnitConverter.formatLb(pastWeight));
            heightFtEdit.setText(UnitConverter.formatFeet(pastHeight));
            heightInEdit.setText(UnitConverter.formatInches(pastHeight));
        }
        // One listener serves all four toggles and tells them apart by identity. A field whose
        // text equals a table entry or fails to parse is replaced by the stored float, rounded
        // through formatter with 60 as the default. The converted values are then written into the
        // other system's fields and the layouts swap.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double convertedWeightKg;
                double convertedHeightCm;
                // Metric to imperial converts kg to lb, and splits the same centimetre value into
                // feet and inches with two separate UnitConverter calls.
                if (v == toImperialButton1 || v == toImperialButton2) {
                    if (weightKgEdit.getText().toString().equals(CompressedStringTable.decodeString(1330))) {
                        convertedWeightKg = Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1331), 60F)));
                    } else {
                        try {
                            convertedWeightKg = Double.parseDouble(weightKgEdit.getText().toString());
                        } catch (Exception e) {
                            convertedWeightKg = Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1332), 60F)));
                        }
                    }
                    if (heightCmEdit.getText().toString().equals(CompressedStringTable.decodeString(1333))) {
                        convertedHeightCm = Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1334), 60F)));
                    } else {
                        try {
                            convertedHeightCm = Double.parseDouble(heightCmEdit.getText().toString());
                        } catch (Exception e) {
                            convertedHeightCm = Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1335), 60F)));
                        }
                    }
                    weightLbEdit.setText(UnitConverter.formatLb(convertedWeightKg));
                    heightInEdit.setText(UnitConverter.formatInches(convertedHeightCm));
                    heightFtEdit.setText(UnitConverter.formatFeet(convertedHeightCm));
                    weightLbLayout.setVisibility(View.VISIBLE);
                    heightFtLayout.setVisibility(View.VISIBLE);
                    heightInLayout.setVisibility(View.VISIBLE);
                    weightKgLayout.setVisibility(View.GONE);
                    heightCmLayout.setVisibility(View.GONE);
                } else if (v == toMetricButton2 || v == toMetricButton1) {
                    double convertedWeightLb;
                    double convertedFt;
                    double convertedInch;
                    if (weightLbEdit.getText().toString().equals(CompressedStringTable.decodeString(1336))) {
                        convertedWeightLb = Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1337), 60F)));
                    } else {
                        try {
                            convertedWeightLb = Double.parseDouble(weightLbEdit.getText().toString());
                        } catch (Exception e) {
                            convertedWeightLb = Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1338), 60F)));
                        }
                    }
                    if (heightFtEdit.getText().toString().equals(CompressedStringTable.decodeString(1339))) {
                        convertedFt = Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1340), 60F)));
                    } else {
                        try {
                            convertedFt = Double.parseDouble(heightFtEdit.getText().toString());
                        } catch (Exception e) {
                            convertedFt = Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1341), 60F)));
                        }
                    }
                    if (heightInEdit.getText().toString().equals(CompressedStringTable.decodeString(1342))) {
                        convertedInch = Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1343), 60F)));
                    } else {
                        try {
                            convertedInch = Double.parseDouble(heightInEdit.getText().toString());
                        } catch (Exception e) {
                            convertedInch = Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1344), 60F)));
                        }
                    }
                    final String kgFormat = UnitConverter.formatKg(convertedWeightLb);
                    final String kmFormat = UnitConverter.formatFeetInchesToCm(convertedFt, convertedInch);
                    weightKgEdit.setText(kgFormat);
                    heightCmEdit.setText(kmFormat);
                    weightLbLayout.setVisibility(View.GONE);
                    heightFtLayout.setVisibility(View.GONE);
                    heightInLayout.setVisibility(View.GONE);
                    weightKgLayout.setVisibility(View.VISIBLE);
                    heightCmLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        toImperialButton1.setOnClickListener(clickListener);
        toMetricButton1.setOnClickListener(clickListener);
        toImperialButton2.setOnClickListener(clickListener);
        toMetricButton2.setOnClickListener(clickListener);
        // On confirm, the visible layouts decide which fields are read. The unit system used is
        // stored as mode 0 or 1, so the next opening starts in that system.
        dialog.setPositiveButton(context.getResources().getString(R.string.step_weight_record), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                float recordWeight;
                float recordHeight;
                // The metric branch needs the kg and cm layouts visible and both fields non-empty;
                // text that is not a valid float falls back to the stored value rounded through
                // formatter.
                if (weightKgLayout.getVisibility() == View.VISIBLE && heightCmLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(weightKgEdit.getText().toString()) && !TextUtils.isEmpty(heightCmEdit.getText().toString())) {
                    try {
                        recordWeight = Float.parseFloat(weightKgEdit.getText().toString());
                    } catch (Exception e) {
                        recordWeight = (float) Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1345), 60F)));
                    }
                    try {
                        recordHeight = Float.parseFloat(heightCmEdit.getText().toString());
                    } catch (Exception e) {
                        recordHeight = (float) Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1346), 60F)));
                    }
                    PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(1347), 0);
                } else if (weightLbLayout.getVisibility() == View.VISIBLE && heightFtLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(weightLbEdit.getText().toString()) && !TextUtils.isEmpty(heightFtEdit.getText().toString()) && !TextUtils.isEmpty(heightInEdit.getText().toString())) {
                    try {
                        recordWeight = Float.parseFloat(UnitConverter.formatKg(Double.parseDouble(weightLbEdit.getText().toString())));
                    } catch (Exception e) {
                        recordWeight = (float) Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1348), 60F)));
                    }
                    try {
                        recordHeight = Float.parseFloat(UnitConverter.formatFeetInchesToCm(Double.parseDouble(heightFtEdit.getText().toString()), Double.parseDouble(heightInEdit.getText().toString())));
                    } catch (Exception e) {
                        recordHeight = (float) Double.parseDouble(formatter.format(PreferenceHelper.getInstance().getFloat(CompressedStringTable.decodeString(1349), 60F)));
                    }
                    PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(1350), 1);
                } else {
                    recordWeight = 0;
                    recordHeight = 0;
                }
                // The record is saved under DateFormatter.getDayStart of calendar's instant;
                // calendar may have been moved by the date picker since the dialog opened.
                StepDataManager.getInstance().saveWeightRecord(DateFormatter.getDayStart(calendar.getTimeInMillis()), recordWeight, recordHeight);
                PreferenceHelper.getInstance().putFloat(CompressedStringTable.decodeString(1351), recordHeight);
                PreferenceHelper.getInstance().putFloat(CompressedStringTable.decodeString(1352), recordWeight);
                dialog.dismiss();
                // The callback runs last, after the values are stored and the dialog is dismissed.
                callback.onComplete();
            }
        });
        dialog.setNegativeButton(context.getResources().getString(R.string.setting_cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // nowCalendar is taken when the dialog opens, so the picker's latest allowed date is that
        // moment. calendar and dateView are shared with the click listener, which updates both
        // when a date is chosen.
        final Calendar nowCalendar = Calendar.getInstance();
        dateView.setOnClickListener(new DatePickerClickListener(context, calendar, dateView, nowCalendar));
        dialog.show();
        // The negative button is read after show(), when it can exist; a null result is skipped.
        Button negativeButton = dialog.getNegativeButton();
        if (negativeButton != null) {
            negativeButton.setTextColor(context.getResources().getColor(R.color.button_color));
        }
    }


    /**
     * 显示时间选择器
     */
    public static void showTimePicker(Context context, TimePickerDialog.OnTimeSetListener listener, Calendar calendar) {
        // Opens in 24-hour mode with the calendar's hour and minute preselected; the calendar is
        // only read here, and the chosen time goes to the listener.
        TimePickerDialog dialog = new TimePickerDialog(context, listener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.show();
    }


    /**
     * 显示星期选择器
     */
    public static void showWeekdayPicker(Context context, final String localDays, final WeekdaySelectListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(CompressedStringTable.decodeString(1358));
        // There is one flag per weekday, indexes 0 to 6 in the order of R.array.weekday. Both
        // listeners below share this array, so it always holds the current selection.
        final boolean[] checked = new boolean[7];
        // TextUtils.isEmpty treats null the same as empty, and either case selects every day.
        if (TextUtils.isEmpty(localDays)) {
            checked[0] = true;
            checked[1] = true;
            checked[2] = true;
            checked[3] = true;
            checked[4] = true;
            checked[5] = true;
            checked[6] = true;
        } else {

            // Each day is selected when localDays contains that day's table token anywhere in the
            // string; matching is by substring, without splitting.
            if (localDays.contains(CompressedStringTable.decodeString(1359))) {
                checked[0] = true;
            }
            if (localDays.contains(CompressedStringTable.decodeString(1360))) {
                checked[1] = true;
            }
            if (localDays.contains(CompressedStringTable.decodeString(1361))) {
                checked[2] = true;
            }
            if (localDays.contains(CompressedStringTable.decodeString(1362))) {
                checked[3] = true;
            }
            if (localDays.contains(CompressedStringTable.decodeString(1363))) {
                checked[4] = true;
            }
            if (localDays.contains(CompressedStringTable.decodeString(1364))) {
                checked[5] = true;
            }
            if (localDays.contains(CompressedStringTable.decodeString(1365))) {
                checked[6] = true;
            }
        }

        builder.setMultiChoiceItems(R.array.weekday, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Keeps checked in step with each tap so the OK handler sees the latest selection.
                checked[which] = isChecked;
            }
        });
        builder.setNegativeButton(CompressedStringTable.decodeString(1366), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Cancel returns nothing to the callback; only OK reports a result.
        builder.setPositiveButton(CompressedStringTable.decodeString(1367), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds 1-based day numbers, each followed by the table token, so flags at
                // indexes 0 and 2 give 1, token, 3, token. If the text ends with the second table
                // token, one final character is removed. With no day checked the text is empty and
                // the callback is not called, though the dialog still closes.
                StringBuilder newLocalDays = new StringBuilder();
                for (int i = 1; i <= checked.length; i++) {
                    if (checked[i - 1]) {
                        newLocalDays.append(i).append(CompressedStringTable.decodeString(1328));
                    }
                }
                if (callback != null && !TextUtils.isEmpty(newLocalDays.toString())) {
                    if (newLocalDays.toString().endsWith(CompressedStringTable.decodeString(1329))) {
                        callback.onResult(newLocalDays.toString().substring(0, newLocalDays.length() - 1));
                    } else {
                        callback.onResult(newLocalDays.toString());
                    }
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }


}
