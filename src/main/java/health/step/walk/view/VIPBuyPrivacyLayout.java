/*
 * A vertical, centred strip of three text links shown with a purchase screen. Each link opens a
 * web page through a VIEW intent. Two of the addresses are fixed and the privacy one comes from a
 * string resource. The constructor inflates the child layout, adds it and wires the click
 * listeners, in that order.
 */
package health.step.walk.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import health.step.walk.R;

/**
 * Every constructor goes through the three-argument one, so inflating and wiring the listeners
 * happen once per instance.
 */
public class VIPBuyPrivacyLayout  extends LinearLayout {
    private Context context;
    private View view;

    private TextView cancelAndRefund;
    private TextView privacyPolicy;
    private TextView termsAndCondition;

    public VIPBuyPrivacyLayout(Context context) {
        this(context, null);
    }

    private void onCancelRefundClick(View view) {
        jumpToUrl("https://docs.example/cancel-and-refund");
    }

    private void onPrivacyPolicyClick(View view) {
        jumpToUrl(getResources().getString(2131821022));
    }

    private void onTermsClick(View view) {
        jumpToUrl("https://docs.example/terms-of-service");
    }

    /**
     * If no activity can handle the URL, for example when no browser is installed, the exception
     * is logged and the click does nothing.
     */
    private void jumpToUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        cancelAndRefund.setOnClickListener(v->{onCancelRefundClick(v);});
        privacyPolicy.setOnClickListener(v->{onPrivacyPolicyClick(v);});
        termsAndCondition.setOnClickListener(v->{onTermsClick(v);});
    }

    public VIPBuyPrivacyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VIPBuyPrivacyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with attachToRoot false and then added by addView below. The views are looked
        // up on the inflated root before it is attached.
        view = LayoutInflater.from(context).inflate(2131493029, this, false);
        cancelAndRefund = view.findViewById(R.id.cancel_refund);
        privacyPolicy = view.findViewById(R.id.privacy_policy);
        termsAndCondition = view.findViewById(R.id.terms_and_condition);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        addView(view);
        // Must come after the findViewById calls, or the listeners would be set on null views.
        setListener();
    }
}
