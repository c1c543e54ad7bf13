/*
 * Shows one workout day's exercise list, lets the user reorder, edit or swap single items, and
 * starts the workout or marks an empty day finished. initViews must run before initData, because
 * initData writes into views that initViews looks up; onActivityCreate calls them in that order.
 * The list in sportRecords is handed to the adapter and is changed in place by the drag callback,
 * by onActivityResult and by initData, and that same list is what gets saved or passed to
 * DoingSportActivity. Pressing finish on an empty day plays a coin animation, and its end shows a
 * loaded interstitial before the activity closes. Broadcast and home-key receivers can also close
 * the activity from outside.
 */
package health.step.walk.activity.workout;

import app.sport.db.SportRecord;
import app.ui.dialog.CustomAlertDialog;
import app.startup.monitor.HomeKeyReceiver;
import app.common.util.LocalRecordStore;
import app.common.util.LocaleHelper;
import app.common.util.PrefStore;
import app.common.util.PreferenceHelper;
import app.common.util.SpeechHelper;

import android.animation.Animator;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.audience.base.BaseActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.mopub.mobileads.facebookaudiencenetwork.R;

import health.step.walk.adapter.DaySportAdapter;
import health.step.walk.greendao.SportItemBaseRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class DaySportListActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public DaySportAdapter sportAdapter;
    /**
     * Passed to DaySportAdapter in initViews; this class only changes it in place (clear/addAll,
     * swap, setters) and then notifies the adapter, so reassigning the field would leave the
     * adapter with the old list.
     */
    public ArrayList<SportItemBaseRecord> sportRecords = new ArrayList<>();
    public Button actionButton;
    public TextView hintText;
    public CheckBox voiceTipCheckBox;
    public Toolbar toolbar;
    public RelativeLayout emptyLayout;
    public RelativeLayout bottomLayout;
    public LinearLayout contentLayout;
    public ItemTouchHelper itemTouchHelper;
    public TextView countText;
    public TextView messageText;
    public TextView timeText;
    public AppBarLayout appBarLayout;
    /**
     * Cleared before SportChangeActivity is launched; selectedIndex, not this field, picks the row
     * that a result is written into.
     */
    public SportItemBaseRecord selectedRecord;
    /**
     * Row position last opened for editing or changing; onActivityResult writes the returned item
     * into this slot, so it has to be set before either child activity starts.
     */
    public int selectedIndex = 0;
    public CardView optionCard;
    /**
     * While true, the action button saves the current order instead of starting the workout, and
     * back press leaves edit mode instead of closing.
     */
    public boolean editing = false;
    public long sportDayId;
    public String imageUrl;
    public String dayName;
    public String dayMessage;
    public int dayType;
    /**
     * Used in onClick to pick the starting item: 0 or 1 starts at item 0, otherwise position =
     * (int)(size * percent), e.g. 10 items at 0.35 start at item 3.
     */
    public float percent;//完成度

    public static boolean markAdShown(boolean shown) {
        return shown;
    }

    public InterstitialAd adMobInterstitial = null;
    public HomeKeyReceiver homeKeyReceiver = null;
    /**
     * Set by onRecentApps so that the next onHome call is swallowed once instead of closing the
     * activity.
     */
    public boolean recentAppsShown = false;

    public com.facebook.ads.InterstitialAd facebookInterstitial = null;

    /**
     * Every extra is nested in one Bundle under "bundle"; the keys must match those read in
     * initData. The list is copied into an ArrayList because putParcelableArrayList only accepts
     * that type.
     */
    public static void launch(Context context, long id, String name, String imageUrl, String message, List<SportItemBaseRecord> list,
                              int type, float percent) {
        Intent intent = new Intent(context, DaySportListActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<SportItemBaseRecord> records = new ArrayList<>(list);
        bundle.putParcelableArrayList("list", records);
        bundle.putLong("id", id);
        bundle.putString("name", name);
        bundle.putString("image", imageUrl);
        bundle.putString("message", message);
        bundle.putInt("type", type);
        bundle.putFloat("percent", percent);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * A TranslateAnimation only moves where the views are drawn, so after 400 ms the end callback
     * clears it and calls layout() at the shifted position to keep the views there. Called 700 ms
     * after the first coin animation starts in onClick.
     */
    public final void playExitAnimation() {

        //动画移动的高度
        float move = -400f;

        TranslateAnimation ta = new TranslateAnimation(0f, 0f, 0f, move);
        ta.setDuration(400);
        ta.setFillAfter(true);
        adAnimationView.startAnimation(ta);
        secondAnimationView.startAnimation(ta);
        tipText.startAnimation(ta);
        ta.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束后重新设置位置
                adAnimationView.clearAnimation();
                secondAnimationView.clearAnimation();
                int leftA = adAnimationView.getLeft();
                // The move is negative, so the view goes up: a top of 900 becomes 500.
                int topA = (int) (adAnimationView.getTop() + move);

                int rightA = leftA + adAnimationView.getWidth();
                int bottomA = topA + adAnimationView.getHeight();
                //重新定位
                adAnimationView.layout(leftA, topA, rightA, bottomA);
                tipText.setText(getResources().getString(2131820853));

                int leftB = secondAnimationView.getLeft();
                // The second view lands 5 pixels lower than the first, e.g. a top of 900 becomes
                // 505.
                int topB = (int) (secondAnimationView.getTop() + 5 + move);

                int rightB = leftB + secondAnimationView.getWidth();
                int bottomB = topB + secondAnimationView.getHeight();
                // The second Lottie view starts playing only once the upward move is done.
                secondAnimationView.playAnimation();
                secondAnimationView.layout(leftB, topB, rightB, bottomB);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Leaving edit mode here restores the normal layout and adapter mode 1 but does not call
     * replaceSportItems, unlike the action-button path, so a changed order is kept only in memory.
     */
    public final void exitEditOrFinish() {
        if (editing) {
            editing = false;
            itemTouchHelper.attachToRecyclerView(null);
            actionButton.setText(getResources().getString(2131821077));
            hintText.setVisibility(View.GONE);
            voiceTipCheckBox.setVisibility(View.VISIBLE);
            sportAdapter.setMode(1);
            sportAdapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    /**
     * Returns early when there is no "bundle" extra, which also skips registering the home-key
     * receiver below.
     */
    public final void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }
        ArrayList<SportItemBaseRecord> records = bundle.getParcelableArrayList("list");
        sportDayId = bundle.getLong("id");
        imageUrl = bundle.getString("image");
        dayName = bundle.getString("name");
        dayMessage = bundle.getString("message");
        dayType = bundle.getInt("type");
        percent = bundle.getFloat("percent");
        // A null list leaves every view unchanged but still reaches the home-key registration.
        if (records != null) {

            messageText.setText(dayMessage);
            if (records.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                sportRecords.clear();
                sportRecords.addAll(records);
                sportAdapter.notifyDataSetChanged();

                // Type 1 items add 5 per count, other items add their stored time. Example: a type
                // 1 item with count 12 plus a type 0 item with time 30 gives 90, and the integer
                // division by 60 shows 1.
                long totalTime = 0L;
                for (int i = 0; i < sportRecords.size(); i++) {
                    SportItemBaseRecord sessionRecord = sportRecords.get(i);
                    totalTime += sessionRecord.getSportType() == 1 ? (5L * sessionRecord.getSportCount()) : sessionRecord.getSportTime();
                }
                timeText.setText(totalTime / 60 + getResources().getString(2131820877));
                countText.setText(sportRecords.size() + getResources().getString(2131820876));
            } else {
                // With an empty list, the stored day entry with the same id decides the screen.
                // Its rate must be exactly 1.0F for the "Finished" state, otherwise the label is
                // "Finish"; onClick later compares against that label. If no entry matches, the
                // layouts are left as inflated.
                List<SportRecord> dayInfos = LocalRecordStore.loadEvents();
                // loadEvents gives null, not an empty list, when nothing is stored.
                if (dayInfos == null) dayInfos = new ArrayList<>();
                for (SportRecord dayRecord : dayInfos) {

                    if (sportDayId == dayRecord.id) {
                        Log.d("DaySportListActivity", "DaySportRecord" + dayRecord.id);
                        Log.d("DaySportListActivity", "initData: getPercent()" + dayRecord.getRate());
                        if (dayRecord.getRate() == 1.0F) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            actionButton.setText("Finished");
                            bottomLayout.setVisibility(View.GONE);
                            appBarLayout.setExpanded(false);
                            finishedImage.setVisibility(View.VISIBLE);
                            finishedText.setVisibility(View.VISIBLE);
                            tipText.setVisibility(View.GONE);
                            secondAnimationView.setVisibility(View.GONE);
                            adAnimationView.setVisibility(View.GONE);

                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            actionButton.setText("Finish");
                            bottomLayout.setVisibility(View.GONE);
                            appBarLayout.setExpanded(false);
                        }
                    }
                }
            }
        }


        // 监听Home键
        try {
            // If construction throws, homeKeyReceiver stays null and onDestroy skips unregistering
            // it.
            homeKeyReceiver = new HomeKeyReceiver(DaySportListActivity.this, new HomeKeyReceiver.HomeKeyListener() {
                @Override
                public void onHome() {
                    // Home press right after the recent-apps key only resets the flag; any other
                    // home press closes the screen.
                    if (recentAppsShown) {
                        recentAppsShown = false;
                    } else {
                        finish();
                    }
                }

                @Override
                public void onRecentApps() {
                    // 触发多任务预览键，表明最近应用列表已打开
                    recentAppsShown = true;
                }

                @Override
                public void onLock() {
                    // 触发锁屏键
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Looks up views and wires listeners. The drag helper is built but left detached, so rows
     * cannot be dragged until it is attached to the RecyclerView.
     */
    public final void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setActionBar(toolbar);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        voiceTipCheckBox = findViewById(R.id.switch_tip);
        // The checkbox mirrors preference "key_voice_tip", default true; the option dialog in
        // onClick writes the same key and updates this box, so both stay in sync.
        voiceTipCheckBox.setChecked(PreferenceHelper.getInstance().getBoolean("key_voice_tip", true));
        voiceTipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferenceHelper.getInstance().putBoolean("key_voice_tip", b);
            }
        });
        optionCard = findViewById(R.id.option_card);
        optionCard.setOnClickListener(this);
        hintText = findViewById(R.id.hint_text);
        recyclerView = findViewById(R.id.recycler_day_sport);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sportAdapter = new DaySportAdapter(sportRecords);
        sportAdapter.setOnItemClickListener(new DaySportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SportItemBaseRecord sportRecord, int position) {
                // Rows that carry an ad view ignore clicks, so selectedIndex only ever points at
                // an exercise row.
                if (sportRecord.getAdView() == null) {
                    selectedIndex = position;
                    SportItemSettingActivity.launch(DaySportListActivity.this, sportRecord, 1, 2);
                }
            }

            @Override
            public void onChangeClick(SportItemBaseRecord sportRecord, int position) {
                if (sportRecord.getAdView() == null) {
                    selectedRecord = null;
                    selectedIndex = position;
                    // Opens the swap screen for this day id and type; its result comes back
                    // through onActivityResult into selectedIndex.
                    SportChangeActivity.launch(DaySportListActivity.this, sportDayId, dayType, sportRecord, 1);

                }
            }
        });
        recyclerView.setAdapter(sportAdapter);
        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);
        contentLayout = findViewById(R.id.content_layout);
        emptyLayout = findViewById(R.id.empty_day_layout);
        adAnimationView = findViewById(R.id.yichangchu_jinbi);
        secondAnimationView = findViewById(R.id.yichangchu_jinbi_stop);

        tipText = findViewById(R.id.yichangchu_wb);

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Vertical drag only; 0 swipe flags means rows cannot be swiped away, so onSwiped
                // never has work to do.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
                // Swapping the backing list, not just the views, is what makes the new order reach
                // replaceSportItems and DoingSportActivity.
                Collections.swap(sportRecords, viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
                sportAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            }
        });
        itemTouchHelper.attachToRecyclerView(null);
        appBarLayout = findViewById(R.id.appbar_layout);
        bottomLayout = findViewById(R.id.rl_bottom_statistics);
        countText = findViewById(R.id.tv_exercise_count);
        messageText = findViewById(R.id.tv_warm_up);
        timeText = findViewById(R.id.tv_exercise_time);
        // rootLayout is looked up but not used further in this method.
        ConstraintLayout rootLayout = findViewById(2131296485);
        finishedImage = findViewById(R.id.iv_finished);
        finishedText = findViewById(R.id.tv_finished);
        try {
            // Any broadcast with action "act_selfgg" closes this screen. If registration throws,
            // the field is reset to null so onDestroy does not unregister it.
            finishReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    DaySportListActivity.this.finish();

                }
            };
            registerReceiver(finishReceiver, new IntentFilter("act_selfgg"));


        } catch (Exception e) {

            finishReceiver = null;
            e.printStackTrace();
        }

        // When the coin animation ends, the com.google.android.gms interstitial is tried first,
        // stamping "open_time" before it is shown. The com.facebook.ads one is tried next, only if
        // it is loaded and not invalidated. Each branch finishes the activity.
        adAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {

                    PrefStore.getInstance("default_sharepreferences_file_name").putLong2("open_time", System.currentTimeMillis());

                    markAdShown(true);
                    adMobInterstitial.show();
                    finish();
                    overridePendingTransition(2130771994, 0);
                } else if (facebookInterstitial != null
                        && facebookInterstitial.isAdLoaded()
                        && !facebookInterstitial.isAdInvalidated()) {
                    facebookInterstitial.show();
                    finish();
                    overridePendingTransition(2130771994, 0);
                } else {
                    finish();

                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Null when registration failed; onDestroy checks this before unregistering.
     */
    public BroadcastReceiver finishReceiver;

    @Override
    public void backPressed() {
        exitEditOrFinish();
    }

    public ImageView finishedImage;
    public TextView finishedText;
    public TextView tipText;
    public LottieAnimationView adAnimationView;
    public LottieAnimationView secondAnimationView;
    /**
     * Lets the coin animation and the delayed exit animation run only on the first finish press of
     * an empty day.
     */
    public boolean firstFinish = true;
    /**
     * When true, the entry at index 2 is dropped from every copy that is saved or passed to
     * DoingSportActivity; the shown list keeps it.
     */
    public boolean hasHeader = false;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        // The layout has to be set before initViews looks up views, and initViews before initData
        // fills them.
        setContentView(2131492907);
        LocaleHelper.applyLocale(this);
        initViews();
        initData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.getBundleExtra("bundle") != null && data.getBundleExtra("bundle").getParcelable("item") != null) {
                SportItemBaseRecord sportRecord = data.getBundleExtra("bundle").getParcelable("item");

                sportRecords.get(selectedIndex).setParentId(sportRecord.getParentId());
                sportRecords.get(selectedIndex).setSportCount(sportRecord.getSportCount());
                sportRecords.get(selectedIndex).setSportId(sportRecord.getSportId());
                sportRecords.get(selectedIndex).setSportImg(sportRecord.getSportImg());
                sportRecords.get(selectedIndex).setSportMsg(sportRecord.getSportMsgs());
                sportRecords.get(selectedIndex).setSportName(sportRecord.getSportNames());
                sportRecords.get(selectedIndex).setSportTime(sportRecord.getSportTime());
                sportRecords.get(selectedIndex).setSportType(sportRecord.getSportType());
                sportAdapter.notifyItemChanged(selectedIndex);
                if (requestCode == 2) {
                    ArrayList<SportItemBaseRecord> updateRecords = new ArrayList<>();
                    updateRecords.addAll(sportRecords);
                    if (hasHeader)
                        updateRecords.remove(2);
                    LocalRecordStore.replaceSportItems(updateRecords);

                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == optionCard) {
            CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.setTitle("Option");
            View contentView = LayoutInflater.from(this).inflate(2131492968, null);
            dialog.setCustomView(contentView);
            CheckBox tipCheckBox = contentView.findViewById(R.id.switch_tip);
            tipCheckBox.setChecked(PreferenceHelper.getInstance().getBoolean("key_voice_tip", true));
            tipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PreferenceHelper.getInstance().putBoolean("key_voice_tip", b);
                    voiceTipCheckBox.setChecked(b);
                }
            });
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        } else if (view == actionButton) {
            // Saving leaves edit mode, then writes the reordered list to LocalRecordStore.
            if (editing) {
                editing = false;
                itemTouchHelper.attachToRecyclerView(null);
                actionButton.setText(getResources().getString(2131821077));
                sportAdapter.setMode(1);

                ArrayList<SportItemBaseRecord> updateRecords = new ArrayList<>();
                updateRecords.addAll(sportRecords);
                if (hasHeader)
                    updateRecords.remove(2);
                LocalRecordStore.replaceSportItems(updateRecords);

                sportAdapter.notifyDataSetChanged();
                hintText.setVisibility(View.GONE);
                voiceTipCheckBox.setVisibility(View.VISIBLE);
            } else {
                // Speech is initialised before DoingSportActivity starts, and a copy of the list
                // is passed so later changes here do not change what was handed over.
                if (sportRecords.size() > 0) {

                    SpeechHelper.getInstance().init(this);

                    ArrayList<SportItemBaseRecord> originRecords = new ArrayList<>();

                    originRecords.addAll(sportRecords);
                    if (hasHeader)
                        originRecords.remove(2);
                    if (percent == 0 || percent == 1) {
                        DoingSportActivity.launch(DaySportListActivity.this, sportDayId, dayName, imageUrl, dayMessage, originRecords, 0);
                    } else {
                        int position = (int) (sportRecords.size() * percent);
                        DoingSportActivity.launch(DaySportListActivity.this, sportDayId, dayName, imageUrl, dayMessage, originRecords, position);
                    }

                } else {

                    // An empty day saves a session whose start and end are both now, with zeros
                    // for the last two values, and passes a record with this day's id to
                    // deleteEvent.
                    LocalRecordStore.saveSession(dayName, System.currentTimeMillis(), System.currentTimeMillis(), 0L, 0L);
                    LocalRecordStore.deleteEvent(new SportRecord(sportDayId, dayName, 1.0F));
                    // "Finished" is set only by initData when the stored rate is 1.0, so such a
                    // day closes at once without the animation.
                    if (actionButton.getText().toString().equals("Finished")) {
                        DaySportListActivity.this.finish();
                    } else {
                        if (firstFinish) {
                            tipText.setText(getResources().getString(2131820570));
                            adAnimationView.playAnimation();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    playExitAnimation();

                                }
                            }, 700);
                            firstFinish = false;
                        }
                    }

                }
            }
            // Runs after every action-button press, whatever branch was taken. Calendar.DATE is
            // the day of the month, so the same day number in the next month leaves the stored
            // values unchanged.
            int currentDay = Calendar.getInstance().get(Calendar.DATE);
            if (currentDay != PreferenceHelper.getInstance().getInt("key_now_which_day", -1)) {
                PreferenceHelper.getInstance().putInt("key_now_which_day", currentDay);
                PreferenceHelper.getInstance().putString("key_now_which_daynum", dayName);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null)
            unregisterReceiver(finishReceiver);
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        // 广播监听器必须解除注册，否则Activity销毁后仍可收到系统的特定广播。
        if (homeKeyReceiver != null) {
            homeKeyReceiver.unregister();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            DaySportListActivity.this.finish();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
