/*
 * Fills the layout's list container in code by pairing two string arrays by index, and titles the
 * action bar when the theme provides one.
 */
package health.step.walk.activity;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import health.step.walk.R;
import health.step.walk.common.BaseActivity;

/**
 * The FAQ screen: each question of faq_questions above its answer in faq_answers, in one
 * scrolling list.
 */
public class FaqActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    public void initData() {
        ActionBar actionBar = getSupportActionBar();
        // Null when the theme has no action bar; the title is then simply not set.
        if (actionBar != null) {
            actionBar.setTitle(R.string.faq);
        }
    }

    @Override
    public void initViews() {
        LinearLayout list = findViewById(R.id.faq_list);
        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        // Pairs by index: answers needs at least as many entries as questions, or answers[i]
        // throws ArrayIndexOutOfBoundsException; extra answers are never shown.
        for (int i = 0; i < questions.length; i++) {
            TextView question = new TextView(this);
            question.setTypeface(null, Typeface.BOLD);
            // setPadding takes pixels, not dp: 24 above each question and 8 below it.
            question.setPadding(0, 24, 0, 8);
            question.setText(questions[i]);
            list.addView(question);
            TextView answer = new TextView(this);
            answer.setText(answers[i]);
            list.addView(answer);
        }
    }
}
