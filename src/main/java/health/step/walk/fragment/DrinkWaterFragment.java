/*
 * Runs a drink-water tracking page inside a pager. lazyLoad builds a header with the add button,
 * amount text, liquid view and wave view, sums today's records from DatabaseManager into
 * currentAmount, and lists them in a RecyclerView through DrinkWaterAdapter. Each add, delete or
 * amount edit changes currentAmount in place. animateAmount then counts the shown number toward
 * the new total, and onProgressUpdate moves the liquid view and picks tips on each frame. The wave
 * level is currentAmount/dailyGoal clamped to 0..1. When launched with any of the three outside_in
 * extras, the page adds one serving by itself and runs the ActionDialog and full-screen ad flow,
 * and the extras are cleared when that ad closes.
 */
package health.step.walk.fragment;

import app.ui.dialog.WaveAnimator;
import app.ui.dialog.InputDialog;
import app.ui.dialog.LottieSelectDialog;
import app.ui.dialog.ActionDialog;
import dialog.input.NumberInputDialog;
import app.common.util.Logger;
import app.common.util.PreferenceHelper;
import app.common.util.DatabaseManager;
import app.common.util.TouchScaleListener;
import app.ui.dialog.BaseDialog;
import app.sport.db.AlarmClockItem;
import app.sport.db.TimestampFlag;

import app.ui.overlay.StyleBuilder;
import app.ui.overlay.AnimatedSnackbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import health.step.walk.R;
import health.step.walk.WalkApplication;
import health.step.walk.activity.ReminderActivity;
import health.step.walk.adapter.DrinkWaterAdapter;
import health.step.walk.common.ViewPagerFragment;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.statistics.utils.action.Action2;
import health.step.walk.utils.ad.FullAdUtil;
import health.step.walk.utils.ad.NativeAdUtil;
import health.step.walk.view.WaveView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.TourGuide;

public class DrinkWaterFragment extends ViewPagerFragment {

    public LinearLayout adLinearLayout;

    public Button addWaterButton;

    public FrameLayout adFrame;

    public TextView amountText;

    /**
     * Today's total in ml. It is seeded once from the database sum in lazyLoad and afterwards
     * adjusted by deltas on add, delete and edit rather than re-read.
     */
    public int currentAmount;

    public NativeAdUtil rateAdUtil;

    public FullAdUtil fullAdUtil;

    /**
     * Set just before a full ad is loaded from the ActionDialog callback. While true,
     * onFullAdClosed and onFullAdDismissed skip showing another ActionDialog, and both reset it to
     * false.
     */
    public boolean fullAdPending;

    /**
     * Copies of launch extras; if any of the three is non-null, the page was opened from outside.
     * This suppresses the immediate wave update in lazyLoad and the ad logic in animateAmount
     * until an ad close handler nulls them.
     */
    public String outsideIn;

    public String outsideInCenter;

    public String outsideInTop;

    public RecyclerView recyclerView;

    /**
     * Goal in ml, read from the key_plan_drink_water preference with a default of 3000. Every fill
     * fraction is currentAmount or the animated step divided by this value.
     */
    public int dailyGoal;

    public DrinkWaterAdapter adapter;

    public ImageView goalButton;

    public TextView planText;

    public TourGuide tourGuide;

    /**
     * Persisted under key_add_water_tip. lazyLoad schedules the add-water tour only while it is
     * false.
     */
    public boolean tipShown;

    public ImageView reminderButton;

    public View headerView;


    public View liquidView;

    public WaveView waveView;

    public RelativeLayout nativeAdContainer;

    public WaveAnimator waveHelper;


    public ValueAnimator progressAnimator;

    public int tipIndex = 0;
    /**
     * One hundred Y keyframes for the tip text, filled in lazyLoad and fed to the ObjectAnimator
     * in startTipAnimation.
     */
    public float[] waveHeights = new float[100];

    public int getCurrentAmount() {
        return currentAmount;
    }

    public TextView tipText;

    /**
     * The same list instance is handed to DrinkWaterAdapter. addRecord and the menu handlers read
     * it to find the placeholder at index 0 and the data index of a record.
     */
    public List<AlarmClockItem> records = new ArrayList<>();

