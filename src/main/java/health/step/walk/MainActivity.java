/*
 * Main screen of the step app: it hosts four pages (plan, run, drink water, record) in a pager
 * that only changes through the bottom radio group, plus a side drawer of settings rows and
 * switches. Step data reaches it two ways: StepManager calls onStepsAdded with live counts, and
 * stepReceiver broadcasts make loadTodaySport reload today's summary into the steps, calories,
 * distance and sportTime fields. Those fields are then pushed into the run and plan fragments.
 * setupContent wires views, fragments, the step listener, the receiver and the home-key watcher,
 * and onDestroy releases them. Static start and exit minutes and a stored counter decide when the
 * rate dialog appears. The avatar comes from the camera or gallery: request codes 1001 and 1002
 * pass through onRequestPermissionsResult, then the launch method, then onActivityResult.
 */
package health.step.walk;

import app.text.codec.CompressedStringTable;

import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.ReportDialog;
import app.common.util.AchieveManager;
import app.common.util.AlarmScheduler;
import app.common.util.AppVersionInfo;
import app.common.util.BroadcastHelper;
import app.common.util.Callback;
import app.common.util.DateFormatter;
import app.common.util.DialogHelper;
import app.common.util.ImageUtils;
import app.common.util.LocaleHelper;
import app.common.util.PrefStore;
import app.common.util.PreferenceHelper;
import notification.step.LongNotificationController;
import app.startup.monitor.HomeKeyReceiver;
import app.step.detector.StepDataManager;
import app.step.detector.StepListener;
import app.step.detector.StepManager;
import org.greenrobot.eventbus.EventBus;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mopub.mobileads.facebookaudiencenetwork.R;

import health.step.walk.activity.AchieveItemActivity;
import health.step.walk.activity.BaseAppCompatActivity;
import health.step.walk.activity.FaqActivity;
import health.step.walk.activity.LanguageActivity;
import health.step.walk.activity.MenuAboutActivity;
import health.step.walk.fragment.DrinkWaterFragment;
import health.step.walk.fragment.PlanFragment;
import health.step.walk.fragment.RecordFragment;
import health.step.walk.fragment.RunMainFragment;
import health.step.walk.model.AchieveModel;
import health.step.walk.model.BmiChangeEvent;
import health.step.walk.model.DistanceChangeEvent;
import health.step.walk.model.TodaySportList;
import health.step.walk.service.StepCounterServices;
import health.step.walk.stepservice.StepHistoryService;
import health.step.walk.view.NoScrollViewPager;
import health.step.walk.view.RateV2Dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click, step, switch and radio-group listener, so each callback tells its sources
 * apart by comparing the view or id it receives.
 */
