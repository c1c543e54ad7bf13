/*
 * Shows a rating dialog in stages. The first panel offers a good card and a bad card. Bad opens a
 * panel with feedback and later cards. Good opens a second panel with five star images and a
 * submit card, and a sliding-hint animation starts 400 ms later. The `rating` field is shared
 * state: each star listener writes it, and the submit listener reads it. A submit at 1–4 dismisses
 * the dialog and shows a toast, while a submit at 5 swaps the second panel for a hint layout with
 * rate and cancel cards. The rate and feedback cards both set one shared preference flag, and
 * `onDismiss` resets the slide image and notifies `dismissListener`.
 */
package health.step.walk.view;

import app.common.util.PrefStore;
import app.common.util.AppVersionInfo;
import app.common.util.ScreenUtil;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import health.step.walk.R;
import health.step.walk.WalkApplication;
import health.step.walk.activity.FeedBackActivity;

public class RateV2Dialog extends DialogFragment {
    public RelativeLayout badPanel;
    public CardView badCard;
    public RelativeLayout contentLayout;
    public CardView goodCard;
    public RelativeLayout secondPanel;
    public RelativeLayout hintLayout;
    public CardView rateGpCard;
    public CardView cancelCard;
    public CardView submitCard;
    public CardView skipCard;
    public CardView laterCard;
    public CardView feedbackCard;
    /**
     * Stays 0 until a star is tapped. The submit listener matches none of its branches at 0, so
     * tapping submit before choosing a star does nothing.
     */
    public int rating = 0;
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    public ImageView slideImage;

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    /**
     * Callback run from `onDismiss` after the framework's own dismiss handling, whichever card or
     * cancel path closed the dialog.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Set by the caller after construction; when it is null, dismissal notifies no one.
     */
    public DismissListener dismissListener;

    public static RateV2Dialog newInstance() {
        return new RateV2Dialog();
    }