    /**
     * Refilled on every progress frame with two strings for the current amount band. The tip
     * animator cycles through these strings.
     */
    public List<String> tips = new ArrayList<>();

    /**
     * 180dp in pixels. It is the liquid view's Y offset at zero progress and shrinks to 0 at the
     * goal.
     */
    public float travelDistance;

    /**
     * Runs on a java.util.Timer thread, so it goes through postShowTour to reach the UI thread.
     */
    public TimerTask showTourTask = new TimerTask() {
        @Override
        public void run() {
            postShowTour();
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drink_water;
    }

    /**
     * 62dp in pixels, set in lazyLoad; waveOffsetStep is a fifth of it, with integer division.
     */
    public static int maxWaveOffset;
    public static int waveOffsetStep;
    public ObjectAnimator waveAnimator;

    /**
     * Called when the pager hides this page. It stops the wave and pauses the tip animator so
     * neither runs off-screen.
     */
    @Override
    public void fakePause() {
        super.fakePause();
        if (waveHelper != null) {
            waveHelper.stop();
        }
        if (waveAnimator != null) {
            waveAnimator.pause();
        }
    }

    /**
     * The tip animator is resumed only if paused. An animator that startTipAnimation never
     * created, or that was cancelled, stays absent.
     */
    @Override
    public void fakeResume() {
        super.fakeResume();
        if (waveHelper != null) {
            waveHelper.start();
        }
        if (waveAnimator != null && waveAnimator.isPaused()) {
            waveAnimator.resume();
        }
    }

    @Override
    public void lazyLoad() {
        // Each extra is removed after reading, so a later lazyLoad on the same activity intent
        // does not treat the page as opened from outside again.
        Bundle outsides = getActivity().getIntent().getExtras();
        if (outsides != null) {
            outsideIn = outsides.getString("outside_in");
            outsideInTop = outsides.getString("outside_in_top");
            outsideInCenter = outsides.getString("outside_in_center");
            getActivity().getIntent().removeExtra("outside_in");
            getActivity().getIntent().removeExtra("outside_in_top");
            getActivity().getIntent().removeExtra("outside_in_center");
        }

        recyclerView = findView(R.id.history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header is inflated with the list's parent for layout params but not attached.
        // adapter.addHeaderView attaches it later.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_drink_water, (ViewGroup) recyclerView.getParent(), false);
        headerView.findViewById(R.id.header_title).setVisibility(View.GONE);

        addWaterButton = headerView.findViewById(R.id.add_water_button);
        goalButton = headerView.findViewById(R.id.goal_button);
        reminderButton = headerView.findViewById(R.id.reminder_button);

        amountText = headerView.findViewById(R.id.amount_text);
        adFrame = headerView.findViewById(R.id.ad_layout);
        tipText = headerView.findViewById(R.id.tip_view);
        adLinearLayout = headerView.findViewById(R.id.ad_linear_layout);


        nativeAdContainer = headerView.findViewById(R.id.ad_fl);
        waveView = headerView.findViewById(R.id.water_wave);
        waveView.setBorder(0, Color.parseColor("#FFFFFFFF"));
        waveView.setWaveColor(Color.parseColor("#1146ff"),
                Color.parseColor("#6E8FFF"));
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveHelper = new WaveAnimator(waveView);
        planText = headerView.findViewById(R.id.plan_text);
        tipShown = PreferenceHelper.getInstance().getBoolean("key_add_water_tip", false);
        liquidView = headerView.findViewById(R.id.liquid_view);
        rateAdUtil = new NativeAdUtil(getActivity(), nativeAdContainer, 0, "drink_water");
        fullAdUtil = new FullAdUtil(getActivity(), "drink_water");
        // The config string must be exactly three comma-separated integers summing to 10, and each
        // is scaled by 10 with a trailing 0. For example, "5,3,2" gives {50,30,20,0}, while
        // "5,5,5" sums to 15 and keeps the default. A non-number throws NumberFormatException,
        // which is logged, and the default stays.
        String fullAdRate = AppConfig.inside_drink_full_rate;
        fullAdUtil.setWeights(new int[]{60, 20, 20, 0});
        if (!TextUtils.isEmpty(fullAdRate)) {
            try {
                String[] items = fullAdRate.split(",");
                if (items.length == 3 && (Integer.valueOf(items[0]) + Integer.valueOf(items[1]) + Integer.valueOf(items[2]) == 10)) {
                    fullAdUtil.setWeights(new int[]{10 * Integer.valueOf(items[0]), 10 * Integer.valueOf(items[1]), 10 * Integer.valueOf(items[2]), 0});
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
        travelDistance = BaseDialog.dp2px(getContext(), 180.0F);
        // A record's status holds its ml, so the total is the sum of today's statuses.
        List<AlarmClockItem> todayRecords = DatabaseManager.getInstance().getTodayDrinkWater();
        for (AlarmClockItem item : todayRecords) {
            currentAmount += item.getStatus();
        }
        // Passing false only counts the label up from 0 and places the liquid view; no ad counter
        // is touched.
        animateAmount(0, currentAmount, false);
        dailyGoal = PreferenceHelper.getInstance().getInt("key_plan_drink_water", 3000);
        // When opened from outside, the wave is not set here. It rises later through
        // updateWaveProgress in showCompletionAd after the automatic add.
        if (outsideIn == null && outsideInTop == null && outsideInCenter == null) {
            updateWaveImmediate();
        }
        // The placeholder must go in before today's records, because addRecord and
        // onAmountSelected look for it at index 0.
        records.clear();
        addPlaceholderRecord();
        records.addAll(DatabaseManager.getInstance().getTodayDrinkWater());
        adapter = new DrinkWaterAdapter(getContext(), records);
        adapter.setClickAction(itemClickAction);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        fullAdUtil.configure(this::onFullAdClosed, this::onFullAdDismissed, AppConfig.uac_mp_fu, 0, AppConfig.uac_am_fu, 0, AppConfig.sense_fl_nt, 0);
        adapter.addHeaderView(headerView);

        addWaterButton.setOnClickListener(this::onAddClicked);
        addWaterButton.setOnTouchListener(new TouchScaleListener());
        // The daily count decides in showCompletionAd whether the ActionDialog appears, which
        // happens only on even counts. The chain runs: after 1 s animateAddButton, 500 ms later
        // addRecord, then 500 ms later showCompletionAd.
        if (outsideIn != null || outsideInTop != null || outsideInCenter != null) {
            WalkApplication.getInstance().setDailyCount(WalkApplication.getInstance().getDailyCount() + 1);
            WalkApplication.postDelayedMain(() -> {
                animateAddButton();
            }, 1000);
        }

        goalButton.setOnClickListener(this::showGoalDialog);
        reminderButton.setOnClickListener(this::openReminder);
        planText.setText(dailyGoal + " ml");
        planText.setOnClickListener(this::showPlanDialog);
        // A 300 ms delay gives the button time to be laid out before the tour measures it.
        if (!tipShown) {
            new Timer().schedule(showTourTask, 300);
        }
        // As an example, at 3x density maxWaveOffset is 186 and waveOffsetStep is 37. Over a 10 s
        // linear cycle with 100 keyframes, the text drops from 186 to 37 in about 0.1 s, holds
        // there, then moves to -186 in the last step.
        maxWaveOffset = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62,
                getResources().getDisplayMetrics()));
        waveOffsetStep = maxWaveOffset / 5;
        // Y keyframes for the scrolling tip text
        waveHeights[0] = maxWaveOffset;
        int index = 1;
        for (; index < waveHeights.length - 1; index++) {
            waveHeights[index] = waveOffsetStep;
        }
        waveHeights[index] = -maxWaveOffset;
        startTipAnimation();
        loadRateAd();
    }

    public Action2<View, AlarmClockItem> itemClickAction = (view, item) -> {
        showRecordMenu(view, item);
    };

    /**
     * Adds one serving of getStepThreshold ml. When the first record is the all-zero placeholder,
     * the new record goes to data index 1 so the placeholder stays first; otherwise it goes to
     * index 0. The notifyItemChanged calls refresh the neighbouring row next to the inserted one.
     * passing true to animateAmount lets its end run the ad logic.
     */
    public final void addRecord() {
        if (tourGuide != null) {
            dismissTourGuide();
        }

        AlarmClockItem drinkWaterRecord = DatabaseManager.getInstance().createDrinkWater(WalkApplication.getInstance().getStepThreshold());

        if (records.size() > 0 && records.get(0).getId() == 0 && records.get(0).getStatus() == 0 && (records.get(0).getTime() == 0)) {
            if (records.size() == 1) {
                adapter.notifyItemChanged(1);
            }
            adapter.addData(1, drinkWaterRecord);
        } else {
            adapter.addData(0, drinkWaterRecord);
            if (records.size() > 1) {
                adapter.notifyItemChanged(2);
            }
        }
        int oldAmount = currentAmount;
        currentAmount = oldAmount + WalkApplication.getInstance().getStepThreshold();
        animateAmount(oldAmount, currentAmount, true);
    }

    /**
     * addRecord has already raised currentAmount, so the wave reads the new total.
     */
    private void onAddClicked(View view) {
        addRecord();
        updateWaveImmediate();
    }

    /**
     * Shrinks the button to 85% about its centre for 500 ms, then adds a record. The getActivity
     * checks here and in the posted steps stop delayed work after the fragment detaches.
     */
    private void animateAddButton() {
        if (getActivity() == null) {
            return;
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1, 0.85f,
                1, 0.85f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        scaleAnimation.setDuration(500);
        addWaterButton.startAnimation(scaleAnimation);
        WalkApplication.postDelayedMain(() -> {
            onAddAnimationEnd();

        }, 500);
    }

    /**
     * The slow 4000 ms wave rise is used here instead of the short one. The dialog's callback
     * starts the full-ad load.
     */
    private void showCompletionAd() {
        if (getActivity() == null) {
            return;
        }
        updateWaveProgress();
        if (WalkApplication.getInstance().getDailyCount() % 2 == 0) {
            ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder(getContext());
            dialogBuilder.setCallback(this::onFullAdFlowFinished);
            dialogBuilder.create().show();
        }
    }

    private void onAddAnimationEnd() {
        if (getActivity() == null) {
            return;
        }
        addRecord();
        WalkApplication.postDelayedMain(() -> {
            showCompletionAd();

        }, 500);
    }

    /**
     * Runs only while this pager page is visible. The overlay hole radius is half of the button's
     * larger side. The preference is set as soon as the tour is shown, so later launches never
     * schedule it again, even if the tour is not dismissed.
     */
    private void showAddWaterTour() {
        if (!getUserVisibleHint()) {
            return;
        }
        AnimatedSnackbar snackbar = new AnimatedSnackbar();
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.tour_water_instruction, null);
        snackbar.setContainer(view);
        snackbar.setGravity(Gravity.TOP);
        snackbar.setShown(false);
        StyleBuilder style = new StyleBuilder();
        style.setColor(Color.WHITE);
        style.setGravity(Gravity.CENTER);

        Overlay mOverlay = new Overlay();
        mOverlay.mBackgroundColor = (Color.parseColor("#99000000"));
        mOverlay.setStyle(Overlay.Style.Circle);
        mOverlay.disableClick(true);
        mOverlay.setHoleRadius((Math.max(addWaterButton.getWidth(), addWaterButton.getHeight()) / 2));
        mOverlay.setOnClickListener(this::onTourOverlayClicked);
        tourGuide = TourGuide.init(getActivity());
        tourGuide.with(TourGuide.Technique.Click);
        tourGuide.setToolTip(snackbar);
        tourGuide.setOverlay(mOverlay);
        tourGuide.setPointer(style);
        tourGuide.playOn(addWaterButton);
        PreferenceHelper.getInstance().putBoolean("key_add_water_tip", true);
    }

    private void onTourOverlayClicked(View view) {
        dismissTourGuide();
    }

    private void showRecordMenu(View itemView, AlarmClockItem item) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), itemView);
        popupMenu.getMenuInflater().inflate(R.menu.drink_water_item, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            return this.onRecordMenuItemClicked(item, menuItem);
        });
        popupMenu.show();
    }

    /**
     * Always returns false. For delete, the label animates from the old total before currentAmount
     * is lowered, and updateWaveImmediate runs after so it reads the lowered value. For change
     * time, the dialog title is the record's time as HH:mm, so 9:05 becomes "09:05", but the
     * chosen number is applied as the new amount.
     */
    private boolean onRecordMenuItemClicked(AlarmClockItem item, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_delete:
                DatabaseManager.getInstance().deleteDrinkWater(item);
                adapter.remove(records.indexOf(item));
                int oldAmount = currentAmount;
                animateAmount(oldAmount, oldAmount - item.getStatus(), false);
                currentAmount = oldAmount - item.getStatus();
                updateWaveImmediate();
                break;
            case R.id.action_change_time:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(item.getTime());
                int minute = calendar.get(Calendar.MINUTE);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                NumberInputDialog.Builder amountPickerBuilder = new NumberInputDialog.Builder(getContext());
                String title = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
                amountPickerBuilder.setTitle(title);
                amountPickerBuilder.setCallback((amount) -> onRecordAmountChosen(item, amount));
                amountPickerBuilder.create().show();
                break;
        }
        return false;
    }

    /**
     * The delta uses the old status, so setStatus must come after it. For example, a total of 1200
     * with a 250 record changed to 400 becomes 1350. Adding the header count turns the data index
     * into the adapter position.
     */
    private void onRecordAmountChosen(AlarmClockItem item, Integer amount) {
        int oldAmount = currentAmount;
        animateAmount(oldAmount, oldAmount + amount - item.getStatus(), false);
        currentAmount = oldAmount + amount - item.getStatus();
        updateWaveImmediate();
        item.setStatus(amount);
        DatabaseManager.getInstance().saveDrinkWaterRecord(item);
        adapter.notifyItemChanged(records.indexOf(item) + adapter.getHeaderLayoutCount());
    }

    private void onFullAdFlowFinished() {
        fullAdPending = true;
        fullAdUtil.loadByWeight(null, true, false);
    }

    /**
     * Behaves the same as onFullAdDismissed. Either callback clears the outside flags, so later
     * adds run the normal ad logic in animateAmount.
     */
    private void onFullAdClosed() {
        if (getContext() != null && !fullAdPending) {
            new ActionDialog.ActionDialogBuilder(getContext()).create().show();
        }
        fullAdPending = false;
        outsideIn = null;
        outsideInTop = null;
        outsideInCenter = null;
    }

    private void onFullAdDismissed() {
        if (getContext() != null && !fullAdPending) {
            new ActionDialog.ActionDialogBuilder(getContext()).create().show();
        }
        fullAdPending = false;
        outsideIn = null;
        outsideInTop = null;
        outsideInCenter = null;
    }

    // Adds an empty record first when any reminder exists
    public final void addPlaceholderRecord() {
        Calendar calendar = Calendar.getInstance();
        List<TimestampFlag> alarms = DatabaseManager.getInstance().getAlarmClocks();
        TimestampFlag closestPastAlarm = null;
        // Milliseconds since midnight from hour and minute only, compared directly with
        // alarm.getTimestamp(). For example, 14:30 gives 52,200,000.
        long time = calendar.get(Calendar.HOUR_OF_DAY) * 3600000L + calendar.get(Calendar.MINUTE) * 60000L;
        // Picks the first alarm whose timestamp is not before now, or else the first alarm. Only
        // whether the result is non-null matters, and it is non-null exactly when the alarm list
        // is not empty.
        for (TimestampFlag alarm : alarms) {
            if (time > alarm.getTimestamp()) {
                continue;
            }
            closestPastAlarm = alarm;
            break;
        }
        if (closestPastAlarm == null && alarms.size() > 0) {
            closestPastAlarm = alarms.get(0);
        }
        if (closestPastAlarm != null) {
            // Id 0, null, status 0 and time 0 match the placeholder test used in addRecord and
            // onAmountSelected.
            records.add(new AlarmClockItem(0L, null, 0, 0L));
        }

    }

    /**
     * Changes the serving size used by addRecord. The whole list is refreshed only when a
     * placeholder leads it.
     */
    private void onAmountSelected(Integer selectedAmount) {
        WalkApplication.getInstance().setStepThreshold(selectedAmount);
        if (records.size() > 0 && records.get(0).getId() == 0 && records.get(0).getStatus() == 0 && (records.get(0).getTime() == 0)) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showGoalDialog(View view) {
        LottieSelectDialog.LottieSelectDialogBuilder selectDialog = new LottieSelectDialog.LottieSelectDialogBuilder(getContext());
        selectDialog.setCallback(this::onAmountSelected);
        selectDialog.create().show();
    }

    /**
     * Request code 1 pairs with onActivityResult. A result code of 17 rebuilds the list with the
     * placeholder first.
     */
    private void openReminder(View view) {
        Intent reminderIntent = new Intent(getActivity(), ReminderActivity.class);
        startActivityForResult(reminderIntent, 1);
    }

    /**
     * Uses the same weight parsing as the full ad in lazyLoad. Subscribed users get the ad area
     * hidden and no load.
     */
    public final void loadRateAd() {
        String adRate = AppConfig.inside_drink_rate;
        rateAdUtil.setWeights(new int[]{60, 20, 20, 0});
        if (!TextUtils.isEmpty(adRate)) {
            try {
                String[] items = adRate.split(",");
                if (items.length == 3 && (Integer.valueOf(items[0]) + Integer.valueOf(items[1]) + Integer.valueOf(items[2]) == 10)) {
                    rateAdUtil.setWeights(new int[]{10 * Integer.valueOf(items[0]), 10 * Integer.valueOf(items[1]), 10 * Integer.valueOf(items[2]), 0});
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
        if (WalkApplication.getInstance().isSubscribed()) {
            adLinearLayout.setVisibility(View.GONE);
        } else {
            rateAdUtil.loadAd(this::onNativeAdShown, this::hideAdLayout, this::canShowAd, AppConfig.sense_mp_nt, 0, AppConfig.sense_am_nt, 0, AppConfig.ls_fl_nt, 0, "", 0);
        }
    }

    private boolean canShowAd() {
        if (getActivity() == null || getContext() == null) {
            return false;
        }
        return true;
    }

    public final void onNativeAdEmpty() {
    }

    private void onNativeAdShown() {
        onNativeAdEmpty();
    }

    private void hideAdLayout() {
        adLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Always reports the back press as consumed. The tour is torn down first if one is showing and
     * not yet marked shown.
     */
    public boolean onBackPressedConsume() {
        if (tourGuide != null && !tipShown) {
            dismissTourGuide();
        }
        return true;
    }

    /**
     * Any previous tip animator is cancelled first so two never move the text at once. Each repeat
     * of the 10 s cycle advances tipIndex modulo the list size, so below 1000 ml the text
     * alternates between drink_tip1 and drink_tip2.
     */
    public final void startTipAnimation() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
        if (getContext() == null) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        waveAnimator = ObjectAnimator.ofFloat(tipText, "Y", waveHeights);
        waveAnimator.setDuration(10000);
        waveAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tipText.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                tipText.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                tipIndex = (tipIndex + 1) % tips.size();
                tipText.setText(tips.get(tipIndex));
            }
        });
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveAnimator.start();
    }

    public final void postShowTour() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(this::showAddWaterTour);
    }

    /**
     * Only one count-up runs at a time. Android's cancel() also calls onAnimationEnd, so a
     * cancelled run started with animate true still reaches the ad branch. In that branch, each
     * finished add raises the sync count; even counts show the full ad, and odd counts switch the
     * weights and preload if nothing is ready or loading.
     */
    public final void animateAmount(final int oldAmount, final int targetAmount, final boolean animate) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(oldAmount, targetAmount);
        progressAnimator.setDuration(300);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.addUpdateListener(this::onProgressUpdate);
        progressAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animate) {
                    WalkApplication.getInstance().setSyncCount(WalkApplication.getInstance().getSyncCount() + 1);
                    if (outsideInTop == null && outsideIn == null && outsideInCenter == null) {
                        if (WalkApplication.getInstance().getSyncCount() % 2 == 0) {
                            fullAdUtil.showAd();
                        } else {
                            fullAdUtil.setWeights(new int[]{40, 40, 20});
                            if (!fullAdUtil.isAdReady() && !fullAdUtil.isAdLoading()) {
                                fullAdUtil.loadByWeight(null, false, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        progressAnimator.start();
    }

    /**
     * The fraction is capped at 1 and the liquid view moves up as it grows. For example, with a
     * goal of 3000, step 1500 and travel 540px, the fraction is 0.5 and Y is 270. The tip bands
     * are 0, 1–999, 1000–2000 and above 2000.
     */
    private void onProgressUpdate(ValueAnimator valueAnimator) {
        if (getContext() == null || getActivity() == null) {
            return;
        }
        int step = (int) valueAnimator.getAnimatedValue();
        float fraction = (step * 1.f / dailyGoal) > 1 ? 1 : (step * 1.f / dailyGoal);
        amountText.setText(String.valueOf(step));

        float offset = (1 - fraction) * travelDistance;
        Log.e("progressY", step + " " + fraction + " " + offset);
        liquidView.setY(offset);

        if (step == 0) {
            tips.clear();
            tips.add(getResources().getString(R.string.drink_tip));
            tips.add(getResources().getString(R.string.drink_tip));
            tipText.setText(tips.get(0));
        } else if (step < 1000) {
            tips.clear();
            tips.add(getResources().getString(R.string.drink_tip1));
            tips.add(getResources().getString(R.string.drink_tip2));
            tipText.setText(tips.get(0));
        } else if (1000 <= step && step <= 2000) {
            tips.clear();
            tips.add(getResources().getString(R.string.drink_tip3));
            tips.add(getResources().getString(R.string.drink_tip3));
            tipText.setText(tips.get(0));
        } else if (step > 2000) {
            tips.clear();
            tips.add(getResources().getString(R.string.drink_tip4));
            tips.add(getResources().getString(R.string.drink_tip4));
            tipText.setText(tips.get(0));
        }
    }

    /**
     * The fraction is clamped to 0..1, so 4500 of 3000 gives 1. The same fraction as
     * updateWaveImmediate is animated over 4000 ms.
     */
    public final void updateWaveProgress() {
        float currentHeight = currentAmount + 0.f;
        float amountFraction = currentHeight / dailyGoal;
        amountFraction = amountFraction >= 1 ? 1 : (amountFraction <= 0 ? 0 : amountFraction);

        waveHelper.animateWaterLevel(amountFraction, 4000);
    }

    public final void updateWaveImmediate() {
        float currentHeight = currentAmount + 0.f;
        float amountFraction = currentHeight / dailyGoal;
        amountFraction = amountFraction >= 1 ? 1 : (amountFraction <= 0 ? 0 : amountFraction);

        waveHelper.animateWaterLevelShort(amountFraction);
    }

    private void showPlanDialog(View view) {
        InputDialog.InputDialogBuilder inputDialogBuilder = new InputDialog.InputDialogBuilder(getContext());
        inputDialogBuilder.setCallback(this::onPlanGoalChosen);
        inputDialogBuilder.create().show();
    }

    /**
     * The label switches to "<plain_amount_text>:<goal>" form. Only the wave is rescaled here; the
     * liquid view and tip band keep their old fraction until the next animateAmount.
     */
    private void onPlanGoalChosen(Integer goal) {
        dailyGoal = goal;
        PreferenceHelper.getInstance().putInt("key_plan_drink_water", dailyGoal);
        planText.setText(String.format("%s:%s",getResources().getText(R.string.plain_amount_text), dailyGoal));

        updateWaveImmediate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 17) {
                records.clear();
                addPlaceholderRecord();
                records.addAll(DatabaseManager.getInstance().getTodayDrinkWater());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Destroys the native ad and stops both animators, then nulls the references so later calls
     * see null.
     */
    @Override
    public void onDestroy() {
        if (rateAdUtil != null) {
            rateAdUtil.destroy();
            rateAdUtil = null;
        }
        if (waveHelper != null) {
            waveHelper.stop();
            waveHelper = null;
        }
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * tourGuide must be non-null. Callers check it, and the overlay click only fires while a tour
     * is shown.
     */
    public final void dismissTourGuide() {
        tourGuide.cleanUp();
        tourGuide = null;
        tipShown = true;
    }
}
