/*
 * Runs when the badge's grow animation ends. It schedules a collapse three seconds later that
 * reverses ExpandAnimation, shrinking the badge from expandedWidth back to collapsedWidth. It also
 * sets the shared expanded flag to false, so the next touch expands again.
 */
package app.login;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimationListener implements Animation.AnimationListener {
    final AdChoicesView.AdChoicesLabel label;
    final int expandedWidth;
    final int collapsedWidth;

    ExpandAnimationListener(AdChoicesView.AdChoicesLabel label, int expandedWidth, int collapsedWidth) {
        this.label = label;
        this.expandedWidth = expandedWidth;
        this.collapsedWidth = collapsedWidth;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Collapse the label again after three seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // If the flag was already cleared, no collapse runs twice.
                if (!label.expanded) {
                    return;
                }
                label.expanded = false;
                Animation collapseAnimation = new Animation() {
                    @Override
                    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
                        int width = (int) (expandedWidth + (collapsedWidth - expandedWidth) * interpolatedTime);
                        label.getLayoutParams().width = width;
                        label.requestLayout();
                        // The text width shrinks from expandedWidth minus collapsedWidth down to
                        // 0, leaving only the icon visible.
                        label.labelView.getLayoutParams().width = width - collapsedWidth;
                        label.labelView.requestLayout();
                    }

                    @Override
                    public final boolean willChangeBounds() {
                        return true;
                    }
                };
                collapseAnimation.setDuration(300L);
                collapseAnimation.setFillAfter(true);
                label.startAnimation(collapseAnimation);
            }
        }, 3000L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
