/*
 * Shows one achievement as a dialog-style window sized to 80% of the screen width, with the
 * achievement's name and success icon. The AchieveModel arrives as the parcelable "model" extra
 * set by start(). initData looks up the views and sizes the window, and initViews fills them, so
 * initData must run first.
 */
package health.step.walk.activity;

import app.common.util.ImageUtils;
import app.common.util.LocaleHelper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import health.step.walk.R;
import health.step.walk.common.BaseActivity;
import health.step.walk.model.AchieveModel;

public class AchieveItemActivity extends BaseActivity implements View.OnClickListener {
    public static boolean destroyed=false;
    public ImageView iconView;
    public TextView nameView;
    public ImageView closeButton;

    /**
     * Launches with request code 16, so the caller can pick out this dialog's result, which
     * initData sets to 0x110.
     */
    public static void start(Activity activity, AchieveModel achieve){
        Intent intent = new Intent(activity, AchieveItemActivity.class);
        intent.putExtra("model", achieve);
        activity.startActivityForResult(intent,16);
    }

    @Override
    public void initViews() {
        if (getIntent() == null){
            return;
        }

        AchieveModel achieve = getIntent().getParcelableExtra("model");
        if (achieve != null){
            // Types 1 to 3 show the name, while any other type leaves the name view unchanged but
            // still gets its icon.
            if (achieve.type == 1){
                nameView.setText(achieve.name);
            }else if (achieve.type == 2){
                nameView.setText(achieve.name);
            }else if (achieve.type == 3){
                nameView.setText(achieve.name);
            }
            iconView.setBackgroundResource(achieve.successIcon);
        }
    }


    @Override
    public void initData() {
        LocaleHelper.applyLocale(this);
        iconView = findViewById(R.id.achieve_icon);
        nameView = findViewById(R.id.achieve_name);
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a 1080-pixel-wide screen gives an 864-pixel window, and the height follows
        // the content.
        params.width = (int) (ImageUtils.getScreenWidth(this) * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        setResult(0x110);
    }

    //override onBackPressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This static flag is set once any instance is destroyed, and nothing here resets it.
        destroyed=true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dialog_achieve;
    }
}
