/*
 * Shows the rest or pause screen between workout exercises and reports how it ended through an
 * activity result. launch packs the exercise list, index and the isPause and isPrevious flags into
 * a bundle and starts it with request code 2. loadIntentData picks the next exercise to preview.
 * It then shows either the paused "doing" layout or the rest layout, whose countdown speaks cues
 * and returns "action" 0 with the index when it ends. Other results are "action" 2 from the exit
 * controls and "action" 3 when ExitSportActivity reports an end. An "act_dofinish" broadcast
 * closes the screen through finishReceiver.
 */
package health.step.walk.activity.workout;

import app.common.util.LocaleHelper;
import app.common.util.SpeechHelper;
import app.common.util.BitmapLoader;
import app.common.util.DateFormatter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import health.step.walk.R;
import health.step.walk.greendao.SportItemBaseRecord;
import health.step.walk.view.CircleTimeProgressView;

import java.util.ArrayList;

public class RestSportActivity extends Activity implements View.OnClickListener {
    public ConstraintLayout doingLayout, restLayout;
    public CircleTimeProgressView progressView;
    public ImageView addTimeButton, actionImage, exitImage;
    public View backView, pauseView, restView;
    public TextView exitText, restText, nameText, detailText;

    public BroadcastReceiver finishReceiver;
    public CountDownTimer countDownTimer;

    /**
     * Rest length in milliseconds. It grows by 20000 on each add-time tap and is never reset while
     * this activity lives.
     */
    public long restDuration = 30000; // 30 seconds in milliseconds
    /**
     * Milliseconds counted by the current countdown. It is reset to 0 each time a countdown starts
     * and drives the progress fraction.
     */
    public long elapsedTime = 0;
    public long tickInterval = 1000; // 1 second interval

    public boolean isPause;
    public boolean isPrevious;
    public int index;
    public ArrayList<SportItemBaseRecord> records;

