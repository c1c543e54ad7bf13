/*
 * Shows a daily report of yesterday's steps, calories, distance, duration and share of the step
 * goal, with an optional native ad and a FAQ link. hasYesterdayReport gates display: it returns
 * false if the day stored by show() equals today's day start, and otherwise returns true only when
 * this week's records hold one whose id is yesterday's day start in seconds. show() writes today's
 * day start, so a second check on the same day fails. The constructor loads the ad unless the user
 * is subscribed, then fills the views from yesterday's record, or from placeholder values if no
 * record matches.
 */
package app.ui.dialog;

import app.common.util.PreferenceHelper;
import app.common.util.DateFormatter;
import app.common.util.FitnessMath;
import app.common.util.PrefStore;
import app.sport.db.SportDetailRecord;
import app.step.detector.StepDataManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.R;

import health.step.walk.WalkApplication;
import health.step.walk.activity.FaqActivity;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.statistics.utils.action.Action0;
import health.step.walk.utils.ad.NativeAdUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Dialog {
    public LinearLayout adContainer;
    public LinearLayout adLabel;
    public RelativeLayout adLayout;
    public View closeButton;

    public NativeAdUtil adUtil;

    public static final class Builder {
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ReportDialog create() {
            return new ReportDialog(context, this);
        }
        
    }

    /**
     * Dismisses before starting FaqActivity, so the report is gone when the user returns; the view
     * argument is not read.
     */
    private void openFaq(Context context,View view) {
        dismiss();
        context.startActivity(new Intent(context, FaqActivity.class));
    }

    /**
     * Passed to loadAd as the second callback and hides the whole ad container.
     */
    private void hideAdContainer() {
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Passed to loadAd as the first callback; its body is empty.
     */
    public final void onAdReady() {
    }

    public ReportDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.CustomDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report);
        adContainer = findViewById(R.id.ad_container);
        adLabel = findViewById(R.id.ad_label);
        adLayout = findViewById(R.id.ad_layout);
        closeButton = findViewById(R.id.iv_faq);
        closeButton.setOnClickListener(v -> openFaq(context,v));
        // The context is cast to Activity, so building this dialog from a non-Activity context
        // throws ClassCastException.
        adUtil = new NativeAdUtil((Activity) context, adLayout, 0,"yesterday_report");


        // Any exception from the subscription check or the ad load is only printed, and the report
        // below is still filled in.
        try {
            if (WalkApplication.getInstance().isSubscribed()) {
                adContainer.setVisibility(View.GONE);
                adLabel.setVisibility(View.GONE);

            } else {
                this.adUtil.setWeights(new int[]{60, 20, 20, 0});
                this.adUtil.loadAd(this::onAdReady, this::hideAdContainer, () -> true, AppConfig.uac_mp_nt, 2, AppConfig.uac_mp_nt, 2, AppConfig.uac_fl_fu, 0, "", 0);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Start of the day 24 hours ago, divided by 1000 into seconds, the unit that record.id is
        // compared against.
        long time = DateFormatter.getDayStart(System.currentTimeMillis() - 24 * 60 * 60 * 1000) / 1000;
        // Placeholder values used when no record exists for yesterday
        SportDetailRecord sportDetailRecord = new SportDetailRecord(time,"", 20L, 300, 40, 50);
        List<SportDetailRecord> reportRecordList = new ArrayList();
        // Only the first record whose id equals yesterday's start replaces the placeholder.
        reportRecordList.addAll(StepDataManager.getInstance().getWeekRecords("100000", DateFormatter.currentMillis() / 1000));
        for (SportDetailRecord record:reportRecordList){
            if (record.id ==time){
                sportDetailRecord = record;
                break;
            }
        }

        ImageView reportIcon = findViewById(R.id.iv_icon);
        LinearLayout dismissLayout = findViewById(R.id.ll_dismiss);
        TextView numberView = findViewById(R.id.tv_steps);
        TextView consumeView = findViewById(R.id.tv_kcal);
        TextView distanceView = findViewById(R.id.tv_distance);
        TextView timeView = findViewById(R.id.tv_duration);
        TextView successView = findViewById(R.id.tv_num);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        numberView.setText(sportDetailRecord.steps+"");
        // The minutes field is divided by 1000 and shown with two decimals; for example, 2500
        // becomes "2.50Kcal".
        consumeView.setText(decimalFormat.format(sportDetailRecord.minutes/1000f)+"Kcal");
        // The goal defaults to 5000 steps, and the percentage is truncated by integer division;
        // for example, 3200 steps gives 3200*100/5000 = 64, shown as "64% of your goal". The
        // target!=0 check avoids division by zero.
        int target = PreferenceHelper.getInstance().getInt("key_action_step", 5000);
        if (sportDetailRecord.steps>0&&target!=0){
            successView.setText(String.format("%s%% of your goal",String.valueOf(sportDetailRecord.steps*100/target)));
        }else {
            successView.setText("0% of your goal");
        }
        // Unit type 0 shows kilometres and 1 shows miles, both computed from the sportType field;
        // any other value leaves the distance view as the layout set it.
        switch (PreferenceHelper.getInstance().getInt("key_distance_unit_type", 0)) {
            case 0:
                String format = FitnessMath.formatDistance(sportDetailRecord.sportType, true);
                distanceView.setText(format+"km");
                break;
            case 1:
                format = FitnessMath.formatMiles(sportDetailRecord.sportType);
                distanceView.setText(format+"miles");
                break;
        }

        // The duration text comes from the record's timestamp field.
        timeView.setText(DateFormatter.formatHms(sportDetailRecord.timestamp));
        dismissLayout.setOnClickListener(this::dismissOnClick);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    private void dismissOnClick(View view) {
        dismiss();
    }

    public static boolean shown;

    public static boolean hasYesterdayReport(){
        // Holds the day start in seconds that show() last stored.
        long show_report_time = PrefStore.getInstance("default_sharepreferences_file_name").getLong("SP_SHOW_DIALOG_TIME");
        // Already shown today
        if (show_report_time==DateFormatter.getDayStart(DateFormatter.currentMillis())/1000){
            return false;
        }

        List<SportDetailRecord> reportRecordList = new ArrayList();
        reportRecordList.addAll(StepDataManager.getInstance().getWeekRecords("100000", DateFormatter.currentMillis() / 1000));
        long yesterday = DateFormatter.getDayStart(System.currentTimeMillis() - 24 * 60 * 60 * 1000) / 1000;
        for (SportDetailRecord record:reportRecordList){
            if (record.id ==yesterday){
                return true;
            }
        }
        return false;

    }

    @Override
    public void show() {
        // Stores the start of today in seconds, which is the value hasYesterdayReport compares to
        // keep the report to once a day.
        super.show();
        // Store the start of today so the report is shown at most once per day
        PrefStore.getInstance("default_sharepreferences_file_name").putLong2("SP_SHOW_DIALOG_TIME",DateFormatter.getDayStart(DateFormatter.currentMillis())/1000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
