/*
 * Shows the details of one sport record picked from a list passed in the intent. onCreate narrows
 * the window, finds the views, shows the record's name, message and icon, then gathers the
 * record's other asset images into actionItems. The order matters: loadIntentData writes to the
 * views that initViews looks up, and loadActionImages needs the currentRecord that loadIntentData
 * sets.
 */
package health.step.walk.activity.workout;

import app.ui.dialog.StringPair;
import app.common.util.BitmapLoader;
import app.common.util.LocaleHelper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import health.step.walk.R;
import health.step.walk.greendao.SportItemBaseRecord;

import java.util.ArrayList;
import java.util.List;

public class AboutSportActivity extends AppCompatActivity implements  View.OnClickListener {
    public SportItemBaseRecord currentRecord;
    public List<StringPair> actionItems = new ArrayList<>();
    public int recordIndex;

    public ImageView closeButton;
    public TextView sportNameView, sportMsgView;
    public ArrayList<SportItemBaseRecord> recordList;
    public ImageView iconImage;

    /**
     * Lists the entries under the record's asset folder. It returns null if listing throws, and
     * callers treat that as having no images.
     */
    public final String[] listActionFiles(String prefix) {
        String[] names = null;
        try {
            names = getAssets().list("action_fun/" + prefix);
        } catch (Exception ignored) {
        }
        return names;
    }

    public final void loadIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (null != bundle) {
            recordList = bundle.getParcelableArrayList("list");
            recordIndex = bundle.getInt("index", recordIndex);
            // If the bundle has no "index", recordIndex keeps its current value, which is 0 on a
            // fresh activity.
            currentRecord = recordList.get(recordIndex);
            setTitle(currentRecord.getSportNames());
            sportNameView.setText(currentRecord.getSportNames());
            sportMsgView.setText(currentRecord.getSportMsgs());

            String icon = "action_fun/" + currentRecord.getSportImg() + "/icon.png";
            iconImage.setImageBitmap(BitmapLoader.loadBitmap(this, icon));
        }
    }

    public final void loadActionImages() {
        // Nothing is set when no bundle arrived, so the views stay as the layout defines them.
        if (currentRecord == null) return;

        String[] actionFiles = listActionFiles(currentRecord.getSportImg());
        if (actionFiles != null) {
            // The list is cleared only when listing succeeded, so a failed listing leaves any
            // earlier items in place.
            actionItems.clear();
            List<StringPair> temp = new ArrayList<StringPair>();
            for (String file : actionFiles) {
                // Skips the icon that loadIntentData already shows. For example, a folder with
                // icon.png, 1.png and 2.png gives two pairs, each with an empty first string and
                // the full asset path second.
                if (!file.equals("icon.png")) {
                    temp.add(new StringPair("", "action_fun/" + currentRecord.getSportImg() + "/" + file));
                }
            }
            actionItems.addAll(temp);
        }
        setTitle(currentRecord.getSportNames());
        sportNameView.setText(currentRecord.getSportNames());
        sportMsgView.setText(currentRecord.getSportMsgs());
    }

    public final void initViews() {
        closeButton = findViewById(R.id.close_btn);
        iconImage = findViewById(R.id.sport_icon_image);
        sportNameView = findViewById(R.id.sportNameText);
        sportMsgView = findViewById(R.id.sportMsgText);

        closeButton.setOnClickListener(this);
        iconImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LocaleHelper.applyLocale(this);
        // The portrait lock is applied on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_about);

        // Shrink the window to 80% of the screen width
        Display d = this.getWindowManager().getDefaultDisplay();
        Window w = this.getWindow();
        WindowManager.LayoutParams p = w.getAttributes();
        // Multiplying before dividing keeps integer precision, so a 1080 px display gives 864 px.
        p.width = d.getWidth() * 8 / 10;
        w.setAttributes(p);

        initViews();
        loadIntentData();
        loadActionImages();
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view registered with this listener.
        if (v == closeButton) finish();
    }
}
