/*
 * Runs one guided workout session as an activity. A list of exercise records arrives in an intent
 * bundle, and a ten-second rest countdown with spoken prompts runs first. Each exercise is then
 * timed by an Android CountDownTimer that counts repetitions or seconds, drives two progress views
 * and a picture pager, and speaks counts. When an exercise ends, a rest screen opens for the next
 * item; after the last item the session's calories and time are saved and a finish screen opens.
 * The static currentIndex, the shared CountdownTimer clock and PreferenceHelper keys carry state
 * between this screen and the rest, exit and about screens, whose results return through
 * onActivityResult.
 */
package health.step.walk.activity.workout;

import app.startup.monitor.HomeKeyReceiver;
import app.sport.db.SportRecord;
import app.ui.dialog.StringPair;
import app.common.util.CountdownTimer;
import app.common.util.LocalRecordStore;
import app.common.util.LocaleHelper;
import app.common.util.PreferenceHelper;
import app.common.util.SoundPlayer;
import app.common.util.SpeechHelper;
import app.common.util.UnitConverter;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.audience.base.BaseActivity;
import com.google.android.gms.ads.InterstitialAd;

import health.step.walk.MainActivity;
import health.step.walk.R;
import health.step.walk.WalkApplication;
import health.step.walk.greendao.SportItemBaseRecord;
import health.step.walk.view.CircleTimeProgressView;
import health.step.walk.view.CycleViewPager;
import health.step.walk.view.LinearProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DoingSportActivity extends BaseActivity implements View.OnClickListener {

    public View restView;
    public Button startButton;
    public List<StringPair> actionPictures = new ArrayList<>();
    public SportItemBaseRecord currentSport;
    public ArrayList<SportItemBaseRecord> sportItems;
    public LinearProgressView linearProgress;
    public TextView indexText, countText, totalText;
    public Button skipButton;
    public ImageView previousImage, aboutImage;
    public ImageView voiceImage;
    /**
     * refreshSportView sets totalMillis and elapsedTime for each item. restTotalMillis and
     * restLeftMillis describe the rest countdown, and each rest tick lowers restLeftMillis in
     * place.
     */
    public long sportId, totalMillis, elapsedTime = 0, restTotalMillis, restLeftMillis;
    /**
     * Milliseconds per counted unit: 2000 per repetition or 1000 per second, reset by
     * refreshSportView. The count shown is elapsedTime divided by this.
     */
    public long tickInterval = 2000;
    public String sportImage, sportName, sportMessage;
    public CountDownTimer sportTimer, restTimer;
    public CycleViewPager cycleViewPager;
    public CircleTimeProgressView circleProgress, circleProgressSecond;
    public String voiceText = null;
    /**
     * isSporting is true while an exercise, not the rest countdown, is current. It decides whether
     * onResume and the exit screen's resume restart the exercise timer. voiceStopped mirrors the
     * key_voice_stop preference.
     */
    public boolean isSporting = false, voiceStopped;
    /**
     * Index the session was opened at. The quit paths in onActivityResult compare it with
     * currentIndex to tell whether any item was moved past on this screen.
     */
    public int startIndex;

    /**
     * Static, so the index outlives this activity and is the default when an incoming bundle has
     * no index. The previous button, the skip button and rest-screen results all move it.
     */
    public static int currentIndex = 0;

    public HomeKeyReceiver homeKeyWatcher = null;
    /**
     * A recent-apps press sets this so that the next home-key event is ignored once instead of
     * closing the workout.
     */
    public boolean ignoreHomeKey = false;
    /**
     * Both ad objects are static and are read only in nextSport; this class never assigns them.
     */
    public static InterstitialAd interstitialAd;
    public static com.facebook.ads.InterstitialAd facebookInterstitialAd = null;

    /**
     * Order matters: the rest durations must be set before initViews writes the initial 10'' label
     * and before loadIntentData starts the rest countdown from restLeftMillis.
     */
    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dong_day_sport);
        LocaleHelper.applyLocale(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        restTotalMillis = 10 * 1000;
        restLeftMillis = 10 * 1000;
        initViews();
        loadIntentData();
        SoundPlayer.getInstance(this).init(this);
    }

    /**
     * Used by the quit paths: closes the screen and saves the session. Calories come from the
     * stored height and weight (0 when unset) and the shared clock's elapsed time, and the current
     * time is passed for both time arguments.
     */
    public void finishAndRecord() {
        finish();
        long currentEnergy = UnitConverter.calculateCalories(PreferenceHelper.getInstance().getFloat("key_now_height", 0), PreferenceHelper.getInstance().getFloat("key_now_weight", 0), CountdownTimer.getInstance().getElapsedMillis());
        LocalRecordStore.saveSession(sportName, System.currentTimeMillis(), System.currentTimeMillis(), CountdownTimer.getInstance().getElapsedMillis(), currentEnergy);
    }

    /**
     * Lists the file names under the action_fun/<path> asset folder. Any failure yields null,
     * which refreshSportView treats as no new pictures.
     */
    public final String[] listActionFiles(String path) {
        String[] imageNames = null;
        try {
            AssetManager am = this.getAssets();
            imageNames = am.list("action_fun/" + path);
        } catch (Exception e) {
        }
        return imageNames;
    }

    /**
     * Reads the bundle built by launch, or by the other screens with the same keys, and starts the
     * rest countdown. With no bundle nothing is shown and no timer starts. Any exception, such as
     * a null list or an index out of range, closes the screen.
     */
    public final void loadIntentData() {
        try {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                ArrayList<SportItemBaseRecord> list = bundle.getParcelableArrayList("list");
                // Falls back to the static index left by an earlier session or screen when the
                // bundle has none.
                currentIndex = bundle.getInt("index",currentIndex);
                startIndex = currentIndex;
                sportItems = list;
                currentSport = sportItems.get(currentIndex);
                sportId = bundle.getLong("id");
                sportImage = bundle.getString("image");
                sportName = bundle.getString("name");
                sportMessage = bundle.getString("message");
                linearProgress.setRound(false);
                linearProgress.setBackGroundColor(Color.parseColor("#3AD29B"));
                linearProgress.setProgressColor(Color.parseColor("#018578"));
                linearProgress.setProgress((float) (elapsedTime * 1.0 / totalMillis));
                setTitle(currentSport.getSportNames());
                indexText.setText(currentIndex + 1 + "/" + sportItems.size());
                // The first exercise begins only when this countdown ends or the start button is
                // pressed.
                startRestTimer();
            }
            // Read again even when there is no bundle; initViews has already stored it once.
            voiceStopped = PreferenceHelper.getInstance().getBoolean("key_voice_stop", false);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Advances the static index by one. previousImage and rest-screen results step the index back
     * before calling this, so the same increment lands on the wanted item. Past the last item it
     * ends the session.
     */
    public final void nextSport() {
        if (++currentIndex < sportItems.size()) {
            currentSport = sportItems.get(currentIndex);
            refreshSportView();
        } else {
            // The shared CountdownTimer holds the whole session's exercise time; stopSportTimer
            // stops it and keeps that time.
            long nowTime = CountdownTimer.getInstance().getElapsedMillis();
            stopSportTimer();
            // Only the step from the last item to exactly one past it saves the session and
            // launches the finish screen. Any index beyond that only stops the timer.
            if (currentIndex == sportItems.size()) {
                finish();
                /*当前卡路里*/
                long currentEnergy = UnitConverter.calculateCalories(PreferenceHelper.getInstance().getFloat("key_now_height", 0), PreferenceHelper.getInstance().getFloat("key_now_weight", 0), nowTime);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", sportItems);
                bundle.putLong("id", sportId);
                bundle.putString("name", sportName);
                bundle.putString("image", sportImage);
                bundle.putString("message", sportMessage);
                // The index saved here is one past the last item.
                bundle.putInt("index", currentIndex);

                bundle.putString("name",sportName);

                // Calories and seconds go to the finish screen; for example, 95000 ms of elapsed
                // time is sent as 95 under time.
                bundle.putLong("cal", currentEnergy);
                bundle.putLong("time", (nowTime / 1000));
                // For the Day 7 and Day 14 plans no finish screen opens and the key_day_buy flag
                // is set instead. The session is still saved below.
                if (!sportName.equals("Day 7") && !sportName.equals("Day 14")) {
                    // The finish screen is launched before whichever interstitial is loaded is
                    // shown, and then act_selfgg is broadcast. With no loaded ad, only the finish
                    // screen opens.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        FinishSportActivity.launch(this, bundle);
                        interstitialAd.show();
                        sendBroadcast(new Intent("act_selfgg"));
                    } else if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded() && !facebookInterstitialAd.isAdInvalidated()) {
                        FinishSportActivity.launch(this, bundle);
                        facebookInterstitialAd.show();
                        sendBroadcast(new Intent("act_selfgg"));
                    } else {
                        FinishSportActivity.launch(this, bundle);
                    }
                } else {
                    PreferenceHelper.getInstance().putBoolean("key_day_buy", true);
                }
                LocalRecordStore.saveSession(sportName, System.currentTimeMillis(), System.currentTimeMillis(), nowTime, currentEnergy);
                // Passes 1 as the completed fraction, where the quit paths pass the share of items
                // done.
                LocalRecordStore.deleteEvent(new SportRecord(sportId, sportName, 1));
            }
        }
    }

    /**
     * Binds the views, routes every click to onClick, sets the voice icon from the saved
     * preference and registers the home-key listener.
     */
    public final void initViews() {
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
        restView = findViewById(R.id.day_doing_sport_rest_view);
        cycleViewPager = findViewById(R.id.day_doing_sport_rest_viewpager);
        indexText = findViewById(R.id.day_doing_sport_index_txt);
        voiceImage = findViewById(R.id.day_doing_sport_voice_img);
        linearProgress = findViewById(R.id.day_doing_sport_linear_progress);
        previousImage = findViewById(R.id.day_doing_sport_previous_img);
        countText = findViewById(R.id.day_doing_sport_count_txt);
        totalText = findViewById(R.id.day_doing_sport_total_txt);
        skipButton = findViewById(R.id.day_doing_sport_skip_btn);
        startButton = findViewById(R.id.day_doing_sport_start_btn);
        aboutImage = findViewById(R.id.day_doing_sport_about_img);
        skipButton.setVisibility(View.GONE);
        cycleViewPager.setVisibility(View.INVISIBLE);
        voiceImage.setOnClickListener(this);
        previousImage.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        aboutImage.setOnClickListener(this);
        // The single '=' both stores the preference in voiceStopped and picks the icon from it.
        if (voiceStopped = PreferenceHelper.getInstance().getBoolean("key_voice_stop", false)) {
            voiceImage.setBackgroundResource(R.drawable.ic_voice_off);
        } else {
            voiceImage.setBackgroundResource(R.drawable.ic_voice_on);
        }
        circleProgress = findViewById(R.id.sport_item_circleView);
        circleProgressSecond = findViewById(R.id.sport_item_circleView_second);

        circleProgressSecond.setupForDoing();
        circleProgress.setupForDoing();

        // Shows the full rest length before the first tick; for example, 10000 ms gives 10''.
        circleProgress.setProgress(0, (restTotalMillis / 1000) + "''");
        try {
            // Home finishes the workout unless a recent-apps press came just before, and that
            // press excuses only one home event. If the receiver cannot be created it stays null,
            // which onDestroy checks.
            homeKeyWatcher = new HomeKeyReceiver(this, new HomeKeyReceiver.HomeKeyListener() {
                @Override
                public void onHome() {
                    if (ignoreHomeKey) {
                        ignoreHomeKey = false;
                    } else {
                        finish();
                    }
                }

                @Override
                public void onRecentApps() {
                    ignoreHomeKey = true;
                }

                @Override
                public void onLock() {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Cancels the exercise timer and resets the shared clock, skipping a missing timer. It is
     * called on pause, back, skip, about and destroy, and when the last item ends.
     */
    public final void stopSportTimer() {
        if (sportTimer != null) {
            sportTimer.cancel();
            sportTimer = null;
        }
        CountdownTimer.getInstance().reset();
    }

    /**
     * Replaces any running exercise timer with a fresh one of totalMillis. elapsedTime is not
     * reset here, so a restart after a pause or a return from another screen continues the count
     * where it stopped; only refreshSportView zeroes it.
     */
    public final void startSportTimer() {
        if (sportTimer != null) {
            sportTimer.cancel();
            sportTimer = null;
        }
        sportTimer = new CountDownTimer(totalMillis, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The count is whole ticks so far: with tickInterval 2000 and elapsedTime 14000
                // the count is 7.
                elapsedTime += tickInterval;
                int currentCount = (int) (elapsedTime / tickInterval);
                /* sportType 1: counted by repetitions */
                if (getCurrentSport(DoingSportActivity.this).sportType == 1) {
                    countText.setText(currentCount + "");
                    totalText.setText("/" + (totalMillis / tickInterval));
                } else {
                    // Timed items show the target in seconds; for example, 30000 ms over 1000 ms
                    // ticks gives '/30s'.
                    totalText.setText("/" + (totalMillis / tickInterval) + "s");
                    countText.setText(currentCount + "");
                }
                linearProgress.setRound(false);
                linearProgress.setBackGroundColor(Color.parseColor("#3AD29B"));
                linearProgress.setProgressColor(Color.parseColor("#018578"));
                // Fraction of the exercise done; for example, 6000 of 24000 ms gives 0.25.
                linearProgress.setProgress((float) (elapsedTime * 1.0 / totalMillis));
                linearProgress.setRound(false);
                linearProgress.setBackGroundColor(Color.parseColor("#3AD29B"));
                linearProgress.setProgressColor(Color.parseColor("#018578"));
                /*设置锻炼时间条数*/
                circleProgressSecond.setProgress((float) currentCount / (totalMillis / tickInterval), "");
                if (getCurrentSport(DoingSportActivity.this).sportType == 1) {
                    // On the seventh count a set voice text takes the place of the number. Other
                    // counts are spoken only when voice is on and nothing is still being spoken,
                    // so a count can be skipped while earlier speech runs on.
                    if (currentCount == 7 && !voiceStopped && voiceText != null && !voiceText.equals("")) {
                        SpeechHelper.getInstance().speak(voiceText);
                    } else if (!voiceStopped && !SpeechHelper.getInstance().isSpeaking()) {
                        SpeechHelper.getInstance().speak(currentCount + "");
                    }
                } else {
                    // Timed items speak only the voice text at count 7, not each second.
                    if (currentCount == 7 && !voiceStopped && voiceText != null && !voiceText.equals("")) {
                        SpeechHelper.getInstance().speak("" + voiceText);
                    }
                }
                // A timer restarted after a pause runs the full totalMillis again, so reaching the
                // target count is what ends the exercise, once: the timer is cancelled first.
                if (currentCount >= totalMillis / tickInterval) {
                    cancel();
                    onFinish();
                }
            }

            // While items remain, hands off to the rest screen 500 ms later on the main thread.
            // After the last item, nextSport moves past the end and ends the session.
            @Override
            public void onFinish() {
                if ((currentIndex + 1) < getSportItems(DoingSportActivity.this).size()) {
                    WalkApplication.postDelayedMain(new Runnable() {
                        @Override
                        public void run() {
                            // The two false flags mark this normal end apart from the skip button,
                            // which passes true first.
                            RestSportActivity.launch(DoingSportActivity.this,false,false,sportId, sportName, sportImage, sportMessage, getSportItems(DoingSportActivity.this), currentIndex);
                        }
                    }, 500);
                } else {
                    nextSport();
                }
            }
        };
        cycleViewPager.setWheel(true);
        sportTimer.start();
        // The shared elapsed-time clock runs only while an exercise timer runs; stopSportTimer
        // stops it and keeps the time counted, and onDestroy clears it once the session is over.
        CountdownTimer.getInstance().resume();
    }

    /**
     * Switches the screen from the rest countdown to the exercise layout and cancels the countdown
     * so it cannot fire onRestFinished again. It then starts the current item through
     * refreshSportView. Reached from the start button or from the countdown's end.
     */
    public final void startSport() {
        isSporting = true;
        restView.setVisibility(View.VISIBLE);
        circleProgress.setVisibility(View.GONE);
        cycleViewPager.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.GONE);
        stopRestTimer();
        refreshSportView();
    }

    /**
     * Counts restLeftMillis down in one-second ticks. restLeftMillis is changed in place, so a new
     * countdown would start from what remains, not from restTotalMillis.
     */
    public final void startRestTimer() {
        restTimer = new CountDownTimer(restLeftMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                restLeftMillis -= 1000;
                // The fill grows as time passes: after the first tick restLeftMillis is 9000 of
                // 10000, giving 0.1.
                circleProgress.setProgress(1.0F - (float) (restLeftMillis * 1.0 / restTotalMillis), second + "''");
                int day = Calendar.getInstance().get(Calendar.DATE);
                // Extra prompts run only when the stored day number equals today's day of the
                // month and the stored plan name differs from this one. With both preferences
                // unset, the defaults make the test false.
                int preDay = PreferenceHelper.getInstance().getInt("key_now_which_day", day);
                String mDay = PreferenceHelper.getInstance().getString("key_now_which_daynum", sportName);
                if (preDay == day && !mDay.equals(sportName)) {
                    if (second == 8) {
                        SpeechHelper.getInstance().speak("Take a break");
                    }
                    if (second == 6) {
                        SpeechHelper.getInstance().speak("Next " + getCurrentSport(DoingSportActivity.this).getSportNames());
                    }
                    if (second <= 3) {
                        if (second == 0) {
                            SpeechHelper.getInstance().speak("Start");
                        } else {
                            SpeechHelper.getInstance().speak(second + "");
                        }
                    }
                }
                // These prompts run on every countdown, in addition to the ones above, and unlike
                // the exercise prompts they do not check voiceStopped.
                if (second == 8) {
                    SpeechHelper.getInstance().speak("Ready");
                }
                if (second == 6) {
                    SpeechHelper.getInstance().speak("Next " + getCurrentSport(DoingSportActivity.this).getSportNames());
                }
                if (second <= 3) {
                    if (second == 0) {
                        SpeechHelper.getInstance().speak("Start");
                    } else {
                        SpeechHelper.getInstance().speak(second + "");
                    }
                }
            }

            @Override
            public void onFinish() {
                onRestFinished(DoingSportActivity.this);
            }
        };
        restTimer.start();
        // Marks rest as the current phase so that onResume does not start an exercise timer.
        isSporting = false;
    }

    /**
     * Loads the current item into the screen and starts its timer. The step index, title, pictures
     * and duration all come from currentSport; with no current item nothing changes.
     */
    public final void refreshSportView() {
        if (currentSport == null) {
            return;
        }
        if (currentIndex > 0) {
            previousImage.setVisibility(View.VISIBLE);
        } else {
            previousImage.setVisibility(View.GONE);
        }
        String[] files = listActionFiles(currentSport.getSportImg());
        // When listing fails, the previous item's pictures stay in the pager.
        if (files != null) {
            actionPictures.clear();
            List<StringPair> temp = new ArrayList<>();
            for (String child : files) {
                // icon.png is left out of the pager.
                if (!child.equals("icon.png")) {
                    temp.add(new StringPair("", "action_fun/" + currentSport.getSportImg() + "/" + child));
                }
            }
            actionPictures.addAll(temp);
        }
        setTitle(currentSport.getSportNames());
        indexText.setText(currentIndex + 1 + "/" + sportItems.size());
        // Repetition items take two seconds per repetition, so 12 repetitions give totalMillis
        // 24000 with 2000 ms ticks. Timed items use seconds, so 30 give 30000 with 1000 ms ticks.
        if (currentSport.sportType == 1) {
            totalMillis = currentSport.sportCount * 2 * 1000L;
            tickInterval = 2 * 1000;
        } else {
            totalMillis = currentSport.sportTime * 1000L;
            tickInterval = 1000;
        }
        // A single picture, or none, is held for the whole exercise; several pictures cycle every
        // 500 ms.
        if (actionPictures.size() <= 1) {
            cycleViewPager.setDelay((int) totalMillis);
            cycleViewPager.setCycle(false);
        } else {
            cycleViewPager.setDelay(500);
            cycleViewPager.setCycle(true);
        }
        cycleViewPager.setData(actionPictures, null);
        cycleViewPager.refreshData();
        // Zeroed only here, so each item counts from 0 while pauses within an item keep their
        // count.
        elapsedTime = 0;
        startSportTimer();
    }

    /**
     * Cancels the rest countdown, skipping a missing timer.
     */
    public final void stopRestTimer() {
        if (restTimer != null) {
            restTimer.cancel();
            restTimer = null;
        }
    }

    /**
     * Back opens the exit screen (request 1) and stops the exercise timer until its answer arrives
     * in onActivityResult.
     */
    @Override
    public void backPressed() {
        startActivityForResult(new Intent(this, ExitSportActivity.class), 1);
        stopSportTimer();
    }

    /**
     * The toolbar's up arrow takes the back path; every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Leaving the screen halts the exercise timer; the rest countdown is not stopped here.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopSportTimer();
    }

    /**
     * Restarts the exercise timer only during an exercise, and the count carries on from
     * elapsedTime.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSporting) {
            startSportTimer();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == voiceImage) {
            // Flips the stored flag and reads it back, so the field and the preference stay equal.
            PreferenceHelper.getInstance().putBoolean("key_voice_stop", !voiceStopped);
            voiceStopped = PreferenceHelper.getInstance().getBoolean("key_voice_stop", false);
            if (voiceStopped) {
                voiceImage.setBackgroundResource(R.drawable.ic_voice_off);
            } else {
                voiceImage.setBackgroundResource(R.drawable.ic_voice_on);
            }
        } else if (v == previousImage) {
            // Steps back two so that nextSport's increment lands one item earlier: index 3 becomes
            // 1, then 2. From index 0 it gives -2, clamped to -1, so nextSport restarts item 0.
            currentIndex -= 2;
            if (currentIndex <= -2) {
                currentIndex = -1;
            }
            nextSport();
        } else if (v == skipButton) {
            // Skip stops the timer and opens the rest screen at the current index, with the first
            // flag true.
            stopSportTimer();
            RestSportActivity.launch(DoingSportActivity.this, true,  false, sportId, sportName, sportImage, sportMessage, sportItems, currentIndex);
        } else if (v == startButton) {
            startSport();
        } else if (v == aboutImage) {
            // Opens the about screen (request 3) with the session bundle. The timer stopped here
            // restarts through onResume on return, because isSporting stays set.
            Intent intent = new Intent(this, AboutSportActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", sportItems);
            bundle.putLong("id", sportId);
            bundle.putString("name", sportName);
            bundle.putString("image", sportImage);
            bundle.putString("message", sportMessage);
            bundle.putInt("index", currentIndex);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 3);
            stopSportTimer();
        }
    }

    /**
     * Tears down the session. It reports elapsed time to the main screen, catching and printing
     * any failure such as no main instance. It then stops both timers, releases sound and speech,
     * pauses the shared clock and detaches the pager and the home-key listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read before the shared clock is cleared below.
        long nowTime = CountdownTimer.getInstance().getElapsedMillis();
        try {
            MainActivity.sInstance.updatePlan(nowTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSportTimer();
        stopRestTimer();
        SoundPlayer.getInstance(this).release();
        try {
            SpeechHelper.getInstance().shutdown();
        } catch (Exception e) {
        }
        CountdownTimer.getInstance().pause();
        try {
            cycleViewPager.destory();
            if (homeKeyWatcher != null) {
                homeKeyWatcher.unregister();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when the inherited mForPoxy flag is false.
        if (!mForPoxy) {
            if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
                // Request 1 comes from the exit screen: action 0 quits and records, while 1 (the
                // default) resumes the exercise; during the rest countdown that countdown goes on.
                int action = data.getIntExtra("action", 1);
                if (action == 0) {
                    finishAndRecord();
                    // Counts the tick in progress before judging whether the item was finished.
                    // For 12 repetitions (24000 ms, 2000 ms ticks), elapsedTime 22000 becomes
                    // 24000, so 12 is not below 12 and the item counts as done.
                    elapsedTime += tickInterval;
                    if ((elapsedTime / tickInterval) < (totalMillis / tickInterval)) {
                        // With the item unfinished, progress is recorded only if the user moved
                        // past the start item; at index 2 of 5 that records 0.4.
                        if (startIndex < currentIndex) {
                            LocalRecordStore.deleteEvent(new SportRecord(sportId, sportName, (float) (currentIndex * 1.0 / sportItems.size())));
                        }
                    } else {
                        // A finished item counts too, so index 2 of 5 gives 0.6.
                        LocalRecordStore.deleteEvent(new SportRecord(sportId, sportName, (float) ((currentIndex + 1) * 1.0 / sportItems.size())));
                    }
                } else if (action == 1 && isSporting) {
                    startSportTimer();
                }
            }
            // Request 2 carries an action and an index. Action 2, the default, resumes the timer;
            // 0 jumps so that nextSport opens the item after index; 3 quits and records like the
            // exit screen, but with fractions one item higher.
            if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
                int action = data.getIntExtra("action", 2);
                int index = data.getIntExtra("index", currentIndex);
                if (action == 2) {
                    startSportTimer();
                } else if (action == 0) {
                    // nextSport adds one, so an index of 1 opens item 2.
                    currentIndex = index;
                    nextSport();
                } else if (action == 3) {
                    finishAndRecord();
                    elapsedTime += tickInterval;
                    if ((elapsedTime / tickInterval) < (totalMillis / tickInterval)) {
                        if (startIndex < currentIndex) {
                            // At index 2 of 5 this records 0.6, and the branch below records 0.8
                            // when the item was finished.
                            LocalRecordStore.deleteEvent(new SportRecord(sportId, sportName, (float) ((currentIndex + 1) * 1.0 / sportItems.size())));
                        }
                    } else {
                        LocalRecordStore.deleteEvent(new SportRecord(sportId, sportName, (float) ((currentIndex + 2) * 1.0 / sportItems.size())));
                    }
                }
            }
        }
    }

    /**
     * Static accessors for this instance's fields; the anonymous timers here read the list and the
     * current item through them. The list is returned as a raw ArrayList.
     */
    public static ArrayList getSportItems(DoingSportActivity doingDaySportActivity) {
        return doingDaySportActivity.sportItems;
    }

    public static long getTotalMillis(DoingSportActivity doingDaySportActivity) {
        return doingDaySportActivity.totalMillis;
    }

    public static long getTickInterval(DoingSportActivity doingDaySportActivity) {
        return doingDaySportActivity.tickInterval;
    }

    public static long getElapsedTime(DoingSportActivity doingDaySportActivity) {
        return doingDaySportActivity.elapsedTime;
    }

    /**
     * Returns the value just stored.
     */
    public static long setElapsedTime(DoingSportActivity doingDaySportActivity, long time) {
        doingDaySportActivity.elapsedTime = time;
        return time;
    }

    public static TextView getCountText(DoingSportActivity doingDaySportActivity) {
        return doingDaySportActivity.countText;
    }

    public static TextView getTotalText(DoingSportActivity doingDaySportActivity) {
        return doingDaySportActivity.totalText;
    }

    /**
     * Called when the rest countdown ends; it begins the current exercise.
     */
    public static void onRestFinished(DoingSportActivity doingDaySportActivity) {
        doingDaySportActivity.startSport();
    }

    public static boolean isIgnoreHomeKey(DoingSportActivity doingDaySportActivity) {
        return doingDaySportActivity.ignoreHomeKey;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setIgnoreHomeKey(DoingSportActivity doingDaySportActivity, boolean ignoreHomeKey) {
        doingDaySportActivity.ignoreHomeKey = ignoreHomeKey;
        return ignoreHomeKey;
    }

    /**
     * Moves to the next item exactly as nextSport does.
     */
    public static void advanceSport(DoingSportActivity doingDaySportActivity) {
        doingDaySportActivity.nextSport();
    }

    public static SportItemBaseRecord getCurrentSport(DoingSportActivity doingDaySportActivity) {
        return doingDaySportActivity.currentSport;
    }

    public static String getVoiceText(DoingSportActivity doingDaySportActivity) {
        return doingDaySportActivity.voiceText;
    }

    public static LinearProgressView getLinearProgress(DoingSportActivity doingDaySportActivity) {
        return doingDaySportActivity.linearProgress;
    }

    /**
     * Builds the intent with the bundle keys that loadIntentData reads; the index passed here is
     * where currentIndex starts.
     */
    public static void launch(Context context, long id, String name, String image, String introduce, ArrayList<SportItemBaseRecord> arrayList, int currentIndex) {
        Intent intent = new Intent(context, DoingSportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", arrayList);
        bundle.putLong("id", id);
        bundle.putString("name", name);
        bundle.putString("image", image);
        bundle.putString("message", introduce);
        bundle.putInt("index", currentIndex);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

}
