package health.step.walk.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens built from a layout: preInit, the layout of getLayoutId, setupContent and
 * initViews run in onCreate. Back goes to canGoBackInstantly first; true consumes it.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    /** Set while an interstitial loads, shows or closes over this screen. */
    public boolean isAdLoading, isAdShowing, isAdClosing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preInit();
        setContentView(getLayoutId());
        setupContent();
        initViews();
    }

    public void preInit() {
    }

    public abstract int getLayoutId();

    public abstract void setupContent();

    public abstract void initViews();

    public boolean canGoBackInstantly() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!canGoBackInstantly()) {
            super.onBackPressed();
        }
    }
}