    public static void launch(Activity activity, boolean isPause, boolean isPrevious, long id, String name, String image, String message,
                              ArrayList<SportItemBaseRecord> records, int index) {
        Intent intent = new Intent(activity, RestSportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", records);
        bundle.putLong("id", id);
        bundle.putString("name", name);
        bundle.putString("image", image);
        bundle.putString("message", message);
        bundle.putInt("index", index);
        bundle.putBoolean("isPause", isPause);
        bundle.putBoolean("isPrevious", isPrevious);
        intent.putExtra("bundle", bundle);

        activity.startActivityForResult(intent, 2);
    }

    public final void initViews() {
        exitText = findViewById(R.id.title);
        restText = findViewById(R.id.sub_title);
        exitImage = findViewById(R.id.back);
        restView = findViewById(R.id.restView);
        nameText = findViewById(R.id.exit_view);
        detailText = findViewById(R.id.rest_view);
        pauseView = findViewById(R.id.pauseView);

        exitText.setOnClickListener(this);
        restText.setOnClickListener(this);
        exitImage.setOnClickListener(this);
        restView.setOnClickListener(this);
        pauseView.setOnClickListener(this);

        doingLayout = findViewById(R.id.view_doing);
        restLayout = findViewById(R.id.rest_doing);
        progressView = findViewById(R.id.circleTimeProgres);
        progressView.setupForDoing();
        addTimeButton = findViewById(R.id.add_time);
        backView = findViewById(R.id.back_view);
        actionImage = findViewById(org.litepal.R.id.image);

        addTimeButton.setOnClickListener(this);
        backView.setOnClickListener(this);

        // If registration throws, the receiver is set to null so onDestroy skips unregistering it.
        try {
            finishReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
            IntentFilter intentFilter = new IntentFilter("act_dofinish");
            registerReceiver(finishReceiver, intentFilter);
        } catch (Exception e) {
            finishReceiver = null;
            e.printStackTrace();
        }
    }

    /**
     * Returns the index as adjusted in loadIntentData, not necessarily the index received in
     * launch.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("action", 0);
        intent.putExtra("index", index);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void loadIntentData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            isPause = bundle.getBoolean("isPause", false);
            records = bundle.getParcelableArrayList("list");
            index = bundle.getInt("index", 0);
            isPrevious = bundle.getBoolean("isPrevious", false);
            bundle.getLong("id");
            bundle.getString("image");
            bundle.getString("name");
            bundle.getString("message");

            // When going back, the index steps back two places and values of -2 or lower are
            // clamped to -1. For example, 3 becomes 1 and the preview shows record 2, while 0 or 1
            // becomes -1 and the preview shows record 0.
            if (isPrevious) {
                index = index - 2;
                if (index <= -2) {
                    index = -1;
                }
            }

            // The preview is normally the record after the index. At or past the last position it
            // stays on the last record: with 5 records, index 2 shows record 3 and index 4 shows
            // record 4.
            if (index >= records.size() - 1) {
                // 最后一个则显示队尾
                showRecord(records.get(records.size() - 1));
            } else {
                showRecord(records.get(index + 1));
            }

            if (isPause) {
                showDoing();
            } else {
                showRest();
            }
        }
    }

    public void showRecord(SportItemBaseRecord record) {
        // A sportType of 1 shows a repeat count such as "x 12". Any other type shows sportTime,
        // taken as seconds and converted to milliseconds, formatted with
        // DateFormatter.monthFormat.
        if (record.sportType == 1) {// 计数类动作
            nameText.setText(record.getSportNames());
            detailText.setText("x " + record.sportCount);
        } else {
            nameText.setText(record.getSportNames());
            detailText.setText("" + DateFormatter.formatMillis(record.sportTime * 1000L, DateFormatter.monthFormat));
        }
        String action = record.getSportImg();
        // The exercise's image name selects the path "action_fun/<image>/icon.png", which
        // BitmapLoader loads.
        String url = "action_fun" + "/" + action + "/icon.png";
        actionImage.setImageBitmap(BitmapLoader.loadBitmap(this, url));
    }

    public void showDoing() {
        doingLayout.setVisibility(View.VISIBLE);
        restLayout.setVisibility(View.GONE);
        backView.setVisibility(View.GONE);
    }

    public void showRest() {
        doingLayout.setVisibility(View.GONE);
        restLayout.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);

        // Showing the rest layout always starts a new countdown from zero elapsed time.
        startCountDown();
    }

    public final void startCountDown() {
        elapsedTime = 0;

        countDownTimer = new CountDownTimer(restDuration, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are truncated to whole seconds, so 27980 gives 27 and the
                // label "27''". Progress adds 1000 per tick, so after 5 ticks of a 30000 rest it
                // is 5000/30000, about 0.17.
                int count = (int) (millisUntilFinished / 1000);
                elapsedTime += 1000;
                progressView.setProgress((float) ((1.0 * elapsedTime) / restDuration), count + "''");
                // Voice cues depend only on seconds remaining: 28 and 15 speak a break and the
                // next exercise's name, 3 to 1 speak the number, and 0 speaks "Start". After time
                // is added they still fire at those same remaining values.
                if (count == 28) {
                    SpeechHelper.getInstance().speak("Take a break.");
                }
                if (count == 15) {
                    SpeechHelper.getInstance().speak("Next " + nameText.getText());
                }
                if (count <= 3) {
                    if (count == 0) {
                        SpeechHelper.getInstance().speak("Start");
                    } else {
                        SpeechHelper.getInstance().speak(count + "");
                    }
                }
            }

            @Override
            public void onFinish() {
                // When the rest runs out, the screen closes as if the user had continued.
                finishWithResult();
            }
        };
        countDownTimer.start();
    }

    /**
     * Nulling the timer makes a repeated call harmless. Both the add-time handler and onDestroy
     * call this.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing "action" defaults to 1. Only 0, the end choice from ExitSportActivity, is
        // forwarded to this screen's caller as "action" 3, so continue and close leave the rest
        // screen open. The requestCode is not checked.
        if (data != null) {
            int action = data.getIntExtra("action", 1);
            if (action == 0) {
                Intent intent = new Intent();
                intent.putExtra("action", 3);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of closing, and its answer arrives in
        // onActivityResult.
        startActivityForResult(new Intent(this, ExitSportActivity.class), 1);
    }

    @Override
    public void onClick(View v) {
        // Both exit controls close with "action" 2 and the current index.
        if (v == exitText || v == exitImage) {
            Intent intent = new Intent();
            intent.putExtra("action", 2);
            intent.putExtra("index", index);
            setResult(RESULT_OK, intent);
            finish();
        } else if (v == restText || v == restView) {
            showRest();
        } else if (v == pauseView) {
        } else if (v == backView) {
            finishWithResult();
        } else if (v == addTimeButton) {
            // The countdown restarts from the full new length rather than extending the time left.
            // For example, a 30000 rest becomes a fresh 50000 countdown, so the whole 50 seconds
            // runs again.
            cancelCountDown();
            restDuration = restDuration + 20 * 1000;
            startCountDown();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rest_sport);
        LocaleHelper.applyLocale(this);

        initViews();
        // Data is loaded after initViews because showRecord, showDoing and showRest write to views
        // bound there.
        loadIntentData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消倒计时器
        cancelCountDown();

        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes without setResult, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