public class MainActivity
        extends BaseAppCompatActivity
        implements View.OnClickListener,
        StepListener,
        CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener
{
    // Touches these string table entries when the class is loaded.
    static
    {
        CompressedStringTable.decodeString(236);
        CompressedStringTable.decodeString(237);
        CompressedStringTable.decodeString(238);
        CompressedStringTable.decodeString(239);
        CompressedStringTable.decodeString(240);
    }

    /**
     * Set in setupContent and cleared in onDestroy, but only when none of the ad flags is set at
     * destroy time.
     */
    public static MainActivity sInstance;
    public static boolean sReady;
    /**
     * Both hold minute-of-hour values (0 to 59) from Calendar.MINUTE, not elapsed time. Being
     * static, an exit minute written by one instance's onDestroy is compared with the next
     * instance's start minute in setupContent. Until some instance has been destroyed, sExitMinute
     * is 0, so 0 - start can never reach 3.
     */
    public static int sExitMinute, sStartMinute;
    /**
     * Set only when the user confirms the exit dialog shown from canGoBackInstantly.
     */
    public static boolean sExitedByDialog;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public RadioGroup tabGroup;
    public CoordinatorLayout rootLayout;

    public Switch notificationSwitch;
    public ImageView avatarImage;
    public TextView nameText;
    /**
     * Drawer rows; setupContent registers this activity as their click listener, and onClick tells
     * them apart by identity.
     */
    public LinearLayout bmiLayout, distanceLayout, stepLayout, reminderLayout, clearDataLayout, achievementLayout, rateLayout, aboutLayout, languageLayout;
    public Switch serviceSwitch;
    public TextView sportTimeText;
    public View faqLayout;
    /**
     * Swiping is turned off in setupContent, so the page changes only through onCheckedChanged,
     * selectTab or initFragments.
     */
    public NoScrollViewPager viewPager;

    public RunMainFragment runFragment;
    public DrinkWaterFragment drinkWaterFragment;
    public RecordFragment recordFragment;
    public PlanFragment planFragment;
    /**
     * Built by initFragments in the order plan, run, drink water, record, so pager indices are 0
     * to 3 in that order. selectTab's indices 1 and 2 rely on this order.
     */
    public List<Fragment> fragments;
    /**
     * Today's totals as last loaded by loadTodaySport. onStepsAdded shows live steps on top of
     * steps without storing the sum here.
     */
    public int steps;
    public int calories;
    public int distance;
    public long sportTime;
    public String launchSource;
    public String launchKey;
    public String launchKind;
    /**
     * Temporary output file created by launchCamera and read back by onActivityResult for request
     * 1001; it stays null if creation failed.
     */
    public File cameraFile;

    /**
     * requestFeature is only accepted before the window's content is set, so the transition
     * feature is requested here rather than in setupContent.
     */
    @Override
    public void preInit()
    {
        super.preInit();
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // Uses the platform slide_right transition as the window's enter transition.
        Transition transSlideH = TransitionInflater.from(this).inflateTransition(android.R.transition.slide_right);
        getWindow().setEnterTransition(transSlideH);
    }

    /**
     * Reads the stored rate-launch counter, returning 0 when it has never been written.
     */
    public static int getRateCounter()
    {
        PrefStore prfs = PrefStore.getInstance(CompressedStringTable.decodeString(231));
        return prfs.getInt(CompressedStringTable.decodeString(232), 0);
    }

    /**
     * Read-then-write increment: a stored 3 becomes 4, the exact value maybeShowRateDialog checks
     * for.
     */
    public static void incrementRateCounter()
    {
        int count = getRateCounter();
        PrefStore prfs = PrefStore.getInstance(CompressedStringTable.decodeString(233));
        prfs.putInt2(CompressedStringTable.decodeString(234), count + 1);
    }

    /**
     * Live step callback registered with StepManager in setupContent. It does nothing while the
     * app's feature flag is off. Only the step count is combined: with 1200 loaded steps and
     * stepCount 35, both fragments show 1235. Distance, calories and sport time keep their last
     * loaded values.
     */
    @Override
    public void onStepsAdded(final int stepCount)
    {
        if (!WalkApplication.getInstance().isFeatureEnabled()) {
            return;
        }
        int stepsTotal = stepCount + steps;
        runFragment.updateSteps(stepsTotal, distance, calories, sportTime);
        planFragment.updateSportData(stepsTotal, distance, calories, sportTime);
    }

    /**
     * Pushes the stored totals unchanged to both fragments; loadTodaySport runs it through
     * runOnUiThread.
     */
    private void refreshSportData()
    {
        runFragment.updateSteps(steps, distance, calories, sportTime);
        planFragment.updateSportData(steps, distance, calories, sportTime);
    }

    /**
     * Set by the home watcher's onRecentApps and cleared by its next onHome, so one home event
     * after opening recent apps does not finish the activity.
     */
    public boolean recentAppsRequested = false;
    public HomeKeyReceiver homeKeyWatcher = null;

    /**
     * Back handling. An open drawer is closed and true is returned. Otherwise, once initFragments
     * has run, drinkWaterFragment is non-null, so this branch shows an exit confirmation and
     * returns whatever the fragment's onBackPressedConsume returns. Only when that field is null
     * does it fall through to the base handling, send the step broadcast and return false.
     */
    @Override
    public boolean canGoBackInstantly()
    {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }
        if (drinkWaterFragment != null) {
            new AlertDialog.Builder(this)
                    .setMessage(CompressedStringTable.decodeString(176))
                    .setPositiveButton(CompressedStringTable.decodeString(177), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The confirm button plays the tab exit animation, then calls the
                            // overridden finish, which also syncs step data.
                            overridePendingTransition(R.anim.maintab_exit_to_left_setup, R.anim.maintab_enter_from_left);
                            finish();
                            sExitedByDialog = true;
                        }
                    })
                    .setNegativeButton(CompressedStringTable.decodeString(178), null)
                    .setCancelable(true)
                    .create()
                    .show();
            return drinkWaterFragment.onBackPressedConsume();
        }

        super.canGoBackInstantly();
        sendStepBroadcast();
        return false;
    }

    /**
     * Sends a bare action broadcast through the application context, with no extras.
     */
    public final void sendStepBroadcast()
    {
        Intent intent = new Intent(CompressedStringTable.decodeString(217));
        WalkApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Main setup. It reads three launch extras, which later gate the rate dialogs: those run only
     * when all three are null. It records the start minute, builds the toolbar and drawer, and
     * restores the avatar and name from preferences. Then it wires the listeners and fragments,
     * schedules the yesterday report, decides on the rate dialog, flags a long absence and asks
     * for the Q+ permission.
     */
    @Override
    public void setupContent()
    {
        launchSource = getIntent().getStringExtra(CompressedStringTable.decodeString(179));
        launchKey = getIntent().getStringExtra(CompressedStringTable.decodeString(180));
        launchKind = getIntent().getStringExtra(CompressedStringTable.decodeString(181));
        LocaleHelper.applyLocale(this);
        sInstance = this;
        initHomeWatcher();
        Calendar cal = Calendar.getInstance();
        // Stored both in the static field, for the exit-minus-start check below, and in
        // preferences.
        sStartMinute = cal.get(Calendar.MINUTE);
        PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(182), sStartMinute);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setClickable(true);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // A transparent scrim leaves the content undimmed when the drawer opens.
        drawerLayout.setScrimColor(getResources().getColor(R.color.transparent));
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // syncState has the toggle draw its icon on the toolbar, so it runs before
        // getNavigationIcon is read below; a null icon would throw at setColorFilter.
        drawerToggle.syncState();

        Drawable navigationIcon = toolbar.getNavigationIcon();
        navigationIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);

        viewPager = findViewById(R.id.vp_main);
        viewPager.setNoScroll(true);

        avatarImage = findViewById(R.id.iv_avatar);
        String stringPath = PreferenceHelper.getInstance().getString(CompressedStringTable.decodeString(183), CompressedStringTable.decodeString(184));
        // An empty stored path means no avatar has been saved, so the upload placeholder is shown
        // instead of loading a file.
        if (!TextUtils.isEmpty(stringPath)) {
            ImageUtils.loadFileInto(this, new File(stringPath), avatarImage);
        }
        else {
            avatarImage.setBackgroundResource(R.drawable.ic_upload_avatar);
        }
        nameText = findViewById(R.id.tv_name);
        // Falls back to the app name when no user name has been saved.
        nameText.setText(PreferenceHelper.getInstance().getString(CompressedStringTable.decodeString(185), getString(org.litepal.R.string.app_name)));
        bmiLayout = findViewById(R.id.layout_bmi);
        distanceLayout = findViewById(R.id.layout_distance);
        stepLayout = findViewById(R.id.layout_step);
        reminderLayout = findViewById(R.id.layout_reminder);
        clearDataLayout = findViewById(R.id.layout_clear_data);
        sportTimeText = findViewById(R.id.tv_sport_time);
        achievementLayout = findViewById(R.id.layout_achievement);

        notificationSwitch = findViewById(R.id.sw_notification);
        // The notification switch defaults to on when the preference has never been written.
        notificationSwitch.setChecked(PreferenceHelper.getInstance().getBoolean(CompressedStringTable.decodeString(186), true));

        rateLayout = findViewById(R.id.layout_rate);
        faqLayout = findViewById(R.id.layout_faqs);
        faqLayout.setOnClickListener(this);

        serviceSwitch = findViewById(R.id.sw_service);
        serviceSwitch.setChecked(WalkApplication.getInstance().isFeatureEnabled());

        languageLayout = findViewById(R.id.layout_language);
        aboutLayout = findViewById(R.id.layout_aboutus);

        tabGroup = findViewById(R.id.rg_navigation);

        rootLayout = findViewById(R.id.coord_layout);

        avatarImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        bmiLayout.setOnClickListener(this);
        distanceLayout.setOnClickListener(this);
        stepLayout.setOnClickListener(this);
        reminderLayout.setOnClickListener(this);
        clearDataLayout.setOnClickListener(this);
        achievementLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        // Listeners are attached only after both switches have been given their initial state. The
        // setChecked calls above therefore do not reach onCheckedChanged or rewrite the stored
        // settings.
        notificationSwitch.setOnCheckedChangeListener(this);
        serviceSwitch.setOnCheckedChangeListener(this);
        // Must precede addListener and the tab listener: onStepsAdded and onCheckedChanged both
        // use the fragment fields, which are null until initFragments runs.
        initFragments();
        StepManager.getInstance().addListener(this);
        tabGroup.setOnCheckedChangeListener(this);

        // Both actions lead to loadTodaySport; onDestroy unregisters the receiver.
        BroadcastHelper.registerActions(stepReceiver, CompressedStringTable.decodeString(187), CompressedStringTable.decodeString(188));

        // The report dialog is marked shown and built now, but shown after 1000 ms through the
        // toolbar's handler. A non-null loadingDialog also blocks the first rate path below.
        if (ReportDialog.hasYesterdayReport()) {
            ReportDialog.shown = true;
            loadingDialog = new ReportDialog.Builder(this).create();
            toolbar.postDelayed(() -> {
                showLoadingDialog();
            }, 1000);
        }

        // First rate path, which runs only on a plain launch with no extras, no achievement screen
        // flag, no prior rating and no pending report. maybeShowRateDialog bumps the counter
        // before the second check reads it. Example: a stored 3 becomes 4 and the dialog shows,
        // then the next condition sees 4 and skips.
        if (launchSource == null && launchKey == null && launchKind == null &&
                !AchieveItemActivity.destroyed && !RateV2Dialog.isRatedOrFeedbackGiven() && loadingDialog == null) {
            maybeShowRateDialog();
        }
        // Second rate path: any counter other than 4, and at least 3 minutes between the last exit
        // minute and this start minute. Example: exit at minute 25 and start at minute 20 gives 5,
        // which passes; exit 14 and start 12 gives 2, which does not.
        if (launchSource == null && launchKey == null && launchKind == null && !RateV2Dialog.isRatedOrFeedbackGiven() && !AchieveItemActivity.destroyed
                    && (sExitMinute - sStartMinute >= 3) && (getRateCounter() < 4 || getRateCounter() > 4)) {
            RateV2Dialog.showRateDialog(false, this);
        }

        long lastTime = PreferenceHelper.getInstance().getLong(CompressedStringTable.decodeString(189), 0);

        // 30 * 60 * 1000 is 1,800,000 ms. A timestamp that was never stored reads as 0, so the
        // flag is set on a first run as well.
        if ((System.currentTimeMillis() - lastTime) > 30 * 60 * 1000) {
            PreferenceHelper.getInstance().putBoolean(CompressedStringTable.decodeString(190), true);
        }
        // From Android Q the permission is requested at runtime with code 10003.
        // onRequestPermissionsResult starts the application's services when it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int activity = ContextCompat.checkSelfPermission(this, CompressedStringTable.decodeString(191));
            if (activity != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{CompressedStringTable.decodeString(192)}, 10003);
            }
        }
    }

    /**
     * Creates fresh fragment instances on each call and rebuilds the list, so the fragment fields
     * and list always refer to the same objects. Pager indices follow the add order.
     */
    public final void initFragments()
    {
        runFragment = new RunMainFragment();
        drinkWaterFragment = new DrinkWaterFragment();
        recordFragment = new RecordFragment();
        planFragment = new PlanFragment();

        fragments = new ArrayList<>();
        fragments.add(planFragment);
        fragments.add(runFragment);
        fragments.add(drinkWaterFragment);
        fragments.add(recordFragment);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public int getCount()
            {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i)
            {
                return fragments.get(i);
            }
        });
        // With four pages, a limit of 4 keeps every page created when off-screen. onCheckedChanged
        // can then call into the run, plan and drink-water fragments whichever page is showing.
        viewPager.setOffscreenPageLimit(4);
        // Starts on the run page, index 1.
        viewPager.setCurrentItem(fragments.indexOf(runFragment));
        // onResume applies the tab extra from the intent only while this is false.
        tabRestored = false;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_main;
    }

    /**
     * Only counts launches in the first 7 days after install and before any rating or feedback.
     * The dialog shows only on the launch that makes the counter exactly 4; later launches move it
     * to 5, 6 and so on without showing it here.
     */
    public final void maybeShowRateDialog()
    {
        if (RateV2Dialog.isRatedOrFeedbackGiven() || AppVersionInfo.getDaysSinceInstall() > 7) {
            return;
        }
        incrementRateCounter();
        if (getRateCounter() == 4) {
            RateV2Dialog.showRateDialog(false, this);
        }
    }

    /**
     * Watches home, lock and recent-apps events. Home finishes the activity unless recent apps was
     * pressed just before, in which case the flag is cleared and the activity stays. Errors from
     * the constructor and the callbacks are only printed; onDestroy unregisters the watcher.
     */
    public final void initHomeWatcher()
    {
        try {
            homeKeyWatcher = new HomeKeyReceiver(this, new HomeKeyReceiver.HomeKeyListener()
            {
                @Override
                public void onHome()
                {
                    try {
                        if (isRecentAppsRequested(MainActivity.this)) {
                            setRecentAppsRequested(MainActivity.this, false);
                        }
                        else {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLock()
                {
                }

                @Override
                public void onRecentApps()
                {
                    setRecentAppsRequested(MainActivity.this, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static setter used by the watcher's inner class; it stores the given value and returns it.
     */
    public static boolean setRecentAppsRequested(final MainActivity recentAppsRequested2, final boolean recentAppsRequested)
    {
        recentAppsRequested2.recentAppsRequested = recentAppsRequested;
        return recentAppsRequested;
    }

    /**
     * Static bridge for inner classes; it refreshes the reminder time text on the given activity.
     */
    public static void refreshSportTime(final MainActivity previousRunActivity)
    {
        previousRunActivity.updateSportTimeText();
    }

    /**
     * Forwards a workout time straight to the plan fragment.
     */
    public void updatePlan(long time)
    {
        planFragment.updateWorkoutTime(time);
    }

    /**
     * Index 1 checks the run radio and 2 the drink-water radio; both also trigger
     * onCheckedChanged, which moves the pager itself. Other indices, such as 0 for plan or 3 for
     * record, only move the pager and leave the radio group unchanged.
     */
    public void selectTab(int which)
    {
        if (which == 1) {
            tabGroup.check(R.id.rb_run_page);
        }
        else if (which == 2) {
            tabGroup.check(R.id.rb_interm_page);
        }

        viewPager.setCurrentItem(which);
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void initViews()
    {
    }

    /**
     * Static bridges let the avatar dialog's click handlers and other callers start the camera or
     * gallery.
     */
    public static void startCamera(final MainActivity previousRunActivity)
    {
        previousRunActivity.launchCamera();
    }

    public final void launchCamera()
    {
        Intent takePictureIntent = new Intent(CompressedStringTable.decodeString(218));
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            if ((cameraFile = ImageUtils.createTempImageFile(this)) != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra(CompressedStringTable.decodeString(219), FileProvider.getUriForFile(this, CompressedStringTable.decodeString(220), cameraFile));
                }
                else {
                    takePictureIntent.putExtra(CompressedStringTable.decodeString(221), Uri.fromFile(cameraFile));
                }
            }
            // 1001 is also the permission request code for the camera; the permission callback and
            // the activity-result callback are separate, so the two do not clash.
            startActivityForResult(takePictureIntent, 1001);
        }
    }

    public static void openGallery(final MainActivity previousRunActivity)
    {
        previousRunActivity.launchGallery();
    }

    /**
     * Opens an image picker on external images with request 1002. Any failure to start it is
     * swallowed, so nothing happens when no picker exists.
     */
    public final void launchGallery()
    {
        try {
            Intent intent = new Intent(CompressedStringTable.decodeString(222), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1002);
        } catch (Throwable e) {
        }
    }

    public final void updateSportTimeText()
    {
        // The stored value is seconds since midnight, defaulting to 28800, which is 8 hours. It is
        // multiplied by 1000 for the formatter; even 86400 seconds gives 86,400,000, which fits in
        // an int.
        int time = PreferenceHelper.getInstance().getInt(CompressedStringTable.decodeString(175), 28800);
        sportTimeText.setText(DateFormatter.formatHourMinute(time * 1000));
    }

    /**
     * Re-reads the feature flag so the switch shows the application's actual state, not just the
     * last tap.
     */
    public void refreshServiceSwitch()
    {
        serviceSwitch.setChecked(WalkApplication.getInstance().isFeatureEnabled());
    }

    /**
     * Two-row chooser. Each row either requests the missing permission, with the same request code
     * its launch uses, or launches directly, and closes the dialog either way. The permission
     * callback decides on grantResults[0] alone, so for the camera only the first of the three
     * permissions requested here is checked.
     */
    public void showAvatarDialog(final Context context)
    {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_simple_list_dialog, null);
        dialog.hideTopPanel();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCustomView(contentView);
        contentView.findViewById(R.id.layout_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context, CompressedStringTable.decodeString(159)) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{CompressedStringTable.decodeString(160), CompressedStringTable.decodeString(161), CompressedStringTable.decodeString(162)}, 1001); } else {
                    MainActivity.startCamera(MainActivity.this);
                }
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.layout_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(MainActivity.this, CompressedStringTable.decodeString(163)) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{CompressedStringTable.decodeString(164), CompressedStringTable.decodeString(165)}, 1002); } else {
                    MainActivity.openGallery(MainActivity.this);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows at most one unlocked achievement per call and stores which day and how many unlocked
     * items were last seen. A showDate of -1 (nothing stored) or a different day shows the first
     * item. On the same day, the last item shows only when the count has grown. Example: stored
     * count 2 for today and 3 unlocked now shows index 2 and stores 3. Errors are printed and
     * ignored.
     */
    public final void checkAchievements()
    {
        try {
            List<AchieveModel> unlockedItems = AchieveManager.getUnlockedAchieves();
            if (unlockedItems.size() > 0) {
                PrefStore prefs_;
                long showDate = PrefStore.getInstance(CompressedStringTable.decodeString(195)).getLong(CompressedStringTable.decodeString(196));
                long todayDate = DateFormatter.getDayStart(DateFormatter.currentMillis());
                if (showDate != -1) {
                    if (showDate == todayDate) {
                        long shownItemSize = PrefStore.getInstance(CompressedStringTable.decodeString(197)).getLong(CompressedStringTable.decodeString(198));
                        if (shownItemSize < unlockedItems.size()) {
                            final AchieveModel item = unlockedItems.get(unlockedItems.size() - 1);
                            AchieveItemActivity.start(this, item);
                            prefs_ = PrefStore.getInstance(CompressedStringTable.decodeString(199));
                            prefs_.putLong2(CompressedStringTable.decodeString(200), todayDate);
                            prefs_ = PrefStore.getInstance(CompressedStringTable.decodeString(201));
                            prefs_.putLong2(CompressedStringTable.decodeString(202), unlockedItems.size());
                        }
                    }
                    else {
                        final AchieveModel item = unlockedItems.get(0);
                        AchieveItemActivity.start(this, item);
                        prefs_ = PrefStore.getInstance(CompressedStringTable.decodeString(203));
                        prefs_.putLong2(CompressedStringTable.decodeString(204), todayDate);
                        prefs_ = PrefStore.getInstance(CompressedStringTable.decodeString(205));
                        prefs_.putLong2(CompressedStringTable.decodeString(206), unlockedItems.size());
                    }
                }
                else {
                    final AchieveModel item = unlockedItems.get(0);
                    AchieveItemActivity.start(this, item);
                    prefs_ = PrefStore.getInstance(CompressedStringTable.decodeString(207));
                    prefs_.putLong2(CompressedStringTable.decodeString(208), todayDate);
                    prefs_ = PrefStore.getInstance(CompressedStringTable.decodeString(209));
                    prefs_.putLong2(CompressedStringTable.decodeString(210), unlockedItems.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves and displays the trimmed text only when it is non-empty; a blank entry keeps the old
     * name. The dialog has no cancel button, and touching outside closes it.
     */
    public void showNameDialog(final Context context, final String name)
    {
        final CustomAlertDialog dialog = new CustomAlertDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(R.layout.layout_single_input_dialog, null);
        dialog.hideTopPanel();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCustomView(contentView);
        final EditText nameEdit = contentView.findViewById(R.id.et_name);
        nameEdit.setText(name);
        dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    PreferenceHelper.getInstance().putString(CompressedStringTable.decodeString(169), nameEdit.getText().toString().trim());
                    getNameText(MainActivity.this).setText(nameEdit.getText().toString().trim());
                }
            }
        });
        dialog.show();
    }

    /**
     * Skipped entirely while an ad is loading, showing or closing. Otherwise it keeps the history
     * service running, restores the ongoing notification, refreshes the reminder text and the
     * service switch, and writes false to a stored flag.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        if (isAdLoading || isAdShowing || isAdClosing) {
            return;
        }
        try {
            StepHistoryService.ensureRunning(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LongNotificationController.getInstance().restoreLongNotification();
        refreshSportTime(this);
        refreshServiceSwitch();
        PrefStore.getInstance(CompressedStringTable.decodeString(193)).putBoolean2(CompressedStringTable.decodeString(194), Boolean.FALSE);
    }

    public boolean tabRestored = false;

    /**
     * Data loading and the service check are skipped during ad states, but the tab restore below
     * runs regardless.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (!isAdLoading && !isAdShowing && !isAdClosing) {
            loadTodaySport();
            checkAchievements();
            StepCounterServices.ensureServiceRunning(WalkApplication.getInstance());
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (!tabRestored) {
                // This order (run, drink water, record, plan) differs from the fragments list
                // order, so the extra's value is a tab index, not a pager index. Example: 3
                // selects the plan radio, which onCheckedChanged turns into pager index 0. A value
                // outside 0 to 3 throws here.
                int[] ids = {R.id.rb_run_page, R.id.rb_interm_page, R.id.rb_record_page, R.id.rb_plan_page};
                int rbId = ids[getIntent().getExtras().getInt(CompressedStringTable.decodeString(211), 0)];
                NotificationManager notificationManager = (NotificationManager) getSystemService(CompressedStringTable.decodeString(212));
                // Cancels the notification with id 2 when the activity is opened with extras.
                notificationManager.cancel(2);
                RadioButton radioButton = findViewById(rbId);
                if (radioButton != null) {
                    // Checking the radio fires onCheckedChanged, which switches the page, toolbar
                    // and drawer lock. This repeats on every resume while tabRestored stays false.
                    radioButton.setChecked(true);
                }
            }
        }
    }

    public void loadTodaySport()
    {
        // Asks for today's summary (day offset 0), passing the time in seconds by dividing the
        // milliseconds by 1000.
        final TodaySportList list = StepDataManager.getInstance().getDaySummary(CompressedStringTable.decodeString(174), DateFormatter.addDayOffset(DateFormatter.currentMillis(), 0) / 1000);
        // Fields change only when a summary exists with a non-negative step count, so a missing
        // day keeps the previous totals on screen.
        if (list != null && list.step >= 0) {
            this.steps = list.step;
            this.calories = list.calory;
            this.distance = list.distance;
            this.sportTime = list.sportTime;
            this.runOnUiThread(() -> refreshSportData());
            // Runs after the UI refresh is posted; checkAchievements in onResume then reads the
            // unlocked list.
            AchieveManager.checkAchieves();
        }
    }

    /**
     * After finishing, it syncs the current time and StepManager's current step count, so every
     * finish path, the exit dialog included, saves step data.
     */
    @Override
    public void finish()
    {
        super.finish();
        StepDataManager.getInstance().syncSportData(CompressedStringTable.decodeString(216), DateFormatter.currentMillis(), StepManager.getInstance().getStepCount());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives every result first, whatever the request code, so fragment
        // requests pass through here too.
        for (Fragment fragment : fragments) {
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (1001 == requestCode) {
            // A null cameraFile or a missing file ends the camera path. Otherwise the URI is
            // rebuilt the same way launchCamera built it.
            if (cameraFile == null || !cameraFile.exists()) {
                return;
            }
            Uri imageUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(MainActivity.this, CompressedStringTable.decodeString(224), cameraFile);
            }
            else {
                imageUri = Uri.fromFile(cameraFile);
            }
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                // The captured image is decoded and saved under a timestamped name. That new
                // file's path becomes the stored avatar, which setupContent reloads next time.
                File file = ImageUtils.saveBitmap(this, bitmap, DateFormatter.currentMillis() + CompressedStringTable.decodeString(225), CompressedStringTable.decodeString(226));
                PreferenceHelper.getInstance().putString(CompressedStringTable.decodeString(227), file.toString());
                ImageUtils.loadFileInto(MainActivity.this, file, avatarImage);
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        else if (1002 == requestCode) {
            // No data means the picker returned nothing, for example on cancel.
            if (data == null) {
                return;
            }
            Uri imageUri = data.getData();
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                File file = ImageUtils.saveBitmap(this, bitmap, DateFormatter.currentMillis() + CompressedStringTable.decodeString(228), CompressedStringTable.decodeString(229));
                PreferenceHelper.getInstance().putString(CompressedStringTable.decodeString(230), file.toString());
                ImageUtils.loadFileInto(MainActivity.this, file, avatarImage);
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // For request 16 returning 272, the rate dialog is shown again only for users past the
        // fourth counted launch who have not rated; AchieveItemActivity.destroyed is then cleared.
        if (requestCode == 16 && resultCode == 272) {
            if (!RateV2Dialog.isRatedOrFeedbackGiven() && (getRateCounter() > 4)) {
                RateV2Dialog.showRateDialog(false, this);
                AchieveItemActivity.destroyed = false;
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Sets the stored flag to true the first time it is found false and leaves it true
        // afterwards.
        if (!PreferenceHelper.getInstance().getBoolean(CompressedStringTable.decodeString(213), false)) {
            PreferenceHelper.getInstance().putBoolean(CompressedStringTable.decodeString(214), true);
        }
        // While an ad is loading, showing or closing, the watcher, receiver and step listener stay
        // registered and sInstance keeps pointing at this activity.
        if (!isAdLoading && !isAdShowing && !isAdClosing) {
            try {
                if (homeKeyWatcher != null) {
                    homeKeyWatcher.unregister();
                }
            } catch (Exception ex) {
            }

            BroadcastHelper.unregisterReceiver(stepReceiver);
            StepManager.getInstance().removeListener(this);
            sInstance = null;
        }
        Calendar cal = Calendar.getInstance();
        // Always recorded, ad state or not, for the next instance's exit-minus-start rate check.
        sExitMinute = cal.get(Calendar.MINUTE);
        PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(215), sExitMinute);
    }

    /**
     * Yesterday's report dialog, built in setupContent; while non-null it suppresses the first
     * rate path.
     */
    public ReportDialog loadingDialog;

    /**
     * Runs 1 s after setupContent. show can throw if the activity's window is gone by then, so the
     * failure is printed rather than allowed to crash.
     */
    private void showLoadingDialog()
    {
        if (loadingDialog != null) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both registered actions trigger the same reload of today's summary.
     */
    public BroadcastReceiver stepReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (CompressedStringTable.decodeString(166).equals(action)) {
                loadTodaySport();
            }
            else if (CompressedStringTable.decodeString(167).equals(action)) {
                loadTodaySport();
            }
        }
    };

    /**
     * The notification switch stores its state and turns the ongoing notification on or off. The
     * service switch sets the feature flag, then reads it back into the switch. setChecked only
     * notifies when the state changes, so this does not loop when the flag matches the tap. Last,
     * it tells the run fragment to sync its own tracking switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (buttonView == notificationSwitch) {
            PreferenceHelper.getInstance().putBoolean(CompressedStringTable.decodeString(223), isChecked);
            LongNotificationController.getInstance().setLongNotificationEnabled(isChecked);
        }
        else if (buttonView == serviceSwitch) {
            WalkApplication.getInstance().setFeatureEnabled(isChecked);
            refreshServiceSwitch();
            runFragment.syncTrackingSwitch();
        }
    }

    @Override
    public void onClick(final View v)
    {
        if (v.equals(avatarImage)) {
            showAvatarDialog(MainActivity.this);
        }
        else if (v.equals(nameText)) {
            showNameDialog(MainActivity.this, nameText.getText().toString());
        }
        else if (v == bmiLayout) {
            // Each of these dialogs takes a Callback; on completion the BMI and distance rows post
            // an EventBus event for subscribers, and the step row refreshes the run fragment's
            // target text.
            DialogHelper.showRecordDialog(this, new Callback() {
                @Override
                public void onComplete() {
                    EventBus.getDefault().post(new BmiChangeEvent());
                }
            });
        }
        else if (v == distanceLayout) {
            DialogHelper.showModeDialog(this, new Callback() {
                @Override
                public void onComplete() {
                    EventBus.getDefault().post(new DistanceChangeEvent());
                }
            });
        }
        else if (v == stepLayout) {
            DialogHelper.showTimeoutDialog(this, new Callback() {
                @Override
                public void onComplete() {
                    getRunMainFragment(MainActivity.this).refreshTargetText();
                }
            });
        }
        else if (v == reminderLayout) {
            Calendar cal = Calendar.getInstance();
            TimePickerDialog dialog = new TimePickerDialog(this, R.style.MyTimePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker tp, int hour, int minute) {
                    // Stored as seconds since midnight: 7:30 gives 7*3600 + 30*60 = 27000, the
                    // same scale updateSportTimeText reads.
                    PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(168), hour * 60 * 60 + minute * 60);
                    MainActivity.refreshSportTime(MainActivity.this);

                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, minute);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    // Schedules a repeating alarm starting at the picked time today, repeating
                    // every 24 hours.
                    AlarmScheduler.startRepeatingAlarm(MainActivity.this, cal.getTimeInMillis(), 24 * AlarmManager.INTERVAL_HOUR);
                }
            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false);
            dialog.show();
            final Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 0.8 times WalkApplication.getCurrentPosition(), applied after show with
            // wrap-content height.
            lp.width = (int)(WalkApplication.getInstance().getCurrentPosition() * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        else if (v == achievementLayout) {
        }
        else if (v == clearDataLayout) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setPositiveButton(getString(R.string.dialog_clear_btn), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // On confirm, the run fragment is reset using the currently loaded step total,
                    // and the drawer is closed.
                    getRunMainFragment(MainActivity.this).resetSteps(getSteps(MainActivity.this));
                    getDrawerLayout(MainActivity.this).closeDrawer(android.view.Gravity.LEFT);
                }
            });
            dialog.setNegativeButton(getString(R.string.dialog_cancel_btn), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });
            dialog.show();
        }
        else if (v == rateLayout) {
        }
        else if (v == languageLayout) {
            startActivity(new Intent(this, LanguageActivity.class));
            overridePendingTransition(R.anim.maintab_enter_from_right, R.anim.maintab_exit_to_left);
        }
        else if (v == aboutLayout) {
            startActivity(new Intent(this, MenuAboutActivity.class));
            overridePendingTransition(R.anim.maintab_enter_from_right, R.anim.maintab_exit_to_left);
        }
        else if (v == faqLayout) {
            startActivity(new Intent(this, FaqActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId)
    {
        // Menu items can be null before onCreateOptionsMenu has inflated the menu, hence the null
        // checks before each setVisibility.
        MenuItem faqItem = toolbar.getMenu().findItem(R.id.action_about);
        MenuItem connectionItem = toolbar.getMenu().findItem(R.id.action_bluetooth);
        switch (checkedId) {
            case R.id.rb_run_page:
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setTitle(org.litepal.R.string.app_name);
                if (faqItem != null)
                    faqItem.setVisible(true);
                if (connectionItem != null)
                    connectionItem.setVisible(false);
                rootLayout.setBackgroundResource(R.drawable.background_sunny);
                viewPager.setCurrentItem(fragments.indexOf(runFragment));
                runFragment.refreshLayout();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            // The record page hides the toolbar and locks the drawer closed; every other page
            // unlocks it again.
            case R.id.rb_record_page:
                toolbar.setVisibility(View.GONE);
                if (faqItem != null)
                    faqItem.setVisible(false);
                if (connectionItem != null)
                    connectionItem.setVisible(false);
                rootLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                viewPager.setCurrentItem(fragments.indexOf(recordFragment));
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            case R.id.rb_interm_page:
                toolbar.setVisibility(View.VISIBLE);
                rootLayout.setBackgroundColor(Color.parseColor(CompressedStringTable.decodeString(235)));
                toolbar.setTitle(R.string.drink_water);
                if (faqItem != null)
                    faqItem.setVisible(false);
                if (connectionItem != null)
                    connectionItem.setVisible(false);
                viewPager.setCurrentItem(fragments.indexOf(drinkWaterFragment));
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            case R.id.rb_plan_page:
                toolbar.setVisibility(View.VISIBLE);
                rootLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                toolbar.setTitle(R.string.today_step_record);
                if (faqItem != null)
                    faqItem.setVisible(false);
                viewPager.setCurrentItem(fragments.indexOf(planFragment));
                // Copies the drink fragment's current water amount into the plan page each time
                // the plan tab is chosen.
                planFragment.updateWater(drinkWaterFragment.getCurrentAmount());
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Only the about item opens the FAQ screen, but true is returned for every item, so none is
     * passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_about) {
            startActivity(new Intent(this, FaqActivity.class));
        }
        return true;
    }

    /**
     * Static getters give the inner listener classes access to the activity's fields.
     */
    public static DrawerLayout getDrawerLayout(final MainActivity previousRunActivity)
    {
        return previousRunActivity.drawerLayout;
    }

    public static List getFragments(final MainActivity previousRunActivity)
    {
        return previousRunActivity.fragments;
    }

    public static RunMainFragment getRunMainFragment(final MainActivity previousRunActivity)
    {
        return previousRunActivity.runFragment;
    }

    public static TextView getNameText(final MainActivity previousRunActivity)
    {
        return previousRunActivity.nameText;
    }

    public static int getSteps(final MainActivity previousRunActivity)
    {
        return previousRunActivity.steps;
    }

    public static boolean isRecentAppsRequested(final MainActivity previousRunActivity)
    {
        return previousRunActivity.recentAppsRequested;
    }

    /**
     * Each code uses only grantResults[0]; an empty array, as when the request is interrupted,
     * counts as denied and shows the matching toast.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1001 == requestCode) {
            final boolean shouldReturn = grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED;
            if (!shouldReturn) {
                launchCamera();
            }
            else {
                Toast.makeText((Context)this, R.string.denied_camera_permission, Toast.LENGTH_SHORT).show();
            }
        }
        else if (1002 == requestCode) {
            final boolean shouldReturn2 = grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED;
            if (!shouldReturn2) {
                launchGallery();
            }
            else {
                Toast.makeText((Context)this, R.string.denied_read_external_storage_permission, Toast.LENGTH_SHORT).show();
            }
        }
        else if (10003 == requestCode) {
            final boolean shouldReturn2 = grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED;
            if (!shouldReturn2) {
                // A grant for code 10003, the Q+ permission from setupContent, starts the
                // application's services.
                WalkApplication.getInstance().initServices();
            }
            else {
                Toast.makeText((Context)this, R.string.denied_activity_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
