package health.step.walk.activity;

import app.common.util.PreferenceHelper;
import app.common.util.UnitConverter;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import health.step.walk.R;

import java.text.DecimalFormat;

/**
 * The BMI grade table opened from the health page: the three bands, with the user's own marked.
 */
public class BmiGradeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi_grade);
        findViewById(R.id.bmi_grade_back).setOnClickListener(view -> finish());

        float weight = PreferenceHelper.getInstance().getFloat("key_now_weight", 0.0f);
        float height = PreferenceHelper.getInstance().getFloat("key_now_height", 0.0f);
        double bmi = UnitConverter.calculateBmi(weight, height);
        ((TextView) findViewById(R.id.bmi_grade_value)).setText(new DecimalFormat("0.0").format(bmi));
        // The bands of the onboarding BMI summary: below 18.5, 18.5 to 24.9, above 24.9.
        int row = bmi < 18.5 ? R.id.bmi_grade_under : bmi <= 24.9 ? R.id.bmi_grade_normal : R.id.bmi_grade_over;
        findViewById(row).setBackgroundResource(R.color.bmi_grade_mark);
    }
}