    /**
     * Builds a custom-view toast from the application context instead of the fragment's activity.
     * The submit listener calls this right after `dismiss()`, so it must not depend on the
     * fragment still being attached.
     */
    public final void showToast() {
        Toast toast = new Toast(WalkApplication.getAppContext());
        View toastView = LayoutInflater.from(WalkApplication.getAppContext()).inflate(R.layout.small_toast, null);
        TextView toastText = toastView.findViewById(R.id.toast_text);
        toastText.setText(R.string.rate_message_for_customer);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Reads the flag from the same file name and key that `setRatedOrFeedbackGiven` writes, and
     * gives false when nothing has been stored yet.
     */
    public static boolean isRatedOrFeedbackGiven() {
        return PrefStore.getInstance("default_sharepreferences_file_name").getBoolean("has_go_gp_or_feedback", Boolean.FALSE);

    }

    /**
     * Called with true by both the rate card and the feedback card, before they leave the dialog.
     */
    public static void setRatedOrFeedbackGiven(Boolean hasGone) {
        PrefStore.getInstance("default_sharepreferences_file_name").putBoolean2("has_go_gp_or_feedback", hasGone);
    }

    /**
     * Any exception from building or showing the dialog is printed and swallowed, so the caller
     * gets no signal that nothing appeared. The tag "RateDialog" is the key under which the
     * fragment manager holds the dialog.
     */
    public static void showRateDialog(boolean cancelable,Activity activity) {
        try {
            RateV2Dialog rateDialog = RateV2Dialog.newInstance();
            rateDialog.setTitle(WalkApplication.getAppContext().getResources().getString(R.string.Dialog_normal_title));
            rateDialog.setMessage(WalkApplication.getAppContext().getResources().getString(R.string.rate_dialog_msg));
            rateDialog.setCancelable(cancelable);
            rateDialog.show(activity.getFragmentManager(), "RateDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RateV2Dialog setTitle(String title) {
        return this;
    }

    public RateV2Dialog setMessage(String contentMessage) {
        return this;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal must be requested before the dialog's content is installed, which is why
        // it happens here before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_rate_v2, null);
        view = inflater.inflate(R.layout.dialog_rate_v2, null);
        // Every listener below dereferences these lookups, so each id must exist in the
        // `dialog_rate_v2` layout or a click will throw a `NullPointerException`.
        contentLayout = view.findViewById(R.id.first_panel);
        goodCard = view.findViewById(R.id.good_card);
        badCard = view.findViewById(R.id.bad_card);
        badPanel = view.findViewById(R.id.bad_panel);
        feedbackCard = view.findViewById(R.id.feedback_card);
        laterCard = view.findViewById(R.id.later_card);
        secondPanel = view.findViewById(R.id.second_panel);
        hintLayout = view.findViewById(R.id.hint_layout);
        rateGpCard = view.findViewById(R.id.rate_card);
        cancelCard = view.findViewById(R.id.cancel_card);
        slideImage = view.findViewById(R.id.slide_image);
        star1 = view.findViewById(R.id.star1);
        star2 = view.findViewById(R.id.star2);
        star5 = view.findViewById(R.id.star5);
        star4 = view.findViewById(R.id.star4);
        star3 = view.findViewById(R.id.star3);
        skipCard = view.findViewById(R.id.skip_card);
        submitCard = view.findViewById(R.id.submit_card);
        skipCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Ratings 1–4 all take the same path: dismiss, then show the toast, with any exception
        // from either call ignored. Rating 5 keeps the dialog open and moves to the hint layout.
        submitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rating == 1) {
                    try {
                        dismiss();
                        showToast();
                    } catch (Exception e) {
                    }
                } else if (rating == 2) {
                    try {
                        dismiss();
                        showToast();
                    } catch (Exception e) {
                    }
                } else if (rating == 3) {
                    try {
                        dismiss();
                        showToast();
                    } catch (Exception e) {
                    }
                } else if (rating == 4) {
                    try {
                        dismiss();
                        showToast();
                    } catch (Exception e) {
                    }
                } else if (rating == 5 && hintLayout != null) {
                    secondPanel.setVisibility(View.GONE);
                    hintLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        // This must run after all the `findViewById` calls above, because it attaches listeners to
        // those fields.
        setupClickListeners();
        return view;
    }

    public final void setupClickListeners() {
        // Moves from the first panel to the second one. The hint animation is posted 400 ms later
        // on the main thread, which gives the star row time to be laid out so `star5.getWidth()`
        // is usually nonzero when `updateStars` first reads it.
        goodCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
                if (secondPanel != null) {
                    secondPanel.setVisibility(View.VISIBLE);
                    WalkApplication.postDelayedMain(new Runnable() {
                        @Override
                        public void run() {
                            playHintAnimation();
                        }
                    }, 400L);
                }

            }
        });

        // Leaves the flag untouched; the flag is set only if the user goes on to tap the feedback
        // card.
        badCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
                if (badPanel != null) {
                    badPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        laterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The flag is written before leaving, so the dialog counts as answered even if the
        // feedback screen is closed straight away. The intent is built from the application
        // context, but `startActivity` runs through the fragment's host activity, so it has to be
        // called before `dismiss()`.
        feedbackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRatedOrFeedbackGiven(true);
                Intent intent = FeedBackActivity.createIntent(WalkApplication.getAppContext());
                startActivity(intent);
                dismiss();
            }
        });

        // Same order as the feedback card: set the flag, open the rate page, then dismiss.
        rateGpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRatedOrFeedbackGiven(true);
                AppVersionInfo.openRatePage();
                dismiss();
            }
        });

        cancelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each star listener sets `rating` to its own position, fills that star and every star
        // before it, and greys the rest. For example, star3 fills star1–star3 and greys star4 and
        // star5. `getResources()` throws when the fragment is detached, which is why the tint of
        // the submit card is wrapped in a try block.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 1;
                star1.setImageResource(R.drawable.shape_round_red);
                star2.setImageResource(R.drawable.shape_circle_gray);
                star3.setImageResource(R.drawable.shape_circle_gray);
                star4.setImageResource(R.drawable.shape_circle_gray);
                star5.setImageResource(R.drawable.shape_circle_gray);
                try {
                    int color = getResources().getColor(R.color.color_ff384b);
                    submitCard.setCardBackgroundColor(color);
                } catch (Exception e) {

                }
            }
        });

        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 2;
                star1.setImageResource(R.drawable.shape_round_red);
                star2.setImageResource(R.drawable.shape_round_red);
                star3.setImageResource(R.drawable.shape_circle_gray);
                star4.setImageResource(R.drawable.shape_circle_gray);
                star5.setImageResource(R.drawable.shape_circle_gray);
                try {
                    int color = getResources().getColor(R.color.color_ff384b);
                    submitCard.setCardBackgroundColor(color);
                } catch (Exception e) {

                }
            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 3;
                star1.setImageResource(R.drawable.shape_round_red);
                star2.setImageResource(R.drawable.shape_round_red);
                star3.setImageResource(R.drawable.shape_round_red);
                star4.setImageResource(R.drawable.shape_circle_gray);
                star5.setImageResource(R.drawable.shape_circle_gray);
                try {
                    int color = getResources().getColor(R.color.color_ff384b);
                    submitCard.setCardBackgroundColor(color);
                } catch (Exception e) {

                }
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 4;
                star1.setImageResource(R.drawable.shape_round_red);
                star2.setImageResource(R.drawable.shape_round_red);
                star3.setImageResource(R.drawable.shape_round_red);
                star4.setImageResource(R.drawable.shape_round_red);
                star5.setImageResource(R.drawable.shape_circle_gray);
                try {
                    int color = getResources().getColor(R.color.color_ff384b);
                    submitCard.setCardBackgroundColor(color);
                } catch (Exception e) {

                }
            }
        });

        // Star 5 fills all five stars, the one choice the submit listener routes to the hint
        // layout instead of dismissing.
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 5;
                star1.setImageResource(R.drawable.shape_round_red);
                star2.setImageResource(R.drawable.shape_round_red);
                star4.setImageResource(R.drawable.shape_round_red);
                star3.setImageResource(R.drawable.shape_round_red);
                star5.setImageResource(R.drawable.shape_round_red);
                try {
                    int color = getResources().getColor(R.color.color_ff384b);
                    submitCard.setCardBackgroundColor(color);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Drives `updateStars` with a progress value from 0 to 1 over 1200 ms. With one repeat the
     * sweep runs twice, 2400 ms in total, and the value jumps back to 0 at the repeat. When it
     * ends, every star is reset to grey and the slide image is hidden.
     */
    public final void playHintAnimation() {
        // Starts moving the image back to its origin before the sweep. `updateStars` then sets the
        // translation directly on each frame.
        slideImage.animate().translationX(0);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1200);
        // A repeat count of 1 means one extra pass, so two passes in all, not one.
        valueAnimator.setRepeatCount(1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                updateStars(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                star1.setImageResource(R.drawable.shape_circle_gray);
                star2.setImageResource(R.drawable.shape_circle_gray);
                star5.setImageResource(R.drawable.shape_circle_gray);
                star4.setImageResource(R.drawable.shape_circle_gray);
                star3.setImageResource(R.drawable.shape_circle_gray);
                slideImage.clearAnimation();
                slideImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    // 提示动画：图片随进度右移，并依次点亮经过的星星
    public final void updateStars(float value) {
        // The sweep spans four star widths, from star1 to star5. For example, with 60 px stars the
        // distance is 240 px, so at a value of 0.5 the image sits at 120 px. A width of 0 means
        // the row is not yet measured, so a fixed 90 dp is used instead.
        float distance = star5.getWidth() * 4f;
        if (distance <= 0) {
            distance = ScreenUtil.dpToPx(WalkApplication.getAppContext(), 90.0f);
        }
        slideImage.setTranslationX(distance * value);
        // The thresholds 0.1, 0.3, 0.5 and 0.7 light star2 to star5 in turn as the image passes
        // them. For example, at 0.4 star2 and star3 are filled while star4 and star5 stay grey.
        // star1 is never changed here.
        if (value >= 0.1f) {
            star2.setImageResource(R.drawable.shape_round_red);
        } else {
            star2.setImageResource(R.drawable.shape_circle_gray);
        }

        if (value >= 0.3f) {
            star3.setImageResource(R.drawable.shape_round_red);
        } else {
            star3.setImageResource(R.drawable.shape_circle_gray);
        }

        if (value >= 0.5f) {
            star4.setImageResource(R.drawable.shape_round_red);
        } else {
            star4.setImageResource(R.drawable.shape_circle_gray);
        }
        if (value >= 0.7f) {
            star5.setImageResource(R.drawable.shape_round_red);
        } else {
            star5.setImageResource(R.drawable.shape_circle_gray);
        }
    }

    @Override
    public void onResume() {
        // A transparent window background removes the default dialog frame, so only the layout's
        // own cards are drawn.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the translation that `updateStars` left on the image, in case dismissal happens
        // in the middle of the sweep.
        slideImage.setTranslationX(0);
        slideImage.clearAnimation();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
