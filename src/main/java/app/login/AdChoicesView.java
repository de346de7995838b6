/*
 * Builds the small "AdChoices" badge shown on an ad: a rounded, semi-transparent dark box holding
 * a 16dp icon and a text label. The label starts at zero width, so only the icon shows. The first
 * touch grows the box by the measured text width using ExpandAnimation. ExpandAnimationListener
 * then shrinks it again after a delay. A touch while the shared expanded flag is set opens the
 * click URL instead.
 */
package app.login;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AdChoicesView extends BaseAdView {
    private final AdChoicesLabel label;

    /**
     * cornerRadii is read at indexes 0 to 3 in dp, so it must hold at least four values; the badge
     * text is always "AdChoices".
     */
    public AdChoicesView(Context context, String clickUrl, String placementId, float[] cornerRadii) {
        super(context);
        label = new AdChoicesLabel(context, "AdChoices", clickUrl, cornerRadii, placementId);
        addView(label);
    }

    public static final class AdChoicesLabel extends RelativeLayout {
        /**
         * Shared with ExpandAnimationListener: set here before the grow animation starts and
         * cleared by the delayed collapse, so it decides whether a touch expands or opens the
         * link.
         */
        boolean expanded = false;
        final String text;
        final String clickUrl;
        final String placementId;
        final DisplayMetrics displayMetrics;
        private ImageView iconView;
        TextView labelView;

        public AdChoicesLabel(Context context, String text, String clickUrl, float[] cornerRadii,
                String placementId) {
            super(context);
            this.text = text;
            this.clickUrl = clickUrl;
            this.placementId = placementId;
            displayMetrics = context.getResources().getDisplayMetrics();
            GradientDrawable drawable = new GradientDrawable();
            // The colour is Color.BLACK and alpha 178 out of 255 makes it partly see-through.
            drawable.setColor(-16777216);
            drawable.setAlpha(178);
            // Each dp radius is scaled to pixels and written twice, as the x and y radius of one
            // corner, in GradientDrawable's order top-left, top-right, bottom-right, bottom-left;
            // for example cornerRadii[0] = 2 at density 2 gives 4px.
            drawable.setCornerRadii(new float[]{cornerRadii[0] * displayMetrics.density,
                    cornerRadii[0] * displayMetrics.density, cornerRadii[1] * displayMetrics.density,
                    cornerRadii[1] * displayMetrics.density, cornerRadii[2] * displayMetrics.density,
                    cornerRadii[2] * displayMetrics.density, cornerRadii[3] * displayMetrics.density,
                    cornerRadii[3] * displayMetrics.density});
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                setBackground(drawable);
            } else {
                setBackgroundDrawable(drawable);
            }
            // First touch expands the label, a touch on the expanded label opens the link
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    // Action 0 is MotionEvent.ACTION_DOWN; only the down event is consumed (true),
                    // and every other action returns false.
                    if (event.getAction() == 0) {
                        if (AdChoicesLabel.this.expanded) {
                            if (!TextUtils.isEmpty(AdChoicesLabel.this.clickUrl)) {
                                new AdClickTracker();
                                UrlOpener.open(AdChoicesLabel.this.getContext(),
                                        Uri.parse(AdChoicesLabel.this.clickUrl), AdChoicesLabel.this.placementId);
                            }
                        } else {
                            AdChoicesLabel label = AdChoicesLabel.this;
                            Paint paint = new Paint();
                            paint.setTextSize(label.labelView.getTextSize());
                            int collapsedWidth;
                            // For example, width 40px, text measured at 60px and density 2 give 60
                            // + 8 = 68, rounded, plus 40 = 108px; the 4dp is extra padding after
                            // the text.
                            int expandedWidth = Math.round(paint.measureText(label.text)
                                    + label.displayMetrics.density * 4.0F) + (collapsedWidth = label.getWidth());
                            // The flag is set before the animation runs, so a second touch during
                            // the 300ms grow already opens the link.
                            label.expanded = true;
                            Animation animation = new ExpandAnimation(label, collapsedWidth, expandedWidth);
                            animation.setAnimationListener(
                                    new ExpandAnimationListener(label, expandedWidth, collapsedWidth));
                            animation.setDuration(300L);
                            // setFillAfter keeps the final width after the animation ends, instead
                            // of snapping back.
                            animation.setFillAfter(true);
                            label.startAnimation(animation);
                        }
                        return true;
                    }
                    return false;
                }
            });
            Context labelContext = getContext();
            iconView = new ImageView(labelContext);
            iconView.setImageBitmap(AssetBitmaps.load(labelContext, AssetImage.IC_AD_CHOICES));
            addView(iconView);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    Math.round(displayMetrics.density * 16.0F), Math.round(displayMetrics.density * 16.0F));
            // Rule 9 is ALIGN_PARENT_LEFT and rule 15 with -1 (TRUE) is CENTER_VERTICAL.
            iconParams.addRule(9);
            iconParams.addRule(15, -1);
            iconParams.setMargins(Math.round(displayMetrics.density * 4.0F), Math.round(displayMetrics.density * 2.0F),
                    Math.round(displayMetrics.density * 2.0F), Math.round(displayMetrics.density * 2.0F));
            iconView.setLayoutParams(iconParams);
            labelView = new TextView(getContext());
            addView(labelView);
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, -2);
            // Width 0 hides the text until ExpandAnimation widens it; the -2 (WRAP_CONTENT) passed
            // above is overridden here.
            labelParams.width = 0;
            // A 20dp left margin places the text just past the 16dp icon and its 4dp left margin.
            labelParams.leftMargin = (int) (displayMetrics.density * 20.0F);
            labelParams.addRule(9);
            labelParams.addRule(15, -1);
            labelView.setLayoutParams(labelParams);
            labelView.setSingleLine();
            labelView.setText(this.text);
            labelView.setTextSize(10.0F);
            labelView.setTextColor(-4341303);
            // The minimum size keeps the collapsed badge large enough for the icon and its
            // margins.
            setMinimumWidth(Math.round(displayMetrics.density * 20.0F));
            setMinimumHeight(Math.round(displayMetrics.density * 18.0F));
        }
    }
}
