/*
 * Runs a first-launch setup flow on a pager whose pages are built in code and changed only by
 * buttons, because swiping is turned off. The plan, step-target and drink-target pages exist from
 * the start. Confirming the drink target makes a weighted random choice: it appends either six
 * more pages (reminder times, age, weight, height with a BMI result, a loading summary and an
 * animation) or a single splash page. Each button writes its values through PreferenceHelper and
 * jumps to a fixed page index, so those indices depend on the order in which pages are appended.
 * Shared fields carry the plan, targets, times, weight and height between pages, and the flow ends
 * by opening MainActivity or the subscribe screen and finishing.
 */
package health.step.walk.activity;

import app.common.util.DateFormatter;
import app.common.util.PreferenceHelper;
import app.common.util.ScreenUtil;
import app.common.util.SubscribeRouter;
import app.common.util.TouchScaleListener;
import app.common.util.UnitConverter;
import app.step.detector.StepDataManager;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.mopub.mobileads.facebookaudiencenetwork.R;

import health.step.walk.MainActivity;
import health.step.walk.WalkApplication;
import health.step.walk.adapter.WelcomeAdapter;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.view.BigDecimalPicker;
import health.step.walk.view.BigNumberPicker;
import health.step.walk.view.NoScrollViewPager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class WelcomeActivity extends Activity {

    /**
     * Milliseconds since midnight. 32400000 / 3600000 = 9, so the default start is 09:00, and
     * 75600000 / 3600000 = 21 gives an end of 21:00. updateTime keeps the start no later than the
     * end.
     */
    public long startTime = 32400000L;
    public long endTime = 75600000L;
    public NoScrollViewPager pager;
    public LayoutInflater inflater;
    public ImageView bmiImage;
    public TextView stepAmountText;
    public TextView drinkAmountText;
    public TextView planStepText;
    public TextView planDrinkText;
    public TextView planHintText;
    public TextView frequencyText;
    public TextView overweightText;
    public TextView normalWeightText;
    public TextView underweightText;
    public View startButton;
    public TextView titleText;
    public ProgressBar progressBar;
    public TextView termsText;
    public TextView policyText;
    public RadioGroup indicatorGroup;
    public View heightPage;
    public BigDecimalPicker heightWholePicker;
    public BigDecimalPicker heightDecimalPicker;

    public LottieAnimationView splashAnimation;

    public WelcomeAdapter adapter;
    /**
     * Pager order is list order: 0 plan, 1 step, 2 drink. After that come either the reminder,
     * age, weight, height, loading and animation pages at 3–8, or the splash page alone at 3.
     */
    public final List<View> pages = new ArrayList<>();
    /**
     * Overwritten by the random draw in confirmDrinkPlan before that method reads it.
     */
    public boolean shouldSubscribe = true;
    /**
     * These defaults equal the targets that confirmPlan assigns for plan type 0.
     */
    public int stepTarget = 10000;
    public int drinkTarget = 2200;
    /**
     * 0 is standard, 1 advanced and 2 beginner, as set by the select methods. highlightPlan treats
     * any value other than 0 or 1 as beginner.
     */
    public int planType = 0;
    /**
     * Holds the spinner's row id as passed to onItemSelected, not its position.
     */
    public long reminderFrequency = 0L;
    /**
     * Filled by the weight page's next button and read by the height page to compute BMI. It stays
     * 0 if that button was never pressed.
     */
    public float weight = 0;
    /**
     * In centimetres, since the BMI formula divides it by 100 before squaring.
     */
    public float height = 0;
    /**
     * The delayed end-of-animation task posted through this handler is cleared in onDestroy.
     */
    private final Handler delayHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        pager = findViewById(R.id.pager);
        indicatorGroup = findViewById(R.id.indicator);
        inflater = LayoutInflater.from(this);

        // Cleared before the three fixed pages are added, so indices 0–2 always hold plan, step
        // and drink.
        pages.clear();
        pages.add(createPlanPage(inflater));
        pages.add(createStepPage(inflater));
        pages.add(createDrinkPage(inflater));

        adapter = new WelcomeAdapter(pages);
        pager.setAdapter(adapter);
        // With swiping off, pages change only through setCurrentItem in the button handlers, which
        // is why each handler names its target index.
        pager.setNoScroll(true);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For positions past the indicator's last button, the indicator is hidden instead,
                // because getChildAt returns null beyond the last child and the cast would then
                // fail on setChecked.
                if (position < indicatorGroup.getChildCount()) {
                    ((RadioButton) indicatorGroup.getChildAt(position)).setChecked(true);
                } else {
                    indicatorGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);

    }

    /**
     * Builds the drink-target page. Its minus and plus views step drinkTarget by 100, and its next
     * button passes the inflater on to confirmDrinkPlan, which needs it to inflate the pages
     * appended after this one.
     */
    public final View createDrinkPage(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.welcome_water, null);
        Button button = view.findViewById(R.id.next_button);
        button.setOnClickListener((view1) -> confirmDrinkPlan(inflater, view1));
        button.setOnTouchListener(new TouchScaleListener());


        View subTextView = view.findViewById(R.id.sub_text_view);
        subTextView.setOnClickListener((view1) -> decreaseDrinkTarget(view1));
        subTextView.setOnTouchListener(new TouchScaleListener());

        View addTextView = view.findViewById(R.id.add_text_view);
        addTextView.setOnClickListener((view1) -> increaseDrinkTarget(view1));
        addTextView.setOnTouchListener(new TouchScaleListener());

        drinkAmountText = view.findViewById(R.id.amount_text);
        // Shows the current target. confirmPlan later overwrites this label whenever a plan is
        // confirmed.
        drinkAmountText.setText(String.valueOf(drinkTarget));

        return view;
    }

    /**
     * Adds 100 only while the result stays below 9999, so from the default 2200 in steps of 100
     * the largest reachable value is 9900. The label is refreshed even when the limit blocks the
     * change.
     */
    private void increaseDrinkTarget(View view) {
        if (drinkTarget + 100 < 9999) {
            drinkTarget += 100;
        }
        drinkAmountText.setText(String.valueOf(drinkTarget));
    }

    /**
     * Subtracts 100 only while the result stays above 0, so starting from any multiple of 100 the
     * smallest reachable value is 100.
     */
    private void decreaseDrinkTarget(View view) {
        if (drinkTarget - 100 > 0) {
            drinkTarget -= 100;
        }
        drinkAmountText.setText(String.valueOf(drinkTarget));
    }


    /**
     * Builds the step-target page, wired like the drink page but in steps of 1000. Its next button
     * saves the target and moves to page 2.
     */
    public final View createStepPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.welcome_step, null);
        Button button = view.findViewById(R.id.next_button);
        button.setOnClickListener((view1) -> confirmStepPlan(view1));
        button.setOnTouchListener(new TouchScaleListener());


        View subTextView = view.findViewById(R.id.sub_text_view);
        subTextView.setOnClickListener((view1) -> decreaseStepTarget(view1));
        subTextView.setOnTouchListener(new TouchScaleListener());


        View addTextView = view.findViewById(R.id.add_text_view);
        addTextView.setOnClickListener((view1) -> increaseStepTarget(view1));
        addTextView.setOnTouchListener(new TouchScaleListener());


        stepAmountText = view.findViewById(R.id.amount_text);
        stepAmountText.setText(String.valueOf(stepTarget));

        return view;
    }

    /**
     * Adds 1000 only while the result stays below 99999, so from 10000 the largest reachable value
     * is 99000.
     */
    private void increaseStepTarget(View view) {
        if (stepTarget + 1000 < 99999) {
            stepTarget += 1000;
        }
        stepAmountText.setText(String.valueOf(stepTarget));
    }

    /**
     * Subtracts 1000 only while the result stays above 0, so from any multiple of 1000 the floor
     * is 1000.
     */
    private void decreaseStepTarget(View view) {
        if (stepTarget - 1000 > 0) {
            stepTarget -= 1000;
        }
        stepAmountText.setText(String.valueOf(stepTarget));
    }

    /**
     * Stores the step target under key_action_step and moves to the drink page at index 2.
     */
    private void confirmStepPlan(View view) {
        PreferenceHelper.getInstance().putInt("key_action_step", stepTarget);
        pager.setCurrentItem(2);
    }

    /**
     * Builds the weight page, whose two pickers are read together as whole units plus tenths, so
     * 72 and 5 mean 72.5. The kg and lb tabs convert the shown value and swap which unit layout is
     * visible. The next button stores the weight and moves to page 6.
     */
    public final View createWeightPage(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.welcome_weight, null);
        Button button = view.findViewById(R.id.next_button);
        // Forcing '.' as the separator keeps the split on "\\." below working in locales that
        // write decimals with a comma. The pattern "0.0" always yields one fraction digit, so 60f
        // gives "60.0", which splits into 60 and 0.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        double savedWeight = PreferenceHelper.getInstance().getFloat("key_now_weight", 60f);


        LinearLayout kgLayout = view.findViewById(R.id.layout_kg);
        LinearLayout lbLayout = view.findViewById(R.id.layout_lb);
        BigNumberPicker noFeverPicker = view.findViewById(R.id.whole_number_picker);
        BigNumberPicker feverPicker = view.findViewById(R.id.decimal_number_picker);

        String[] split = decimalFormat.format(savedWeight).split("\\.");
        // NumberPicker keeps its value inside its current range, and no range is set yet at this
        // point. The saved whole part is therefore set again below, once the 1–300 range is in
        // place.
        noFeverPicker.setValue(Integer.parseInt(split[0]));


        noFeverPicker.setMaxValue(300);
        noFeverPicker.setMinValue(1);
        noFeverPicker.setValue(Integer.parseInt(split[0]));
        noFeverPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        noFeverPicker.setNumberPickerDividerColor(noFeverPicker, WalkApplication.getAppContext().getResources().getColor(R.color.HINT_COLOR));

        noFeverPicker.setNumberPickerDividerHeight(noFeverPicker, ScreenUtil.dp2px(WalkApplication.getAppContext(), 8f));


        // The tenths-digit picker, ranging 0–9, is read together with the whole-number picker.
        feverPicker.setMaxValue(9);
        feverPicker.setMinValue(0);
        feverPicker.setValue(Integer.parseInt(split[1]));
        feverPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        feverPicker.setNumberPickerDividerColor(feverPicker, WalkApplication.getAppContext().getResources().getColor(R.color.HINT_COLOR));

        feverPicker.setNumberPickerDividerHeight(feverPicker, ScreenUtil.dp2px(WalkApplication.getAppContext(), 8f));


        view.findViewById(R.id.tab_kg).setOnClickListener(view12 -> {
                    // Tapping the tab that is already shown returns early, so the value is not
                    // converted a second time.
                    if (kgLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    double kg;
                    try {
                        // Reads whole plus tenths. The catch falls back to the stored weight,
                        // re-rounded to one decimal through the same format.
                        kg = feverPicker.getValue() * 1d / 10 + noFeverPicker.getValue();
                    } catch (Exception e) {
                        kg = Double.parseDouble(decimalFormat.format(PreferenceHelper.getInstance().getFloat("key_now_weight", 60f)));
                    }
                    // The converted text is split at '.' into whole and tenths for the two
                    // pickers, so "65.3" becomes 65 and 3.
                    String weightText = UnitConverter.formatKg(kg);
                    String[] parts = weightText.split("\\.");

                    noFeverPicker.setValue(Integer.parseInt(parts[0]));
                    feverPicker.setValue(Integer.parseInt(parts[1]));
                    kgLayout.setVisibility(View.VISIBLE);
                    lbLayout.setVisibility(View.GONE);
                }
        );

        // Mirrors the kg tab: the current reading goes through UnitConverter.formatLb, and the
        // pickers are reloaded from the result.
        view.findViewById(R.id.tab_lb).setOnClickListener(view1 -> {
            if (lbLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            double lb;
            try {
                lb = feverPicker.getValue() * 1d / 10 + noFeverPicker.getValue();
            } catch (Exception e) {
                lb = Double.parseDouble(decimalFormat.format(PreferenceHelper.getInstance().getFloat("key_now_weight", 60f)));
            }
            String weightText = UnitConverter.formatLb(lb);
            String[] parts = weightText.split("\\.");

            noFeverPicker.setValue(Integer.parseInt(parts[0]));
            feverPicker.setValue(Integer.parseInt(parts[1]));
            kgLayout.setVisibility(View.GONE);
            lbLayout.setVisibility(View.VISIBLE);
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In kg mode the picker reading is taken as it is; in lb mode it is passed through
                // formatKg and parsed. If neither layout is visible, weight keeps its previous
                // value.
                if (kgLayout.getVisibility() == View.VISIBLE) {
                    weight = (float) (feverPicker.getValue() * 1d / 10 + noFeverPicker.getValue());
                } else if (lbLayout.getVisibility() == View.VISIBLE) {
                    double kg = feverPicker.getValue() * 1d / 10 + noFeverPicker.getValue();
                    String weightText = UnitConverter.formatKg(kg);
                    weight = Float.parseFloat(weightText);

                }
                PreferenceHelper.getInstance().putFloat("key_now_weight", weight);
                // Index 6 is the height page, which confirmDrinkPlan appends right after this one.
                pager.setCurrentItem(6);
            }
        });
        button.setOnTouchListener(new TouchScaleListener());


        return view;
    }

    /**
     * Only stores the animation view. The loading page's next button plays it, and the delayed
     * task cancels it.
     */
    public final View createAnimationPage(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.welcome_animation, null);
        splashAnimation = view.findViewById(R.id.sport_ani);
        return view;
    }


    /**
     * Builds the age page: a picker from 1 to 100 starting at 18, plus two gender tabs that only
     * swap their backgrounds. Neither the age nor the gender choice is written to a field or
     * preference here. The next button moves to the weight page at index 5.
     */
    public final View createAgePage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.welcome_age, null);
        BigNumberPicker numberPicker = view.findViewById(R.id.yearDatePicker);
        numberPicker.setMaxValue(100);
        numberPicker.setMinValue(1);
        numberPicker.setValue(18);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setNumberPickerDividerColor(numberPicker, WalkApplication.getAppContext().getResources().getColor(R.color.white20));
        numberPicker.setNumberPickerDividerHeight(numberPicker, ScreenUtil.dp2px(WalkApplication.getAppContext(), 8f));


        Button button = view.findViewById(R.id.next_button);
        TextView tabBoy = view.findViewById(R.id.tab_boy);
        TextView tabGirl = view.findViewById(R.id.tab_girl);

        tabBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabBoy.setBackground(getResources().getDrawable(R.drawable.welcome_sex_checked_bg_boy));
                tabGirl.setBackground(getResources().getDrawable(R.drawable.welcome_sex_nochecked_bg));
            }
        });

        tabGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabBoy.setBackground(getResources().getDrawable(R.drawable.welcome_sex_nochecked_bg));
                tabGirl.setBackground(getResources().getDrawable(R.drawable.welcome_sex_checked_bg_girl));
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(5);
            }
        });
        button.setOnTouchListener(new TouchScaleListener());
        return view;
    }


    /**
     * Builds the page used when the random draw skips the longer flow. The policy and terms texts
     * open links, and the start button goes straight to MainActivity.
     */
    public final View createSplashPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.welcome_split, null);
        titleText = view.findViewById(R.id.app_title);
        progressBar = view.findViewById(R.id.progressBar);

        // The indeterminate drawable is tinted by multiplying it with the given colour.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFF00CC99,
                PorterDuff.Mode.MULTIPLY);

        termsText = view.findViewById(R.id.second_text);
        policyText = view.findViewById(R.id.third_text);
        startButton = view.findViewById(R.id.start_button);
        policyText.setOnClickListener((view1) -> {
            openPrivacyPolicy(view1);
        });
        termsText.setOnClickListener((view1) -> {
            openUserAgreement(view1);
        });

        startButton.setOnClickListener((view1) -> {
            startApp(view1);
        });
        startButton.setOnTouchListener(new TouchScaleListener());
        return view;
    }

    /**
     * Builds the height page once and returns the cached view on later calls. Its next button
     * stores the height, computes BMI from the weight field, saves a weight record and moves to
     * page 7.
     */
    public final View createHeightPage(LayoutInflater inflater) {

        if (heightPage != null) {
            return heightPage;
        }

        heightPage = inflater.inflate(R.layout.welcome_height, null);
        Button button = heightPage.findViewById(R.id.next_button);
        TextView tipsTxt = heightPage.findViewById(R.id.height_tips_txt);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        // Defaults to 170 when nothing is stored. Through the same '.'-separated "0.0" pattern,
        // 170 becomes "170.0" and splits into 170 and 0.
        double savedHeight = PreferenceHelper.getInstance().getFloat("key_now_height", 170f);

        LinearLayout layoutCm = heightPage.findViewById(R.id.layout_cm);
        LinearLayout layoutFeet = heightPage.findViewById(R.id.layout_feet);

        heightWholePicker = heightPage.findViewById(R.id.whole_number_picker);
        heightDecimalPicker = heightPage.findViewById(R.id.decimal_number_picker);

        String[] split = decimalFormat.format(savedHeight).split("\\.");

        heightWholePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        heightWholePicker.setNumberPickerDividerColor(heightWholePicker, WalkApplication.getAppContext().getResources().getColor(R.color.white20));

        heightWholePicker.setNumberPickerDividerHeight(heightWholePicker, ScreenUtil.dp2px(WalkApplication.getAppContext(), 8f));


        heightDecimalPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        heightDecimalPicker.setNumberPickerDividerColor(heightDecimalPicker, WalkApplication.getAppContext().getResources().getColor(R.color.white20));

        heightDecimalPicker.setNumberPickerDividerHeight(heightDecimalPicker, ScreenUtil.dp2px(WalkApplication.getAppContext(), 8f));

        // Ranges are set before setValue because NumberPicker keeps a value within its current
        // range.
        heightWholePicker.setMaxValue(300);
        heightWholePicker.setMinValue(1);
        heightWholePicker.setValue(Integer.parseInt(split[0]));


        heightDecimalPicker.setMaxValue(9);
        heightDecimalPicker.setMinValue(0);
        heightDecimalPicker.setValue(Integer.parseInt(split[1]));


        // Hides the first child of each picker, when one exists.
        View divWholeNum = heightWholePicker.getChildAt(0);
        if (divWholeNum != null) {
            divWholeNum.setVisibility(View.INVISIBLE);
        }
        View divDecimalNum = heightDecimalPicker.getChildAt(0);
        if (divDecimalNum != null) {
            divDecimalNum.setVisibility(View.INVISIBLE);
        }

        // Switch from cm to feet/inches: the whole picker shows feet, the decimal picker shows inches
        heightPage.findViewById(R.id.tab_lb).setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {

                                                                        // When feet mode is already showing, returning early
                                                                        // keeps a second tap from reconverting feet values
                                                                        // as if they were centimetres.
                                                                        if (layoutFeet.getVisibility() == View.VISIBLE) {
                                                                            return;
                                                                        }
                                                                        double cm;
                                                                        try {
                                                                            // Uses the same whole-plus-tenths reading as cm
                                                                            // mode, so 175 and 0 give 175.0 cm.
                                                                            cm = heightDecimalPicker.getValue() * 1d / 10 + heightWholePicker.getValue();
                                                                        } catch (Exception e) {
                                                                            cm = Double.parseDouble(decimalFormat.format(PreferenceHelper.getInstance().getFloat("key_now_height", 170f)));
                                                                        }

                                                                        // In feet mode both pickers hold tenths. The decimal
                                                                        // picker widens to 1–300, shown as 0.1 to 30.0
                                                                        // inches. The whole picker keeps 1–300, shown as 0.1
                                                                        // to 30.0 feet.
                                                                        heightDecimalPicker.setMaxValue(300);
                                                                        heightDecimalPicker.setMinValue(1);

                                                                        // Each stored int is shown divided by ten with one
                                                                        // decimal, so 55 appears as "5.5".
                                                                        heightWholePicker.setFormatter(new NumberPicker.Formatter() {
                                                                            @Override
                                                                            public String format(int value) {

                                                                                return decimalFormat.format(value * 1d / 10);
                                                                            }
                                                                        });
                                                                        heightDecimalPicker.setFormatter(new NumberPicker.Formatter() {
                                                                            @Override
                                                                            public String format(int value) {

                                                                                return decimalFormat.format(value * 1d / 10);
                                                                            }
                                                                        });
                                                                        String msg = UnitConverter.formatInches(cm);
                                                                        // The converted text is scaled by 10 and truncated
                                                                        // to fit the tenths-based picker, so "5.5" sets 55.
                                                                        // The range was widened above first, so values up to
                                                                        // 300 fit.
                                                                        int i = (int) (Double.parseDouble(msg) * 10);
                                                                        heightDecimalPicker.setValue(i);
                                                                        msg = UnitConverter.formatFeet(cm);
                                                                        i = (int) (Double.parseDouble(msg) * 10);
                                                                        heightWholePicker.setValue(i);
                                                                        // Swaps the visible layouts and hides the tip text,
                                                                        // which switching back to cm shows again.
                                                                        layoutFeet.setVisibility(View.VISIBLE);
                                                                        tipsTxt.setVisibility(View.INVISIBLE);
                                                                        layoutCm.setVisibility(View.GONE);
                                                                    }
                                                                }

        );


        // Reverses the feet conversion. The pickers are read as tenths of feet and tenths of
        // inches, and the decimal range goes back to 0–9 with plain integer labels. The result of
        // formatFeetInchesToCm is then split at '.' into whole centimetres and tenths.
        heightPage.findViewById(R.id.tab_cm).setOnClickListener(view -> {
                    if (layoutCm.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    double feet;
                    try {
                        feet = heightWholePicker.getValue() * 1d / 10;
                    } catch (Exception e) {
                        feet = Double.parseDouble(decimalFormat.format(PreferenceHelper.getInstance().getFloat("key_now_height", 170f)));
                    }

                    double inches;
                    try {
                        inches = heightDecimalPicker.getValue() * 1d / 10;
                    } catch (Exception e) {
                        inches = Double.parseDouble(decimalFormat.format(PreferenceHelper.getInstance().getFloat("key_now_height", 170f)));
                    }

                    // Restoring 0–9 before setValue lets the tenths digit set below be placed,
                    // since NumberPicker keeps values within its current range.
                    heightDecimalPicker.setMaxValue(9);
                    heightDecimalPicker.setMinValue(0);

                    heightWholePicker.setFormatter(new NumberPicker.Formatter() {
                        @Override
                        public String format(int value) {

                            return String.valueOf(value);
                        }
                    });
                    heightDecimalPicker.setFormatter(new NumberPicker.Formatter() {
                        @Override
                        public String format(int value) {

                            return String.valueOf(value);
                        }
                    });

                    String cm = UnitConverter.formatFeetInchesToCm(feet, inches);
                    String[] cmArr = cm.split("\\.");
                    heightWholePicker.setValue(Integer.parseInt(cmArr[0]));
                    heightDecimalPicker.setValue(Integer.parseInt(cmArr[1]));
                    tipsTxt.setVisibility(View.VISIBLE);
                    layoutFeet.setVisibility(View.GONE);
                    layoutCm.setVisibility(View.VISIBLE);
                }

        );


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset so that the stored height is 0 when neither layout is visible.
                height = 0;

                if (layoutCm.getVisibility() == View.VISIBLE) {
                    height = (float) (heightDecimalPicker.getValue() * 1d / 10 + heightWholePicker.getValue());

                } else if (layoutFeet.getVisibility() == View.VISIBLE) {
                    // Feet and inches are turned back into decimal values before conversion, so
                    // pickers at 57 and 30 pass 5.7 and 3.0.
                    String cm = UnitConverter.formatFeetInchesToCm(heightWholePicker.getValue() * 1d / 10, heightDecimalPicker.getValue() * 1d / 10);
                    height = Float.parseFloat(cm);
                }

                PreferenceHelper.getInstance().putFloat("key_now_height", height);

                // BMI is kilograms divided by metres squared, so weight 70 and height 175 give 70
                // / 1.75² ≈ 22.86. A height of 0 makes the divisor 0. That gives infinity, which
                // showBmiResult clamps to 40, or NaN when the weight is also 0.
                double value = weight / Math.pow(height / 100, 2);
                // showBmiResult writes to views created by createLoadingPage, which
                // confirmDrinkPlan calls before this page can be reached.
                showBmiResult(value);
                PreferenceHelper.getInstance().putFloat("key_bmi", (float) value);
                // The entry is keyed by the start of the current day as returned by
                // DateFormatter.getDayStart.
                StepDataManager.getInstance().saveWeightRecord(DateFormatter.getDayStart(System.currentTimeMillis()), weight, height);
                // Index 7 is the loading page.
                pager.setCurrentItem(7);
            }
        });
        button.setOnTouchListener(new TouchScaleListener());
        return heightPage;
    }

    /**
     * Builds the summary page, whose texts confirmDrinkPlan fills right after creating it. The
     * plan hint reflects planType at that moment, and plan 0 keeps the layout's own text.
     */
    public final View createLoadingPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.welcome_loading, null);
        planHintText = view.findViewById(R.id.plan_hint_txt);
        if (planType == 1) {
            planHintText.setText(getResources().getText(R.string.welcome_plan_advanced_dec));

        } else if (planType == 2) {
            planHintText.setText(getResources().getText(R.string.welcome_plan_beginner_dec));
        }
        frequencyText = view.findViewById(R.id.born_frequency_txt);
        planDrinkText = view.findViewById(R.id.plan_water_txt);
        planStepText = view.findViewById(R.id.plan_step_txt);
        TextView start_txt_view = view.findViewById(R.id.start_txt_view);

        underweightText = view.findViewById(R.id.underweight_txt);
        normalWeightText = view.findViewById(R.id.normal_weight_txt);
        overweightText = view.findViewById(R.id.overweight_txt);
        bmiImage = view.findViewById(R.id.bmi_progress);

        Button button = view.findViewById(R.id.next_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button keeps repeated taps from posting the delayed finish more
                // than once.
                view.setEnabled(false);
                pager.setCurrentItem(8);
                // splashAnimation belongs to the animation page, which the same confirmDrinkPlan
                // call appends after this one, so it is set by the time this button can be
                // pressed.
                splashAnimation.playAnimation();
                // delayHandler is bound to the main thread's looper, so the Runnable may touch
                // views.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        splashAnimation.cancelAnimation();
                        // The completion flag is written before finishOnboarding leaves the
                        // activity.
                        PreferenceHelper.getInstance().putBoolean("key_app_splash", true);
                        finishOnboarding();
                    }
                }, 3000);
            }
        });
        button.setOnTouchListener(new TouchScaleListener());
        return view;
    }

    /**
     * Clamps the BMI to 0–40 and picks the image and label for underweight (below 18.5), normal
     * (18.5 to 24.9) or overweight (above 24.9). It shows the truncated integer, so 22.86 counts
     * as normal and displays "22". A NaN input fails every comparison, so no branch runs.
     */
    public final void showBmiResult(double value) {
        value = value < 0 ? 0 : value;
        value = value > 40 ? 40 : value;
        int v = (int) (value);

        if (value >= 18.5 && value <= 24.9) {

            bmiImage.setImageDrawable(getResources().getDrawable(R.mipmap.center_ic_bmi_normal));
            normalWeightText.setVisibility(View.VISIBLE);
            normalWeightText.setText(String.valueOf(v));

        } else if (value < 18.5) {

            bmiImage.setImageDrawable(getResources().getDrawable(R.mipmap.center_ic_bmi_underweight));
            underweightText.setVisibility(View.VISIBLE);
            underweightText.setText(String.valueOf(v));

        } else if (value > 24.9) {

            bmiImage.setImageDrawable(getResources().getDrawable(R.mipmap.center_ic_bmi_overweight));
            overweightText.setVisibility(View.VISIBLE);
            overweightText.setText(String.valueOf(v));

        }
    }


    /**
     * Builds the reminder page. The start and end time views open a time picker tagged 0 or 1, and
     * the spinner sets reminderFrequency. The next button saves all three and moves to page 4.
     */
    public final View createReminderPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.welcome_reminder, null);
        view.findViewById(R.id.start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePicker((TextView) v, 0);
            }
        });

        view.findViewById(R.id.end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePicker((TextView) v, 1);
            }
        });
        Spinner spinner = view.findViewById(R.id.spinner_notice);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the adapter's row id and recolours the selected row's text.
                reminderFrequency = id;
                ((TextView) view).setTextColor(getResources().getColor(R.color.color_action_plan));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Button button = view.findViewById(R.id.next_button);
        button.setOnClickListener((view1) -> saveReminderSettings(view1));

        button.setOnTouchListener(new TouchScaleListener());
        return view;
    }

    /**
     * Opens a 24-hour picker preset to the current time. Type 0 edits startTime and type 1 edits
     * endTime through updateTime, which also writes the accepted time into textView.
     */
    public final void openTimePicker(final TextView textView, final int type) {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(this, R.style.AppTheme_Alert, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                updateTime(type, textView, view, hourOfDay, minute);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the value from getCurrentPosition, so 1080 gives 864, and the height
        // wraps its content. These attributes are applied after show().
        lp.width = (int) (WalkApplication.getInstance().getCurrentPosition() * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Converts the picked time to milliseconds since midnight, so 07:30 gives 7 × 3600000 + 30 ×
     * 60000 = 27000000. It rejects an end before the current start or a start after the current
     * end, but accepts equal times. On rejection, the field and the label keep their old values.
     */
    private void updateTime(int type, TextView textView, TimePicker view, int hourOfDay, int minute) {
        long time = hourOfDay * 3600000L + minute * 60000L;
        if ((type == 1 && time < startTime) || (type == 0 && time > endTime)) {
            Toast.makeText(this, "start time could not less than end time", Toast.LENGTH_LONG).show();
            return;
        }
        if (type == 0) {
            startTime = time;
        } else {
            endTime = time;
        }
        // Zero-pads hours and minutes to two digits, so 9 and 5 give "09:05".
        String timeStr = String.format("%s:%s", hourOfDay < 10 ? "0" + hourOfDay : hourOfDay, minute < 10 ? "0" + minute : minute);
        textView.setText(timeStr);
    }


    /**
     * Stores the drink target, then decides which pages follow. The new pages are appended after
     * index 2, which is why later handlers use the fixed indices 3–8.
     */
    private void confirmDrinkPlan(LayoutInflater inflater, View view) {
        PreferenceHelper.getInstance().putInt("key_plan_drink_water", drinkTarget);

        String[] split = AppConfig.sub_open.split(",");

        // AppConfig.sub_open is read as two comma-separated integers. The first weights the splash
        // path and the second weights the longer flow.
        int openValue = Integer.parseInt(split[0]);
        int subValue = Integer.parseInt(split[1]);


        // Weighted random choice between the full plan flow and the plain splash page
        Random random = new Random();
        // Values below openValue pick the splash page, so the longer flow's chance is subValue /
        // (openValue + subValue). For "1,3", the draw is 0–3 and takes the longer flow on 1, 2 or
        // 3, three times in four. nextInt throws if the sum is not positive.
        int randomNum = random.nextInt(subValue + openValue);


        shouldSubscribe = randomNum >= openValue;
        PreferenceHelper.getInstance().putBoolean("shouldSubscribe", shouldSubscribe);
        if (shouldSubscribe) {
            pages.add(createReminderPage(inflater));
            pages.add(createAgePage(inflater));
            pages.add(createWeightPage(inflater));
            pages.add(createHeightPage(inflater));
            pages.add(createLoadingPage(inflater));
            pages.add(createAnimationPage(inflater));

            // These labels exist only because createLoadingPage was just called above. The
            // frequency shown is 600 for standard, 800 for advanced and 400 for beginner.
            planDrinkText.setText(String.valueOf(drinkTarget));
            planStepText.setText(String.valueOf(stepTarget));
            switch (planType) {
                case 0:
                    frequencyText.setText(String.valueOf(600));
                    break;
                case 1:
                    frequencyText.setText(String.valueOf(800));
                    break;
                case 2:
                    frequencyText.setText(String.valueOf(400));
                    break;
            }
        } else {
            pages.add(createSplashPage(inflater));
        }
        // The adapter is told about the appended pages before the move, so index 3 exists when
        // setCurrentItem runs.
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(3);
    }

    /**
     * Saves the chosen plan and resets both targets and their labels to that plan's presets,
     * discarding any earlier edits. The labels already exist because onCreate builds the step and
     * drink pages together with this one.
     */
    private void confirmPlan(View view) {
        PreferenceHelper.getInstance().putInt("key_action_plan", planType);
        switch (planType) {
            case 0:
                stepTarget = 10000;
                drinkTarget = 2200;
                stepAmountText.setText(String.valueOf(stepTarget));
                drinkAmountText.setText(String.valueOf(drinkTarget));
                break;
            case 1:
                stepTarget = 15000;
                drinkTarget = 2500;
                stepAmountText.setText(String.valueOf(stepTarget));
                drinkAmountText.setText(String.valueOf(drinkTarget));
                break;
            case 2:
                stepTarget = 8000;
                drinkTarget = 2000;
                stepAmountText.setText(String.valueOf(stepTarget));
                drinkAmountText.setText(String.valueOf(drinkTarget));
                break;
        }
        pager.setCurrentItem(1);
    }


    /**
     * Stores the reminder window in milliseconds since midnight, plus the spinner row id. It then
     * hides the indicator for the remaining pages and moves to the age page at index 4.
     */
    private void saveReminderSettings(View view) {


        PreferenceHelper.getInstance().putLong("key_water_startt_ime", startTime);
        PreferenceHelper.getInstance().putLong("key_water_end_ime", endTime);
        PreferenceHelper.getInstance().putLong("key_water_frequency", reminderFrequency);
        indicatorGroup.setVisibility(View.GONE);
        pager.setCurrentItem(4);

    }

    /**
     * Opens the policy link from resources with a view intent. A failure to start, such as no app
     * handling the link, is caught and only printed.
     */
    private void openPrivacyPolicy(View view) {
        Uri uri = Uri.parse(getResources().getString(R.string.user_policy));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);

        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

    /**
     * Handles the agreement link the same way as the policy link.
     */
    private void openUserAgreement(View view) {
        Uri uri = Uri.parse(getResources().getString(R.string.user_agreement));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

    /**
     * Shows the progress bar in place of the title, marks setup as done under key_app_splash and
     * hands over to MainActivity.
     */
    private void startApp(View view) {
        titleText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        PreferenceHelper.getInstance().putBoolean("key_app_splash", true);

        launchMainActivity();

    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task instead of stacking a
     * new one. finish() runs after the try, so this activity closes even when the start fails, and
     * the overridden finish sets its own animation pair after the fade.
     */
    public final void launchMainActivity() {
        try {
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.abc_fade_in,
                    R.anim.abc_fade_out);
        } catch (Exception e) {

            e.printStackTrace();
        }
        this.finish();
    }

    /**
     * Each select method only sets planType and redraws the tiles; nothing is saved until
     * confirmPlan.
     */
    private void selectBeginnerPlan(View standard, View advanced, View beginner, View view) {
        planType = 2;
        highlightPlan(standard, advanced, beginner);
    }

    /**
     * Gives the tile for the current planType the pressed background and resets the other two. Any
     * value other than 0 or 1 highlights beginner.
     */
    public final void highlightPlan(View standard, View advanced, View beginner) {
        switch (planType) {
            case 0:
                standard.setBackground(getResources().getDrawable(R.drawable.welcome_action_plan_bg_p));
                advanced.setBackground(getResources().getDrawable(R.drawable.welcome_action_plan_bg));
                beginner.setBackground(getResources().getDrawable(R.drawable.welcome_action_plan_bg));
                break;
            case 1:
                standard.setBackground(getResources().getDrawable(R.drawable.welcome_action_plan_bg));
                advanced.setBackground(getResources().getDrawable(R.drawable.welcome_action_plan_bg_p));
                beginner.setBackground(getResources().getDrawable(R.drawable.welcome_action_plan_bg));
                break;
            default:
                standard.setBackground(getResources().getDrawable(R.drawable.welcome_action_plan_bg));
                advanced.setBackground(getResources().getDrawable(R.drawable.welcome_action_plan_bg));
                beginner.setBackground(getResources().getDrawable(R.drawable.welcome_action_plan_bg_p));
                break;
        }
    }

    private void selectAdvancedPlan(View standard, View advanced, View beginner, View view) {
        planType = 1;

        highlightPlan(standard, advanced, beginner);
    }

    private void selectStandardPlan(View standard, View advanced, View beginner, View view) {
        planType = 0;
        highlightPlan(standard, advanced, beginner);
    }

    /**
     * Records the current minute of the hour (0–59) under key_for_last_time and opens the
     * subscribe screen with argument 1. It then stores DateFormatter.getInstallDayStart under
     * KEY_SHOW_SUBSCRIBE_BEGIN_TIME and closes the activity.
     */
    public final void finishOnboarding() {
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        PreferenceHelper.getInstance().putInt("key_for_last_time", minute);
        SubscribeRouter.startSubscribeActivity(this, 1);
        PreferenceHelper.getInstance().putLong("KEY_SHOW_SUBSCRIBE_BEGIN_TIME", DateFormatter.getInstallDayStart());

        overridePendingTransition(R.anim.start_in, R.anim.fade_out);
        finish();
        // finish() in this class sets the welcome_finish pair, so repeating start_in and fade_out
        // after it makes this the last pair set.
        overridePendingTransition(R.anim.start_in, R.anim.fade_out);
    }

    /**
     * Builds the first page: three plan tiles that set planType, and a next button that commits
     * the choice through confirmPlan. No tile is highlighted until one is tapped, although
     * planType already starts at 0.
     */
    public final View createPlanPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.welcome_action_plan, null);

        Button nextBtn = view.findViewById(R.id.next_button);
        nextBtn.setOnClickListener((view1) -> confirmPlan(view1));

        View standard = view.findViewById(R.id.standard_plan);
        View advanced = view.findViewById(R.id.advanced_plan);
        View beginner = view.findViewById(R.id.beginner_plan);
        standard.setOnClickListener((view1) -> selectStandardPlan(standard, advanced, beginner, view1));
        advanced.setOnClickListener((view1) -> selectAdvancedPlan(standard, advanced, beginner, view1));
        beginner.setOnClickListener((view1) -> selectBeginnerPlan(standard, advanced, beginner, view1));
        nextBtn.setOnTouchListener(new TouchScaleListener());

        return view;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.welcome_finish_in,
                R.anim.welcome_finish_out);

    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed finish so that it cannot run after the activity is destroyed.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
